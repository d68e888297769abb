package brivorio.bean;

import java.io.File;
import java.net.URL;
import java.security.PermissionCollection;

import brivorio.io.MtFilenameUtil;
import brivorio.lang.loader.MtBRIVORIOClassLoader;
import brivorio.util.debug.MtDebugManager;
import brivorio.util.jar.MtJarInfo;
import brivorio.util.jar.MtJarLoader;

/**
 * This class is simply an extension of the MtBRIVORIOClassLoader except
 * that it allows a Bean's parent to define the ClassLoader for
 * loading Classes i.e. Plugins get loaded by that defining Bean.
 */
public final class MtBeanClassLoader extends MtBRIVORIOClassLoader
{
  // debugging
  private static final String DEBUG_KEY = "brivorio.bean.MtBeanClassLoader.Debug";
  /**
   * Read once at class initialisation; changing the debug setting later has no effect.
   */
  private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  // constructors
  public MtBeanClassLoader()
  {
    // Uses the shared loader registered as "DEFAULT_LOADER" as parent.
    this(getBeanClassLoader(), "PERSISTENCE", null);
  }

  public MtBeanClassLoader(String domainId, String jarName)
  {
    super(domainId,jarName);
  }

  public MtBeanClassLoader(ClassLoader parent, String domainId, String jarName)
  {
    super(parent, domainId , jarName);
  }

  public MtBeanClassLoader(ClassLoader parent, String domainId, String jarName,
      PermissionCollection permissionCollection)
  {
    super(parent, domainId, jarName, permissionCollection);
  }

  // default loader
  public static final MtBeanClassLoader getBeanClassLoader()
  {
    // Throws ClassCastException if the registered default loader is not an MtBeanClassLoader.
    return ((MtBeanClassLoader)MtBRIVORIOClassLoader.getLoader("DEFAULT_LOADER"));
  }

  public static final void setBeanClassLoader(MtBeanClassLoader aBeanClassLoader)
  {
    MtBRIVORIOClassLoader.setSharedLoader(aBeanClassLoader);
  }

  /**
   * Returns null instead of throwing when the class cannot be found.
   */
  public final Class getBeanClass(String classname)
  {
    Class clazz = null;

    try
    {
      clazz = loadClass(classname);
    }
    catch (ClassNotFoundException cnfe)
    {
      // not found, null is returned
    }

    return clazz;
  }


  /*
     * Returns the requested bean class, based on the name of the
     * bean and the jarName that contains it.
     * This method attempts to load the requested class using the following
     * method: (1) first search this class loader
     *         (2) if not found and jarName is not NULL, add the jar to the
     *             class path and search again
     *         (3) last search this class loader once more
     * return the class if found, otherwise null.
     */

  /**
   * NOTE: classes should already come Fully Qualified
   */
  public final Class getBeanClass(String classname, String jarName)
  {
    Class clazz = getBeanClass(classname);
    Class found = null;

    if (clazz != null)
    {
      return clazz;
    }
    else if (jarName != null)
    {
      try
      {
        // Adding the jar changes this loader for all later lookups, not only this call.
        addClassPath(jarName);

        found = getBeanClass(classname);

        if (found != null)
        {
          return found;
        }

      }
      catch (Exception ex)
      {
        /* suppress */
      }
    }

    // Third lookup; still null if the class was found nowhere.
    return getBeanClass(classname);
  }

  /**
   * NOTE: classes should already come Fully Qualified
   * If the jar file does not exist and searchHomeJarDir is set, the jar
   * is looked up as a resource by its file name.
   */
  public final Class getBeanClass(String classname, String jarFileName, boolean searchHomeJarDir)
  {
    Class aClass = null;

    if (jarFileName != null)
    {
      File jarFile = new File(jarFileName);

      if (DEBUG) System.out.println("jarFile exists? : "+String.valueOf(jarFile.exists()));

      // The name is rewritten only when the file is missing and the flag is set.
      if (!jarFile.exists() && searchHomeJarDir)
      {
        jarFileName = MtFilenameUtil.getName(jarFileName);

        URL url = getResource(jarFileName);

        // If no resource matches, the jar name becomes null and only this loader is searched.
        jarFileName = (url == null)? null: url.getFile();
      }

    }

    return getBeanClass(classname, jarFileName);
  }

  /*
     * Returns an instance of the requested bean class, given the
     * bean class name and the jar that contains it.
     */

  public final Object instantiateBean(String classname, String jarName) throws IllegalAccessException,InstantiationException
  {
    // Throws NullPointerException when the class is not found, since getBeanClass returns null.
    return getBeanClass(classname, jarName).newInstance();
  }

  public final Object instantiateBean(String classname) throws IllegalAccessException,InstantiationException
  {
    return getBeanClass(classname, null).newInstance();
  }

  /*
   * Returns an array of Classes which
   * represent all the Classes included in the jar file.
   */
  public final Class[] getAllBeans(String jarfile)
  {
    int i;
    Class[] c = new Class[0];

    // A separate loader is used, so listing a jar adds nothing to this loader.
    MtBRIVORIOClassLoader cl = new MtBRIVORIOClassLoader("PARENT_JAR_LOADER", null);

    try
    {
      MtJarLoader loader = new MtJarLoader (cl, jarfile);

      MtJarInfo jar = loader.loadJar();

      // If loading fails inside the loop, the returned array keeps null entries past the failure;
      // earlier failures give an empty array.
      c = new Class[jar.getCount()];

      for (i=0; i<jar.getCount(); i++)
      {
        c[i] = jar.getClass(i);

        if (DEBUG) System.out.println("class = "+String.valueOf(c[i]));
      }
    }

    catch (Exception cnfe)
    {
      cnfe.printStackTrace();
    }

    return c;
  }

  /**
   * loads this class as the application's default Bean Class Loader
   */
  static
  {
    // Runs at class initialisation and registers a new loader as the shared default.
    MtBeanClassLoader.setBeanClassLoader(new MtBeanClassLoader("DEFAULT_LOADER",null));
  }
}
