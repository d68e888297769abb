/*
 * Accepts TCP clients on a port and gives each one a numbered string id and its own
 * MtSocketServerHelper, kept in clientTable under that id. startServer opens the ServerSocket and
 * starts one background thread running run(), which waits until running is set and the socket
 * exists, then accepts clients in a loop, copies the current error listeners to each helper, and
 * fires connected. Helpers call back received and disconnected, which fire socket-listener events;
 * disconnected also drops the id from the table. sendMessage, broadcast and broadcastExcept look
 * up helpers in that shared table to write objects, and stopServer closes the socket and
 * disconnects every client.
 */
package brivorio.net.socket;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;
import brivorio.util.debug.MtErrorListener;

/**  The MtSocketServer is an interface used to communicate between a server and multiple clients.*/
public class MtSocketServer implements Serializable, Runnable {
	/** Serialization ID */
	static final long serialVersionUID = -4488697709147887949L;

	private static final String DEBUG_KEY = "brivorio.net.socket.MtSocketServer.Debug";
	/**
	 * Read once at class load; when true, swallowed exceptions print stack traces and accepted
	 * sockets are logged.
	 */
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	static final String REQUEST_CONNECTION = "REQUEST : CONNECTION";
	/**
	 * Each helper writes this to its client as the first object, right after opening its output
	 * stream.
	 */
	static final String REQUEST_GRANTED = "REQUEST : GRANTED";

	/**
	 * Passed to ServerSocket as the backlog, the number of pending connections queued while accept
	 * is not being called.
	 */
	private static final int MAX_BACKLOG = 5 ;
	static final int DEFAULT_PORT = 7001;
	static final String DEFAULT_HOST = "localhost";
	/**
	 * Transient and built lazily by checkListeners, so a deserialized instance gets fresh empty
	 * lists on first use.
	 */
	private transient EventListenerList errorListeners;
	private transient EventListenerList socketListeners;
	private transient ServerSocket server;
	private transient Thread thread;
	/**
	 * Pending target id and message, set by the private sendID/sendMessage and cleared by
	 * checkAndSend after each send attempt.
	 */
	private transient String sendIDVal;
	private transient Object sendMsgVal;
	/**
	 * Maps id strings to helpers; null before startServer and after stopServer, so broadcast,
	 * sendMessage and disconnect need a started server.
	 */
	private transient Hashtable clientTable;
	/**
	 * Next id to hand out; reset to 0 on each fresh start, so ids run "0", "1", "2" and begin
	 * again after stop and start.
	 */
	private transient int clientCount;
	/**
	 * Gate polled by the accept thread; startServer sets it, and stopServer or an accept failure
	 * clears it.
	 */
	private transient boolean running = false;

	/**
	 * The only non-transient field, so the port is the only state kept by serialization.
	 */
	private int port = DEFAULT_PORT;

	

	/**
	 * Every listener method calls this first, so the lists exist even when no listener was ever
	 * added.
	 */
	private final void checkListeners() {
		if(errorListeners == null)
			errorListeners = new EventListenerList();
		if(socketListeners == null)
			socketListeners = new EventListenerList();
	}

public final void addErrorListener(MtErrorListener l) {
	checkListeners();
	// Listeners are registered under the MtErrorListener Class object, resolved once and cached in
	// errorListenerClass.
	errorListeners.add(errorListenerClass == null ? errorListenerClass = classForName("brivorio.util.debug.MtErrorListener") : errorListenerClass, l);
}
 
public final void removeErrorListener(MtErrorListener l) {
	checkListeners();
	errorListeners.remove(errorListenerClass == null ? errorListenerClass = classForName("brivorio.util.debug.MtErrorListener") : errorListenerClass, l);
}

private final void fireErrorOccured(String errorMessage) {
	checkListeners();
	Object[] listeners = errorListeners.getListenerList();
	MtErrorListener l;
	// EventListenerList holds alternating class/listener pairs, so the loop steps by two from the
	// last pair; listeners added later are notified first.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == (errorListenerClass == null ? errorListenerClass = classForName("brivorio.util.debug.MtErrorListener") : errorListenerClass)) {
			l = (MtErrorListener) listeners[i + 1];
			l.errorOccured(errorMessage);
		}
	}
}

public final void addSocketListener(MtSocketListener l) {
	checkListeners();
	socketListeners.add(socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass, l);
}
 
public final void removeSocketListener(MtSocketListener l) {
	checkListeners();
	socketListeners.remove(socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass, l);
}

/**
 * Runs on the accept thread, right after the new helper is put in clientTable.
 */
private final void fireConnected(String id) {
	checkListeners();
	Object[] listeners = socketListeners.getListenerList();
	MtSocketListener l;
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == (socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass)) {
			l = (MtSocketListener) listeners[i + 1];
			l.connected(id);
		}
	}
}

private final void fireDisconnected(String id) {
	checkListeners();
	Object[] listeners = socketListeners.getListenerList();
	MtSocketListener l;
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == (socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass)) {
			l = (MtSocketListener) listeners[i + 1];
			l.disconnected(id);
		}
	}
}

/**
 * Reached through received, on the reading thread of the helper for that client.
 */
private final void fireMessageReceived(String id, Object message) {
	checkListeners();
	Object[] listeners = socketListeners.getListenerList();
	MtSocketListener l;
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == (socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass)) {
			l = (MtSocketListener) listeners[i + 1];
			l.messageReceived(id, message);
		}
	}
}
        
	/** Set port number for server.
	 * @param port an integer value for port number to use*/
	public void setPort(int port) {
		this.port = port;
	}
	/** Get port number for server.
	 * @return port an integer value for port number in use*/
	public int getPort() {
		return port;
	}

	private void sendID(String s) {
		sendIDVal = s;
	}

	private void sendMessage(Object s) {
		sendMsgVal = s;
	}
	/** Used for broadcasting messages to all connected clients.
	 * @param message an Object to be sent*/
	public void broadcast(Object message) {
		MtSocketServerHelper serverhelper;
		Enumeration enumeration;
		// Each helper catches its own write IOException and reports it to its error listeners, so
		// one broken client does not stop the loop.
		enumeration = clientTable.elements();
		while (enumeration.hasMoreElements()) {
			serverhelper = (MtSocketServerHelper)(MtSocketServerHelper)enumeration.nextElement();
			serverhelper.sendMessage(message);
		} 
	}

	/** Used for broadcasting messages to all connected clients except a specific client.
	 * @param id a String representing client id to exclude
	 * @param message an Object to be sent*/
	public void broadcastExcept(String id, Object message) {
		MtSocketServerHelper serverhelper;
		Enumeration enumeration;
		enumeration = clientTable.elements();
		while (enumeration.hasMoreElements()) {
			serverhelper = (MtSocketServerHelper)(MtSocketServerHelper)enumeration.nextElement();
			// id must be non-null, or equals throws NullPointerException.
			if(!id.equals(serverhelper.getID())) {
				serverhelper.sendMessage(message);
			}
		} 
	}

	private void checkAndSend() {
		try {
			// Sends only when both pending values are set; an unknown id is reported as an error
			// instead of thrown, and both values are cleared in either case.
			if (sendIDVal != null && sendMsgVal != null) {
				MtSocketServerHelper serverhelper = (MtSocketServerHelper)clientTable.get(sendIDVal);
				if(serverhelper != null)
					serverhelper.sendMessage(sendMsgVal);
				else
					fireErrorOccured("Could not send to '"+ sendIDVal + "' because not connected.");
				sendIDVal = null;
				sendMsgVal = null;
			}
		} catch (Exception e) {if(DEBUG) e.printStackTrace();}
	}

	/** Used for sending a message to a specific client.
	 * @param id a String representing client id
	 * @param message an Object to be sent*/
	public synchronized void sendMessage(String id, Object message) {
		// Synchronized so another caller cannot overwrite the shared pending id and message
		// between storing them and sending.
		sendID(id);
		sendMessage(message);
		checkAndSend();
	}

	/** Disconnect a specific client.
	 * @param id a String representing client id*/
	public void disconnect(String id) {
		try {
			// Helper.disconnect closes the socket and then calls back disconnected, which removes
			// this id from clientTable.
			MtSocketServerHelper serverhelper = (MtSocketServerHelper)clientTable.get(id);
			if(serverhelper != null)
				serverhelper.disconnect();
			else
				fireErrorOccured("Could not disconnect '"+ id + "' because not connected.");
		} catch (Exception e) {if(DEBUG) e.printStackTrace();}
	}

	void disconnected(String id) {
		try {
			// Listeners are notified before the id is removed from the table.
			fireDisconnected(id);
			clientTable.remove(id);
		} catch (Exception e) {if(DEBUG) e.printStackTrace();}
	}

	void received(String id, Object message) {
		try {
			fireMessageReceived(id, message);
		} catch (Exception e) {if(DEBUG) e.printStackTrace();}
	}

	/** Start server.*/
	public void startServer() {
		try {
			// If the socket is already open, an error is reported but running is still set to
			// true.
			if (server == null) {
				server = new ServerSocket(port, MAX_BACKLOG);
				clientCount = 0;
				clientTable = new Hashtable();
				if(DEBUG) System.out.println("server = " + server);
			}else
				fireErrorOccured("Server already running!");
			running = true;
			// The thread is created only once and never reset, so after stopServer a later
			// startServer reuses the same polling thread.
			if(thread==null) {
	     		thread = new Thread(this); 
	     		thread.start(); 
	     	}
		} catch (IOException ioe) {fireErrorOccured(ioe.getMessage());
		} catch (NumberFormatException nfe) {fireErrorOccured(nfe.getMessage());
		} catch (Exception e) {if(DEBUG) e.printStackTrace();}
	}

	/** Stop server.*/
	public void stopServer() {
		try {
			running = false;
			if (server != null) {
				server.close();
				server = null;
				// Keys are copied to an array first because each disconnect calls back
				// disconnected, which removes entries from clientTable while they are visited.
				Object[] ids = clientTable.keySet().toArray();
				for (int i = 0; i < ids.length; i++)
					disconnect((String) ids[i]);
				clientTable = null;
			} else 
				fireErrorOccured("Server not running!");
		} catch (IOException ioe) {fireErrorOccured(ioe.getMessage());
		} catch (Exception e) {if(DEBUG) e.printStackTrace();}
	}

	public void run() {
		Socket socket = null;
		while (true) {
			try {
				// Polls every 100 ms while stopped; the loop never exits, so the thread lives for
				// the whole process.
				while(!running || server==null)
					Thread.sleep(100); 
			}catch (InterruptedException e) {}
			try {
				// Blocks until a client connects; stopServer closing the socket makes accept
				// throw, which clears running and sends the loop back to polling.
				socket = server.accept();
				if(DEBUG) System.out.println("accepting connection.."+socket); 
				// The helper constructor writes REQUEST_GRANTED and starts its reading thread
				// before the helper is put in the table.
				MtSocketServerHelper serverhelper = new MtSocketServerHelper(this, socket, String.valueOf(clientCount));
				checkListeners();
				Object[] errorLs = errorListeners.getListenerList();
				// Odd indexes hold the listener objects; only listeners registered at this moment
				// are copied, so a listener added later never reaches existing helpers.
				for (int i = 1; i < errorLs.length; i += 2)
					serverhelper.addErrorListener((MtErrorListener) errorLs[i]);
				// The key matches the id given to the helper; with clientCount at 2 both are "2",
				// and the post-increment below makes the next client "3".
				clientTable.put(String.valueOf(clientCount), serverhelper );
				fireConnected(String.valueOf(clientCount++));
			}catch (IOException ioe) {fireErrorOccured(ioe.getMessage());running = false;
			}catch (Exception e) {running = false;if(DEBUG) e.printStackTrace();}
		}
	} 
    static Class errorListenerClass;
    static Class socketListenerClass;
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original exception attached as
     * its cause.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException exception) {
	    throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(exception);
	}
    }
}
