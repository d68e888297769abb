/*
 * Describes MtAppearance to JavaBeans introspection: bean-level attributes, nine bound property
 * descriptors and no event sets. Icons come from getIcon, which maps each BeanInfo icon kind to a
 * resource name passed to the inherited loadImage. Every descriptor is built through the
 * MtSimpleBeanInfo helpers with beanClass fixed, so the lists below only supply property names and
 * option arrays.
 */
package brivorio.j3d.scenegraph;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public final class MtAppearanceBeanInfo
    extends MtSimpleBeanInfo
{
    /**
     * Target class handed to every descriptor helper call in this class.
     */
    private final static Class beanClass = MtAppearance.class;
	private static String iconColor16x16Filename = "resources/MtAppearance/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtAppearance/IconColor32.gif";
	/**
	 * The mono icon names stay null (assigned again in the static block below), so getIcon returns
	 * null for both mono kinds without calling loadImage.
	 */
	private static String iconMono16x16Filename;
	private static String iconMono32x32Filename;

	/**
	 * Only a non-null name reaches loadImage; for example ICON_COLOR_16x16 loads
	 * "resources/MtAppearance/IconColor16.gif", while a mono kind or any value outside the four
	 * BeanInfo constants returns null.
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
     * Narrows the inherited three-argument helper by binding beanClass, so each entry in
     * getPropertyDescriptors is just a name plus an options array of alternating key and value
     * entries.
     */
    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] options) {
        return super.createPropertyDescriptor(beanClass, name, options);
    }
    
    /**
     * Builds the bean descriptor from three key/value options, then stores two more attributes on
     * the returned descriptor; a new descriptor is produced on every call.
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
        
        // These attributes are stored directly on the descriptor with setValue rather than passed
        // through the option list.
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/j3d/light/resources/MtAmbientLight/jhelpset.hs"); // ヘルプファイルの場所を指定
        return bd;
    }
    /**
     * Returns nine descriptors in a fresh array, in the order listed, each with bound, preferred
     * and visualUpdate set to TRUE and the same short description; a new property is one more
     * entry of this shape.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pds = new PropertyDescriptor[] {
            createPropertyDescriptor(
                "coloringAttributes",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "lineAttributes",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "material",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "pointAttributes",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "renderingAttributes",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "texture",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "textureAttributes",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "textureUnitCount",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                }),
            createPropertyDescriptor(
                "transparencyAttributes",
                new Object[] {
                    "bound", Boolean.TRUE,
                    "preferred", Boolean.TRUE,
                    "visualUpdate", Boolean.TRUE,
                    "shortDescription", "Set the attributes."
                })
        };
        return pds;
    }
    /**
     * Returns an empty array, never null, so introspection sees a bean with no event sets.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {

        EventSetDescriptor[] rv = new EventSetDescriptor[] {
        };
        return rv;
    }
    static {
        // Static initializers run in textual order, so this runs after the field declarations and
        // leaves both mono names null.
        iconMono16x16Filename = null;
        iconMono32x32Filename = null;
    }
}
