/*
 * Static jar helpers. findJarFile opens a jar or returns null. create writes a jar from three
 * sources in a fixed order: the caller's entries, the root class's dependencies found by
 * MtClassDependency with their resources, and extra class-path files. A shared set of written
 * names ensures each entry name appears once, so whatever is written first under a name wins.
 */
package brivorio.util.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import brivorio.lang.MtClassNameFilter;
import brivorio.lang.loader.MtBRIVORIOClassFileLoader;
import brivorio.lang.loader.MtClassDependency;

/**
 * Jar helpers: finding a jar file, and writing a class with what it depends on into a jar.
 */
public final class MtJarUtil {

    private MtJarUtil() {
    }

    /**
     * @return the jar at the path, or null when there is none
     */
    public static JarFile findJarFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null without trying to open it.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new JarFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes a jar: the entries given first, then the root class and the classes it depends on
     * (those the filters accept) with the resources they name, then the named class-path
     * resources. The stream is finished, not closed.
     *
     * @param manifest the jar's manifest, or null
     * @param classpath where the class files are found
     * @param entries entries to write first, name to URL or byte[]; or null
     * @param misc names of further class-path resources
     */
    public static void create(OutputStream os, Manifest manifest, String classpath, Class root,
            Map entries, String[] misc, MtClassNameFilter[] filters)
            throws IOException, ClassNotFoundException {
        MtClassDependency dependency = new MtClassDependency(root, filters);
        // Dependencies are analysed before the output stream is wrapped.
        dependency.analyzeClass();
        // When a manifest is given, JarOutputStream writes it first as META-INF/MANIFEST.MF.
        JarOutputStream jar = (manifest == null) ? new JarOutputStream(os) : new JarOutputStream(os, manifest);
        Set written = new HashSet();
        if (entries != null) {
            // Copying into a TreeMap writes the entries sorted by name, whatever order the
            // caller's map has. It needs String keys that aren't null.
            write(jar, new TreeMap(entries), written);
        }
        MtBRIVORIOClassFileLoader loader = new MtBRIVORIOClassFileLoader(classpath);
        for (Iterator it = dependency.getDependentClasses().iterator(); it.hasNext();) {
            String name = ((Class) it.next()).getName();
            try {
                // "a.b.C" becomes "a/b/C.class". A class whose bytes can't be found is reported on
                // standard error and skipped, so the jar is still written without it.
                put(jar, name.replace('.', '/') + ".class", loader.getByteCode(name), written);
            } catch (ClassNotFoundException e) {
                System.err.println("MtJarUtil: no class file for " + name);
            }
        }
        write(jar, new TreeMap(dependency.getResourceMap()), written);
        for (int i = 0; misc != null && i < misc.length; i++) {
            URL url = ClassLoader.getSystemResource(misc[i]);
            if (url != null) {
                // Extra resources are found through the system class loader, not the classpath
                // argument, and names it can't find are skipped silently.
                put(jar, misc[i], read(url), written);
            }
        }
        // finish completes the archive but leaves os open for the caller to close.
        jar.finish();
    }

    private static void write(JarOutputStream jar, Map entries, Set written) throws IOException {
        for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object value = e.getValue();
            // Values must be byte[] or URL; any other type fails the cast with ClassCastException.
            byte[] bytes = (value instanceof byte[]) ? (byte[]) value : read((URL) value);
            put(jar, (String) e.getKey(), bytes, written);
        }
    }

    private static void put(JarOutputStream jar, String name, byte[] bytes, Set written) throws IOException {
        // A duplicate name is skipped instead of written twice, which ZipOutputStream would reject
        // with a ZipException.
        if (!written.add(name)) {
            return;
        }
        jar.putNextEntry(new JarEntry(name));
        jar.write(bytes);
        jar.closeEntry();
    }

    private static byte[] read(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return in.readAllBytes();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
