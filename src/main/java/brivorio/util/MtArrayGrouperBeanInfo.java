/*
 * Describes MtArrayGrouper to JavaBeans tools: its bean descriptor, the numberOfSetter and type
 * properties, its ChangeListener event set and its color icons. Each getter builds new descriptors
 * from arrays of alternating attribute names and values. It passes them to MtSimpleBeanInfo
 * helpers, tied to the grouper's Class, which is resolved by name once and cached in grouperClass.
 */
package brivorio.util;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * <code>MtArrayGrouper</code> Beans information class.
 *
 * @see MtArrayGrouper
 */
public final class MtArrayGrouperBeanInfo extends MtSimpleBeanInfo {

    /**
     * beanClass is initialized before the grouperClass declaration is reached. Because
     * grouperClass has no initializer of its own, the value stored here is kept and not reset to
     * null.
     */
    private static final Class beanClass = (MtArrayGrouperBeanInfo.grouperClass == null)
            ? (MtArrayGrouperBeanInfo.grouperClass = classForName("brivorio.util.MtArrayGrouper"))
            : MtArrayGrouperBeanInfo.grouperClass;
    private static String iconColor16x16Filename = "resources/MtArrayGrouper/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtArrayGrouper/IconColor32.gif";
    /**
     * Both monochrome icon names stay null, so getIcon returns null for the ICON_MONO kinds.
     */
    private static String iconMono16x16Filename;
    private static String iconMono32x32Filename;
    
    /**
     * Creates an instance of this class.
     */
    public MtArrayGrouperBeanInfo() {
        super();
    }
    
    /**
     * Returns the descriptor of the bean specified by <CODE>iconKind</CODE>.
     *
     * @param iconKind The kind of the icon.
     * @return icon presentation.
     * @see MtSimpleBeanInfo
     */
    public final java.awt.Image getIcon(int iconKind) {
        // An iconKind outside the four BeanInfo constants, or one whose filename is null, yields
        // no image.
        switch (iconKind) {
        case java.beans.BeanInfo.ICON_COLOR_16x16 :
            return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;
        case java.beans.BeanInfo.ICON_COLOR_32x32 :
            return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;
        case java.beans.BeanInfo.ICON_MONO_16x16 :
            return (iconMono16x16Filename != null) ? loadImage(iconMono16x16Filename) : null;
        case java.beans.BeanInfo.ICON_MONO_32x32 :
            return (iconMono32x32Filename != null) ? loadImage(iconMono32x32Filename) : null;
        default:
            return null;
        }
    }

    /**
     * Fixes the target class to MtArrayGrouper, so callers pass only the property name and its
     * attribute pairs.
     */
    protected java.beans.PropertyDescriptor createPropertyDescriptor(String s, Object[] aobj) {
        return super.createPropertyDescriptor(beanClass, s, aobj);
    }

    public final java.beans.BeanDescriptor getBeanDescriptor() {
        // Attributes are listed as alternating name and value entries.
        java.beans.BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
            "preferred", java.lang.Boolean.TRUE,
            "isContainer", java.lang.Boolean.FALSE,
            "shortDescription", "A component that merges a set of arrays."
        });
        bd.setValue("hidden-state", java.lang.Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/util/resources/MtArrayGrouper/jhelpset.hs");
        return bd;
    }

    public final java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // Holds triples of display name, stored int value and Java initializer text, the layout
        // java.beans uses for enumerationValues. The ints match the switch in
        // MtArrayGrouper.setType, which maps any other value to double.
        Object typeObj[] = {
            "boolean", new Integer(MtArrayGrouper.BOOLEAN), "primitive boolean",
            "char", new Integer(MtArrayGrouper.CHAR), "primitive char",
            "byte", new Integer(MtArrayGrouper.BYTE), "primitive byte",
            "short", new Integer(MtArrayGrouper.SHORT), "primitive short",
            "int", new Integer(MtArrayGrouper.INT), "primitive int",
            "long", new Integer(MtArrayGrouper.LONG), "primitive long",
            "float", new Integer(MtArrayGrouper.FLOAT), "primitive float",
            "double", new Integer(MtArrayGrouper.DOUBLE), "primitive double",
            "Object", new Integer(MtArrayGrouper.OBJECT), "Object"
        };

        // The property names follow the grouper's accessors: getNumberOfSetter/setNumberOfSetter
        // and getType/setType.
        return new java.beans.PropertyDescriptor[] {
            createPropertyDescriptor("numberOfSetter", new Object[] {
                "bound", java.lang.Boolean.TRUE,
                "preferred", java.lang.Boolean.TRUE,
                "visualUpdate", java.lang.Boolean.TRUE,
                "shortDescription", "Set the number of input."
            }),
            createPropertyDescriptor("type", new Object[] {
                "bound", java.lang.Boolean.TRUE,
                "enumerationValues", typeObj,
                "preferred", java.lang.Boolean.TRUE,
                "visualUpdate", java.lang.Boolean.TRUE,
                "shortDescription", "Set the type of an aray."
            })
        };
    }

    public final java.beans.EventSetDescriptor[] getEventSetDescriptors() {
        try {
            // stateChanged is the only ChangeListener method the grouper calls, from
            // fireArrayMerged after each group() call.
            String[] lmnames = {"stateChanged"};
            // For MtArrayGrouper.
            java.beans.EventSetDescriptor group = new java.beans.EventSetDescriptor(
                    beanClass,
                    "Group",
                    (changeListenerClass == null) ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass,
                    lmnames,
                    "addChangeListener",
                    "removeChangeListener"
            );

            java.beans.EventSetDescriptor rv[] = {group};
            return rv;
        } catch (java.beans.IntrospectionException ie) {
            // If introspection rejects these names, for example because addChangeListener or
            // removeChangeListener is not found on the grouper, the trace is printed and null is
            // returned instead of an array.
            ie.printStackTrace();
            return null;
        }
    }
    
    /**
     * Holder of Class Object used by the reference of other class.
     *
     */
    static Class grouperClass;

    /**
     * Holder of Class Object used by the reference of other class.
     *
     */
    static Class changeListenerClass;

    // Loads a class by name; a missing class becomes a NoClassDefFoundError.
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
