/*
 * Describes the RAW loader bean to the JavaBeans Introspector, finding the bean class by name once
 * when this class initializes. getIcon picks a color image by kind. getBeanDescriptor and
 * getPropertyDescriptors pass name and value arrays to the MtSimpleBeanInfo helpers.
 * getEventSetDescriptors builds three event sets by reflection on that same class.
 */
package brivorio.j3d.data.loader.raw;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;
import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * Bean info for brivorio.j3d.data.loader.raw.MtRAWLoader: its icons, its descriptor and two
 * properties.
 */
public final class MtRAWLoaderBeanInfo extends MtSimpleBeanInfo {
    /**
     * mtRAWLoaderClass has no initializer, so it is still null here; the lookup runs and its
     * result is also stored there. A missing loader class fails initialization of this BeanInfo
     * with NoClassDefFoundError.
     */
    private static final Class beanClass = MtRAWLoaderBeanInfo.mtRAWLoaderClass == null ? (MtRAWLoaderBeanInfo.mtRAWLoaderClass = classForName("brivorio.j3d.data.loader.raw.MtRAWLoader")) : MtRAWLoaderBeanInfo.mtRAWLoaderClass;
    private static String iconColor16x16Filename = "resources/MtRAWLoader/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtRAWLoader/IconColor32.gif";
    /**
     * Both monochrome names are left null, so getIcon returns null for those kinds.
     */
    private static String iconMono16x16Filename;
    private static String iconMono32x32Filename;

    public Image getIcon(int iconKind) {
        // An icon kind other than the four BeanInfo constants also yields null.
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;
        case BeanInfo.ICON_COLOR_32x32:
            return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;
        case BeanInfo.ICON_MONO_16x16:
            return (iconMono16x16Filename  != null) ? loadImage(iconMono16x16Filename)  : null;
        case BeanInfo.ICON_MONO_32x32:
            return (iconMono32x32Filename  != null) ? loadImage(iconMono32x32Filename)  : null;
        }
        return null;
    }

    /**
     * Fixes the bean class so callers pass only a property name and its attributes.
     */
    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
        return super.createPropertyDescriptor(beanClass, name, attributes);
    }

    public BeanDescriptor getBeanDescriptor() {
        // Attributes are listed as name then value, pair after pair.
        BeanDescriptor rv = createBeanDescriptor(beanClass, new Object[] {
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "A RAWLoader component."
        });
        rv.setValue("hidden-state",  Boolean.TRUE);
        // The help set path joins the package directory with the loader's resources folder.
        rv.setValue("helpSetName", "brivorio/j3d/data/loader/raw/" +
            "resources/MtRAWLoader/jhelpset.hs");
        return rv;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // New descriptors are built on every call; each attribute array alternates keys and
        // values.
        PropertyDescriptor[] rv = new PropertyDescriptor[] {
            createPropertyDescriptor("scale", new Object[] {
                "bound",           Boolean.TRUE,
                "preferred",       Boolean.TRUE,
                "visualUpdate",    Boolean.TRUE,
                "shortDescription", "Set the scale of measurment. "
                    + "(default:0.001 makes averything in kilo meters.)"
            }),
            createPropertyDescriptor("createGeometry", new Object[] {
                "bound",           Boolean.TRUE,
                "preferred",       Boolean.TRUE,
                "visualUpdate",    Boolean.TRUE,
                "shortDescription", "Set the flag for creating geometry."
            })
        };
        return rv;
    }

    /**
     * The loader's own "RAW" set, the "Geometry" set of the quad surface it builds when
     * createGeometry is set, and the change events of its bound properties.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        // Each constructor finds the listener method and the add and remove methods on beanClass
        // by reflection, so one failed lookup discards the whole array.
        try {
            return new EventSetDescriptor[] {
                new EventSetDescriptor(beanClass, "RAW", MtRAWListener.class,
                    new String[] {"rawCreated"}, "addRAWListener", "removeRAWListener"),
                new EventSetDescriptor(beanClass, "Geometry", MtSceneGraphObjectListener.class,
                    new String[] {"objectCreated"}, "addGeometryListener", "removeGeometryListener"),
                new EventSetDescriptor(beanClass, "propertyChange", PropertyChangeListener.class,
                    new String[] {"propertyChange"}, "addPropertyChangeListener", "removePropertyChangeListener")
            };
        } catch (IntrospectionException e) {
            // Null leaves the events to the Introspector.
            e.printStackTrace();
            return null;
        }
    }

//****************************************************************************0
// Package methods.
//****************************************************************************0

    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an Error so the lookup can sit in static
        // field initializers and array literals.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

//****************************************************************************0
// --->Lazy<---
//****************************************************************************0
    static Class mtRAWLoaderClass;
}
