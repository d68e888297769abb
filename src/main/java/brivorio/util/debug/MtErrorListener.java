package brivorio.util.debug;

import java.util.EventListener;

/**
 * The listener interface for receiving error messages.
 *
 */
public interface MtErrorListener extends EventListener {

    /**
     * Invoked when an error occurs.
     * @param message specifies message to be sent to listeners.
     */
    public void errorOccured(String message);
}
