/*
 * Describes MtExternalInput to the JavaBeans introspector. The bean class is resolved once, by
 * name, when the class is initialized, and then feeds the bean descriptor and each property
 * descriptor. The descriptor carries a help set path, the icon lookup uses resource file names,
 * and the single event set wires inputReceived to the add and remove listener methods. The three
 * properties (bean, getter, setter) are all flagged hidden, bound and visualUpdate.
 */
package brivorio.studio.util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtExternalInputBeanInfo extends MtSimpleBeanInfo {
	private static final Class beanClass;

	static {
		// The static block runs before the field declared further down, which has no initializer,
		// so the cache is still null here and loadClass fills it. If the class cannot be found,
		// class initialization fails with a NoClassDefFoundError.
		beanClass = (MtExternalInputBeanInfo.mtExternalInputClass != null) ? MtExternalInputBeanInfo.mtExternalInputClass : (MtExternalInputBeanInfo.mtExternalInputClass = loadClass("brivorio.studio.util.MtExternalInput"));
	}

	private static String iconColor16x16Filename = "resources/MtExternalInput/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtExternalInput/IconColor32.gif";
	private static String iconMono16x16Filename      = null;
	private static String iconMono32x32Filename      = null;

	/**
	 * Gets the bean descriptor for MtExternalInput.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		// Besides the hidden-state flag, the help set path is stored as a named value for whatever
		// reads the descriptor.
		bd.setValue("hidden-state", Boolean.TRUE);
		bd.setValue("helpSetName", "brivorio/studio/util/resources/MtExternalInput/jhelpset.hs");

		return bd;
	}

	/**
	 * Gets the icon image for MtExternalInput.
	 */
	public Image getIcon(int iconKind) {
		// Only the two colour sizes have file names, so mono requests and any unknown icon kind
		// both return null.
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			return (iconColor16x16Filename != null) ? loadImage(iconColor16x16Filename) : null;

		case BeanInfo.ICON_COLOR_32x32:
			return (iconColor32x32Filename != null) ? loadImage(iconColor32x32Filename) : null;

		case BeanInfo.ICON_MONO_16x16:
			return (iconMono16x16Filename != null) ? loadImage(iconMono16x16Filename) : null;

		case BeanInfo.ICON_MONO_32x32:
			return (iconMono32x32Filename != null) ? loadImage(iconMono32x32Filename) : null;
		}

		return null;
	}

	/*
	 * Creates property descriptors for this bean.
	 * @param name       property name
	 * @param values     property values
	 */
	protected PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
		// Binds every property descriptor to the resolved bean class, so callers pass only the
		// property name and its values.
		return super.createPropertyDescriptor(beanClass, name, values);
	}

	/**
	 * Gets all property descriptors for MtExternalInput.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each values array alternates attribute name and value, for example "hidden" followed by
		// Boolean.TRUE.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("bean",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the bean. ",
				}
			),
			createPropertyDescriptor("getter",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the getter method. ",
				}
			),
			createPropertyDescriptor("setter",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the setter method. ",
				}
			)
		};
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String[] methodNames = { "inputReceived" };
			// The constructor looks up inputReceived, addExternalInputListener and
			// removeExternalInputListener by name. It throws IntrospectionException if any of them
			// is missing, and it reuses or fills the same class caches as the static block.
			EventSetDescriptor inputReceived = new EventSetDescriptor(
				(mtExternalInputClass != null) ? mtExternalInputClass : (mtExternalInputClass = loadClass("brivorio.studio.util.MtExternalInput")),
				"externalInput",
				(mtExternalInputListenerClass != null) ? mtExternalInputListenerClass : (mtExternalInputListenerClass = loadClass("brivorio.studio.util.MtExternalInputListener")),
				methodNames,
				"addExternalInputListener",
				"removeExternalInputListener"
			);
			EventSetDescriptor[] rv = { inputReceived };

			return rv;
		}
		catch (IntrospectionException ie) {
			// On failure the trace is printed and null is returned. A BeanInfo that returns null
			// leaves event sets to reflective analysis.
			ie.printStackTrace();

			return null;
		}
	}

    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	}
    	catch (ClassNotFoundException e) {
			// Converting to an Error lets the ternary initializers call this without a checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
    	}
	}

	static Class mtExternalInputClass;
	static Class mtExternalInputListenerClass;
}
