/*
 * Describes MtMaterial to JavaBeans introspection: bean attributes, six bound property descriptors
 * covering lighting, shininess and four colors, and no event sets. Every descriptor goes through
 * the local createPropertyDescriptor, which fixes beanClass, and getIcon loads only color images
 * through the inherited loadImage.
 */
package brivorio.j3d.scenegraph;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public final class MtMaterialBeanInfo
    extends MtSimpleBeanInfo
{
    /**
     * Target class given to every descriptor helper call here.
     */
    private final static Class beanClass = MtMaterial.class;
	private static String iconColor16x16Filename = "resources/MtMaterial/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtMaterial/IconColor32.gif";
	private static String iconMono16x16Filename;
	private static String iconMono32x32Filename;

	/**
	 * ICON_COLOR_32x32, for instance, loads "resources/MtMaterial/IconColor32.gif"; mono kinds
	 * have null names and any other kind falls past the switch, so both return null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case BeanInfo.ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case BeanInfo.ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case BeanInfo.ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		}
		return null;
	}

    /**
     * Binds beanClass so each property entry below supplies only a name and alternating key, value
     * options.
     */
    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] options) {
        return super.createPropertyDescriptor(beanClass, name, options);
    }
    
    /**
     * Builds a new descriptor per call from three key/value options, then stores two more
     * attributes on it with setValue, including the help set path under the MtMaterial resources.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd;
        bd = createBeanDescriptor(
            beanClass,
            new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "An ambient light component."
            });
        
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/j3d/scenegraph/resources/MtMaterial/jhelpset.hs"); // ヘルプファイルの場所を指定
        return bd;
    }
    /**
     * Six descriptors in listing order; each sets bound, preferred and visualUpdate to TRUE and
     * differs only in name and short description, so a new material property is one more entry of
     * the same shape.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pds = new PropertyDescriptor[] {
            createPropertyDescriptor(
                "lightingEnable",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the lighting switch on/off."
                }),
            createPropertyDescriptor(
                "shininess",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the shininess."
                }),
            createPropertyDescriptor(
                "ambientColor",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the ambient color."
                }),
            createPropertyDescriptor(
                "diffuseColor",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the diffuse color."
                }),
            createPropertyDescriptor(
                "emissiveColor",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the emissive color."
                }),
            createPropertyDescriptor(
                "specularColor",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the specular color."
                })
        };
        return pds;
    }
    /**
     * Returns an empty array, never null, so introspection sees no event sets.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {

        EventSetDescriptor[] rv = new EventSetDescriptor[] {
        };
        return rv;
    }
    static {
        // This assignment runs after the field declarations by textual order and leaves both mono
        // icons unavailable.
        iconMono16x16Filename = null;
        iconMono32x32Filename = null;
    }
}
