/*
 * Sends and receives single serialized objects over plain TCP. Each send opens a new connection to
 * host and hostPort, writes one object and closes it. A background thread accepts connections on
 * listeningPort, reads one object per connection through an input filter and passes it to every
 * registered listener. Nothing is received until startServer opens the server socket, sets the
 * running flag and starts the thread. stopServer clears the flag and closes the socket, which
 * makes a blocked accept throw.
 */
package brivorio.net.socket;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;

public class MtTwoWaySocket implements Serializable, Runnable {
	static final long serialVersionUID = 669129165883241958L;

	private static final String DEBUG_KEY = "brivorio.net.socket.MtTwoWaySocket.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	private static final int MAX_BACKLOG = 5;

	/**
	 * Shared by all instances. Field initializers read it before the constructor increments it, so
	 * the first instance gets ports 6001 and 7001 and the second gets 6002 and 7002.
	 */
	private static int count = 0;

	private transient Thread thread;
	private transient ServerSocket server;
	private transient EventListenerList listeners;
	private transient boolean running = false;

	private String host = "localhost";
	private int hostPort = 6001 + count;
	private int listeningPort = 7001 + count;

	public MtTwoWaySocket() {
		count++;
	}

	private void checkListeners() {
		if (listeners==null)
			listeners = new EventListenerList();
	}

	public void addSocketListener(MtSocketListener listener) {
		checkListeners();
		listeners.add(MtSocketListener.class, listener);
	}

	public void removeSocketListener(MtSocketListener listener) {
		checkListeners();
		listeners.remove(MtSocketListener.class, listener);
	}

	public void run() {
		Object obj = null;
		while (true) {
			// an interrupt ends the wait and goes on to accept
			try {
				// Polls every 100 ms, so after stopServer the thread idles here and does not call
				// accept on a null server.
				while (!running) {
					Thread.currentThread().sleep(100);
				}
			} catch (InterruptedException e) {
			}

			try {
				Thread.currentThread().yield();

				// Blocks until a client connects. Closing the server socket in stopServer makes
				// this throw, which lands in the catch below.
				Socket socket = server.accept();

				ObjectInputStream inputStream =
					new ObjectInputStream(socket.getInputStream());
				inputStream.setObjectInputFilter(MtSocketClient.MESSAGE_FILTER);

				Object message = inputStream.readObject();
				if (MtTwoWaySocket.DEBUG)
					System.out.println("message = "+message);

				checkListeners();

				Object[] listenerList = listeners.getListenerList();
				// EventListenerList keeps a flat array of class and listener pairs, so the loop
				// steps by two from the last pair and notifies listeners newest first.
				for (int i=listenerList.length-2;
					i>=0; i-=2) {
					if (listenerList[i]==MtSocketListener.class) {
						((MtSocketListener)listenerList[i+1]).messageReceived(message);
					}
				}

				inputStream.close();
				socket.close();
			} catch(Exception e) {
				if (MtTwoWaySocket.DEBUG)
					e.printStackTrace();
				// The exception is swallowed, so the outer loop keeps going and goes back to
				// waiting on running.
				System.out.println("server stopped.");
			}
		}
	}

	public void startServer() {
		try {
			// Reusing an existing socket stops repeated calls from binding the port again.
			if (server == null) {
				server = new ServerSocket(listeningPort, MAX_BACKLOG);
				if (MtTwoWaySocket.DEBUG)
					System.out.println("server = "+server);
			}

			running = true;

			// The thread is created once per instance, and later restarts only set running again
			// for it to pick up.
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}

			if (MtTwoWaySocket.DEBUG)
				System.out.println("this.running = "+running);
		} catch(Exception e) {
			if (MtTwoWaySocket.DEBUG)
				e.printStackTrace();
		}
	}

	public void stopServer() {
		try{
			running = false;
			if (server != null) {
				server.close();
				// Clearing the reference lets the next startServer bind a fresh socket, possibly
				// on a changed listeningPort.
				server = null;
			}
		} catch(Exception e) {
			if (MtTwoWaySocket.DEBUG)
				e.printStackTrace();
		}
	}

	public String getHost() {
		return host;
	}

	public void setHost(String hostName) {
		host = hostName;
	}

	public int getHostPort() {
		return hostPort;
	}

	public void setHostPort(int port) {
		hostPort = port;
	}

	public int getListeningPort() {
		return listeningPort;
	}

	public void setListeningPort(int port) {
		listeningPort = port;

		// A new port takes effect at once only while running; otherwise it applies at the next
		// startServer.
		if (running) {
			stopServer();
			startServer();
		}
	}

	public void sendMessage(Object message) {
		try {
			Socket socket = new Socket(host, hostPort);
			ObjectOutputStream outputStream =
				new ObjectOutputStream(socket.getOutputStream());

			outputStream.writeObject(message);
			outputStream.close();
			socket.close();
		} catch (Exception e) {
			if (MtTwoWaySocket.DEBUG)
				e.printStackTrace();
			System.out.println("Sever not responding.");
		}
	}
}
