/*
 * Declares a single lookup that resolves a class name to a class or throws ClassNotFoundException.
 */
package brivorio.lang.loader;

/**
 * A class loader that finds classes in its own class path only, without asking its parent.
 */
public interface MtCustomClassLoader {

    Class findClass(String name) throws ClassNotFoundException;
}
