/*
 * Helpers for BeanInfo subclasses that describe a bean or a property from a flat array of key and
 * value pairs, such as {"preferred", Boolean.TRUE, "shortDescription", "Size"}. Known keys go to
 * the matching descriptor setter, and any other key is kept as a named value of the descriptor. A
 * last key without a value is ignored. Keys must be Strings and values of the type their setter
 * casts to, or a ClassCastException rises.
 */
package brivorio.bean;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Base class of the BeanInfos of the tree. It builds bean and property descriptors from
 * alternating attribute names and values.
 */
public class MtSimpleBeanInfo extends SimpleBeanInfo {

    public MtSimpleBeanInfo() {
    }

    /**
     * Creates a bean descriptor. "customizerClass" goes into the constructor, "preferred" and
     * "shortDescription" into their setters, every other key into setValue.
     */
    protected BeanDescriptor createBeanDescriptor(Class beanClass, Object[] attrs) {
        // First pass: the customizer has to be known before the descriptor exists, since
        // BeanDescriptor takes it only in its constructor.
        Class customizer = null;
        // The test i + 1 < length skips a last key that has no value instead of reading past the
        // end.
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if ("customizerClass".equals(attrs[i])) {
                customizer = (Class) attrs[i + 1];
            }
        }
        BeanDescriptor bd = new BeanDescriptor(beanClass, customizer);
        // Second pass applies the other keys; customizerClass is skipped because the constructor
        // already used it.
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            String key = (String) attrs[i];
            Object value = attrs[i + 1];
            if ("preferred".equals(key)) {
                // The cast fails for any value that is not a Boolean.
                bd.setPreferred(((Boolean) value).booleanValue());
            } else if ("shortDescription".equals(key)) {
                bd.setShortDescription((String) value);
            } else if (!"customizerClass".equals(key)) {
                // Unknown keys become named attributes that getValue returns later.
                bd.setValue(key, value);
            }
        }
        return bd;
    }

    /**
     * Creates a property descriptor. "readMethod" and "writeMethod" name the accessors; a
     * property without a setter is read-only.
     */
    protected PropertyDescriptor createPropertyDescriptor(Class beanClass, String name, Object[] attrs) {
        String readName = null;
        String writeName = null;
        // Accessor names are gathered first because they decide which constructor builds the
        // descriptor.
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if ("readMethod".equals(attrs[i])) {
                readName = (String) attrs[i + 1];
            } else if ("writeMethod".equals(attrs[i])) {
                writeName = (String) attrs[i + 1];
            }
        }
        PropertyDescriptor pd;
        try {
            // Giving one name leaves the other accessor null, so naming only readMethod makes a
            // read-only property.
            if (readName != null || writeName != null) {
                pd = new PropertyDescriptor(name, beanClass, readName, writeName);
            } else {
                // Without names, the standard lookup is tried, with read-only fallbacks.
                pd = createDefaultPropertyDescriptor(beanClass, name);
            }
        } catch (IntrospectionException ie) {
            // A missing or mismatched accessor becomes an unchecked error naming class and
            // property, e.g. "MtVisual.buffer: " followed by the introspection message.
            throw new IllegalStateException(beanClass.getName() + "." + name + ": " + ie.getMessage(), ie);
        }
        // Third pass applies the flags; readMethod and writeMethod are skipped because they are
        // already used.
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            String key = (String) attrs[i];
            Object value = attrs[i + 1];
            if ("bound".equals(key)) {
                pd.setBound(((Boolean) value).booleanValue());
            } else if ("preferred".equals(key)) {
                pd.setPreferred(((Boolean) value).booleanValue());
            } else if ("hidden".equals(key)) {
                pd.setHidden(((Boolean) value).booleanValue());
            } else if ("expert".equals(key)) {
                pd.setExpert(((Boolean) value).booleanValue());
            } else if ("shortDescription".equals(key)) {
                pd.setShortDescription((String) value);
            } else if ("propertyEditorClass".equals(key)) {
                pd.setPropertyEditorClass((Class) value);
            } else if (!"readMethod".equals(key) && !"writeMethod".equals(key)) {
                // Unknown keys become named attributes; MtPropertyPanel reads "enumerationValues"
                // this way to choose its enumeration editor.
                pd.setValue(key, value);
            }
        }
        return pd;
    }

    private static PropertyDescriptor createDefaultPropertyDescriptor(Class beanClass, String name)
            throws IntrospectionException {
        // The two-argument constructor needs both a read method and setX, so a property without a
        // setter fails here and falls through to the read-only tries.
        try {
            return new PropertyDescriptor(name, beanClass);
        } catch (IntrospectionException noSetter) {
            // Only the first character is raised: "buffer" becomes "Buffer", for getBuffer and
            // isBuffer; an empty name throws here.
            String base = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try {
                return new PropertyDescriptor(name, beanClass, "get" + base, null);
            } catch (IntrospectionException noGetter) {
                // If isX is missing too, its IntrospectionException goes to
                // createPropertyDescriptor, which wraps it.
                return new PropertyDescriptor(name, beanClass, "is" + base, null);
            }
        }
    }
}
