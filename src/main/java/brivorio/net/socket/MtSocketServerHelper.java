/*
 * Serves one accepted client connection for MtSocketServer on a thread of its own. The constructor
 * opens the object output stream, sends REQUEST_GRANTED and starts the thread. run then opens a
 * filtered input stream, drops the first object and passes each later object to server.received
 * under this helper's id. It stops on a null object or an exception, after which disconnect closes
 * the streams and socket and reports the id to server.disconnected. IOException messages reach
 * registered MtErrorListeners.
 */
package brivorio.net.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;
import brivorio.util.debug.MtErrorListener;

final class MtSocketServerHelper implements Runnable {
		private static final String DEBUG_KEY = "brivorio.net.socket.MtSocketServerHelper.Debug";
		private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
		private transient EventListenerList errorListeners;
		private transient MtSocketServer server;
		private transient Socket socket;
		private transient ObjectInputStream in;
		private transient ObjectOutputStream out;
		private transient String id;
		private transient Thread thread;
		
		MtSocketServerHelper(MtSocketServer socketServer, Socket socket, String id) throws IOException{
			this.server = socketServer;
			this.socket = socket;
			this.id = id;
			this.in = null;
			this.out = new ObjectOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
			// The flush in sendMessage sends the stream header along with the grant before the
			// reader thread starts, so the client can build its ObjectInputStream.
			sendMessage(MtSocketServer.REQUEST_GRANTED);
			this.thread = new Thread(this);
			this.thread.start();
		}
		private final void checkListeners() {
			if(errorListeners == null)
				errorListeners = new EventListenerList();
		}

public final void addErrorListener(MtErrorListener l) {
	checkListeners();
	// The listener class is resolved once, cached in the static errorListenerClass and used as the
	// EventListenerList key.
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
	// getListenerList holds class/listener pairs, so stepping by two from the end notifies
	// listeners in reverse order of registration.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == (errorListenerClass == null ? errorListenerClass = classForName("brivorio.util.debug.MtErrorListener") : errorListenerClass)) {
			l = (MtErrorListener) listeners[i + 1];
			l.errorOccured(errorMessage);
		}
	}
}
		final String getID() {
			return this.id;
		}
		final void disconnect() {
			try {
				thread = null;
				if(this.in != null) {
					try {
						this.in.close();
					} catch (IOException ioe) {fireErrorOccured(ioe.getMessage());}
				}
				this.out.close();
				this.socket.close();
				// A repeated call then fails at socket.close with a NullPointerException, which
				// the Exception handler swallows, so server.disconnected runs only on the first
				// call.
				this.socket = null;
				server.disconnected(this.id);
			} catch (IOException ioe) {fireErrorOccured(ioe.getMessage());
			} catch (Exception e) {if(DEBUG) e.printStackTrace();}
		}
		final void sendMessage(Object message) {
			try {
				out.writeObject(message);
				out.flush();
			} catch (IOException ioe) {fireErrorOccured(ioe.getMessage());}
		}
		public void run() {
			Object object = null;
			try {
				if(this.in == null) {
					this.in = new ObjectInputStream(new BufferedInputStream(this.socket.getInputStream()));
					// The filter also covers the discarded first object.
					this.in.setObjectInputFilter(MtSocketClient.MESSAGE_FILTER);
					// the first object from the client is read and discarded
					object = in.readObject();
				}
				while( (object = in.readObject()) != null ) {
					server.received(id, object);
				}
			} catch (IOException ioe) {fireErrorOccured(ioe.getMessage());
			} catch (Exception e) {if(DEBUG) e.printStackTrace();}
			// This runs after any exit from the read loop, so the server learns of the id even
			// when reading failed.
			disconnect();
        }

    static Class errorListenerClass;
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException exception) {
	    // A missing class becomes an Error that keeps the original exception as its cause.
	    throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(exception);
	}
    }
}
