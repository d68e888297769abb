/*
 * Adds two conveniences to java.util.Properties: reading a value as an int, and saving to a file
 * by name.
 */
package brivorio.util.property;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties with an int reader and a store to a named file.
 */
public class MtProperties extends Properties {

    public MtProperties() {
    }

    /**
     * @return the value of the key as an int
     * @throws NumberFormatException when the key has no int value
     */
    public int toInt(String key) {
        // getProperty also looks in the defaults, and trim lets padded text such as " 42 " parse.
        return Integer.parseInt(getProperty(key).trim());
    }

    public void store(String fileName) throws IOException {
        OutputStream out = new FileOutputStream(fileName);
        try {
            // The null comment means no comment line of the caller's own is written. The file
            // stream is closed in the finally block even when writing fails.
            store(out, null);
        } finally {
            out.close();
        }
    }
}
