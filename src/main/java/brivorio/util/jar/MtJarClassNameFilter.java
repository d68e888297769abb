/*
 * Scans a jar's entries once in the constructor and collects the dotted name of every file entry
 * that contains .class. It then accepts only class names that are not in that set.
 */
package brivorio.util.jar;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import brivorio.lang.MtClassNameFilter;

public final class MtJarClassNameFilter implements MtClassNameFilter {
	
	private HashSet classnames = new HashSet();

	// IOException
	public MtJarClassNameFilter(String jarFile) throws IOException {
		// Jar File Object Create
		JarFile jarfile = new JarFile(jarFile);
				
		//--------------------------------------------------------------
		// Jar ファイル内のクラスをすべて取得
		//--------------------------------------------------------------
		int i = 0;
		Enumeration e = jarfile.entries();
		while(e.hasMoreElements()) {
			JarEntry jarentry = (JarEntry)e.nextElement();
			if(!jarentry.isDirectory()) {
				String classname = jarentry.getName();
				// For com/x/Foo.class, the text from the last .class onward is dropped and slashes
				// become dots, giving com.x.Foo.
				if(classname.lastIndexOf(".class") > -1) {
					classname = classname.substring(0, classname.lastIndexOf(".class")).replace('/', '.');
					classnames.add(classname);
				}
			}
		}
	}

    	// This method need not be synchronized
    public final boolean accept(String className) {
    	// Names found in the jar are rejected, so a filter built from a jar excludes its own
    	// classes.
    	return !classnames.contains(className);
    }

}
