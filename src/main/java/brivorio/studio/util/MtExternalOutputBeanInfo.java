/*
 * Describes MtExternalOutput to the JavaBeans introspector. As in the input counterpart, the bean
 * class is resolved by name once, during class initialization, and is shared by the bean
 * descriptor and the property descriptors. Seven hidden, bound properties are declared, covering
 * the bean, the listener class, the event set name, the listener method, the add and remove
 * methods, and the getter methods. Unlike the input side, no event set is advertised.
 */
package brivorio.studio.util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtExternalOutputBeanInfo extends MtSimpleBeanInfo {
	private static final Class beanClass;

	static {
		// This runs ahead of the later declaration of mtExternalOutputClass, which has no
		// initializer, so the cache is null and gets filled here. A missing class aborts class
		// initialization.
		beanClass = (MtExternalOutputBeanInfo.mtExternalOutputClass != null) ? MtExternalOutputBeanInfo.mtExternalOutputClass : (MtExternalOutputBeanInfo.mtExternalOutputClass = loadClass("brivorio.studio.util.MtExternalOutput"));
	}

	private static String iconColor16x16Filename = "resources/MtExternalOutput/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtExternalOutput/IconColor32.gif";
	private static String iconMono16x16Filename      = null;
	private static String iconMono32x32Filename      = null;

	/**
	 * Gets the bean descriptor for MtExternalOutput.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		// The descriptor is marked hidden-state and given the help set path under the
		// MtExternalOutput resources.
		bd.setValue("hidden-state", Boolean.TRUE);
		bd.setValue("helpSetName", "brivorio/studio/util/resources/MtExternalOutput/jhelpset.hs");

		return bd;
	}

	/**
	 * Gets the icon image for MtExternalOutput.
	 */
	public Image getIcon(int iconKind) {
		// Only the colour icons have file names, so both mono kinds and any unrecognized kind
		// yield null.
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
		// Every property descriptor is tied to the class resolved in the static block.
		return super.createPropertyDescriptor(beanClass, name, values);
	}

	/**
	 * Gets all property descriptors for MtExternalOutput.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each values array alternates attribute name and value. Every entry sets bound, hidden
		// and visualUpdate to true and adds a short description.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("bean",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the bean. ",
				}
			),
			createPropertyDescriptor("listenerClass",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the listener class. ",
				}
			),
			createPropertyDescriptor("eventSetName",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the EventSet name. ",
				}
			),
			createPropertyDescriptor("listenerMethod",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the listener method. ",
				}
			),
			createPropertyDescriptor("listenerAdder",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the listener adder method. ",
				}
			),
			createPropertyDescriptor("listenerRemover",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the listener remover method. ",
				}
			),
			createPropertyDescriptor("getterMethods",
				new Object[] { "bound",             Boolean.TRUE,
					"hidden",           Boolean.TRUE,
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the getter methods. ",
				}
			)
		};
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		// An empty array declares that the bean has no event sets, whereas null would let the
		// introspector discover them by reflection.
		EventSetDescriptor[] rv = new EventSetDescriptor[0];

		return rv;
	}

    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	}
    	catch (ClassNotFoundException e) {
			// Rethrown as an Error so that the static initializer needs no checked-exception
			// handling.
			throw new NoClassDefFoundError(e.getMessage());
    	}
	}

	/**
	 * This cache is shared by the static block and loadClass callers.
	 */
	static Class mtExternalOutputClass;
}
