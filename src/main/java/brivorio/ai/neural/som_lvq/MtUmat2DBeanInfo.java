/*
 * Describes the MtUmat2D component to JavaBeans introspection. It supplies an icon for each
 * requested kind, a bean descriptor with extra named attributes, twelve bound properties and one
 * event set for change listeners. The MtUmat2D class and the ChangeListener class are looked up by
 * name through loadClass and cached in static fields, which the static initializer and
 * getEventSetDescriptors share. Building each descriptor is left to the inherited helpers, and
 * this class supplies the bean class every time.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtUmat2DBeanInfo extends MtSimpleBeanInfo {
    /**
     * The field is qualified by class name because mtUmat2DClass is declared further down, and
     * reading it by simple name here would be an illegal forward reference. That field is still
     * null while this initializer runs, so the class is always looked up at this point. The result
     * is also stored in the cache that getEventSetDescriptors reads.
     */
    private final static Class beanClass = (MtUmat2DBeanInfo.mtUmat2DClass==null ? MtUmat2DBeanInfo.mtUmat2DClass = loadClass("brivorio.ai.neural.som_lvq.MtUmat2D") : MtUmat2DBeanInfo.mtUmat2DClass);
    private final static String iconColor16x16Filename = "resources/MtUmat2D/IconColor16.gif";
    private final static String iconColor32x32Filename = "resources/MtUmat2D/IconColor32.gif";
    /**
     * No monochrome icons exist, so getIcon returns null for both mono kinds.
     */
    private final static String iconMono16x16Filename = null;
    private final static String iconMono32x32Filename = null;

    public
    Image getIcon(int iconKind) {
        // Each kind maps to a resource path loaded through the inherited loadImage. A null path,
        // or a kind not listed, gives null, which the BeanInfo contract reads as no icon of that
        // kind.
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
        // Binds every descriptor built here to MtUmat2D, so callers pass only the property name
        // and the key/value pairs.
        return super.createPropertyDescriptor(beanClass, name, values);
    }

    public
    BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = createBeanDescriptor(beanClass,
             new Object[] { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
                    "shortDescription", "A component that convert Umatrix object to BufferedImage."
        });

        // Both values are stored as named attributes of the descriptor, for builder tools that
        // look up these keys.
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/ai/neural/som_lvq/resources/MtUmat2D/jhelpset.hs");
        return bd;
    }

    public
    PropertyDescriptor[] getPropertyDescriptors() {
        // Lists twelve properties, each marked bound, preferred and needing a visual update. A new
        // array is built on every call.
        return new PropertyDescriptor[] {
            createPropertyDescriptor(
                   "drawBorder",
                   new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                           "shortDescription", "Toggles drawing of border."}),
            createPropertyDescriptor(
                   "pageWidth", 
                   new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                           "shortDescription", "Set the page width."}),
            createPropertyDescriptor(
                    "pageHeight", 
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the page height."}),
            createPropertyDescriptor(
                    "whiteThreshold",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the white threshold."}),
            createPropertyDescriptor(
                    "blackThreshold",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the black threshold."}),
            createPropertyDescriptor(
                    "font",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the font." }),
            createPropertyDescriptor(
                    "leftMargin",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the left margin." }),
            createPropertyDescriptor(
                    "rightMargin",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the right margin." }),
            createPropertyDescriptor(
                    "topMargin",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the top margin." }),
            createPropertyDescriptor(
                    "bottomMargin",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Set the bottom margin." }),
            createPropertyDescriptor(
                    "drawLabels",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Toggles label display." }),
            createPropertyDescriptor(
                    "drawBlocks",
                    new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE,
                            "shortDescription", "Toggles block display." }),
        };
    }
    
	public
	EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// The only listener method that the ChangeListener interface declares.
			String[] lmnames = { "stateChanged" };
			// Ties the event set named Umat2D to the addChangeListener and removeChangeListener
			// methods of MtUmat2D. The constructor throws IntrospectionException if those methods,
			// or stateChanged, cannot be found with matching signatures.
			EventSetDescriptor umatEvent = new EventSetDescriptor(
					mtUmat2DClass==null 
                    ? mtUmat2DClass = loadClass("brivorio.ai.neural.som_lvq.MtUmat2D")
                    : mtUmat2DClass,
					"Umat2D",
					changeListenerClass==null
                    ? changeListenerClass = loadClass("javax.swing.event.ChangeListener")
					: changeListenerClass,
					lmnames,
                    "addChangeListener",
                    "removeChangeListener");
			EventSetDescriptor[] rv = { umatEvent };
			return rv;
		} catch (IntrospectionException ie) {
			// On failure the trace is printed and null is returned. The BeanInfo contract treats
			// null as a request to find the events by automatic analysis instead.
			ie.printStackTrace();
			return null;
		}
	}

    /**
     * Class objects cached on first use. Two first uses at once store the same Class, because
     * Class.forName resolves a name to one class for a given loader.
     */
    private static Class mtUmat2DClass;
    private static Class changeListenerClass;

    /**
     * Turns the checked ClassNotFoundException into an error, so the lookup can sit inside field
     * initializers and conditional expressions. Only the message is kept, not the cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
