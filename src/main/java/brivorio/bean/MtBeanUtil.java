package brivorio.bean;

import java.beans.BeanInfo;

import brivorio.util.debug.MtDebugManager;

/**
 * Utility class common for Beans to use.
 */
public final class MtBeanUtil
{
  // debug key
  private static final String DEBUG_KEY = "brivorio.bean.MtBeanUtil.Debug";

  // store value of debug key
  private final static boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  // not instantiable
  private MtBeanUtil() { }

  public static String getDisplayName(Class aBeanClazz)
  {
    String displayName = null;

    try
    {
      final BeanInfo bi = MtBeanInfoFinder.getBeanInfo(aBeanClazz);

      displayName = bi.getBeanDescriptor().getDisplayName();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();

      System.out.println("MtBeanUtil Continuing...");

      // Any failure, including a null descriptor, yields an empty string, so callers never get
      // null.
      displayName = "";
    }

    return displayName;
  }
}
