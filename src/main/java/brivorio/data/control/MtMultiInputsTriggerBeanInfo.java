/*
 * Supplies JavaBeans metadata for MtMultiInputsTrigger. It gives color icons loaded from resources
 * and a bean descriptor marked hidden-state with a help-set path. It also declares two properties,
 * resetAfterFire and numberOfInputs, and an "Inputs" event set bound to the trigger's add and
 * remove listener methods. Descriptors come from the MtSimpleBeanInfo helpers with beanClass
 * filled in.
 */
package brivorio.data.control;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtMultiInputsTriggerBeanInfo extends MtSimpleBeanInfo {
	Class beanClass = MtMultiInputsTrigger.class;
	String iconColor16x16Filename = "resources/MtMultiInputsTrigger/IconColor16.gif";
	String iconColor32x32Filename = "resources/MtMultiInputsTrigger/IconColor32.gif";
	/**
	 * Left null, so getIcon answers null for both monochrome kinds.
	 */
	String iconMono16x16Filename;
	String iconMono32x32Filename;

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
		default:
			return null;
		}
	}

	protected PropertyDescriptor createPropertyDescriptor(String name,
			Object[] args) {
		// Adds beanClass so each property needs only its name and attribute pairs.
		return super.createPropertyDescriptor(beanClass, name, args);
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = createBeanDescriptor(
			beanClass,
			new Object[] { 
				"preferred",        Boolean.TRUE,
				"isContainer",		Boolean.FALSE,
				"shortDescription", "A component that synchronize multiple inputs." });
		// Stored as a named attribute on the descriptor, next to the help-set path, for tools that
		// read these values.
		bd.setValue("hidden-state", Boolean.TRUE);
		bd.setValue("helpSetName", "brivorio/data/control/resources/MtMultiInputsTrigger/jhelpset.hs");
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each name is resolved against the bean's accessors: getResetAfterFire/setResetAfterFire
		// and getNumberOfInputs/setNumberOfInputs. Renaming either pair breaks introspection.
		return new PropertyDescriptor[]{
			createPropertyDescriptor(
				"resetAfterFire", new Object[] { 
					"bound",            Boolean.TRUE, 
					"preferred",        Boolean.TRUE, 
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the flag to reset after fire an event." }),
			createPropertyDescriptor(
				"numberOfInputs", new Object[] { 
					"bound",            Boolean.TRUE, 
					"preferred",        Boolean.TRUE, 
					"visualUpdate",     Boolean.TRUE,
					"shortDescription", "Set the number of inputs." })
		};
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String[] listenerMethodNames = { "actionPerformed" };
			// The method names must match those on MtMultiInputsTrigger. Otherwise
			// IntrospectionException is caught, printed, and null is returned instead of an array.
			EventSetDescriptor adapter = new EventSetDescriptor(
				MtMultiInputsTrigger.class, 
				"Inputs", 
				ActionListener.class, 
				listenerMethodNames,
				"addMultiInputsTriggerListener", 
				"removeMultiInputsTriggerListener");

			EventSetDescriptor[] rv = { adapter };
			return rv;
        } catch (IntrospectionException ie) {
			ie.printStackTrace();
			return null;
        }
	}
}
