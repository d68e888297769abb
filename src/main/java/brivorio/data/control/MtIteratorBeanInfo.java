/*
 * Describes MtIterator to JavaBeans tools. It supplies a bean descriptor with help and display
 * attributes and the preferred bound properties begin, end and step. It also supplies three
 * ActionListener event sets for the Iterate, Iteration Finished and Get Ready for Iteration
 * notifications, wired to MtIterator's add and remove methods, plus color icons. The property
 * entries name no read or write method.
 */
package brivorio.data.control;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * A <code>BeanInfo</code> for the <code>MtIterator</code>.
 */

public class MtIteratorBeanInfo extends MtSimpleBeanInfo {

	/*Bean-describe variables */
	Class beanClass = class$brivorio$data$control$MtIterator == null ? class$brivorio$data$control$MtIterator = class$("brivorio.data.control.MtIterator") : class$brivorio$data$control$MtIterator;
	String iconColor16x16Filename = "resources/MtIterator/IconColor16.gif";
	String iconColor32x32Filename = "resources/MtIterator/IconColor32.gif";
	/**
	 * Left null, so getIcon returns null for both monochrome kinds.
	 */
	String iconMono16x16Filename;
	String iconMono32x32Filename;


	/* Creates a PropertyDescriptor for the bean class. */
	protected PropertyDescriptor createPropertyDescriptor(String name,
			Object[] args) {
		// Fixes the described class to beanClass, so each property entry passes only its name and
		// attributes.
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
				"A component that provides iteration functions."
				});
		// Set after createBeanDescriptor returns, as a plain attribute on the finished descriptor.
		bd.setValue("hidden-state", Boolean.TRUE); // $NON-NLS-1$
		// The help set path is only stored under helpSetName; the file itself is not opened here.
		bd.setValue("helpSetName","brivorio/data/control/resources/MtIterator/jhelpset.hs");
		return bd;
	}

	/**
	 * Returns an array with the PropertyDescriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {


		/* Bean properties */
		return new PropertyDescriptor[] {
		createPropertyDescriptor("begin",
				new Object[] {
					"bound", Boolean.TRUE, // $NON-NLS-1$
					"preferred", Boolean.TRUE, // $NON-NLS-1$
					"visualUpdate", Boolean.TRUE, // $NON-NLS-1$
					"shortDescription", // $NON-NLS-1$
					"Set the begin of the iteration.", // $NON-NLS-1$
				}),
		createPropertyDescriptor("end",
				new Object[] {
					"bound", Boolean.TRUE, // $NON-NLS-1$
					"preferred", Boolean.TRUE, // $NON-NLS-1$
					"visualUpdate", Boolean.TRUE, // $NON-NLS-1$
					"shortDescription", // $NON-NLS-1$
					"Set the end of the iteration.", // $NON-NLS-1$
				}),
		createPropertyDescriptor("step",
				new Object[] {
					"bound", Boolean.TRUE, // $NON-NLS-1$
					"preferred", Boolean.TRUE, // $NON-NLS-1$
					"visualUpdate", Boolean.TRUE, // $NON-NLS-1$
					"shortDescription", // $NON-NLS-1$
					"Set the step of the iteration.", // $NON-NLS-1$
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

			// Named updated but describes the Iterate set; EventSetDescriptor requires
			// addIterationListener, removeIterationListener and an actionPerformed method, and
			// throws IntrospectionException if any is missing.
			EventSetDescriptor updated = new EventSetDescriptor(class$brivorio$data$control$MtIterator == null ? class$brivorio$data$control$MtIterator = class$("brivorio.data.control.MtIterator") : class$brivorio$data$control$MtIterator, "Iterate",
					class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, // $NON-NLS-1$ $NON-NLS-2$
					lmnames1, "addIterationListener", "removeIterationListener"); // $NON-NLS-1$ $NON-NLS-2$

			// Listeners of this set receive the "finished" command once current reaches end, from
			// either run or iterate.
			EventSetDescriptor finished = new EventSetDescriptor(class$brivorio$data$control$MtIterator == null ? class$brivorio$data$control$MtIterator = class$("brivorio.data.control.MtIterator") : class$brivorio$data$control$MtIterator, "Iteration Finished",
					class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, // $NON-NLS-1$ $NON-NLS-2$
					lmnames1, "addIterationFinishedListener", "removeIterationFinishedListener"); // $NON-NLS-1$ $NON-NLS-2$

			// Covers the getReady notification, which MtIterator fires on its first step and
			// whenever begin, end or step is set.
			EventSetDescriptor getready = new EventSetDescriptor(class$brivorio$data$control$MtIterator == null ? class$brivorio$data$control$MtIterator = class$("brivorio.data.control.MtIterator") : class$brivorio$data$control$MtIterator, "Get Ready for Iteration",
					class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, // $NON-NLS-1$ $NON-NLS-2$
					lmnames1, "addGetReadyForIterationListener", "removeGetReadyForIterationListener"); // $NON-NLS-1$ $NON-NLS-2$


			// Tools receive the sets in this order: Iterate, Iteration Finished, Get Ready for
			// Iteration.
			EventSetDescriptor[] rv = { updated, finished, getready};

			return rv;
		}
		catch (IntrospectionException ie) {
			// Any failed lookup discards all three sets: the trace is printed and null is returned
			// instead of a partial array.
			ie.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns an icon for the Bean, according to the different formats.
	 */
	public Image getIcon(int iconKind) {
		// An unknown icon kind falls out of the switch and gets null, as do the two monochrome
		// kinds.
		switch (iconKind) {
		case ICON_COLOR_16x16:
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
	 * Loads a class by name for the cached fields below, wrapping ClassNotFoundException in
	 * NoClassDefFoundError with the original as cause.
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

	static Class class$brivorio$data$control$MtIterator;
	static Class class$java$awt$event$ActionListener;
	/**
	 * Throws the given Throwable as is, with no checked declaration needed; the RuntimeException
	 * return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow$( Throwable x ) throws T {	throw (T)x; }
}
