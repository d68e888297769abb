/*
 * Describes MtSocketClient to JavaBeans introspection as a preferred bean with host and port
 * properties, Error and Socket event sets and color icons. It builds its descriptors through
 * MtSimpleBeanInfo with beanClass as the target.
 */
package brivorio.net.socket;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;
import brivorio.util.debug.MtErrorListener;

public final class MtSocketClientBeanInfo extends MtSimpleBeanInfo {
	
	private static final Class beanClass = MtSocketClient.class;

	private static String iconColor16x16Filename = "resources/MtSocketClient/IconColor16.gif";

  private static String iconColor32x32Filename = "resources/MtSocketClient/IconColor32.gif";

  /**
   * Never assigned here, so the monochrome icon kinds yield null, as does any unknown iconKind.
   */
  private static String iconMono16x16Filename;

  private static String iconMono32x32Filename;

  public final Image getIcon(int iconKind) {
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

    return null; // to satisfy the compiler
  }

  protected PropertyDescriptor createPropertyDescriptor(String name,
			Object[] values) {
		return super.createPropertyDescriptor(beanClass, name, values);
	}

  public final BeanDescriptor getBeanDescriptor() {

    BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "A client that supports communication using a socket."});
    bd.setValue("hidden-state", Boolean.TRUE);
    bd.setValue("helpSetName", "brivorio/net/socket/resources/MtSocketClient/jhelpset.hs");
		return bd;
	}

	/**
	 * Both properties are flagged bound and preferred and pass no explicit read or write method
	 * names.
	 */
	public final PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			  createPropertyDescriptor("host", new Object[] {"bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "A name of a SocketServer."}),
        createPropertyDescriptor("port", new Object[] {"bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "A port number."})
		};
	}

	public final EventSetDescriptor[] getEventSetDescriptors() {
		try {
			String[] error = new String[] { "errorOccured" };
      // The listener method names and the add and remove method names must match MtErrorListener
      // and MtSocketClient exactly, or the EventSetDescriptor constructor throws
      // IntrospectionException.
      EventSetDescriptor errorAction = new EventSetDescriptor(MtSocketClient.class, "Error", MtErrorListener.class, error, "addErrorListener", "removeErrorListener");
      // Only these three MtSocketListener methods are listed; the two-argument messageReceived is
      // not part of the event set.
      String[] socket = new String[] { "connected", "disconnected", "messageReceived" };
      EventSetDescriptor socketAction = new EventSetDescriptor(MtSocketClient.class, "Socket", MtSocketListener.class, socket, "addSocketListener", "removeSocketListener");
      EventSetDescriptor[] rv = new EventSetDescriptor[] { errorAction, socketAction };
      return rv;
		} catch (IntrospectionException ie) {
			// On failure the stack trace is printed and null is returned, which under the BeanInfo
			// contract makes the Introspector fall back to reflection for events.
			ie.printStackTrace();
			return null;
		}
	}

}
