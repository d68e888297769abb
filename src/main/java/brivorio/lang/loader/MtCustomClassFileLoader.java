/*
 * Declares the lookups a class file loader offers for a class name: as a stream, as bytes, or as
 * the File that holds it, plus checks of whether a file is a jar or a zip. Each lookup can fail
 * either with a missing class or with a read error.
 */
package brivorio.lang.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the class file that defines a class, and its bytes.
 */
public interface MtCustomClassFileLoader {

    InputStream findClass(String name) throws ClassNotFoundException, IOException;

    byte[] getByteCode(String name) throws ClassNotFoundException, IOException;

    InputStream getClassAsStream(String name) throws ClassNotFoundException, IOException;

    File findClassFile(String className) throws ClassNotFoundException, IOException;

    boolean isJar(File file);

    boolean isZip(File file);
}
