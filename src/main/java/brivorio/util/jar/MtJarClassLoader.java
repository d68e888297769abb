/*
 * Loads classes from jar URLs, which can also be added after construction, and gives each class it
 * defines the permissions its superclass computes plus those of an optional extra collection. A
 * static slot holds one shared instance for other code to fetch. The default URLs, read once at
 * class initialization, are used only by the private no-argument constructor.
 */
package brivorio.util.jar;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.jar.Attributes;

import brivorio.bean.MtBeanClassLoader;
import brivorio.util.debug.MtDebugManager;

public class MtJarClassLoader extends URLClassLoader {
	private static final String DEBUG_KEY = "brivorio.util.jar.MtJarClassLoader.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	public static final Attributes.Name JAVA_BEAN = new Attributes.Name("Java-Bean");
	public static final Attributes.Name NAME      = new Attributes.Name("Name");

	/**
	 * Shared instance returned by getJarClassLoader. Nothing here creates it, so callers get null
	 * until some code stores one.
	 */
	private static MtJarClassLoader sLoader = null;
	
	/**
	 * Searches the bean class loader's class path, with that loader as parent. The static block
	 * below runs before any constructor, so sDefaultURLs is already set.
	 */
	private MtJarClassLoader() {
		this(sDefaultURLs, MtBeanClassLoader.getBeanClassLoader());
	}

	public MtJarClassLoader(URL url) {
	    // A null parent makes URLClassLoader delegate only to the bootstrap loader.
	    this(new URL[]{url}, null);
	}
    
	public MtJarClassLoader(URL url, ClassLoader parent) {
		this(new URL[]{url}, parent);
	}
        
    public MtJarClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public void setPermissionCollection(PermissionCollection permissionCollection) {
		// NullPointerExceptionチェックはしない
		this.permissionCollection = permissionCollection;
	}
    
    // file://host.example/jar/filename.jar
    public void addJarFile(URL url) {
    	addURL(url);
	}
    
    // [jar/filename.jar]
    public void addJarFile(String jarfile) {
    	try {
    		// A relative path such as jar/filename.jar becomes file:jar/filename.jar. A malformed
    		// URL is caught below and logged, and the jar is skipped.
    		URL url = new URL("file:" + jarfile);
    		addURL(url);
    	} catch(IOException ex) {
    		System.err.println("MtJarClassLoader.addJarFile() : invalid URL: " + jarfile);
    	}
    }
    
	public static MtJarClassLoader getJarClassLoader() {
		return sLoader;
	}
	
	public static void setJarClassLoader(MtJarClassLoader cl) {
		sLoader = cl;
	}
	
    private void addPermissionCollection(PermissionCollection permissioncollection, Enumeration<Permission> permissions) {
        while (permissions.hasMoreElements())
            permissioncollection.add(permissions.nextElement());
    }

    /**
     * Extra permissions are merged into the collection the superclass built for this code source.
     */
    protected PermissionCollection getPermissions(CodeSource codesource) {
        PermissionCollection permissioncollection = super.getPermissions(codesource);
        if (permissionCollection != null) {
			addPermissionCollection(permissioncollection, permissionCollection.elements());
        }
        return permissioncollection;
    }
    
	private PermissionCollection permissionCollection = null;
	private static URL[] sDefaultURLs;
	static {
		try {
			MtBeanClassLoader bcl = MtBeanClassLoader.getBeanClassLoader();
			sDefaultURLs = bcl.getClassPath();
		} catch(Exception e) {
			// If reading the class path fails, the default list is left empty instead of failing
			// class initialization.
			sDefaultURLs = new URL[0];
		}
	}
	
}
