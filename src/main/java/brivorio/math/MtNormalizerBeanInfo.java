/*
 * Describes MtNormalizer to bean introspection: a bean descriptor, three property descriptors for
 * mode, minimum and maximum, one event set bound to the normalizer's listener methods, and color
 * icons. The bean class is looked up by name through loadClass and cached in a static field shared
 * with the event set. Descriptors are built from flat name/value arrays passed to inherited
 * helpers.
 */
package brivorio.math;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * A MtSimpleBeanInfo for MtNormalizer bean.
 * <p>
 *
 */

public class MtNormalizerBeanInfo extends MtSimpleBeanInfo {
	/**
	 * Runs when each instance is created; after the first lookup, the static cache is reused
	 * instead of calling Class.forName again.
	 */
	Class beanClass = normalizerClass == null ? (normalizerClass = loadClass("brivorio.math.MtNormalizer")) : normalizerClass;
	String iconColor16x16Filename = "resources/MtNormalizer/IconColor16.gif";
	String iconColor32x32Filename = "resources/MtNormalizer/IconColor32.gif";
	/**
	 * The mono icon names stay null, so getIcon returns null for both mono kinds.
	 */
	String iconMono16x16Filename;
	String iconMono32x32Filename;

	protected PropertyDescriptor createPropertyDescriptor (String name, Object[] args) {
		return super.createPropertyDescriptor (beanClass, name, args);
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bdBeanDescriptor = createBeanDescriptor (beanClass, new Object[] {
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "A component that evaluates if logics."
		});
		bdBeanDescriptor.setValue("hidden-state", Boolean.TRUE);
		bdBeanDescriptor.setValue("helpSetName", "brivorio/math/resources/MtNormalizer/jhelpset.hs");
		return bdBeanDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Triples of display name, stored int value and Java initializer text, the layout the
		// "enumerationValues" attribute expects; for example, RANGE maps to 1 and
		// "MtNormalizer.RANGE".
		Object[] modeEnumeration = {
			"LENGTH", new Integer(MtNormalizer.LENGTH), "MtNormalizer.LENGTH", 
			"RANGE", new Integer(MtNormalizer.RANGE), "MtNormalizer.RANGE", };
		
		return new PropertyDescriptor[] {	
			createPropertyDescriptor("mode", new Object[] {
				"bound", Boolean.TRUE,
				"enumerationValues", modeEnumeration,
				"preferred", Boolean.TRUE,
				"visualUpdate", Boolean.TRUE,
				"shortDescription", "Set the normalization mode."
			}),
			createPropertyDescriptor("minimum", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"visualUpdate", Boolean.TRUE,
				"shortDescription", "Set the minimum value."
			}),
			createPropertyDescriptor("maximum", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"visualUpdate", Boolean.TRUE,
				"shortDescription", "Set the maximum value."
			}),
		};
	}

	public EventSetDescriptor[] getEventSetDescriptors () {
		try {
			String[] listenerMethodNames = { "actionPerformed" };
			// The add and remove method names must match public methods of MtNormalizer that take
			// an ActionListener, or this constructor throws IntrospectionException.
			EventSetDescriptor Normalized = new EventSetDescriptor (
				normalizerClass == null ? (normalizerClass = loadClass("brivorio.math.MtNormalizer")) : normalizerClass,
			 "Normalize",
				actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass, listenerMethodNames,
				 "addNormalizerListener", "removeNormalizerListener");
			return new EventSetDescriptor[] {Normalized,};
		} 
		catch (IntrospectionException ie) {
			ie.printStackTrace();
			// A null result tells the Introspector to fall back to reflection for events.
			return null;
		}
	}

	public java.awt.Image getIcon(int iconKind) {
		switch (iconKind) {
			case ICON_COLOR_16x16:
				return iconColor16x16Filename!=null ? loadImage(iconColor16x16Filename):null;
			case ICON_COLOR_32x32:
				return iconColor32x32Filename!=null ? loadImage(iconColor32x32Filename):null;
			case ICON_MONO_16x16:
				return iconMono16x16Filename!=null ? loadImage(iconMono16x16Filename):null;
			case ICON_MONO_32x32:
				return iconMono32x32Filename!=null ? loadImage(iconMono32x32Filename):null;
			default:
				return null;
		}
	}

  /**
   *  Get an object for a class by name.
   */
  static Class loadClass (String className) {
    // Wraps the checked ClassNotFoundException in an Error so the lookup can sit inside field
    // initializers and conditional expressions.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /** Cache of the class java.awt.event.ActionListener. */
  static Class actionListenerClass;

  /** Cache of the class brivorio.math.MtNormalizer. */
  static Class normalizerClass;

}
