/*
 * Connects to a host and port over a socket, exchanges serialized objects with the server, and
 * reports what happens to registered listeners. connect opens the socket and output stream, sends
 * a connection request, tells socket listeners, and starts a reader thread that runs run. run
 * opens a filtered input stream, drops the first object, and hands each later object to socket
 * listeners until a read fails or yields null, then calls disconnect. Failures are passed as text
 * to error listeners instead of being thrown. Everything but host and port is transient, so a
 * deserialized client starts unconnected with no listeners.
 */
package brivorio.net.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;
import brivorio.util.debug.MtErrorListener;

/**
 * This class provides a client object that communicates with a server using
 * a socket.
 *
*/
public class MtSocketClient implements Serializable, Runnable {

	static final long serialVersionUID = 268392663323799705L;

  /** Debug Key */
  private static final String DEBUG_KEY = "brivorio.net.socket.MtSocketClient.Debug";

  /** Debug flag */
  private static final boolean DEBUG = MtDebugManager
      .getDebugFlag(DEBUG_KEY);

  /**
   * Messages are read only as classes of the Java platform and of this project; a stream that
   * names any other class is refused.
   */
  static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config
      .createFilter("java.**;javax.**;brivorio.**;!*");

  private transient EventListenerList errorListeners;

  private transient EventListenerList socketListeners;

  /**
   * A non-null socket marks the client as connected; connect, disconnect and sendMessage all
   * decide what to do from it.
   */
  private transient Socket socket;

  /**
   * Stays null until the reader thread creates it, so disconnect must allow for a null stream.
   */
  private transient ObjectInputStream in;

  private transient ObjectOutputStream out;

  private transient Thread thread;

  private String host;

  private int port;

  /**
   * Defaults to localhost on port 7001 until setHost or setPort change them.
   */
  public MtSocketClient() {
    host = "localhost";
    port = 7001;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getHost() {
    return host;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public int getPort() {
    return port;
  }

  /**
   * Every add, remove and fire method calls this first, because both lists start null after
   * construction and after deserialization.
   */
  private final void checkListeners() {

    if (errorListeners == null) {
      errorListeners = new EventListenerList();
    }

    if (socketListeners == null) {
      socketListeners = new EventListenerList();
    }

  }

  public final void addErrorListener(MtErrorListener l) {
    checkListeners();
    errorListeners.add(MtErrorListener.class, l);
  }

  public final void removeErrorListener(MtErrorListener l) {
    checkListeners();
    errorListeners.remove(MtErrorListener.class, l);
  }

  private final void fireErrorOccured(String errorMessage) {
    checkListeners();
    Object[] listeners = errorListeners.getListenerList();

    // EventListenerList keeps a flat array of class and listener pairs, so stepping back by two
    // from the end visits the newest listener first; with two listeners the length is 4 and i
    // takes 2, then 0.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == MtErrorListener.class) {
        ((MtErrorListener) listeners[i + 1]).errorOccured(errorMessage);
      }
    }

  }

  public final void addSocketListener(MtSocketListener l) {
    checkListeners();
    socketListeners.add(MtSocketListener.class, l);
  }

  public final void removeSocketListener(MtSocketListener l) {
    checkListeners();
    socketListeners.remove(MtSocketListener.class, l);
  }

  private final void fireConnected(String message) {
    checkListeners();
    Object[] listeners = socketListeners.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == MtSocketListener.class) {
        ((MtSocketListener) listeners[i + 1]).connected(message);
      }
    }

  }

  private final void fireDisconnected(String message) {
    checkListeners();
    Object[] listeners = socketListeners.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == MtSocketListener.class) {
        ((MtSocketListener) listeners[i + 1]).disconnected(message);
      }
    }

  }

  private final void fireMessageReceived(Object message) {
    checkListeners();
    Object[] listeners = socketListeners.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == MtSocketListener.class) {
        ((MtSocketListener) listeners[i + 1]).messageReceived(message);
      }
    }

  }

  public void connect() {

    try {

      if (socket == null) {

        Object obj = null;

        try {
          socket = new Socket(host, port);
          in = null;
          // The output stream must exist before the next line, since sendMessage writes to it; it
          // is buffered, so each write needs the flush in sendMessage.
          out = new ObjectOutputStream(new BufferedOutputStream(socket
              .getOutputStream()));

          // The socket is already non-null here, so sendMessage writes the request instead of
          // reporting "Not connected!".
          sendMessage("REQUEST : CONNECTION");

          fireConnected(host + ":" + port);

          // Started last, after in was cleared, so run builds a fresh input stream for this
          // connection.
          thread = new Thread(this);
          thread.start();
        }
        catch (UnknownHostException unknownhostexception) {
          fireErrorOccured(unknownhostexception.getMessage());
        }
        catch (IOException ioexception) {
          fireErrorOccured(ioexception.getMessage());
        }
        catch (NumberFormatException nfe) {
          fireErrorOccured("Invalid host identifier. Port number was bad.");
        }

      }
      else {
        fireErrorOccured("Already connected!");
      }

    }
    catch (Exception e) {
      if (DEBUG) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Listeners hear of the disconnection before the streams close; a second call, or one after run
   * has already disconnected, only reports "Already disconnected!".
   */
  public void disconnect() {

    try {

      if (socket != null) {
        try {

          fireDisconnected(host + ":" + port);

          thread = null;
          // The reader thread may not have made its stream yet.
          if (in != null) in.close();
          out.close();
          socket.close();
          // Clearing the socket lets connect open a new connection later.
          socket = null;
        }
        catch (IOException ioexception) {
          fireErrorOccured(ioexception.getMessage());
        }

      }
      else {
        fireErrorOccured("Already disconnected!");
      }

    }
    catch (Exception e) {
      if (DEBUG) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Only the not-connected case is reported to error listeners; a failed write is printed only
   * when debugging is on.
   */
  public void sendMessage(Object message) {

    try {

      if (socket != null) {
        out.writeObject(message);
        out.flush();
      }
      else {
        fireErrorOccured("Not connected!");
      }

    }
    catch (Exception e) {
      if (DEBUG) {
        e.printStackTrace();
      }
    }

  }

  public void run() {

    try {

      Object obj = null;

      // The first object read after opening the stream is skipped.
      if (in == null) {
        in = new ObjectInputStream(new BufferedInputStream(socket
            .getInputStream()));
        // The filter is set before the first read, so a class outside the allowed packages fails
        // that read with an IOException, which goes to error listeners.
        in.setObjectInputFilter(MESSAGE_FILTER);
        obj = in.readObject();
      }

      // A null object ends the loop quietly; a closed stream ends it with an EOFException, which
      // is reported as an error.
      while ((obj = in.readObject()) != null) {
        fireMessageReceived(obj);
      }

    }
    catch (IOException ioexception) {
      fireErrorOccured(ioexception.getMessage());
    }
    catch (Exception e) {
      if (DEBUG) {
        e.printStackTrace();
      }
    }

    // Reached however the reading ends, so the connection is closed and listeners are told.
    disconnect();

  }

}
