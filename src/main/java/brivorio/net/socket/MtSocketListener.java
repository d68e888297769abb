/*
 * Callbacks fired by MtSocketClient: connected and disconnected receive "host:port", and
 * messageReceived(Object) receives each object read from the server.
 */
package brivorio.net.socket;

import java.util.EventListener;

/**
 * This interface defines methods that provides communication between server and
 * client.
 *
 * @see MtSocketClient
 *
 *
 */
public interface MtSocketListener extends EventListener {

  public void messageReceived(Object message);

  public void messageReceived(String hostID, Object message);

  public void connected(String hostID);

  public void disconnected(String hostID);

}
