/*
 * Signals a mode other than "r", "w" or "w+" given to MtFileIO; the message names the mode.
 */
package brivorio.io;

import java.io.IOException;

/**
 * A mode that MtFileIO does not know.
 */
public class MtInvalidFileModeException extends IOException {

    public MtInvalidFileModeException(String message) {
        super(message);
    }
}
