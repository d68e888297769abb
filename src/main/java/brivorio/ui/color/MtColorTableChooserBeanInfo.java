/*
 * Describes MtColorTableChooser to JavaBeans tools through icons, a bean descriptor and three
 * properties. The bean class is resolved when this class is initialised. Every descriptor is then
 * built against it through the MtSimpleBeanInfo helpers, with the class fixed by the
 * createPropertyDescriptor override so properties are named only.
 */
package brivorio.ui.color;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtColorTableChooserBeanInfo extends MtSimpleBeanInfo {
    /**
     * This is loaded in the static initialiser, so a missing chooser class stops this BeanInfo
     * from loading, with the NoClassDefFoundError raised by classForName.
     */
    private static final Class beanClass = classForName("brivorio.ui.color.MtColorTableChooser");

    private static String iconColor16x16Filename = "resources/MtColorTableChooser/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtColorTableChooser/IconColor32.gif";
    /**
     * With no mono file names, both mono icon kinds give null, as does any unknown kind.
     */
    private static String iconMono16x16Filename = null;
    private static String iconMono32x32Filename = null;

    /**
     * This method returns an image object that can be used to represent the
     * bean in toolboxes, toolbars, etc.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
        case ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
        case ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
        case ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        }
        return null;
    }

    protected PropertyDescriptor createPropertyDescriptor(String p, Object[] a) {
        return super.createPropertyDescriptor(beanClass, p, a);
    }

    public BeanDescriptor getBeanDescriptor() {
        // Attributes are listed as alternating names and values. The hidden-state and help set
        // entries are added to the descriptor after it is built.
        BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] { "preferred", Boolean.TRUE, "isContainer",
                Boolean.FALSE, "shortDescription", "A component that provides a color table chooser." });
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName",
                "brivorio/ui/color/resources/MtColorTableChooser/jhelpset.hs");
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The three names match the chooser's getColors and setColors, getSizeOfTable and
        // setSizeOfTable, and getNumberOfAnchors and setNumberOfAnchors.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("colors", new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE,
                        "visualUpdate", Boolean.TRUE, "shortDescription", "Set the current color." }),
                createPropertyDescriptor("sizeOfTable", new Object[] { "bound", Boolean.TRUE, "preferred",
                        Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription",
                        "Set the size of the color table." }),
                createPropertyDescriptor("numberOfAnchors", new Object[] { "bound", Boolean.TRUE, "preferred",
                        Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "Set the number of anchors." }),
                                };
    }

    // Loads a class by name; a missing class becomes a NoClassDefFoundError.
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
