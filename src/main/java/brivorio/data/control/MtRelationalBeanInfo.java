/*
 * Describes the MtRelational bean to java.beans introspection: a bean descriptor, three bound
 * properties, one event set and icons. Descriptors go through inherited MtSimpleBeanInfo helpers
 * with the class held in beanClass. Each Class object is loaded by name on first use and kept in
 * static fields shared by all instances, so a missing class surfaces as NoClassDefFoundError
 * rather than a checked exception.
 */
package brivorio.data.control;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtRelationalBeanInfo extends MtSimpleBeanInfo {

    // Bean descriptor information
    Class beanClass = relationalClassCache == null ? (relationalClassCache = loadClass ("brivorio.data.control.MtRelational")) : relationalClassCache;
    String iconColor16x16Filename = "resources/MtRelational/IconColor16.gif";
    String iconColor32x32Filename = "resources/MtRelational/IconColor32.gif";
    /**
     * The mono file names stay null, so only the two color icon kinds can return an image.
     */
    String iconMono16x16Filename;
    String iconMono32x32Filename;


    //
    // Bean information overrides
    //

    public Image getIcon (int iconKind) {

	// Any kind outside the four BeanInfo icon constants returns null.
	switch (iconKind) {
	case BeanInfo.ICON_COLOR_16x16:
	    return iconColor16x16Filename != null ? loadImage (iconColor16x16Filename)
						  : null;
	case BeanInfo.ICON_COLOR_32x32:
	    return iconColor32x32Filename != null ? loadImage (iconColor32x32Filename)
						  : null;
	case BeanInfo.ICON_MONO_16x16:
	    return iconMono16x16Filename != null ? loadImage (iconMono16x16Filename)
						 : null;
	case BeanInfo.ICON_MONO_32x32:
	    return iconMono32x32Filename != null ? loadImage (iconMono32x32Filename)
						 : null;
	default:
	    return null;
	}
    }

    //
    // PropertyDescriptor construction helper.
    //

    protected PropertyDescriptor createPropertyDescriptor (String name, Object[] values) {
	// Binds every property descriptor to beanClass, so callers pass only the property name and its
	// attribute pairs.
	return super.createPropertyDescriptor (beanClass, name, values);
    }

    public BeanDescriptor getBeanDescriptor () {
	BeanDescriptor bd;

	bd = createBeanDescriptor (beanClass, new Object[] { "preferred", Boolean.TRUE,
							     "isContainer", Boolean.FALSE,
							     "shortDescription",
								 "A component that evaluates relational logics.",
					  });

	bd.setValue ("hidden-state", Boolean.TRUE);
	bd.setValue ("helpSetName", "brivorio/data/control/resources/MtRelational/jhelpset.hs");
	return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors () {
	PropertyDescriptor[] properties = new PropertyDescriptor[3];
	// Entries come in groups of three: a display label, the stored Integer code and the source
	// text for that code. For example "!=" stores 1, written as MtRelational.NEQ; codes run from 0
	// for "==" to 5 for "<=".
	Object[] aobj = { "<=", new Integer( 5 ), "MtRelational.LTE",
			  "< ", new Integer( 4 ), "MtRelational.LT",
			  ">=", new Integer( 3 ), "MtRelational.GTE",
			  "> ", new Integer( 2 ), "MtRelational.GT",
			  "!=", new Integer( 1 ), "MtRelational.NEQ",
			  "==", new Integer( 0 ), "MtRelational.EQ"
	};

	properties[0] = createPropertyDescriptor ("function",
						  new Object[] {
						    "bound", Boolean.TRUE,
						    "enumerationValues", aobj,
						    "preferred", Boolean.TRUE,
						    "visualUpdate", Boolean.TRUE,
						    "shortDescription", "Set the relational logic to one of \"==\", \"!=\", \">\", \">=\", \"<=\" and \"<=\".",
				                  });

	properties[1] = createPropertyDescriptor ("rightHandSideConstant",
						  new Object[] {
						    "bound", Boolean.TRUE,
						    "visualUpdate", Boolean.TRUE,
						    "shortDescription", "If true the right hand side is a constant.",
				                  });

	properties[2] = createPropertyDescriptor ("rightHandSideValue",
						  new Object[] {
						    "bound", Boolean.TRUE,
						    "visualUpdate", Boolean.TRUE,
						    "shortDescription", "If rightHandSideConstant is true the right hand side is a constant.",
				                  });


	return properties;
    }


    /**
     * Declares one event set named Evaluated whose listener is an ActionListener receiving
     * actionPerformed, registered through addRelationalListener and removeRelationalListener.
     */
    public EventSetDescriptor[] getEventSetDescriptors () {
	try {
	    String[] eventMethodNames = { "actionPerformed" };

	    EventSetDescriptor relationEventSet = new EventSetDescriptor (relationalClassCache == null ? (relationalClassCache = loadClass ("brivorio.data.control.MtRelational")) : relationalClassCache,
									  "Evaluated",
									  actionListenerClassCache == null ? (actionListenerClassCache = loadClass ("java.awt.event.ActionListener")) : actionListenerClassCache,
									  eventMethodNames,
									  "addRelationalListener",
									  "removeRelationalListener"
									  );

	    EventSetDescriptor[] rv = { relationEventSet };
	    return rv;
	}
	catch (IntrospectionException ie) {
	    // The EventSetDescriptor constructor throws IntrospectionException when it cannot resolve
	    // the listener methods; the trace is printed and null is returned instead of an array.
	    ie.printStackTrace ();
	}

	return null;
    }

    static Class relationalClassCache;
    static Class actionListenerClassCache;

    static Class loadClass (String classname) {
	try {
	  return Class.forName (classname);
	}
	catch (ClassNotFoundException cnfex) {
	  // Wraps the checked exception in an unchecked error with the original as its cause, so the
	  // call fits inside field initializers and conditional expressions.
	  throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (cnfex);
	}
    }

}
