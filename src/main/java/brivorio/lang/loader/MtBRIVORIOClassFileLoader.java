package brivorio.lang.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import brivorio.io.MtStringReader;
import brivorio.util.debug.MtDebugManager;
import brivorio.util.jar.MtJarUtil;

/**
 * This is a custom class loader that only does searching(and opening) of the
 * appropriate class file. It works like the built-in class laoder(using the
 * extension classpath and the user classpath). But this recognizes extension
 * jars/directories and user jars/directories. It also attempts to read the
 * referenced jars as mentioned in the manifest file(if any).
 * @see brivorio.lang.loader.MtCustomClassFileLoader
 */
public final class MtBRIVORIOClassFileLoader implements MtCustomClassFileLoader {
    // fields

    /**
     * This is the debug flag name used when checking if the debug flag is
     * On. The value is
     * <tt>"brivorio.lang.loader.MtBRIVORIOClassFileLoader.Debug"</tt>
     */
    private static final String DEBUG_KEY = "brivorio.lang.loader.MtBRIVORIOClassFileLoader.Debug";

    /**
     * The debug flag is read once, when the class is loaded.
     */
    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    private static final String JAR_CLASS_PATH = "Class-Path";

    private static String CLASS_SUFFIX = ".class";

    private static String CLASS_PATH_PROPERTY = "java.class.path";
    private static String JAVA_HOME_PROPERTY = "java.home";
    private static String JAVA_EXT_PROPERTY = "java.ext.dirs";
    private static String JAVA_LIB_DIR = "lib";

    private String classPath;

    // constructors

    /**
     * Constructor.
     */
    public MtBRIVORIOClassFileLoader() {
	this(System.getProperties().getProperty(CLASS_PATH_PROPERTY));
    }

    /**
     * Constructor.
     */
    public MtBRIVORIOClassFileLoader(String classpath) {
	// The classpath is expanded once, so later changes to a jar's manifest are not seen by this
	// instance.
	this.classPath = expandClassPath(classpath);
    }

    // methods

    /**
     * This method expands the specified class path by replacing each entry
     * which refers to a jar file with the class path defined in the "Class-Path"
     * entry of the manifest file of the specified jar, if any, followed by the
     * jar itself.
     * @param classpath	the class paths
     * @returns		the expanded class path
     */
    public final static String expandClassPath(String classpath) {
	StringBuffer sb = new StringBuffer("");
	boolean first = true;
	MtStringReader sr = new MtStringReader(classpath, File.pathSeparator);
	while (sr.hasMoreTokens()) {
	    String candidate = sr.nextToken();
	    if (first) {
		first = false;
	    } else {
		sb.append(File.pathSeparator);
	    }
	    // Any entry containing ".jar" or ".JAR" anywhere in its name is expanded, not only one
	    // ending in it; other casings such as ".Jar" are passed through unchanged.
	    if (candidate.indexOf(".jar") > -1 || candidate.indexOf(".JAR") > -1) {
		candidate = extractClassPathFromJar(candidate);
		sb.append(candidate);
	    } else sb.append(candidate);
	}
	return sb.toString();
    }

    /**
     * Returns the manifest's Class-Path entries that exist, resolved against the jar's directory
     * and joined by the path separator, then the jar itself. With manifest "a.jar b.jar" where
     * only lib/a.jar exists, "lib/x.jar" becomes "/work/lib/a.jar:lib/x.jar" on Unix when run
     * in /work.
     */
    private static String extractClassPathFromJar(String jarfile) {
	StringBuffer sb = new StringBuffer("");
	boolean first = true;
	JarFile jarFile = MtJarUtil.findJarFile(jarfile);
	if (jarFile!= null) {
	    try {
		Manifest manifest = jarFile.getManifest();
		if (manifest != null) {
		    Attributes atts = manifest.getMainAttributes();
		    String jarclasspath = (String)atts.getValue(JAR_CLASS_PATH);
		    String jarFileName = "";
		    for (MtStringReader sr =
			     new MtStringReader(jarclasspath, " ");
			 sr.hasMoreTokens();) {
			jarFileName = sr.nextToken();
			// A relative Class-Path name is resolved against the jar's own directory.
			File candidateFile = new File(jarFileName);
			if (!candidateFile.isAbsolute()) {
			    candidateFile = new File(new File(jarFile.getName()).getAbsoluteFile().getParentFile(), jarFileName);
			}
			jarFileName = candidateFile.getPath();
			if (candidateFile.exists()) {
			    if (first) {
				first = false;
			    } else {
				sb.append(File.pathSeparator);
			    }
			    sb.append(jarFileName);
			    if (DEBUG) {
				System.out.println("MtBRIVORIOClassFileLoader.extractClassPathFromJar() : adding " + jarFileName);
			    }
			} else {
			    if (DEBUG) {
				System.out.println("MtBRIVORIOClassFileLoader.extractClassPathFromJar() : skipping " + jarFileName);
			    }
			}
		    }
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	// The separator is appended even when nothing was added, giving ":x.jar". The empty token this
	// leaves is skipped later, because StringTokenizer ignores empty tokens.
	sb.append(File.pathSeparator);
	sb.append(jarfile);
	return sb.toString();
    }

    private String getNameForJarEntry(String className) {
	if (className.endsWith(CLASS_SUFFIX)) {
	    return className;
	} else {
	    // Jar entries always use '/', so "a.b.C" becomes "a/b/C.class". A name already ending in
	    // ".class" is used as given.
	    return className.replace('.', '/') + CLASS_SUFFIX;
	}
    }

    private String getPath(String className) {
	if (className.endsWith(CLASS_SUFFIX)) {
	    return className;
	} else {
	    // Same mapping as getNameForJarEntry but with the platform separator, for files on disk.
	    return className.replace('.', File.separatorChar) + CLASS_SUFFIX;
	}
    }

    /**
     * Finds the appropriate class file for the specified class.
     */
    public File findClassFile(String className) throws ClassNotFoundException,
    IOException {
 	// Search order is java.home/lib (class file, then its jars), then jars in java.ext.dirs, then
 	// each expanded classpath entry in order. The first hit wins.
 	try {
 	    return findClassFileIn(new File((System.getProperties()
					     .getProperty(JAVA_HOME_PROPERTY))
					    + File.separator
					    + JAVA_LIB_DIR), className, false);
 	} catch (ClassNotFoundException e) {
 	    if (DEBUG) {
 		System.out.println("MtBRIVORIOClassFileLoader (findClassfile): not in the java standard library");
 	    }
 	    try {
		// JDK 9 and later have no extension directories.
		String extDirs = System.getProperties().getProperty(JAVA_EXT_PROPERTY);
		if (extDirs == null) {
		    throw new ClassNotFoundException(className);
		}
 		return findClassFileIn(new File(extDirs), className, true);
 	    } catch (ClassNotFoundException x) {
		for (Enumeration enumeration = getDirectoriesFromClasspath();
		     enumeration.hasMoreElements();) {
		    try {
			String entry = (String)enumeration.nextElement();
			if (DEBUG) {
			    System.out.println("MtBRIVORIOClassFileLoader.findClassFile() : entry = " + entry);
			}
			File file = new File(entry);
 			// For a .jar or .zip entry, only a ClassNotFoundException moves on to the next entry.
 			// An IOException from opening the archive ends the whole search.
 			if (entry.endsWith(".jar") || entry.endsWith(".zip")) {
			    return findJarDefinesClass(className, new File[] { file });
			}
 			// getClassFile never throws, so a missing class file just falls through to the next
 			// entry.
 			File classfile = getClassFile(file, className);
 			if (classfile.exists()) {
 			    return classfile;
 			}
		    } catch (ClassNotFoundException y) {
			if (DEBUG) {
			    System.out.println("MtBRIVORIOClassFileLoader (findClassfile): coould not find it in anywhere");
			}
			continue;
		    }
		}
		throw new ClassNotFoundException(className);
 	    }
 	}
    }

    public File findClassFileIn(File file, String className, boolean jarsOnly)
    throws ClassNotFoundException, IOException {
	if (!jarsOnly) {
	    File classfile = getClassFile(file, className);
	    if (classfile.exists()) {
		return classfile;
	    }
	}
	return findJarDefinesClass(className, findJarsInDirectory(file));
    }

    private Enumeration getDirectoriesFromClasspath() {
	if (DEBUG) {
	    System.out.println("MtBRIVORIOClassFileLoader.getDirectoriesFromClasspath() : this.classPath = " + classPath);
	}
	StringTokenizer stringtokenizer =
	    new StringTokenizer(classPath, File.pathSeparator);
	Vector vector = new Vector();
	while (stringtokenizer.hasMoreElements()) {
	    vector.addElement(stringtokenizer.nextElement());
	}
	return vector.elements();
    }

    private File getClassFile(File file, String className) {
	return new File(file.getAbsolutePath()
			+ File.separator
			+ getPath(className));
    }

    public File[] findJarsInDirectory(File file) {
	// A non-directory yields no jars, so findJarDefinesClass then throws ClassNotFoundException.
	// Only names ending in lowercase ".jar" are listed.
	if (!file.isDirectory()) return new File[0];
	return file.listFiles(new FilenameFilter() {
	    public final boolean accept(File dir, String name) {
		if (name.endsWith(".jar")) {
		    return true;
		} else {
		    return false;
		}
	    }
	});
    }

    public File findJarDefinesClass(String className, File[] files)
    throws ClassNotFoundException, IOException {
	for (int i = 0; i < files.length; i++) {
	    try {
		// The stream is opened only to test that the entry exists. This reads the whole entry into
		// memory.
		getClassInJarAsStream(className, files[i]).close();
		return files[i];
	    } catch (ClassNotFoundException e) {
		continue;
	    }
	}
	throw new ClassNotFoundException(className);
    }

    private InputStream getClassInJarAsStream(String className, File file)
    throws ClassNotFoundException, IOException {
	if (DEBUG) {
	    System.out.println("MtBRIVORIOClassFileLoader.getClassInJarAsStream() : file = " + file.getAbsolutePath());
	}
	JarFile jarfile = new JarFile(file);
	try {
	String entryName = getNameForJarEntry(className);
	JarEntry jarentry = jarfile.getJarEntry(entryName);
	if (jarentry == null) {
	    throw new ClassNotFoundException(className);
	} else {
	    // we do not support the case where the uncompressed size of the
	    // entry is unknown.
	    if (jarentry.getSize() == -1) {
		throw new RuntimeException("The uncompressed size of the entry unknown in JAR file " + file);
	    }
	    // we do not support entries whose size does not fit in an int.
	    if ((int)jarentry.getSize() != jarentry.getSize()) {
		throw new RuntimeException("Too large JarEntry " + entryName);
	    }
	    // The entry is copied fully into memory so its jar stream can be closed before returning.
	    InputStream inputStream = jarfile.getInputStream(jarentry);
	    byte[] bytecode = new byte[(int)jarentry.getSize()];
	    for (int i = 0; i < jarentry.getSize(); i++) {
		bytecode[i] = (byte)inputStream.read();
	    }
	    inputStream.close();
	    return new ByteArrayInputStream(bytecode);
	}
	} finally {
	    jarfile.close();
	}
    }

    /**
     * Returns the content of the file as an array of type <tt>byte[]</tt>.
     * @param name	the name of the class
     * @returns		the byte code of the specified class
     * @exception	ClassNotFoundException thrown when the file is open failed
     */
    public final byte[] getByteCode(String name)
    throws ClassNotFoundException, IOException {
	InputStream inputStream = getClassAsStream(name);
	ByteArrayOutputStream byteArrayOutputStream =
	    new ByteArrayOutputStream();
	int b;
	while ((b = inputStream.read()) != -1) {
	    byteArrayOutputStream.write(b);
	}
	return byteArrayOutputStream.toByteArray();
    }

    /**
     * Finds the appropriate file for the class to be loaded.
     * @param name	the name of the class
     * @returns		a stream on the byte code of the specified class
     * @exception	ClassNotFoundException thrown when the file is not found
     */
    public final InputStream findClass(String name)
    throws ClassNotFoundException, IOException {
	return getClassAsStream(name);
    }

    public final InputStream getClassAsStream(String name)
    throws ClassNotFoundException, IOException {
	// The file found is either the class file itself or the archive that holds it. Its extension
	// decides how the class is read.
	File file;
	try {
	    file = findClassFile(name);
	} catch (ClassNotFoundException e) {
	    // Classes of the JDK are in its run-time image, not in a file.
	    InputStream in = ClassLoader.getSystemResourceAsStream(getNameForJarEntry(name));
	    if (in == null) {
		throw e;
	    }
	    return in;
	}
	if (isJar(file) || isZip(file)) {
	    return getClassInJarAsStream(name, file);
	} else {
	    return new FileInputStream(file);
	}
    }

    public final boolean isJar(File file) {
	return file.getName().endsWith(".jar");
    }

    public final boolean isZip(File file) {
	return file.getName().endsWith(".zip");
    }

    public static final void main(String[] args) {
	MtBRIVORIOClassFileLoader cfl = new MtBRIVORIOClassFileLoader();
	System.out.println("classpath = " + cfl.classPath);
	// With no argument, only the class path is printed.
	if (args.length < 1) {
	    return;
	}
	try {
	    System.out.println("The specified class is defined in the file " + cfl.findClassFile(args[0]));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
