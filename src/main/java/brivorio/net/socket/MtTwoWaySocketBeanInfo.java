/*
 * Describes MtTwoWaySocket to JavaBeans builder tools: the bean descriptor, its icons, the host
 * and port properties and a single Socket event set. Each method builds new descriptors on every
 * call from arrays of alternating keys and values, handed to helpers inherited from
 * MtSimpleBeanInfo.
 */
package brivorio.net.socket;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public final class MtTwoWaySocketBeanInfo extends MtSimpleBeanInfo {
	private final static Class beanClass = MtTwoWaySocket.class;

	private static String iconColor16x16Filename =
		"resources/MtTwoWaySocket/IconColor16.gif";
	private static String iconColor32x32Filename =
		"resources/MtTwoWaySocket/IconColor32.gif";
	private static String iconMono16x16Filename = null;
	private static String iconMono32x32Filename = null;


	/**
	 * Fixes the bean class so each property entry below passes only a name and its key/value
	 * pairs.
	 */
	protected PropertyDescriptor createPropertyDescriptor(
		String property, Object[] attributes) {

		return super.createPropertyDescriptor(
			MtTwoWaySocketBeanInfo.beanClass, property, attributes);
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = createBeanDescriptor(MtTwoWaySocketBeanInfo.beanClass,
			new Object[] {
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "A component that supports " +
					"communication using a socket."
			});

		// These two attributes are set directly on the descriptor, outside the key/value array
		// given to createBeanDescriptor.
		bd.setValue("hidden-state", Boolean.TRUE);
		bd.setValue("helpSetName",
			"brivorio/net/socket/resources/" +
			"MtTwoWaySocket/jhelpset.hs");

		return bd;
	}

	/**
	 * Only the colour icons have file names, so both mono kinds and any unknown kind return null.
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

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each name must match a getter/setter pair on MtTwoWaySocket: getHost/setHost,
		// getHostPort/setHostPort and getListeningPort/setListeningPort.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("host", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"shortDescription", "Set the name of a server (host)."
			}),
			createPropertyDescriptor("hostPort", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"shortDescription", "Set the port of a server (host)."
			}),
			createPropertyDescriptor("listeningPort", new Object[] {
				"bound", Boolean.TRUE,
				"preferred", Boolean.TRUE,
				"shortDescription", "Set the local port to listen."
			})
		};
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String lmnames[] = {
				"messageReceived"
			};

			// Links messageReceived on MtSocketListener to addSocketListener/removeSocketListener
			// under the name Socket; the constructor throws IntrospectionException if those
			// methods cannot be found.
			EventSetDescriptor action = new EventSetDescriptor(
				MtTwoWaySocketBeanInfo.beanClass,			// beanClass
				"Socket",
				MtSocketListener.class,
				lmnames,
				"addSocketListener",
				"removeSocketListener");

			EventSetDescriptor[] rv = {
				action,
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
