/*
 * Describes the loader bean class held in beanClass to JavaBeans tools. getBeanDescriptor and
 * getPropertyDescriptors build their descriptors through the MtSimpleBeanInfo helpers, always
 * keyed to that one class, and getIcon maps each icon kind to a resource path that loadImage
 * loads. The bean class is resolved by Class.forName while this class is statically initialized,
 * so a missing loader class surfaces as NoClassDefFoundError at that point.
 */
package brivorio.j3d.data.loader.dem;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * BeanInfo of DEMLoader.
 */
public final class MtDEMLoaderBeanInfo extends MtSimpleBeanInfo {

    /** BEAN CLASS */
    private final static Class beanClass = MtDEMLoaderBeanInfo.demLoaderClass == null
                                           ? MtDEMLoaderBeanInfo.demLoaderClass = loadClass("brivorio.j3d.data.loader.dem.MtDEMLoader")
                                           : MtDEMLoaderBeanInfo.demLoaderClass;

    /** ICON IMAGE FILE NAMES */
    private static String iconColor16x16Filename = "resources/MtDEMLoader/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtDEMLoader/IconColor32.gif";
    /**
     * With both monochrome paths null, getIcon returns null for ICON_MONO_16x16 and
     * ICON_MONO_32x32.
     */
    private static String iconMono16x16Filename = null;
    private static String iconMono32x32Filename = null;

    /** RETURN ICON OF BEAN */
    public Image getIcon (int iconKind) {

        switch (iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;
          case BeanInfo.ICON_COLOR_32x32:
            return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;
          case BeanInfo.ICON_MONO_16x16:
            return (iconMono16x16Filename != null)  ? loadImage(iconMono16x16Filename) : null;
          case BeanInfo.ICON_MONO_32x32:
            return (iconMono32x32Filename != null)  ? loadImage(iconMono32x32Filename) : null;
          default:
            return null;
        }
    }

    /**
     * Fixes the bean class to beanClass, so every descriptor built in getPropertyDescriptors is
     * looked up on the loader rather than on this BeanInfo.
     */
    protected PropertyDescriptor createPropertyDescriptor (String name, Object[] values) {

        return super.createPropertyDescriptor(beanClass, name, values);
    }

    //=== BeanInfo ======================================================================
    /** BEAN DESCRIPTOR */
    public BeanDescriptor getBeanDescriptor () {

        BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription",  "A DEMLoader component."
        });
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/j3d/data/loader/dem/resources/MtDEMLoader/jhelpset.hs");
        return bd;
    }
    /** PROPERTY DESCRIPTORS */
    public PropertyDescriptor[] getPropertyDescriptors () {
      // Introspector uses this array instead of reflection, so scale is the only property tools
      // see for the bean.
      PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
        createPropertyDescriptor("scale", new Object[] {
	  "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription",  "Set the scale of measurment. (default:0.001 makes averything in kilo meters.)"
        })
      };

      return descriptors;
    }

    /**
     * Cache read by the beanClass initializer. Static fields initialize in textual order, so it is
     * still null at that moment and gets assigned. Because it has no initializer of its own, it
     * keeps that value afterwards.
     */
    static Class demLoaderClass;
    //=== Utility Class Loader ==========================================================
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rewraps the checked exception as an Error so loadClass can run inside a static field
            // initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
