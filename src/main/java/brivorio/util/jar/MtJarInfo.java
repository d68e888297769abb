/*
 * Collects the classes in the order they were added. Only classes in the same package can add to
 * it, and callers read it by count and index.
 */
package brivorio.util.jar;

import java.util.Vector;

/**
 * The classes that MtJarLoader loaded from a jar.
 */
public class MtJarInfo {

    private final Vector classes = new Vector();

    void addClass(Class c) {
        classes.addElement(c);
    }

    public int getCount() {
        return classes.size();
    }

    /**
     * An index outside 0..getCount()-1 throws ArrayIndexOutOfBoundsException from Vector.
     */
    public Class getClass(int i) {
        return (Class) classes.elementAt(i);
    }
}
