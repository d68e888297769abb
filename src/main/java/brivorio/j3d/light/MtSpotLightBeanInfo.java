/*
 * Describes the spot light bean to the JavaBeans Introspector, finding the light class by name
 * once at class initialization. getIcon maps icon kinds to color image files. Four bound
 * properties are built through the MtSimpleBeanInfo helpers. Position and attenuation share a
 * point editor class and direction uses a vector editor class, each loaded by name on first use
 * and cached in a static field. No event sets are declared.
 */
package brivorio.j3d.light;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * Bean info for brivorio.j3d.light.MtSpotLight: its icons, its descriptor and the color, position,
 * attenuation and direction properties.
 */
public final class MtSpotLightBeanInfo extends MtSimpleBeanInfo {
    /**
     * mtSpotLightClass has no initializer, so it is still null here; the lookup runs once and
     * stores its result there. An absent light class makes this BeanInfo fail to initialize with
     * NoClassDefFoundError.
     */
    private static final Class beanClass = MtSpotLightBeanInfo.mtSpotLightClass == null ?
            (MtSpotLightBeanInfo.mtSpotLightClass = classForName("brivorio.j3d.light.MtSpotLight")) :
            MtSpotLightBeanInfo.mtSpotLightClass;
    private static String iconColor16x16Filename =
        "resources/MtSpotLight/IconColor16.gif";
    private static String iconColor32x32Filename =
        "resources/MtSpotLight/IconColor32.gif";
    /**
     * Monochrome names stay null, so those kinds, and any unknown kind, return null.
     */
    private static String iconMono16x16Filename;
    private static String iconMono32x32Filename;

    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return (iconColor16x16Filename != null) ?
                    loadImage(iconColor16x16Filename) : null;
        case BeanInfo.ICON_COLOR_32x32:
            return (iconColor32x32Filename != null) ?
                    loadImage(iconColor32x32Filename) : null;
        case BeanInfo.ICON_MONO_16x16:
            return (iconMono16x16Filename  != null) ?
                    loadImage(iconMono16x16Filename)  : null;
        case BeanInfo.ICON_MONO_32x32:
            return (iconMono32x32Filename  != null) ?
                    loadImage(iconMono32x32Filename)  : null;
        }
        return null;
    }

    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
        // Binds each descriptor to the spot light class.
        return super.createPropertyDescriptor(beanClass, name, attributes);
    }

    public BeanDescriptor getBeanDescriptor() {
        // Attributes alternate between name and value.
        BeanDescriptor rv = createBeanDescriptor(beanClass, new Object[] {
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "An ambient light component."
        });
        rv.setValue("hidden-state",  Boolean.TRUE);
        // The help set path is the package directory joined with this bean's resources folder.
        rv.setValue("helpSetName", "brivorio/j3d/light/" +
            "resources/MtSpotLight/jhelpset.hs");
        return rv;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Entries are evaluated left to right, so position loads MtPoint3fEditor into
        // point3fEditorClass and attenuation reuses it. Direction loads MtVector3fEditor the same
        // way. On later calls both caches are already set and no lookup runs, though new
        // descriptors are built each time.
        PropertyDescriptor[] rv = new PropertyDescriptor[] {
            createPropertyDescriptor("color", new Object[] {
                "bound",           Boolean.TRUE,
                "preferred",       Boolean.TRUE,
                "visualUpdate",    Boolean.TRUE,
                "shortDescription", "Set the directional light's color."
            }),
            createPropertyDescriptor("position", new Object[] {
                "bound",           Boolean.TRUE,
                "preferred",       Boolean.TRUE,
                "visualUpdate",    Boolean.TRUE,
                "shortDescription", "Set the position.",
                "propertyEditorClass",
                    point3fEditorClass == null ?
                        (point3fEditorClass = classForName("brivorio.j3d.bean.editor.MtPoint3fEditor")) :
                        point3fEditorClass
            }),
            createPropertyDescriptor("attenuation", new Object[] {
                "bound",           Boolean.TRUE,
                "preferred",       Boolean.TRUE,
                "visualUpdate",    Boolean.TRUE,
                "shortDescription", "Set the attenuation.",
                "propertyEditorClass",
                    point3fEditorClass == null ?
                        (point3fEditorClass = classForName("brivorio.j3d.bean.editor.MtPoint3fEditor")) :
                        point3fEditorClass
            }),
            createPropertyDescriptor("direction", new Object[] {
                "bound",           Boolean.TRUE,
                "preferred",       Boolean.TRUE,
                "visualUpdate",    Boolean.TRUE,
                "shortDescription", "Set the direction.",
                "propertyEditorClass",
                    vector3fEditorClass == null ?
                        (vector3fEditorClass = classForName("brivorio.j3d.bean.editor.MtVector3fEditor")) :
                        vector3fEditorClass
            })
        };
        return rv;
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        // An empty array, unlike null, tells the Introspector there are no event sets.
        EventSetDescriptor[] rv = new EventSetDescriptor[] {
        };
        return rv;
    }

//****************************************************************************0
// Package methods.
//****************************************************************************0

    static Class classForName(String className) {
        try {
            // Converts ClassNotFoundException into an Error so the lookup fits in field
            // initializers and array literals.
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

//****************************************************************************0
// --->Lazy<---
//****************************************************************************0
    static Class point3fEditorClass;
    /**
     * Cache for the vector editor class, filled by the direction descriptor on the first call.
     */
    static Class vector3fEditorClass;
    /**
     * Cache of the spot light class, set while beanClass is initialized.
     */
    static Class mtSpotLightClass;
}
