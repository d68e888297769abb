/*
 * Describes the color plate component to JavaBeans tools through its icons, a bean descriptor, one
 * property and one change event set. The bean class is resolved once, when this class is
 * initialised. Every descriptor is then built against that class through the helpers inherited
 * from MtSimpleBeanInfo. The change-listener interface is looked up on first use and cached in a
 * static field for later calls.
 */
package brivorio.ui.color;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtColorPlateBeanInfo extends MtSimpleBeanInfo {
    /**
     * This is resolved during static initialisation. If the bean class cannot be found, this
     * BeanInfo class fails to load with the NoClassDefFoundError from classForName.
     */
    private static final Class beanClass = classForName("brivorio.ui.color.MtColorPlate");

    private static String iconColor16x16Filename = "resources/MtColorPlate/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtColorPlate/IconColor32.gif";
    /**
     * The mono names are null, so a request for either mono icon returns null without calling
     * loadImage.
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

    static Class changeListenerClass;

    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names with their values. The two extra entries below are
        // set on the descriptor after it is built.
        BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] { "preferred", Boolean.TRUE, "isContainer",
                Boolean.FALSE, "shortDescription", "A component that provides a color table chooser." });
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/ui/color/resources/MtColorPlate/jhelpset.hs");
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only the "color" property is exposed, and its attributes are given as name and value
        // pairs, as for the bean descriptor.
        return new PropertyDescriptor[] { createPropertyDescriptor("color", new Object[] { "bound", Boolean.TRUE,
                "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription",
                "Set the current color." }) };
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            String[] listenerMethodNames = { "stateChanged" };
            // The event set ties ChangeListener's stateChanged to the bean's addChangeListener and
            // removeChangeListener methods.
            EventSetDescriptor eventSetDescriptor = new EventSetDescriptor(beanClass, "Color Plate",
                    changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener"))
                            : changeListenerClass, listenerMethodNames, "addChangeListener", "removeChangeListener");
            EventSetDescriptor[] result = { eventSetDescriptor };
            return result;
        } catch (IntrospectionException e) {
            // If introspection fails, the trace is printed and the method returns null instead of
            // an array.
            e.printStackTrace();
        }
        return null;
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
