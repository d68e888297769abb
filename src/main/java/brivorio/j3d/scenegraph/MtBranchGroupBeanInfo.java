/*
 * Describes MtBranchGroup to JavaBeans introspection with bean attributes, no properties and one
 * event set for scene graph object listeners. Icons resolve as color-only resource names, and the
 * event set is built reflectively, so a mismatched method name only shows up at run time.
 */
package brivorio.j3d.scenegraph;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;
import brivorio.j3d.event.MtSceneGraphObjectListener;

public final class MtBranchGroupBeanInfo
    extends MtSimpleBeanInfo
{
    private final static Class beanClass = MtBranchGroup.class;
	private static String iconColor16x16Filename = "resources/MtBranchGroup/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtBranchGroup/IconColor32.gif";
	private static String iconMono16x16Filename;
	private static String iconMono32x32Filename;

	/**
	 * The two color kinds load from resources/MtBranchGroup; the mono kinds and unknown values
	 * give null.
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

    protected PropertyDescriptor createPropertyDescriptor(String name, Object[] options) {
        return super.createPropertyDescriptor(beanClass, name, options);
    }
    
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd;
        bd = createBeanDescriptor(
            beanClass,
            new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "An BranchGourp component."
            });
        
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/j3d/scenegraph/resources/MtBranchGroup/jhelpset.hs"); // ヘルプファイルの場所を指定
        return bd;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[0]; // とりあえず property は追加せず
    }
    /**
     * The standard EventSetDescriptor constructor looks up addSceneGraphObjectListener and
     * removeSceneGraphObjectListener on beanClass and objectChanged on MtSceneGraphObjectListener,
     * throwing IntrospectionException if any is missing.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            
            final String[] lmnames = new String[] {
                "objectChanged"
            };
            final EventSetDescriptor objectChanged = new EventSetDescriptor(
                beanClass,
                "SceneGraphObject",
                MtSceneGraphObjectListener.class,
                lmnames,
                "addSceneGraphObjectListener",
                "removeSceneGraphObjectListener");
    
            final EventSetDescriptor[] rv = new EventSetDescriptor[] {
                objectChanged
            };
            return rv;
        } catch (IntrospectionException ie) {
            // On failure the trace is printed and the method returns null instead of an array,
            // unlike the empty array from getPropertyDescriptors.
            ie.printStackTrace();
        }
        return null;
    }
    static {
        // Both mono names end up null, so only the color icon kinds load an image.
        iconMono16x16Filename = null;
        iconMono32x32Filename = null;
    }
}
