/*
 * Reads a properties file into a new MtProperties and turns any read failure into an unchecked
 * exception, so callers needn't declare IOException.
 */
package brivorio.util.property;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads property files.
 */
public final class MtPropertyManager {

    private MtPropertyManager() {
    }

    /**
     * @return the properties of the file
     * @throws UncheckedIOException when the file can't be read
     */
    public static MtProperties load(String path) {
        MtProperties properties = new MtProperties();
        try {
            // A missing file raises FileNotFoundException here, which is wrapped like any other
            // IOException below.
            InputStream in = new FileInputStream(path);
            try {
                // Properties.load(InputStream) reads the file as ISO 8859-1.
                properties.load(in);
            } finally {
                // Closing in the finally block releases the file even when parsing fails. A
                // failure on close is wrapped as well.
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
