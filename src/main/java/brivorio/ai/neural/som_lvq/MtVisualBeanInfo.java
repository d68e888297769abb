package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * MtVisualBeanInfo is a mini BeanInfo.
 * It can be useful for BeanBox.
 *  
 */
public class MtVisualBeanInfo extends MtSimpleBeanInfo {
	// mandantory
	private static final Class beanClass        = (MtVisualBeanInfo.mtVisualClass        == null) ? (MtVisualBeanInfo.mtVisualClass        = classForName("brivorio.ai.neural.som_lvq.MtVisual"))            : MtVisualBeanInfo.mtVisualClass;

	// if you have icon-files, set the following
	private static String iconColor16x16Filename      = "resources/MtVisual/IconColor16.gif";
	/**
	 * Icon paths are passed to loadImage as they stand; a null path makes getIcon return null,
	 * meaning no icon of that kind.
	 */
	private static String iconColor32x32Filename      = "resources/MtVisual/IconColor32.gif";
	private static String iconMono16x16Filename       = null;	// no mono
	private static String iconMono32x32Filename       = null;	// no mono
	
	/**
	 * These fields have no initializer on purpose: beanClass, declared earlier, stores the loaded
	 * class into mtVisualClass during static init, and an initializer here would run later and
	 * reset it to null.
	 */
	static Class   actionListenerClass;
	static Class   mtVisualClass;
	
	
	/**
	 * This method returns an image object that can be used to
	 * represent the bean in toolboxes, toolbars, etc.
	 * 
	 * @param iconKind
	 *            the kind of icon requested
	 * @return an image object representing the bean
	 */
	public Image getIcon(int iconKind) {
		// Any iconKind not listed falls through to null.
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16 :
				return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
			case BeanInfo.ICON_COLOR_32x32 :
				return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
			case BeanInfo.ICON_MONO_16x16 :
				return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
			case BeanInfo.ICON_MONO_32x32 :
				return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		}
		return null;
	}
	
	
	/**
	 * You must overrid this method for changing the package name of class.
	 */
	protected PropertyDescriptor createPropertyDescriptor(String propertyName, Object param[]) {
		// Binds every property descriptor to beanClass, so a property such as "buffer" must be
		// found on MtVisual, not on this BeanInfo.
		return super.createPropertyDescriptor(beanClass, propertyName, param);
	}	
	
	
	/*********************************************************************************************
	 * You must define the following methods.
	 */ 
	
	/**
	 * Get the Bean's Descriptor
	 * These should have default properties.
	 * You must improve or override this.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The key/value array is read in pairs, so it must keep an even length.
		BeanDescriptor bd = createBeanDescriptor(
			beanClass,
			new Object[] { 
				"preferred",        Boolean.TRUE,
				"isContainer",      Boolean.FALSE,
				"shortDescription", "A component that calibrate codebook vectors." });
		
		// These attributes are only stored on the descriptor; builder tools read them, and nothing
		// in this class does.
		bd.setValue("hidden-state", Boolean.TRUE);
		bd.setValue("helpSetName",   "brivorio/ai/neural/som_lvq/resources/MtVisual/jhelpset.hs");
				
		return bd;
	}

	/**
	 * Gets the Bean's <code>PropertyDescriptor</code>s of public properties.
	 * You must modify to reflect your Bean.
	 * 
	 * @return PropertyDescriptor
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("buffer",  new Object[] { "bound",        Boolean.TRUE,
				                                                   "preferred",    Boolean.TRUE,
				                                                   "visualUpdate", Boolean.TRUE,
				                                                   "shortDescription","the size of buffer." })
		};
	}

	
	/**
	 * Gets the Bean's EventSetDescriptor
	 * You must improve or override this.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// The constructor finds actionPerformed and
			// addVisualListener/removeVisualListener(ActionListener) by reflection. If any is
			// missing on MtVisual it throws, and null is returned, which tells the introspector to
			// fall back to plain reflection.
			EventSetDescriptor actionEvent = new EventSetDescriptor( 
				(mtVisualClass == null) ? (mtVisualClass = classForName("brivorio.ai.neural.som_lvq.MtVisual")) : mtVisualClass,
				"Visuzlizing",
				(actionListenerClass == null) ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass,
				new String[] { "actionPerformed" },
				"addVisualListener",
				"removeVisualListener"
			);
			
			EventSetDescriptor rv[] = { actionEvent };
			
			return rv;
		}
		catch (IntrospectionException ie) { ie.printStackTrace();	return null; }
	}

	
	/**
	   * Loads the class by <code>className</code>.
	   * This is a helper method.
	   * 
	   */
	  static Class classForName(String className) {
	    try { 
	      // A missing class becomes NoClassDefFoundError. Being an Error, it escapes the static
	      // initializer of beanClass unwrapped, so this BeanInfo fails to load.
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException ce) { throw new NoClassDefFoundError(ce.getMessage()); }
	  }
	
}
