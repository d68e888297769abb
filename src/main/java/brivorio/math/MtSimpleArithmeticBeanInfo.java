/*
 * Supplies JavaBeans tool metadata for MtSimpleArithmetic: its bean descriptor, three editable
 * properties, one event set and color icons. Each part is built on demand from literal tables
 * through helpers inherited from MtSimpleBeanInfo. Bean and listener Class objects are resolved
 * through classForName and cached in static fields, and a missing class is raised as
 * NoClassDefFoundError.
 */
package brivorio.math;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtSimpleArithmeticBeanInfo extends MtSimpleBeanInfo {
    /**
     * Resolved per instance from the static cache, which loads MtSimpleArithmetic on first use; a
     * missing class makes construction throw NoClassDefFoundError.
     */
    Class   beanClass = simpleArithmeticClass != null ? simpleArithmeticClass : (simpleArithmeticClass = classForName("brivorio.math.MtSimpleArithmetic"));

    String  iconColor16x16Filename = "resources/MtSimpleArithmetic/IconColor16.gif";
    String  iconColor32x32Filename = "resources/MtSimpleArithmetic/IconColor32.gif";
    String  iconMono16x16Filename;
    String  iconMono32x32Filename;

    /**
     * The alternating key and value array goes to the inherited helper. After that, hidden-state
     * and helpSetName are attached as named attributes, with the help set found by a path that
     * starts at the package root.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = createBeanDescriptor(beanClass,
                                                 new Object[] {
                                                     "preferred",
                                                     Boolean.TRUE,
                                                     "isContainer",
                                                     Boolean.FALSE,
                                                     "shortDescription",
                                                     "A component that execute simple arithmetic."
                                                 }
                                                 );
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/math/resources/MtSimpleArithmetic/jhelpset.hs");
        return bd;
    }

    /**
     * Fixes the bean class, so each entry below gives only a property name and its attribute
     * pairs.
     */
    protected PropertyDescriptor createPropertyDescriptor(String s, Object[] aobj) {
        return super.createPropertyDescriptor(beanClass, s, aobj);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Triples of display label, stored int code and Java initializer. The codes match the
        // constants in MtSimpleArithmetic, so picking "/" stores 3, which evaluate computes as
        // left / right. The list runs from REMAINDER down to ADD, and this fixes the order in
        // which an editor shows the choices.
        Object[] enumValues = {"% ", new Integer(4), "MtSimpleArithmetic.REMAINDER",
                               "/",  new Integer(3), "MtSimpleArithmetic.DIVIDE",
                               "*",  new Integer(2), "MtSimpleArithmetic.MULTIPLY",
                               "-",  new Integer(1), "MtSimpleArithmetic.SUBTRACT",
                               "+",  new Integer(0), "MtSimpleArithmetic.ADD"
        };

        // Only function, rightHandSideConstant and rightHandSideValue are described; the left-hand
        // value and the result are not among them.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("function",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "enumerationValues",    enumValues,
                                         "preferred",            Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "Set the arithmtic operation to one of \"+\", \"-\", \"*\", \"/\", and \"%\"."
                                     }),
            createPropertyDescriptor("rightHandSideConstant",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "If true the right hand side is a constant."
                                     }),
            createPropertyDescriptor("rightHandSideValue",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "If rightHandSideConstant is true the right hand side is a constant."
                                     })
        };
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            String[] lmnames1 = new String[] {"actionPerformed"};
            // The add and remove names match addArithListener and removeArithListener, which take
            // an ActionListener as EventSetDescriptor requires. A mismatch would throw
            // IntrospectionException and land in the catch below.
            EventSetDescriptor _arith = new EventSetDescriptor(simpleArithmeticClass != null ? simpleArithmeticClass : (simpleArithmeticClass = classForName("brivorio.math.MtSimpleArithmetic")),
                                                               "Evaluated",
                                                               actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")),
                                                               lmnames1,
                                                               "addArithListener",
                                                               "removeArithListener");
            EventSetDescriptor[] rv  = {_arith};
            return rv;
        } catch (IntrospectionException ie) {
            // Returning null asks the introspector to analyse the bean's events by itself.
            ie.printStackTrace();
            return null;
        }
    }

    /**
     * Only the two color kinds have paths, so monochrome kinds and unknown values return null.
     */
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
        }
        return null;
    }

    static Class actionListenerClass;
    static Class simpleArithmeticClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the cached lookups need no try
     * blocks.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
