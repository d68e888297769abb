/*
 * A URLClassLoader that also implements MtCustomClassLoader. Each constructor passes its arguments
 * straight to the matching URLClassLoader constructor. findClass is made public and final so that
 * outside code can call it directly.
 */
package brivorio.lang.loader;

import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;

/**
 * MtURLClassLoader
 */
public final class MtURLClassLoader
  extends URLClassLoader
  implements MtCustomClassLoader {

    /*
     *
     * Constractors
     *
     */

  public MtURLClassLoader(
       URL[] urlArray, 
       ClassLoader classLoader
  ){
    super(urlArray, classLoader);
  }

  public MtURLClassLoader(
       URL[] urlArray
  ){
    super(urlArray);
  }

  public MtURLClassLoader(
       URL[] urlArray, 
       ClassLoader classLoader, 
       URLStreamHandlerFactory urlStreamHandlerFactory
  ){
    super(urlArray, classLoader, urlStreamHandlerFactory);
  }

    /*
     *
     * Class loading methods
     *
     */

  public final Class findClass(
       String className
  ) throws ClassNotFoundException {
    // Unlike loadClass, this searches only this loader's URLs, with no parent delegation, and
    // throws ClassNotFoundException when none of them holds the class.
    return super.findClass(className);
  }
}
