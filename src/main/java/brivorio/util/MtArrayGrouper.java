package brivorio.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.lang.reflect.Array;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Groups one dimension type arrays into a two-dimension array.
 * <p>
 * For example, when it was input three double type arrays, a type of a output array is two-dimension double array.
 * As follows,
 *   a[][],
 *   a[i][] = an i-th input array.
 * </p>
 *
 */
public final class MtArrayGrouper implements MtIndexedValueSetter, Serializable {
    
    /**
     * Only type and numberOfSetter are serialized. Every transient field is rebuilt by readObject.
     */
    private static final long serialVersionUID = -5568989588776962294L;
    
    /**
     * Codes for setType. They must match the enumeration table in MtArrayGrouperBeanInfo.
     */
    public static final int BOOLEAN = 0;
    public static final int CHAR    = 1;
    public static final int BYTE    = 2;
    public static final int SHORT   = 3;
    public static final int INT     = 4;
    public static final int LONG    = 5;
    public static final int FLOAT   = 6;
    public static final int DOUBLE  = 7;
    public static final int OBJECT  = 8;

    /**
     * Also the floor for setNumberOfSetter: a smaller count is raised to this.
     */
    private static final int DEFAULT_INPUT_NUM = 2;

    // Number of input array.
    private transient int setCount = 0;
    private transient Class classType;
    private transient Object[] entryArray;
    private transient Object newArray;
    private transient EventListenerList listenerList;
    private transient PropertyChangeSupport changes;
    private transient String[] setterNames;

    // Class properties.
    private int type;
    private int numberOfSetter;
    
    /**
     * Returns true when it is an Array.
     *
     * @param a Instance of the Object.
     * @return true when the Object is an array,
     *           otherwise false.
     */
    private static final boolean isArray(Object a) {
        return a.getClass().isArray();
    }

    private static final Object createArray(Class type, int length) {
        return Array.newInstance(type, length);
    }

    /**
     * Create a instance of the class that type is
     * <CODE>MtArrayGrouper.DOUBLE</CODE>.
     * see <code>{@link #setType(int)}</code> method.
     *
     * @see #setType(int)
     */
    public MtArrayGrouper() {
        this(DOUBLE);
    }
    
    /**
     * Create a instance of the class that type is <CODE>type</CODE>.
     *
     * @param type Merge an array of designated classType.
     * @see #setType(int)
     */
    public MtArrayGrouper(int type) {
        setType(type);
        numberOfSetter = DEFAULT_INPUT_NUM;
        initialize();
    }

    /**
     * Shared by the constructor and readObject. changes must exist before setNumberOfSetter runs,
     * because that method fires a property change through it.
     */
    private void initialize() {
        changes = new PropertyChangeSupport(this);
        listenerList = new EventListenerList();
        
        // After construction or deserialization entryArray is null, so this builds it. clear()
        // then resets setCount so no count survives from before.
        if (entryArray == null || entryArray.length != numberOfSetter) {
            setNumberOfSetter(numberOfSetter);
        }
        
        clear();
    }
    
    /**
     * Set a class type of this array.
     *
     * @param type
     */
    public void setType(int type) {
        // The raw value is kept even when unknown. Any value outside 0 to 8 falls to the default
        // branch and groups as double, while getType still returns that value.
        this.type = type;
        
        switch(this.type) {
            case BOOLEAN : classType = boolean.class; break;
            case CHAR    : classType = char.class; break;
            case BYTE    : classType = byte.class; break;
            case SHORT   : classType = short.class; break;
            case INT     : classType = int.class; break;
            case LONG    : classType = long.class; break;
            case FLOAT   : classType = float.class; break;
            // The Object class is looked up once and cached in objectClass for later calls.
            case OBJECT  : classType = (objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass; break;
            default      : classType = double.class; break;
        }
    }
    
    /**
     *  Gets a class type of this array.
     *
     *  @return A primitive class type of this array.
     */
    public int getType() {
        return type;
    }
    
    private void readObject(java.io.ObjectInputStream s) throws ClassNotFoundException, java.io.IOException {
        // classType is transient, so it is recomputed from the restored type before initialize
        // rebuilds listeners and entries.
        s.defaultReadObject();
        setType(type);
        initialize();
    }

    /**********************************
     *** Methods for bean properties ***
     ***********************************/
    /**
     * Gets a number of input arrays.
     *
     * @return number of input.
     */
    public final int getNumberOfSetter() {
        return numberOfSetter;
    }

    /**
     *  Sets a number of input arrays.
     *  @param num A Number of input.
     */
    public final void setNumberOfSetter(int num) {
        int old = numberOfSetter;

        // Minimum number is 2.
        int setnum = (num < DEFAULT_INPUT_NUM)? DEFAULT_INPUT_NUM : num;
        // For example 0 or 1 become 2, and 5 stays 5. The new entry array drops every input set so
        // far.
        numberOfSetter = setnum;
        entryArray = new Object[numberOfSetter];
        setCount = 0;
        setValueSetterNames(numberOfSetter);

        // Fired after entryArray and the names are rebuilt, so a listener sees the new size.
        // PropertyChangeSupport sends nothing when old and new values are equal, as in the
        // constructor.
        changes.firePropertyChange("numberOfSetter", old, numberOfSetter);
    }
    /*********************************************
     *** End of Methods for bean properties     ***
     *********************************************/

    private void setValueSetterNames(int num) {
        // Assigned before the loop so the null check in setSetterNameAt lets the names through.
        // Index 3 gets "setValueForArray#3".
        setterNames = new String[num];
        for(int i = 0; i < num; i++) {
            setSetterNameAt(i, new StringBuffer().append("setValueForArray#").append(i).toString());
        }
    }
    
    // Methods for MtIndexedValueSetter.
    /**
     * Sets the array for grouping.
     *
     * @param index array index number.
     * @param value Array for grouping.
     */
    public final synchronized void setValueAt(int index, Object value) {
        // setCount counts slots filled since the last clear. Setting the same index twice counts
        // once, and the later array replaces the earlier. Filling the last slot runs group(),
        // which empties all slots.
        Object old = entryArray[index];
        
        if (MtArrayUtil.isArray(value)) {
            entryArray[index] = value;
        }

        if (old == null && entryArray[index] != null) {
            setCount++;
        }

        if (setCount == numberOfSetter) {
            group();
        }
    }

    /**
     * Sets a property name for the array.
     *
     * @param index array index.
     * @param name Property name.
     */
    public final void setSetterNameAt(int index, String name) {
        // for Beans.
        if (setterNames == null) return;
        
        setterNames[index] = name;
    }

    /**
     * Gets a property name of the array.
     *
     * @param index array index.
     * @return name A property name.
     */
    public final String getSetterNameAt(int index) {
        return (setterNames != null) ? setterNames[index] : null;
    }

    // End of Methods for MtIndexedValueSetter.
    
    private void clear() {
        // Resets each round: after group() every input must be set again before the next grouping.
        for (int i = 0; i < entryArray.length; i++) {
            entryArray[i] = null;
        }
        setCount = 0;
    }

    /**
     * Adds a property change listener to the instance of the class
     * <CODE>arrayGrouper</CODE> for property changes.
     *
     * @param l the new listener
     */
    public final void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    /**
     * Removes a specified listener from the instance of the class <CODE>arrayGrouper</CODE> for property changes.
     *
     * @param l the new listener
     */
    public final void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * Adds a ChangeEvent listener to the instance of the class <CODE>arrayGrouper</CODE> for ChangeEvent.
     *
     * @param l the new listener
     */
    public final void addChangeListener(javax.swing.event.ChangeListener l) {
        listenerList.add((changeListenerClass == null)
                ? (changeListenerClass = classForName("javax.swing.event.ChangeListener"))
                : changeListenerClass, l);
    }

    /**
     * Removes a specified ChangeEvent listener from the instance of the class <CODE>arrayGrouper</CODE> for ChangeEvent.
     *
     * @param l the new listener
     */
    public final void removeChangeListener(javax.swing.event.ChangeListener l) {
        listenerList.remove((changeListenerClass == null)
                ? (changeListenerClass = classForName("javax.swing.event.ChangeListener"))
                : changeListenerClass, l);
    }

    private void fireArrayMerged() {
        // EventListenerList keeps pairs of listener class and listener, so classes sit at even
        // indices. Walking from the end notifies the last added listener first. One event is
        // created on first need and shared by all.
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent e = null;

        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ((changeListenerClass == null)
                    ? (changeListenerClass = classForName("javax.swing.event.ChangeListener"))
                    : changeListenerClass) ) {

                if (e == null) {
                    e = new ChangeEvent(this);
                }
                ((javax.swing.event.ChangeListener)listeners[i+1]).stateChanged(e);
            }
        }
    }

    /**
     * Merges the array that was input
     * to a new array, notify <CODE>ChangeEvent</CODE>.
     *
     * @return merged Array object.
     * @see ChangeEvent
     */
    public final synchronized Object group() {
        // A zero-length array only serves to get the row class. For DOUBLE, double[0] gives
        // double[].class, so newArray becomes double[numberOfSetter][].
        Object array     = MtArrayUtil.createArray(classType, 0);
        Class clazz      = array.getClass();
        newArray         = MtArrayUtil.createArray(clazz,     numberOfSetter);

        // Copies references, so each row is the caller's input array itself, not a copy. Each
        // entry must be an array of classType, or the store check throws ArrayStoreException.
        System.arraycopy(entryArray, 0, newArray, 0, numberOfSetter);
        clear();
        // Runs after clear, so listeners find every slot empty and read the result through
        // getMergedArray or a typed getter.
        fireArrayMerged();

        return newArray;
    }

    /**
     * Gets an array object that was input.
     *
     * @return Grouped Object of array(a[][]).
     */
    public final Object getMergedArray() {
        // Null until the first group(). Each group() replaces it with a new array.
        return newArray;    
    }
    
    private Class getComponentType(Object array) {
        // Strips two array levels: double[][] gives double.class. It needs a grouped array, so the
        // typed getters only work after the first group().
        return array.getClass().getComponentType().getComponentType();
    }
    
    /**
     * Gets an grouped boolean array (a[][]).
     *
     * @return Grouped boolean array(a[][]).
     */
    public final boolean[][] getMergedBooleanArray() {
        // Returns null when the grouper type differs; for example, an INT grouper gives null here.
        return (getComponentType(newArray) == boolean.class) ? (boolean[][])newArray : (boolean[][]) null;
    }
    
    /**
     * Gets an grouped char array (a[][]).
     *
     * @return Grouped char array(a[][]).
     */
    public final char[][] getMergedCharArray() {
        return (getComponentType(newArray) == char.class) ? (char[][])newArray : (char[][]) null;
    }
    
    /**
     * Gets an grouped byte array (a[][]).
     *
     * @return Grouped byte array(a[][]).
     */
    public final byte[][] getMergedByteArray() {
        return (getComponentType(newArray) == byte.class) ? (byte[][])newArray : (byte[][]) null;
    }
    
    /**
     * Gets an grouped short array (a[][]).
     *
     * @return Grouped short array(a[][]).
     */
    public final short[][] getMergedShortArray() {
        return (getComponentType(newArray) == short.class) ? (short[][])newArray : (short[][]) null;
    }
    
    /**
     * Gets an grouped int array (a[][]).
     *
     * @return Grouped int array(a[][]).
     */
    public final int[][] getMergedIntArray() {
        return (getComponentType(newArray) == int.class) ? (int[][])newArray : (int[][]) null;
    }
    
    /**
     * Gets an grouped long array (a[][]).
     *
     * @return Grouped long array(a[][]).
     */
    public final long[][] getMergedLongArray() {
        return (getComponentType(newArray) == long.class) ? (long[][])newArray : (long[][]) null;
    }
    
    /**
     * Gets an grouped float array (a[][]).
     *
     * @return Grouped float array(a[][]).
     */
    public final float[][] getMergedFloatArray() {
        return (getComponentType(newArray) == float.class) ? (float[][])newArray : (float[][]) null;
    }

    /**
     * Gets an grouped double array (a[][]).
     *
     * @return Grouped double array(a[][]).
     */
    public final double[][] getMergedDoubleArray() {
        return (getComponentType(newArray) == double.class) ? (double[][])newArray : (double[][]) null;
    }
    
    /**
     * Gets an grouped Object array (a[][]).
     *
     * @return Grouped Object array(a[][]).
     */
    public final Object[][] getMergedObjectArray() {
        // Only the OBJECT type passes. The rows are still the input arrays, so their own class may
        // be narrower than Object[].
        return (getComponentType(newArray) == ((objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass))
                ? (Object[][])newArray : (Object[][]) null;
    }

    /**
     * Holder of Class Object used by the reference of other class.
     *
     */
    static Class objectClass;
    /**
     * Holder of Class Object used by the reference of other class.
     *
     */
    static Class changeListenerClass;

    // Loads a class by name; a missing class becomes a NoClassDefFoundError.
    static Class classForName(String name) {
        // Fills the static class caches. A missing class surfaces as NoClassDefFoundError with the
        // original exception as its cause.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
