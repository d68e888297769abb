/*
 * Supplies JavaBeans metadata for the array merger: icons, a bean descriptor, property descriptors
 * for input count, element type and merge mode, and one change-listener event set. The merger and
 * ChangeListener classes are loaded by name through loadClass and cached in static fields, with
 * beanClass resolved once at class initialization. Bean and property descriptors are built by
 * superclass helpers from flat key/value arrays, and each one is bound to beanClass.
 */
package brivorio.util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * Provides bean descriptor information for the <code>MtArrayMerger</code> object.
 *
 */
public final class MtArrayMergerBeanInfo extends MtSimpleBeanInfo {

    // cached MtArrayMerger class
    static Class mergerClass;

    // a bean class
    private final static Class beanClass = (mergerClass == null) ? (mergerClass = loadClass("brivorio.util.MtArrayMerger")) : mergerClass;

    private static String iconColor16x16Filename = "resources/MtArrayMerger/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtArrayMerger/IconColor32.gif";
    /**
     * The mono filenames are never assigned, so getIcon returns null for both mono kinds and only
     * the color icons can load.
     */
    private static String iconMono16x16Filename;
    private static String iconMono32x32Filename;

    // get Icons for each icon kind
    public final Image getIcon(int iconKind) {
        // Any iconKind outside the four BeanInfo constants skips every case and reaches the null
        // return below.
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;
            case BeanInfo.ICON_MONO_16x16:
                return (iconMono16x16Filename != null) ? loadImage(iconMono16x16Filename) : null;
            case BeanInfo.ICON_MONO_32x32:
                return (iconMono32x32Filename != null) ? loadImage(iconMono32x32Filename) : null;
        }
        return null;
    }

    // create PropertyDescriptors by Object[]
    // specify MtArrayMerger class by beanClass
    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
        // Routing through this override ties every descriptor built in getPropertyDescriptors to
        // the merger class, not to this BeanInfo class.
        return super.createPropertyDescriptor(beanClass, name, values);
    }

    //////////////////////////////////////////
    // create and return BeanDescriptor
    public final BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = createBeanDescriptor(beanClass,
                new Object[]{
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "A component that merges a set of arrays."
                }
        );
        // Set on the finished descriptor rather than in the creation array above.
        bd.setValue("hidden-state", Boolean.TRUE);
        // for JavaHelp
        bd.setValue("helpSetName", "brivorio/util/resources/MtArrayMerger/jhelpset.hs");
        return bd;
    }

    //////////////////////////////////////////
    // create and return PropertyDescriptors
    public final PropertyDescriptor[] getPropertyDescriptors() {
        // Entries come in triples, following the enumerationValues convention: display name,
        // stored value, source text. Picking "int" in a builder stores Integer 4 and writes
        // "primitive int" as its initializer.
        Object[] typeObj = {
            "boolean", new Integer(0), "primitive boolean",
            "char", new Integer(1), "primitive char",
            "byte", new Integer(2), "primitive byte",
            "short", new Integer(3), "primitive short",
            "int", new Integer(4), "primitive int",
            "long", new Integer(5), "primitive long",
            "float", new Integer(6), "primitive float",
            "double", new Integer(7), "primitive double",
            "Object", new Integer(8), "Object"
        };
        // Same triple layout: "Banded" stores 0 and "Interleaved" stores 1.
        Object[] modeObj = {
            "Banded", new Integer(0), "banded array",
            "Interleaved", new Integer(1), "interleaved array",};
        return new PropertyDescriptor[]{
                    createPropertyDescriptor("numberOfSetter",
                    new Object[]{
                        "bound", Boolean.TRUE,
                        "preferred", Boolean.TRUE,
                        "visualUpdate", Boolean.TRUE,
                        "shortDescription", "Set the number of input.",}),
                    createPropertyDescriptor("type",
                    new Object[]{
                        "bound", Boolean.TRUE,
                        "enumerationValues", typeObj,
                        "preferred", Boolean.TRUE,
                        "visualUpdate", Boolean.TRUE,
                        "shortDescription", "Set the type of an aray.",}),
                    createPropertyDescriptor("mode",
                    new Object[]{
                        "bound", Boolean.TRUE,
                        "enumerationValues", modeObj,
                        "preferred", Boolean.TRUE,
                        "visualUpdate", Boolean.TRUE,
                        "shortDescription", "Set the mode of merge (banded or interleaved).",})
                };
    }

    // cached ChangeListener class
    static Class changeListenerClass;

    /**
     * Enumerates the listener used by this Bean.
     */
    public final EventSetDescriptor[] getEventSetDescriptors() {
        try {
            String[] lmnames = {"stateChanged",};
            // The EventSetDescriptor constructor looks up addChangeListener and
            // removeChangeListener on beanClass and stateChanged on ChangeListener. If any is
            // missing it throws IntrospectionException, which lands in the catch below.
            EventSetDescriptor merge =
                    new EventSetDescriptor(beanClass, "Merge",
                    changeListenerClass == null
                    ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : changeListenerClass,
                    lmnames, "addChangeListener", "removeChangeListener");
            EventSetDescriptor[] rv = {merge};
            return rv;
        } catch (IntrospectionException ie) {
            ie.printStackTrace();
            // Returning null after printing the trace tells the bean introspector to discover
            // event sets by reflection instead.
            return null;
        }
    }

    /////////////////////////////////////////////
    // Utility class loading
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turning ClassNotFoundException into NoClassDefFoundError, with the original kept as
            // its cause, makes a missing merger class fail this class's static initialization.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
