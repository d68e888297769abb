package brivorio.bean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import brivorio.util.debug.MtDebugManager;

/**
 * Used to find BeanInfo classes through the Introspector
 * and cache them for re-use.
 */
public final class MtBeanInfoFinder
{
  // debug key
  private static final String DEBUG_KEY = "brivorio.bean.MtBeanInfoFinder.Debug";

  // store value of debug key
  private final static boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  // not instantiable
  private MtBeanInfoFinder() { }

  // BeanInfos are cached for re-use
  private static Map sBeanInfos = Collections.synchronizedMap(new HashMap());

  public static final BeanInfo getBeanInfo(Class beanClass) throws IntrospectionException
  {
    // Keyed by Class; entries are never removed. Two threads may both miss and introspect the same
    // class, and the later put wins.
    BeanInfo bi = (BeanInfo)sBeanInfos.get(beanClass);

    if (bi == null)
    {
      // An IntrospectionException leaves nothing cached, so the next call tries again.
      bi = Introspector.getBeanInfo(beanClass);

      sBeanInfos.put(beanClass,bi);
    }

    return bi;
  }
}
