/*
 * Collects the classes a root class reaches, by walking reflection data and the names
 * MtConstantPoolAnalyzer reports, plus the readable resources the analyzer lists for each class,
 * and writes jars through MtJarUtil. analyzeClass fills two shared maps, class name to Class and
 * resource key to URL, which the getters expose. createJar merges that resource map with entries
 * carried over from an existing jar, while createJarFor works from a named class and the filters
 * passed to it. main turns command-line options into filters and calls createJarFor.
 */
package brivorio.lang.loader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import brivorio.lang.MtClassNameFilter;
import brivorio.lang.MtGenericClassNameFilter;
import brivorio.util.debug.MtDebugManager;
import brivorio.util.jar.MtJarClassNameFilter;
import brivorio.util.jar.MtJarUtil;

public final class MtClassDependency {
	
	public MtClassDependency(String clazz) throws ClassNotFoundException {
		this(clazz, null);
	}

	public MtClassDependency(Class clazz) {
		this(clazz, null);
	}

	/**
	 * Class.forName loads and initializes the class with the caller's loader, or throws
	 * ClassNotFoundException.
	 */
	public MtClassDependency(String clazz, MtClassNameFilter[] filters) throws ClassNotFoundException {
		this(Class.forName(clazz), filters);
	}

	public MtClassDependency(Class clazz, MtClassNameFilter[] filters) {
		this.filters = filters;
		this.clazz = clazz;
		this.classes = new HashMap();
		this.resources = new HashMap();
		this.cpa = new MtConstantPoolAnalyzer();
		this.rfl = new MtBRIVORIOResourceFileLoader();
		this.append = false;
		this.cloader = new MtBRIVORIOClassLoader(this.clazz.getClassLoader(), "MtClassDependency", null);
	}

	/**
	 * This replaces the constant-pool analyzer with one bound to the path, so call it before
	 * analyzeClass for the walk to use that path.
	 */
	public final void setClassPath(String classpath) {
		this.classpath = classpath;
		cloader = new MtBRIVORIOClassLoader(clazz.getClassLoader(), "MtClassDependency", null);
		cloader.setClassPath(this.classpath);
		cpa = new MtConstantPoolAnalyzer(this.classpath);
	}

	public final MtClassNameFilter[] getClassNameFilters() {
		return filters;
	}

	/**
	 * Enables filtering of unwanted class names.
	 */
	public final void setClassNameFilters(MtClassNameFilter[] filters) {
		this.filters = filters;
	}

	/**
	 * Should the resulting jar be appended to?
	 * Default is <code>false</code>.
	 *
	 * @param v if <code>true</code> the resulting jar will be appended to.
	 */
	public final void setAppend(boolean v) {
		this.append = v;
	}

	public final boolean getAppend() {
		return this.append;
	}

	/**
	 * These are live views of the HashMap, so they reflect later analyzeClass calls, and their
	 * order is not defined.
	 */
	public final Collection getDependentClassNames() {
		return classes.keySet();
	}

	public final Collection getDependentClasses() {
		return classes.values();
	}

	public final int countClasses() {
		return classes.size();
	}

	public final HashMap getResourceMap() {
		return resources;
	}

	public final Collection getDependentResourceFiles() {
		return resources.keySet();
	}

	public final int countResourceFiles() {
		return resources.size();
	}

	public final void analyzeClass() {
		this.addToList(this.clazz);
	}

	private void addToList(Class[] classes) {
		for(int i=0; i<classes.length; i++) {
			addToList(classes[i]);
		}
	}

	private void addToList(Field[] fields) {
		for(int i=0; i<fields.length; i++) {
			addToList(fields[i].getType());
		}
	}

	/**
	 * A void return type drops out in addToList(Class), since void.class reports isPrimitive as
	 * true.
	 */
	private void addToList(Method[] methods) {
		for(int i=0; i<methods.length; i++) {
			addToList(methods[i].getReturnType());
			addToList(methods[i].getParameterTypes());
			addToList(methods[i].getExceptionTypes());
		}
	}

	/**
	 * Returns true if none of the filters return false
	 */
	private boolean accept(String classname) {
		// A null or empty filter array accepts every name, and the first filter that rejects ends
		// the loop.
		if(this.filters == null)
			return true;
		for(int i = 0; i < this.filters.length; i++) {
			if(!this.filters[i].accept(classname)) 
				return false;
		}
		return true;
	}

	private void addToList(Class c) {
		if(c.isPrimitive()) 
			return;

		String classname = c.getName();

		// Rejected names never enter the map, so they are filtered again each time they are met.
		if(!accept(classname)) 
			return;
		if(classes.containsKey(classname)) 
			return;

		// Arrays are never stored; the element type stands in, so String[][] unwraps twice to
		// java.lang.String.
		if(c.isArray()) {
			addToList(c.getComponentType());
			return;
		}

		if(DEBUG) 
			System.out.println("adding "+classname);

		// Marking before recursing ends cycles: for a class A with a field of type A[], the field
		// leads back to A, and containsKey now stops there.
		classes.put(classname, c);

		addToList(c.getClasses());

		Constructor[] cn = c.getConstructors();
		for(int i=0; i<cn.length; i++) {
			addToList(cn[i].getExceptionTypes());
		}

		addToList(c.getDeclaredClasses());

		Field[] fields = c.getDeclaredFields();
		addToList(fields);

		Method[] methods = c.getDeclaredMethods();
		addToList(methods);

		addToList(c.getInterfaces());

		if(c.getSuperclass()!=null)
			addToList(c.getSuperclass());

		addToList(getDependentClasses(c));

		addResourcesToList(c);
	}

	/**
	 * Each name is loaded with initialize=false through the root class's loader, so no static
	 * initializers run. Any exception, even for one name, drops the whole array and returns an
	 * empty one after printing the error.
	 */
	private Class[] getDependentClasses(Class c) {
		try {
			String[] classnames = cpa.getDependentClasses(c.getName());
			Class[] classes = new Class[classnames.length];

			for(int i = 0; i < classnames.length; i++) 
				classes[i] = Class.forName(classnames[i], false, clazz.getClassLoader());
			return classes;
		}
		catch(Exception e) {
			System.err.println("MtClassDependency <getDependentClasses(Class c)>: "+e.getMessage());
			e.printStackTrace();
			Class[] empty = new Class[0];
			return empty;
		}
	}

	/**
	 * Records the readable resource files referenced by the class, located through
	 * {@link Class#getResource}. Each is keyed by its name resolved as getResource resolves it:
	 * without its leading '/' when absolute, else under the class's package directory.
	 */
	private void addResourcesToList(Class c) {
		try {
			String base = c.getName();
			String[] filenames = cpa.getDependentResourceFiles(base);

			if(DEBUG) {
				System.out.println("checking resource for "+base);
				System.out.println("filenames = "+filenames.length);
			}

			// Package prefix as a directory: a.b.C gives index 3, substring "a.b." and then
			// "a/b/"; a default-package class gives index -1 and an empty prefix.
			int index = base.lastIndexOf('.');
			base = base.substring(0, index+1);

			base = base.replace('.','/');

			String urlStr = null;
			String protocol = null;

			for(int i=0; i<filenames.length; i++) {
				URL url = c.getResource(filenames[i]);

				if(DEBUG) {
					System.out.println("checking resource : "+filenames[i]);
					System.out.println("checking resource's url : "+url);
				}

				if(url != null && readableURL(url)) {
					// For example "img/p.gif" of a.b.C is keyed "a/b/img/p.gif", "/img/p.gif"
					// is keyed "img/p.gif".
					urlStr = filenames[i].startsWith("/") ? filenames[i].substring(1) : base + filenames[i];

					int length = urlStr.length();
					// An empty key or one ending in '/' is left out, so only file-like keys are
					// stored.
					if(length == 0 || urlStr.charAt(length-1) == '/') 
						continue;

					if(DEBUG) 
						System.out.println("adding resource : "+urlStr+", length = "+urlStr.length());

					resources.put(urlStr, url);
				}
			}
		}
		catch(Exception ioe) {
			if(DEBUG) {
				System.out.println(ioe);
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Opening the stream is the test, and a resource that opens but reports no available bytes,
	 * such as an empty file, counts as unreadable.
	 */
	private boolean readableURL(URL url) {
		try {
			BufferedInputStream bis = new BufferedInputStream(url.openStream());
			if(bis.available() > 0) 
				return true;
		}
		catch(IOException ioe) {}

		return false;
	}

	public final void createJar(String jarname) throws IOException, ClassNotFoundException {

		// Existing entries must be read before the file is deleted or truncated. Resources are
		// added after them, so a resource replaces an old entry with the same name.
		HashMap entries = existingEntries(jarname);
		entries.putAll(getResourceMap());
		File file = new File(jarname);
		if(file.exists() && !append) 
			file.delete();

		OutputStream os = new FileOutputStream(jarname);

		Collection classes = getDependentClasses();
		int count = 0;

		Class[] clazzes = new Class[classes.size()];
		Iterator ite = classes.iterator();
		while(ite.hasNext()) {
			Class c = (Class)ite.next();
			clazzes[count++] = c;
		}

		String pSep = java.io.File.pathSeparator;
		// The jar is built from the JVM's java.class.path, not from any path given to
		// setClassPath.
		String path = System.getProperty("java.class.path");

		StringBuffer classpath = new StringBuffer(path);
		MtJarUtil.create(os, null, classpath.toString(), clazz, entries, new String[0], filters);

		os.close();
	}

	/**
	 * This uses the filters argument, not the object's own, and adds no resources from
	 * analyzeClass; only carried-over entries are passed along.
	 */
	public final void createJarFor(String classname, MtClassNameFilter[] filters, String jarname) throws IOException, ClassNotFoundException {
		HashMap entries = existingEntries(jarname);

		File file = new File(jarname);
		if(file.exists() && !append) 
			file.delete();

		OutputStream os = new FileOutputStream(jarname);

		String pSep = java.io.File.pathSeparator;
		String path = System.getProperty("java.class.path");

		StringBuffer classpath = new StringBuffer(path);

		String[] misc = new String[0];
		MtJarUtil.create(os, null, classpath.toString(), Class.forName(classname), entries, misc, filters);

		os.close();
	}

	/**
	 * With append, the entries of the existing jar, written again before the new ones: a jar
	 * can't be appended to as a file.
	 */
	private HashMap existingEntries(String jarname) throws IOException {
		HashMap entries = new HashMap();
		// If findJarFile returns null, the map stays empty, the same as with append off.
		JarFile jar = append ? MtJarUtil.findJarFile(jarname) : null;
		if(jar != null) {
			for(Enumeration e = jar.entries(); e.hasMoreElements();) {
				JarEntry entry = (JarEntry)e.nextElement();
				// The manifest and directories are not carried over, and the other contents are
				// read fully into memory, since the file is overwritten before the new jar is
				// written.
				if(!entry.isDirectory() && !entry.getName().equals("META-INF/MANIFEST.MF"))
					entries.put(entry.getName(), jar.getInputStream(entry).readAllBytes());
			}
			jar.close();
		}
		return entries;
	}

	private void abort(String jarfile, OutputStream os) {
		try {
			os.close();
			new File(jarfile).delete();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Simple name of a dotted class name: a.b.C gives C, and a name without a dot comes back
	 * unchanged.
	 */
	private static String getDefaultBaseName(String classname) {
		if( classname.lastIndexOf(".") == -1) {
			return classname;
		}
		
		return classname.substring(classname.lastIndexOf(".")+1);
	}

	public static final void main (String[] args) {
		try {

			String jarname   = null;
			boolean append = false;
			String[] prefixes = new String[0];

			// For example, a.b.C -jar out.jar -append -prefix java. javax. writes out.jar in
			// append mode with two prefixes; without -jar the jar is C.jar.
			if(args.length == 0) {
				System.out.println(usage);
				System.exit(0);
			}
			
			String classname = args[0];
			if(classname == null) {
				System.out.println(usage);
				System.exit(0);
			}

			for(int i=1; i<args.length; i++) {
				if(args[i].startsWith("-")) {
					// -jar takes the next argument; if that argument is missing, the array index
					// throws and the catch below prints it.
					if(args[i].equals("-jar")) {
						jarname = args[++i];
					}
					else if(args[i].equals("-append")) {
						append = true;
					}
					else if(args[i].equals("-prefix")) {
						// -prefix takes every remaining argument, so it must come last.
						int count = args.length-(i+1);

						prefixes = new String[count];
						int j = 0;

						for(++i; i<args.length; i++) {
							prefixes[j++] = args[i];
						}
					}
				}
				else {
					System.out.println(usage);
					System.exit(0);
				}
			}

			if(jarname == null)
				jarname = getDefaultBaseName(classname)+".jar";

			// With append, a second filter built from the target jar is added, and a name must
			// pass both filters.
			int filtercount = (append)?2:1;
			MtClassNameFilter[] filters = new MtClassNameFilter[filtercount];
			filters[0] = new MtGenericClassNameFilter(prefixes);
			if(append) {
				filters[1] = new MtJarClassNameFilter(jarname);
			}

			MtClassDependency ca = new MtClassDependency(classname, filters);
			ca.setAppend(append);
			ca.createJarFor(classname, filters, jarname);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// The process exits with status 0 whether or not an exception was caught.
			System.exit(0);
		}
	}

	/**
	 * Read once when the class is initialized, so later changes to the setting have no effect.
	 */
	private static final boolean DEBUG;
	private static final String debugManagerKey = "brivorio.util.jar.MtClassDependency.Debug";

	static {
		DEBUG = MtDebugManager.getDebugFlag(debugManagerKey);
	}
		
	private MtClassNameFilter[] filters;
	private Class clazz;
	/**
	 * Maps each class name to its Class for every class reached; it doubles as the walk's visited
	 * set.
	 */
	private HashMap classes;
	private HashMap resources;
	private boolean append;
	private MtConstantPoolAnalyzer cpa;
	private MtBRIVORIOResourceFileLoader rfl;

	private String classpath;
	private MtBRIVORIOClassLoader cloader;

	private static final String usage = "Usage: java brivorio.lang.loader.MtClassDependency <fully qualified class name> [-jar jarfile] [-append] [-prefix excluded_prefix1 excluded_prefix1 ...]";

}
