package brivorio.util;

import java.lang.reflect.Array;

/**
 * Utility class for array which has
 * <code>{@value brivorio.util.MtArrayUtil#copyArray(Object[])}</code>,
 * <code>{@value brivorio.util.MtArrayUtil#createArray(Class, int)}</code>.
  *
 */
public final class MtArrayUtil {
    
    // no instanciation
    private MtArrayUtil() {}
    
    /**
     * Create array instance by type and size.
     * @param type Class object of base type
     * @param size size of an array.
     * @return array instance denoted by passed class type
     */
    public static final Object createArray(Class type, int size) {
        // type is the component type, and primitive classes work: createArray(int.class, 3)
        // returns an int[3] of zeros. A negative size throws NegativeArraySizeException.
        return java.lang.reflect.Array.newInstance(type, size);
    }
    
    /**
     * Create a shallow copy of an array.
     * @param from specifies array to be copy from.
     * @return an array with copied from.
     */
    public static final Object[] copyArray(Object[] from) {
        try {
            // clone keeps the runtime array type, so a String[] comes back as a String[]. A null
            // argument throws NullPointerException, which is rethrown unwrapped.
            Object[] to = from.clone();
            System.arraycopy(from, 0, to, 0, from.length);
            return to;
        } catch(Throwable t) {
			// rethrow never returns. Writing throw here lets the method end without a return
			// value.
			throw rethrow(t);
        }
    }
    
    /** 
     * Judge if the class of argument is array instance or not.
     * @param obj object to be judged to array object or not.
     * @return <code>true</code> if object's class is array, else <code>false</code>.
     */
    public static final boolean isArray(Object obj) {
        // A null argument throws NullPointerException.
        return obj.getClass().isArray();
    }

    /**
     * Create a shallow ccopy of an array.
     * @param from specifies array to be copy from.
     * @return Object of array.
     * @throws IllegalArgumentException if the argument is not an array.
     */
    public static final Object copyArray(Object from) {
        // This also copies primitive arrays, for example int[] to int[]. Only the top level is
        // copied, so nested arrays are shared.
        Class arrayClass = from.getClass();
        if (!arrayClass.isArray()) {
            throw new IllegalArgumentException("The argument must be an array.");
        }
        Class type = arrayClass.getComponentType();
        int size = Array.getLength(from);
        Object to = MtArrayUtil.createArray(type, size);
        System.arraycopy(from, 0, to, 0, size);
        return to;
    }

    /** 
     * Judging if both arrays are equal or not.
     * @param array1 array(in Object instance) to be judged
     * @param array2 array(in Object instance) to be judged
     * @return <code>true</code> if arrays are equal, else <code>false</code>.
     */
    public static final boolean equals(Object array1, Object array2) {
        // Non-arrays, different component types and different lengths throw instead of returning
        // false.
        Class array1Class = array1.getClass();
        Class array2Class = array2.getClass();
        if (!array1Class.isArray() || !array2Class.isArray()) {
            throw new IllegalArgumentException("The argument must be an array.");
        }
        
        Class type1 = array1Class.getComponentType();
        Class type2 = array2Class.getComponentType();
        
        // Component types are compared by identity, so an Object[] and a String[] throw even when
        // their contents match.
        if (type1 != type2) {
            throw new IllegalArgumentException("The component type must be the same.");
        }

        int size1 = Array.getLength(array1);
        int size2 = Array.getLength(array2);
        
        if (size1 != size2) {
            throw new IllegalArgumentException("The array sizes must be the same.");
        }

        // both are arrays
        boolean result = true;
        
        // Stops at the first unequal element. Two empty arrays are equal.
        for (int i = 0; i < size1; i++) {
            Object comp1 = Array.get(array1, i);
            Object comp2 = Array.get(array2, i);
            // Nested arrays are compared recursively. Array.get boxes primitives, so they compare
            // by wrapper equals. A null element equals only another null element.
            if (comp1 == null || comp2 == null) {
                result = (comp1 == comp2);
                if (!result) {
                    break;
                }
                continue;
            }
            if ((isArray(comp1) && !isArray(comp2)) || (!isArray(comp1) && isArray(comp2))) {
                throw new IllegalArgumentException("The array structures must be the same.");
            }
            
            if (isArray(comp1)) {
                result = equals(comp1, comp2);
            } else {
                result = comp1.equals(comp2);
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable, checked ones included, leaves unwrapped.
        // The RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
