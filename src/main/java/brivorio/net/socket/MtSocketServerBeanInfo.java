/*
 * Describes MtSocketServer to JavaBeans introspection: a bean descriptor carrying a help set name,
 * icons chosen by kind, a single bound "port" property and two event sets. The Error set is built
 * from listener method names with the add and remove method names, while the Socket set is built
 * from Method objects for connected, disconnected and messageReceived found by reflection. Class
 * objects are resolved by classForName on first use and cached in static fields.
 */
package brivorio.net.socket;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import brivorio.bean.MtSimpleBeanInfo;

public final class MtSocketServerBeanInfo extends MtSimpleBeanInfo {
	/**
	 * serverClass is still null during static initialization at this point, so the class is
	 * resolved here and cached for later use.
	 */
	private static final Class beanClass = MtSocketServerBeanInfo.serverClass==null ? MtSocketServerBeanInfo.serverClass = classForName("brivorio.net.socket.MtSocketServer"):MtSocketServerBeanInfo.serverClass;

	/* ICON/HELPSet	 DEFINES						*/
	private static String iconColor16x16Filename = "resources/MtSocketServer/IconColor16.gif";
	private static String iconColor32x32Filename = "resources/MtSocketServer/IconColor32.gif";
	/**
	 * The mono icon names are never set, so getIcon returns null for kinds 3 and 4.
	 */
	private static String iconMono16x16Filename;
	private static String iconMono32x32Filename;

	/**
	 * Binds every property descriptor to beanClass so the getter and setter are looked up on the
	 * server class.
	 */
	protected PropertyDescriptor createPropertyDescriptor(String s, Object[] aobj) {
		return super.createPropertyDescriptor(beanClass, s, aobj);
	}

	/**
	 * Besides the initial attributes, the descriptor is given hidden-state and the path of the
	 * help set.
	 */
	public final BeanDescriptor getBeanDescriptor() { BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "A client that supports communication using a socket."}); bd.setValue("hidden-state", Boolean.TRUE); bd.setValue("helpSetName", "brivorio/net/socket/resources/MtSocketServer/jhelpset.hs"); return bd; }
	/**
	 * Kinds 1 to 4 match BeanInfo ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16 and
	 * ICON_MONO_32x32; any other kind returns null.
	 */
	public final Image getIcon(int iconKind) { switch (iconKind) {case 1: return iconColor16x16Filename==null? null: loadImage(iconColor16x16Filename); case 2: return iconColor32x32Filename==null? null: loadImage(iconColor32x32Filename); case 3: return iconMono16x16Filename==null? null: loadImage(iconMono16x16Filename); case 4: return iconMono32x32Filename==null? null: loadImage(iconMono32x32Filename); default: return null;}}
	/**
	 * port is the only property shown to builder tools.
	 */
	public final PropertyDescriptor[] getPropertyDescriptors() { return new PropertyDescriptor[] { createPropertyDescriptor("port", new Object[] { "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "A local port to listen."})}; }
	/**
	 * If building a descriptor throws, its slot stays null, so the returned array can hold null
	 * entries.
	 */
	public final EventSetDescriptor[] getEventSetDescriptors() { EventSetDescriptor errorAction = null, socketAction = null; try {String[] errorMethods = new String[]{"errorOccured"}; errorAction=new EventSetDescriptor(serverClass == null ? serverClass = classForName("brivorio.net.socket.MtSocketServer") : serverClass, "Error", errorListenerClass == null ? errorListenerClass = classForName("brivorio.util.debug.MtErrorListener") : errorListenerClass, errorMethods, "addErrorListener", "removeErrorListener");} catch (IntrospectionException ie) {}
	// listenerMethods should be an array of Method objects corresponding to the methods of the listener type.
	try { final Method[] socketMethods = new Method[3]; Class clazz = socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass;
        // args first holds the listener type for the adder and remover lookups, then is
        // overwritten with the listener method parameter types.
        Class[] args = new Class[1]; args[0] = socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass; Method adder = beanClass.getMethod("addSocketListener", args);
        Method remover = beanClass.getMethod("removeSocketListener", args);
		// connected and disconnected both take a single String id.
		args[0] = stringClass == null ? stringClass = classForName("java.lang.String") : stringClass; socketMethods[0] = clazz.getMethod("connected", args);
		socketMethods[1] = clazz.getMethod("disconnected", args);
		// messageReceived takes the id and the received object, so a new two-element array is
		// needed.
		args = new Class[2]; args[0] = stringClass == null ? stringClass = classForName("java.lang.String") : stringClass; args[1] = objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass;
		socketMethods[2] = clazz.getMethod("messageReceived", args);
		socketAction=new EventSetDescriptor("Socket",socketListenerClass == null ? socketListenerClass = classForName("brivorio.net.socket.MtSocketListener") : socketListenerClass,socketMethods,adder,remover);
	} catch (Exception e) {}
	EventSetDescriptor[] rv = { errorAction, socketAction }; return rv; }
    static Class serverClass;
    static Class errorListenerClass;
    static Class socketListenerClass;
    static Class stringClass;
    static Class objectClass;
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException exception) {
	    throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(exception);
	}
    }
}
