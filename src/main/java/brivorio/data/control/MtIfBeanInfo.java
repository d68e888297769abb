/*
 * Describes MtIf to JavaBeans tools. It supplies a bean descriptor with help and display
 * attributes, the hidden state and data properties tied to their getter and setter pairs, and two
 * ActionListener event sets named True and False that are wired to MtIf's add and remove methods.
 * It also supplies color icons. Each descriptor is built on request from the class resolved into
 * beanClass through the cached class$ lookup.
 */
package brivorio.data.control;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * A <code>BeanInfo</code> for the <code>MtIf</code>.
 */

public class MtIfBeanInfo extends MtSimpleBeanInfo {

	/*Bean-describe variables */
	Class beanClass = class$brivorio$data$control$MtIf == null ? class$brivorio$data$control$MtIf = class$("brivorio.data.control.MtIf") : class$brivorio$data$control$MtIf;
	String iconColor16x16Filename = "resources/MtIf/IconColor16.gif";
	String iconColor32x32Filename = "resources/MtIf/IconColor32.gif";
	/**
	 * Left null, so getIcon returns null for both monochrome kinds.
	 */
	String iconMono16x16Filename;
	String iconMono32x32Filename;


	/* Creates a PropertyDescriptor for the bean class. */
	protected PropertyDescriptor createPropertyDescriptor(String name,
			Object[] args) {
		// Fixes the described class to beanClass, so the property builders below pass only a name
		// and an alternating key and value array.
		return super.createPropertyDescriptor(beanClass, name, args);
	}

	/**
	 * Returns a <code>BeanDescriptor</code> with the property
	 * <code>hidden-state</code> .
	 */
	public BeanDescriptor getBeanDescriptor() {
		/* Bean describe */
		BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
				"preferred", Boolean.TRUE, // $NON-NLS-1$
				"isContainer", Boolean.FALSE, // $NON-NLS-1$
				"shortDescription",
				"A component that evaluates if logics."
				});
		bd.setValue("hidden-state", Boolean.TRUE); // $NON-NLS-1$
		// Stored as a plain descriptor attribute under helpSetName for tools that read it.
		bd.setValue("helpSetName","brivorio/data/control/resources/MtIf/jhelpset.hs");
		return bd;
	}

	/**
	 * Returns an array with the PropertyDescriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {


		/* Bean properties */
		return new PropertyDescriptor[] {
		createPropertyDescriptor("state",
				new Object[] {
					"readMethod", "getState", // $NON-NLS-1$ $NON-NLS-2$
					"writeMethod", "setState", // $NON-NLS-1$ $NON-NLS-2$
					"bound", Boolean.TRUE, // $NON-NLS-1$
					"hidden", Boolean.TRUE, // $NON-NLS-1$
					"visualUpdate", Boolean.TRUE, // $NON-NLS-1$
					"shortDescription", // $NON-NLS-1$
					"Set the current state. ", // $NON-NLS-1$
				}),
		createPropertyDescriptor("data",
				new Object[] {
					"readMethod", "getData", // $NON-NLS-1$ $NON-NLS-2$
					"writeMethod", "setData", // $NON-NLS-1$ $NON-NLS-2$
					"bound", Boolean.TRUE, // $NON-NLS-1$
					"hidden", Boolean.TRUE, // $NON-NLS-1$
					"visualUpdate", Boolean.TRUE, // $NON-NLS-1$
					"shortDescription", // $NON-NLS-1$
					"Set the data. ", // $NON-NLS-1$
				}),
		};
	}

	/**
	 * Returns an array with the EventSetDescriptors.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String[] lmnames1 = { // $NON-NLS-1$
					"actionPerformed"};

			// The constructor looks up addTrueListener, removeTrueListener and a single
			// actionPerformed method on ActionListener; renaming any of them in MtIf makes it
			// throw IntrospectionException.
			EventSetDescriptor _true = new EventSetDescriptor(class$brivorio$data$control$MtIf == null ? class$brivorio$data$control$MtIf = class$("brivorio.data.control.MtIf") : class$brivorio$data$control$MtIf, "True",
					class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, // $NON-NLS-1$ $NON-NLS-2$
					lmnames1, "addTrueListener", "removeTrueListener"); // $NON-NLS-1$ $NON-NLS-2$

			// Same lookup for the False set, which MtIf fires from setData while its state is
			// false.
			EventSetDescriptor _false = new EventSetDescriptor(class$brivorio$data$control$MtIf == null ? class$brivorio$data$control$MtIf = class$("brivorio.data.control.MtIf") : class$brivorio$data$control$MtIf, "False",
					class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, // $NON-NLS-1$ $NON-NLS-2$
					lmnames1, "addFalseListener", "removeFalseListener"); // $NON-NLS-1$ $NON-NLS-2$

			EventSetDescriptor[] rv = { _true, _false };

			return rv;
		}
		catch (IntrospectionException ie) {
			// On failure neither set is returned: the trace is printed and null stands for the
			// whole array, so one bad name hides both event sets.
			ie.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns an icon for the Bean, according to the different formats.
	 */
	public Image getIcon(int iconKind) {
		// Maps the four BeanInfo icon kinds to filenames, and an unknown kind falls out of the
		// switch to null.
		switch (iconKind) {
		case ICON_COLOR_16x16:
			// loadImage is only reached when a filename is set, here the 16 by 16 color file.
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		}
		return null;
	}

	/**
	 * Same class-by-name loader as in MtIf, feeding the two cached fields below.
	 */
	static Class class$(String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError().initCause(ex);
			}
		}
		catch (Throwable exc) {
			throw rethrow$(exc);
		}
	}

	static Class class$brivorio$data$control$MtIf;
	static Class class$java$awt$event$ActionListener;
	private static <T extends Throwable> RuntimeException rethrow$( Throwable x ) throws T {	throw (T)x; }
}
