/*
 * Supplies JavaBeans metadata for MtThumbDial: icons chosen by icon kind, a bean descriptor that
 * names the customizer and help set, and one bound, enumerated orientation property. The dial and
 * customizer classes are resolved by name once, during class initialization, and cached in static
 * fields. A name that cannot be found surfaces as NoClassDefFoundError.
 */
package brivorio.ui.dial;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * The MtThumbDialBeanInfo class defines the Property Descriptors associated
 * with the MtThumbDial
 */

public class MtThumbDialBeanInfo extends MtSimpleBeanInfo {
	
	/**
	 * thumbDialClass is declared further down and is still null while this initializer runs, so
	 * the class is loaded by name here and the result is stored in both fields.
	 */
	private static final Class beanClass = MtThumbDialBeanInfo.thumbDialClass == null ? (MtThumbDialBeanInfo.thumbDialClass =
		MtThumbDialBeanInfo.loadClass(
			"brivorio.ui.dial.MtThumbDial"))
	: MtThumbDialBeanInfo.thumbDialClass;
	
	private static final Class customizerClass = MtThumbDialBeanInfo.thumbDialCustomizerClass == null ? (MtThumbDialBeanInfo.thumbDialCustomizerClass =
		MtThumbDialBeanInfo.loadClass(
			"brivorio.ui.dial.MtThumbDialCustomizer"))
	: MtThumbDialBeanInfo.thumbDialCustomizerClass;
	
	private static String iconColor16x16Filename = "resources/MtThumbDial/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtThumbDial/IconColor32.gif";
	private static String iconMono16x16Filename  = null;
	private static String iconMono32x32Filename  = null;
	
	/**
	 * Any kind without a file name (both mono kinds here) or an unrecognised kind yields null
	 * rather than an image.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16: {
				return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
			}
			case BeanInfo.ICON_COLOR_32x32: {
				return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
			}
			case BeanInfo.ICON_MONO_16x16: {
				return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
			}
			case BeanInfo.ICON_MONO_32x32: {
				return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
			}
			default: {
				return null;
			}
		}
	}
	
	/**
	 * Passing beanClass makes each descriptor refer to MtThumbDial rather than to this BeanInfo
	 * class.
	 */
	protected PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes) {
		return super.createPropertyDescriptor(MtThumbDialBeanInfo.beanClass, propertyName, attributes);
	}

	/**
	 * Gets this bean's plain descriptor.
	 * @return this bean's plain descriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The attribute array alternates names and values, so every name must be followed by its
		// value.
		BeanDescriptor d = createBeanDescriptor(MtThumbDialBeanInfo.beanClass,
			new Object[] {
				"customizerClass",
					MtThumbDialBeanInfo.customizerClass,
				"preferred",	Boolean.TRUE,
				"isContainer",	Boolean.FALSE,
				"shortDescription",	"A component that provides thumb dial function."
		});
		// These attributes are set directly on the finished descriptor instead of going through
		// the attribute array.
		d.setValue("hidden-state", Boolean.TRUE);
		d.setValue("helpSetName", "brivorio/ui/dial/resources/MtThumbDial/jhelpset.hs");
		return d;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Orientation
		Object[] orientationAttribs = {
				"VERTICAL", new Integer(MtDial.VERTICAL), "MtThumbDial.VERTICAL",
				"HORIZONTAL", new Integer(MtDial.HORIZONTAL), "MtThumbDial.HORIZONTAL"
		};
		// orientationAttribs holds triples of display name, value and Java initializer; for
		// example, "VERTICAL" maps to MtDial.VERTICAL (1) and is written as MtThumbDial.VERTICAL.
		PropertyDescriptor orientation = createPropertyDescriptor("orientation", new Object[] {
			"bound", 				Boolean.TRUE,
			"enumerationValues", 	orientationAttribs,
			"preferred",			Boolean.TRUE,
			"visualUpdate",		Boolean.TRUE,
			"shortDescription",			"Set the dial's orientation to either VERTICAL or HORIZONTAL. "
		});
		// Property Descriptors
		return new PropertyDescriptor[] {
			orientation
		};
	}

	/** 
	 * Converts a string to a Class object.
	 * @param className the String containing the name of the class object to
	 * create.
	 */
	 static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// initCause keeps the ClassNotFoundException as the cause, and the cast is needed
			// because initCause returns Throwable.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * This field and the next have no initializers, so the values assigned during the earlier
	 * static initializers are not reset to null.
	 */
	static Class thumbDialClass;

	static Class thumbDialCustomizerClass;
}
