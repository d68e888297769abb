package brivorio.studio.util;

import java.util.EventObject;

/**
 * The listener for external inputs.
 */
public interface MtExternalInputListener {
	/**
	 * Invoked when an external input is received.
	 */
	public void inputReceived(EventObject e);
}
