/*
 * Loads classes from a jar and collects them into an MtJarInfo. loadJar first adds the jar to the
 * class loader's path, then reads the manifest. If the manifest names no classes marked as beans,
 * loadJar falls back to every top-level class file.
 */
package brivorio.util.jar;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import brivorio.lang.loader.MtBRIVORIOClassLoader;

/**
 * Loads the beans of a jar through a class loader: the entries its manifest marks "Java-Bean:
 * True", or every class when the manifest marks none.
 */
public class MtJarLoader {

    private final MtBRIVORIOClassLoader loader;
    private final String jarFile;

    public MtJarLoader(MtBRIVORIOClassLoader loader, String jarFile) {
        this.loader = loader;
        this.jarFile = jarFile;
    }

    public MtJarInfo loadJar() throws IOException, ClassNotFoundException {
        // The jar is added to the loader before any loadClass call so that the loader can find the
        // jar's classes. This stays in effect even if loading later fails.
        loader.addClassPath(jarFile);
        MtJarInfo info = new MtJarInfo();
        JarFile jar = new JarFile(jarFile);
        try {
            Manifest manifest = jar.getManifest();
            if (manifest != null) {
                for (Iterator it = manifest.getEntries().entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // The attribute value is matched without case, so "true" and "TRUE" count too.
                    String bean = ((Attributes) entry.getValue()).getValue(MtJarClassLoader.JAVA_BEAN);
                    if ("True".equalsIgnoreCase(bean)) {
                        info.addClass(loader.loadClass(className((String) entry.getKey())));
                    }
                }
            }
            // The fallback runs only when no class was marked, so marking even one bean in the
            // manifest limits the result to the marked entries.
            if (info.getCount() == 0) {
                for (Enumeration e = jar.entries(); e.hasMoreElements();) {
                    JarEntry entry = (JarEntry) e.nextElement();
                    // Names with a '$' are skipped, which leaves out nested and anonymous classes.
                    // Only ".class" files are taken.
                    if (entry.getName().endsWith(".class") && entry.getName().indexOf('$') < 0) {
                        info.addClass(loader.loadClass(className(entry.getName())));
                    }
                }
            }
        } finally {
            // The jar is closed even when loadClass throws. The ClassNotFoundException still
            // propagates, and the classes already collected are lost with it.
            jar.close();
        }
        return info;
    }

    /**
     * "a/b/C.class" gives "a.b.C".
     */
    private static String className(String entryName) {
        // The last six characters are cut off and the slashes become dots.
        return entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.');
    }
}
