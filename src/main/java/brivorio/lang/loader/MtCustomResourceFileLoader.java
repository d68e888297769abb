/*
 * Declares lookups for a resource stored beside a class, returned either as a stream or as a whole
 * byte array. It also declares tests for whether a file is a jar or a zip archive.
 */
package brivorio.lang.loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds a resource file beside a class, and its bytes.
 */
public interface MtCustomResourceFileLoader {

    byte[] getResourceFileForClassAsByteCode(Class clazz, String resource)
            throws FileNotFoundException, IOException;

    InputStream findResourceFileForClass(Class clazz, String resource)
            throws FileNotFoundException, IOException;

    boolean isJar(File file);

    boolean isZip(File file);
}
