/*
 * Supplies JavaBeans metadata for MtColorChooser. The bean class is resolved by name on first use
 * and cached in mtColorChooserClass. The icon, bean descriptor and property descriptors are built
 * through helpers inherited from MtSimpleBeanInfo, all tied to that one class.
 */
package brivorio.ui.color;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtColorChooserBeanInfo extends MtSimpleBeanInfo
{
    /**
     * Returns the Class object associated with the MtColorChooser
     */
    private static final Class beanClass = (MtColorChooserBeanInfo.mtColorChooserClass == null ?
                                            (mtColorChooserClass = classForName("brivorio.ui.color.MtColorChooser")) :
                                                MtColorChooserBeanInfo.mtColorChooserClass);
    /**
     * Only the colour icons have paths; the mono kinds resolve to null.
     */
    private static String iconColor16x16Filename = "resources/MtColorChooser/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtColorChooser/IconColor32.gif";
    private static String iconMono16x16Filename = null;
    private static String iconMono32x32Filename = null;


    /**
     * A kind whose path is null returns null, and an unknown kind falls through to null.
     */
    public Image getIcon(int iconKind) {
    	switch (iconKind) {
        	case ICON_COLOR_16x16 : return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
        	case ICON_COLOR_32x32 : return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
        	case ICON_MONO_16x16 : return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
        	case ICON_MONO_32x32 : return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
    	}
    	return null;
    }

    /**
     * Binds every property descriptor to MtColorChooser, so callers only pass a name and attribute
     * pairs.
     */
    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
        return super.createPropertyDescriptor(beanClass, name, values);
    }

    /**
     * Attributes are passed as alternating name and value entries; hidden-state and the help set
     * path are added afterwards as named values.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = createBeanDescriptor(beanClass, new Object []{
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "A component that provides a color table chooser."});
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/ui/color/resources/MtColorChooser/jhelpset.hs");
        return bd;
    }

    /**
     * Only the color property is published, marked bound and preferred.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
        	createPropertyDescriptor("color", new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the current color."
            })
        };
    }

    /**
     * It has no initializer, so the value stored while initializing beanClass is kept.
     */
    static Class mtColorChooserClass;

    /**
     * Returns the Class object associated with the class or interface with the given string name.
     * @param className - the fully qualified name of the desired class.
     * @return the Class object for the class with the specified name.
     * @throws NoClassDefFoundError
     * @see java.lang.Class#forName(String)
     */
    static Class classForName(String className) {
        // The checked exception is rethrown as NoClassDefFoundError carrying it as the cause.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
