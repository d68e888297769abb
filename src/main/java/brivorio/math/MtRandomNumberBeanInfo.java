/*
 * Describes the random-number bean to JavaBeans builder tools through a bean descriptor with
 * help-set and display attributes, property descriptors for the distribution type and its
 * parameters, one action-listener event set, and color icons. Each get method builds its
 * descriptors on demand from literal tables and hands them to helpers inherited from
 * MtSimpleBeanInfo, with beanClass naming the target class. Class objects are resolved by name
 * through classForName and cached in static fields, so the first lookup loads a class and later
 * ones reuse it. A class that cannot be found surfaces as NoClassDefFoundError rather than as a
 * checked exception.
 */
package brivorio.math;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtRandomNumberBeanInfo extends MtSimpleBeanInfo {
    /**
     * Resolved when an instance is created: the ternary reuses the static cache and calls
     * classForName only while it is still null, storing the result in the same expression. If the
     * bean class is absent, constructing this BeanInfo throws NoClassDefFoundError.
     */
    Class   beanClass = randomNumberClass != null ? randomNumberClass : (randomNumberClass = classForName("brivorio.math.MtRandomNumber"));

    /**
     * Icon paths are relative strings that getIcon hands to loadImage; a null path makes getIcon
     * answer null for that kind without any lookup.
     */
    String  iconColor16x16Filename = "resources/MtRandomNumber/IconColor16.gif";
    String  iconColor32x32Filename = "resources/MtRandomNumber/IconColor32.gif";
    /**
     * Left null, so both monochrome icon kinds always yield null from getIcon.
     */
    String  iconMono16x16Filename;
    String  iconMono32x32Filename;

    /**
     * Builds the descriptor on every call: the alternating key and value array goes to the
     * inherited helper along with beanClass, and two more attributes are then set by name so that
     * tools can read them back through getValue.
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
        // Attributes set here are plain named values on the descriptor; nothing in this class
        // reads them back.
        bd.setValue("hidden-state", Boolean.TRUE);
        // The help set is named by a slash-separated path that starts at the package root, while
        // the icon paths above start at the resources folder.
        bd.setValue("helpSetName", "brivorio/math/resources/MtRandomNumber/jhelpset.hs");
        return bd;
    }

    /**
     * Narrows the inherited three-argument helper to a name plus an attribute array by always
     * supplying beanClass, so every entry in getPropertyDescriptors describes a property of the
     * random-number bean.
     */
    protected PropertyDescriptor createPropertyDescriptor(String s, Object[] aobj) {
        return super.createPropertyDescriptor(beanClass, s, aobj);
    }

    /**
     * Rebuilds all 19 descriptors on each call, and tools receive the properties in the order they
     * are listed here.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Flat list of triples in the java.beans enumerationValues layout: the display name, the
        // Integer stored in the property, and the Java source an editor writes when generating
        // code. For example, choosing POISSON sets type to 4 and emits MtRandomNumber.POISSON. The
        // listed codes run 0 to 12 and then 14 to 18, and an editor driven by this table offers
        // only these.
        Object[] types = {"STANDARD",   new Integer(0),
                          "MtRandomNumber.STANDARD",
                          "GAUSSIAN",   new Integer(1),
                          "MtRandomNumber.GAUSSIAN",
                          "GAMMA",      new Integer(2),
                          "MtRandomNumber.GAMMA",
                          "BETA",       new Integer(3),
                          "MtRandomNumber.BETA",
                          "POISSON",    new Integer(4),
                          "MtRandomNumber.POISSON",
                          "WEIBULL",    new Integer(5),
                          "MtRandomNumber.WEIBULL",
                          "CHISQUARE",  new Integer(6),
                          "MtRandomNumber.CHISQUARE",
                          "T",          new Integer(7),
                          "MtRandomNumber.T",
                          "F",          new Integer(8),
                          "MtRandomNumber.F",
                          "LOGISTIC",   new Integer(9),
                          "MtRandomNumber.LOGISTIC",
                          "POWER",      new Integer(10),
                          "MtRandomNumber.POWER",
                          "BINORMAL",   new Integer(11),
                          "MtRandomNumber.BINORMAL",
                          "BINOMIAL",   new Integer(12),
                          "MtRandomNumber.BINOMIAL",
                          "UNITSPHERE", new Integer(14),
                          "MtRandomNumber.UNITSPHERE",
                          "EXPONENTIAL",new Integer(15),
                          "MtRandomNumber.EXPONENTIAL",
                          "GEOMETRIC",  new Integer(16),
                          "MtRandomNumber.GEOMETRIC",
                          "CAUCHY",     new Integer(17),
                          "MtRandomNumber.CAUCHY",
                          "TRIANGULAR", new Integer(18),
                          "MtRandomNumber.TRIANGULAR"
        };

        // Only type carries enumerationValues and preferred. All the other entries share the same
        // bound and visualUpdate flags and differ only in their name and description.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("type",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "enumerationValues",    types,
                                         "preferred",            Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "Set the type of random number."
                                     }),
            createPropertyDescriptor("numberOfValues",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The number of random numbers to be generated."
                                     }),
            createPropertyDescriptor("gaussianStd",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The standard diviation."
                                     }),
            createPropertyDescriptor("gammaP",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("betaP",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("betaQ",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("poissonN",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("weibullAlpha",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("chiSquareN",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("tN",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("fN1",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("fN2",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("powerN",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("binormalCorrelationCoeff",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("binomialN",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("binomialP",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("unitSphereN",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("exponentialM",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     }),
            createPropertyDescriptor("geometricP",
                                     new Object[] {
                                         "bound",                Boolean.TRUE,
                                         "visualUpdate",         Boolean.TRUE,
                                         "shortDescription",     "The parameter."
                                     })
        };
    }

    /**
     * Declares one event set named RandomNumber. Its single listener method is actionPerformed on
     * ActionListener, registered through addActionListener and removeActionListener on the bean
     * class.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            String[] lmnames1 = new String[] {"actionPerformed"};
            // EventSetDescriptor looks these methods up reflectively and throws
            // IntrospectionException if the bean class lacks them or the listener type lacks
            // actionPerformed. Both Class arguments use the same lazy cache as beanClass.
            EventSetDescriptor _arith = new EventSetDescriptor(randomNumberClass != null ? randomNumberClass : (randomNumberClass = classForName("brivorio.math.MtRandomNumber")),
                                                               "RandomNumber",
                                                               actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")),
                                                               lmnames1,
                                                               "addActionListener",
                                                               "removeActionListener");
            EventSetDescriptor[] rv  = {_arith};
            return rv;
        } catch (IntrospectionException ie) {
            // On failure the stack trace is printed and null is returned. Under the BeanInfo
            // contract, null tells the introspector to work out the bean's events by its own
            // analysis rather than failing.
            ie.printStackTrace();
            return null;
        }
    }

    /**
     * Maps each of the four BeanInfo icon kinds to its path field and loads it through the
     * inherited loadImage. For example, ICON_COLOR_32x32 loads
     * resources/MtRandomNumber/IconColor32.gif, while ICON_MONO_16x16 finds a null path and
     * returns null.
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
        // Any other iconKind value falls out of the switch and gets no icon.
        return null;
    }

    /**
     * Shared by all instances of this class, and filled by the first lookup that finds them null.
     */
    static Class actionListenerClass;
    static Class randomNumberClass;
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
     * that field initializers and inline ternaries can call it without try blocks. Class.forName
     * also initializes the class it loads.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
