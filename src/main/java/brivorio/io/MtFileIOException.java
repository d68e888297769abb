/*
 * Signals a file MtFileIO could not open; the message carries the name and the cause's text.
 */
package brivorio.io;

import java.io.IOException;

/**
 * A file that MtFileIO could not open.
 */
public class MtFileIOException extends IOException {

    public MtFileIOException(String message) {
        super(message);
    }
}
