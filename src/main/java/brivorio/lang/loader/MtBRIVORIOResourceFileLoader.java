/*
 * Locates resources through Class.getResourceAsStream, resolving each name against a
 * caller-supplied class or, when that is null, against this loader's own class. It can also drain
 * the found stream into a byte array. Both public lookups share one private helper, which turns a
 * missing resource into a FileNotFoundException rather than returning null.
 */
package brivorio.lang.loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import brivorio.util.debug.MtDebugManager;

public final class MtBRIVORIOResourceFileLoader implements MtCustomResourceFileLoader {

	private static final String DEBUG_KEY = "brivorio.lang.loader.MtBRIVORIOResourceFileLoader.Debug";

	//constractors
	public MtBRIVORIOResourceFileLoader() {
		// The static property name is set when the class is initialized, so it is ready before
		// this constructor reads java.class.path.
		this(System.getProperties().getProperty(sClassPathProperty));
	}

	public MtBRIVORIOResourceFileLoader(String customClassPath) {
		this.classPath = customClassPath;
	}

	// resource file loading
	public final byte[] getResourceFileForClassAsByteCode(
			Class clientClass, 
			String resourceFileName
	) throws FileNotFoundException, IOException {
		
		final InputStream inputStream = 
				getResourceFileAsStreamForClass(clientClass, resourceFileName);
		final ByteArrayOutputStream byteArrayOutputStream = 
				new ByteArrayOutputStream();
		int ch;

		try {
			// Copies one byte at a time until read returns -1; the finally block closes the stream
			// even when a read throws.
			while((ch = inputStream.read()) != -1) {
				byteArrayOutputStream.write(ch);
			}
		} finally {
			inputStream.close();
		}
		return byteArrayOutputStream.toByteArray();
	}
	
	public final InputStream findResourceFileForClass(
			Class clientClass, 
			String resourceFileName
	) throws FileNotFoundException, IOException {

		// by Class.getResourceAsStream() method
		return getResourceFileAsStreamForClass(clientClass, resourceFileName);
	}

	// private helper methods
	private final InputStream getResourceFileAsStreamForClass(
			Class clientClass, 
			String resourceFileName
	) throws FileNotFoundException, IOException {

		// With a null clientClass, relative names resolve against this class's package,
		// brivorio/lang/loader; names starting with "/" resolve from the root.
		final InputStream inputStream = 
				(clientClass != null ? clientClass : getClass()).
						getResourceAsStream(resourceFileName);
		
		if(inputStream == null) {
			throw new FileNotFoundException(resourceFileName);
		}
		
		return inputStream;
	}

	public final boolean isJar(File file) {
		// A case-sensitive suffix test on the name alone, so "lib.JAR" gives false and the file
		// need not exist.
		return file.getName().endsWith(".jar");
	}

	public final boolean isZip(File file) {
		return file.getName().endsWith(".zip");
	}

	// debugging methods
	public static final void main(String argv[]){
		// Needs a class name and a resource path; with fewer arguments it exits without printing
		// anything.
		if(argv.length < 2) {
			return;
		}
		MtBRIVORIOResourceFileLoader cfl = new MtBRIVORIOResourceFileLoader();
		try {
			Class clientClass = Class.forName(argv[0]);// a custom class to test
			System.out.println("class = " + clientClass);
			// The printed value is the toString result of the InputStream that was found.
			System.out.println("The specified resource file is found in the file " + 
					cfl.findResourceFileForClass(
							clientClass, // a custom class to test
							argv[1] // a custom resource file path to test
					)
			);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private final static boolean 
		DEBUG = 
			MtDebugManager
				.getDebugFlag(
					"brivorio.lang.loader.MtBRIVORIOResourceFileLoader.Debug");

	// class member variables
	private static String sClassPathProperty = "java.class.path";

	// member variables
	private String classPath;
}
