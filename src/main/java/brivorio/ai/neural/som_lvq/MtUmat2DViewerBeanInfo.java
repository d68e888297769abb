/*
 * Describes the MtUmat2DViewer applet to JavaBeans introspection with colour icons, a bean
 * descriptor with extra attributes, and an empty list of event sets. The viewer class is resolved
 * by name once, when the class is initialized, and building each descriptor is left to the
 * inherited helpers.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtUmat2DViewerBeanInfo extends MtSimpleBeanInfo {
    /**
     * The qualified name avoids an illegal forward reference to mtUmat2DViewerClass. That field is
     * still null here, so the viewer class is looked up during class initialization and kept in
     * both fields.
     */
    private final static Class beanClass = (MtUmat2DViewerBeanInfo.mtUmat2DViewerClass==null ? MtUmat2DViewerBeanInfo.mtUmat2DViewerClass = loadClass("brivorio.ai.neural.som_lvq.MtUmat2DViewer") : MtUmat2DViewerBeanInfo.mtUmat2DViewerClass);
    private final static String iconColor16x16Filename = "resources/MtUmat2DViewer/IconColor16.gif";
    private final static String iconColor32x32Filename = "resources/MtUmat2DViewer/IconColor32.gif";
    private final static String iconMono16x16Filename = null;
    private final static String iconMono32x32Filename = null;

    public
    Image getIcon(int iconKind) {
        // Only the two colour kinds have paths, so the mono kinds and any unknown kind give null.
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
     * Creates PropertyDescriptor for the bean class.
     *
     * @param name Property name.
     * @param values array of key/value pairs, e.g.
     *  <code>bound</code>, <code>preferred</code>, <code>visualUpdate</code>
     *  (Boolean) and <code>shortDescription</code> (String).
     */
    protected PropertyDescriptor createPropertyDescriptor(String name, Object values[]) {
        // Fixes the bean class to the viewer for every descriptor built through this method.
        return super.createPropertyDescriptor(beanClass, name, values);
    }

    public
    BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = createBeanDescriptor(beanClass,
                new Object[] { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
                               "shortDescription", "A component that convert Umatrix object to BufferedImage."
        });

        // Named attributes for builder tools. The help set sits under the viewer's own resource
        // folder.
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/ai/neural/som_lvq/resources/MtUmat2DViewer/jhelpset.hs");
        return bd;
    }

	public
	EventSetDescriptor[] getEventSetDescriptors() {
        // An empty array, unlike null, tells introspection that the bean has no event sets at all,
        // so it does not search the class for listener methods.
        EventSetDescriptor[] rv = new EventSetDescriptor[0];
	
        return rv;
    }
    
    private static Class mtUmat2DViewerClass;

    /**
     * Wraps the checked lookup failure in NoClassDefFoundError so it can run inside a static field
     * initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
