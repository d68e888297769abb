/*
 * Describes MtKeySelector to JavaBeans introspection. It supplies icons by kind, a bean descriptor
 * carrying a help-set path, no exposed properties, and one event set named "KeySelect" tied to the
 * selector's add and remove listener methods. Descriptors are built through MtSimpleBeanInfo
 * helpers, with beanClass filled in.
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

public class MtKeySelectorBeanInfo extends MtSimpleBeanInfo {
	Class beanClass = MtKeySelector.class;
	String iconColor16x16Filename = "resources/MtKeySelector/IconColor16.gif";
	String iconColor32x32Filename = "resources/MtKeySelector/IconColor32.gif";
	/**
	 * The monochrome icon names are left null, so getIcon returns null for both mono kinds.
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
		// Supplies beanClass so callers pass only the property name and its attribute pairs.
		return super.createPropertyDescriptor(beanClass, name, args);
	}

	public BeanDescriptor getBeanDescriptor() {
		// Attributes are given as alternating name and value entries.
		BeanDescriptor bd = createBeanDescriptor(
			beanClass,
			new Object[] { 
				"preferred",        Boolean.TRUE,
				"isContainer",		Boolean.FALSE,
				"shortDescription", "A component that evaluates if logics." });
		bd.setValue("helpSetName", "brivorio/data/control/resources/MtKeySelector/jhelpset.hs");
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// An empty array, so builders see no editable properties on the selector.
		return new PropertyDescriptor[0];
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String[] listenerMethodNames = { "actionPerformed" };
			// The add and remove methods are looked up by name. If either is renamed in
			// MtKeySelector, this throws IntrospectionException and the method returns null after
			// printing the trace.
			EventSetDescriptor select = new EventSetDescriptor(
				MtKeySelector.class, 
				"KeySelect", 
				ActionListener.class, 
				listenerMethodNames,
				"addKeySelectorListener", 
				"removeKeySelectorListener");

			EventSetDescriptor[] rv = { select };
			return rv;
        } catch (IntrospectionException ie) {
			ie.printStackTrace();
			return null;
        }
	}
}
