/*
 * Extends URLClassLoader with a class path built up after construction, from paths or URLs, and
 * with an optional extra set of permissions added to every class it defines. A static table maps
 * domain ids to loaders, so code that knows only an id can find a loader registered elsewhere with
 * setSharedLoader. The constructors chain down to the four-argument one, which starts with an
 * empty path and then adds the optional jar.
 */
package brivorio.lang.loader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A class loader with a class path that can grow, known by a domain id. A loader shared under its
 * domain id is found again by getLoader.
 */
public class MtBRIVORIOClassLoader extends URLClassLoader {

    /**
     * Hashtable rejects null keys, so a loader with a null domain id cannot be shared and
     * getLoader(null) throws NullPointerException; sharing a second loader under the same id
     * replaces the first.
     */
    private static final Hashtable sharedLoaders = new Hashtable();

    private final String domainId;
    private final PermissionCollection permissionCollection;

    public MtBRIVORIOClassLoader(String domainId, String jarName) {
        // When no parent is given, the loader that loaded this class becomes the parent.
        this(MtBRIVORIOClassLoader.class.getClassLoader(), domainId, jarName);
    }

    public MtBRIVORIOClassLoader(ClassLoader parent, String domainId, String jarName) {
        this(parent, domainId, jarName, null);
    }

    public MtBRIVORIOClassLoader(ClassLoader parent, String domainId, String jarName,
            PermissionCollection permissionCollection) {
        super(new URL[0], parent);
        this.domainId = domainId;
        this.permissionCollection = permissionCollection;
        if (jarName != null) {
            try {
                addClassPath(jarName);
            } catch (IOException e) {
                // A bad jar name is only reported on standard error; the loader is still built,
                // with an empty path.
                System.err.println("MtBRIVORIOClassLoader: " + e.getMessage());
            }
        }
    }

    /**
     * @return the loader shared under the domain id, or null
     */
    public static MtBRIVORIOClassLoader getLoader(String domainId) {
        return (MtBRIVORIOClassLoader) sharedLoaders.get(domainId);
    }

    /**
     * Shares the loader under its domain id.
     */
    public static void setSharedLoader(MtBRIVORIOClassLoader loader) {
        sharedLoaders.put(loader.domainId, loader);
    }

    /**
     * Adds a jar or a class directory, given by its path or its URL, to the class path.
     */
    public void addClassPath(String jarPath) throws IOException {
        URL url;
        // Text with ":/" after its second character is taken as a URL. "file:/lib/a.jar" has it at
        // index 4, so it is a URL. "C:/lib/a.jar" has it at index 1 and "/lib/a.jar" not at all,
        // so both are file paths. A malformed URL surfaces as MalformedURLException, which is an
        // IOException.
        if (jarPath.indexOf(":/") > 1) {
            url = new URL(jarPath);
        } else {
            // File.toURI makes the path absolute, resolving a relative path against the working
            // directory.
            url = new File(jarPath).toURI().toURL();
        }
        addURL(url);
    }

    /**
     * Adds every entry of a class path separated by File.pathSeparator.
     */
    public void setClassPath(String classpath) {
        // StringTokenizer skips empty entries between separators, and one failing entry is
        // reported and skipped without stopping the rest.
        StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            try {
                addClassPath(st.nextToken());
            } catch (IOException e) {
                System.err.println("MtBRIVORIOClassLoader: " + e.getMessage());
            }
        }
    }

    public URL[] getClassPath() {
        return getURLs();
    }

    protected PermissionCollection getPermissions(CodeSource codesource) {
        // The extra permissions are added on top of those the superclass grants the code source;
        // with no collection, only the defaults apply.
        PermissionCollection permissions = super.getPermissions(codesource);
        if (permissionCollection != null) {
            for (Enumeration e = permissionCollection.elements(); e.hasMoreElements();) {
                permissions.add((Permission) e.nextElement());
            }
        }
        return permissions;
    }
}
