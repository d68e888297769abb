/*
 * Describes MtStandingWave to JavaBeans builder tools: icons, the bean descriptor, the grid-size
 * properties x and y, and two ChangeListener event sets. Attributes are passed as arrays of
 * alternating keys and values to helpers inherited from MtSimpleBeanInfo, and each method builds
 * new descriptors on every call.
 */
package brivorio.physics.model.standingwave;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.event.ChangeListener;

import brivorio.bean.MtSimpleBeanInfo;

public class MtStandingWaveBeanInfo extends MtSimpleBeanInfo {
	private final static Class beanClass = MtStandingWave.class;

	private static String iconColor16x16Filename =
		"resources/MtStandingWave/IconColor16.gif";
	private static String iconColor32x32Filename =
		"resources/MtStandingWave/IconColor32.gif";
	private static String iconMono16x16Filename = null;
	private static String iconMono32x32Filename = null;


	/**
	 * Only the colour icons have file names, so the mono kinds and unknown kinds return null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case ICON_COLOR_16x16:
			return (iconColor16x16Filename != null) ?
				loadImage(iconColor16x16Filename) :
				null;
		case ICON_COLOR_32x32:
			return (iconColor32x32Filename != null) ?
				loadImage(iconColor32x32Filename) :
				null;
		case ICON_MONO_16x16:
			return (iconMono16x16Filename != null) ?
				loadImage(iconMono16x16Filename) :
				null;
		case ICON_MONO_32x32:
			return (iconMono32x32Filename != null) ?
				loadImage(iconMono32x32Filename) :
				null;
		default:
			return null;
		}
	}

	/**
	 * Binds the property helper to MtStandingWave so each entry below passes only a name and its
	 * attribute pairs.
	 */
	protected PropertyDescriptor createPropertyDescriptor(
		String property, Object[] attributes) {

		return super.createPropertyDescriptor(
			MtStandingWaveBeanInfo.beanClass, property, attributes);
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = createBeanDescriptor(MtStandingWaveBeanInfo.beanClass,
			new Object[] {
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "A component that creates a standing " +
					"wave of a thing drum surface."
			});

		bd.setValue("helpSetName",
			"brivorio/physics/model/standingwave/resources/" +
			"MtStandingWave/jhelpset.hs");

		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			createPropertyDescriptor("x", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"visualUpdate", Boolean.TRUE,
				"shortDescription", "Set the size of data " +
					"along the X axis."
			}),
			createPropertyDescriptor("y", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"visualUpdate", Boolean.TRUE,
				"shortDescription", "Set the size of data " +
					"along the Y axis.",
			})
		};
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// Both event sets share this one method name, since each delivers only a stateChanged
			// call.
			String[] methodname = {
				"stateChanged",
			};

			// Wave covers listeners added by addSurfaceListener, which are notified after each
			// setTime.
			EventSetDescriptor modelChange = new EventSetDescriptor(
				MtStandingWaveBeanInfo.beanClass,
				"Wave",
				ChangeListener.class,
				methodname,
				"addSurfaceListener",		// addListenerMethod
				"removeSurfaceListener"		// removeListenerMethod
			);

			// Dimension covers listeners notified whenever setX or setY rebuilds the grid; the two
			// sets differ only in their add and remove methods.
			EventSetDescriptor dimChange = new EventSetDescriptor(
				MtStandingWaveBeanInfo.beanClass,
				"Dimension",
				ChangeListener.class,
				methodname,
				"addSurfaceDimensionListener",		// addListenerMethod
				"removeSurfaceDimensionListener"	// removeListenerMethod
			);

			EventSetDescriptor[] rv = {
				modelChange, dimChange
			};

			return rv;
		}
		catch (IntrospectionException ie) {
			ie.printStackTrace();
			// A null result makes the Introspector fall back to reflection for event sets.
			return null;
		}
	}
}
