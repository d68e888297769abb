package brivorio.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.lang.reflect.Array;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Merges one dimension type arrays into a one-dimension array,
 * such as MtArrayMerger.INTERLEAVED or MtArrayMerger.BANDED.
 * <p>
 * When input arrays was there as follows,
 *     a[i],  i = 0, 1, 2, ... N.
 * In the INTERLEAVED, an output array is would be made as follows,
 *     b[] = a[0][0], a[1][0], ... a[N-1][0], a[0][1], a[1][1], ... a[N-1][1], a[0][2], ... a[N-1][M-1].
 * This always had output arrays whose type is the same as input arrays.
 * </p>
 *
 */
public final class MtArrayMerger implements MtIndexedValueSetter, Serializable {
    
    /**
     * Only type, mode and numberOfSetter are serialized. Transient state is rebuilt in readObject.
     */
    private static final long serialVersionUID = 4584292927870276786L;
    
    /**
     * Modes for setMode.
     */
    public static final int BANDED  = 0;
    public static final int INTERLEAVED = 1;
    
    /**
     * The same codes as MtArrayGrouper.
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
    
    private static final int DEFAULT_INPUT_NUM = 2;

    // Size of output array.
    private transient int outDim = 0;
    // Number of input arrays.
    private transient int setCount = 0;
    private transient Class classType;
    private transient Object[] entryArray;
    private transient Object newArray;
    private transient EventListenerList listenerList;
    private transient PropertyChangeSupport changes;
    private transient String[] setterNames;

    // Class properties.
    private int type;
    private int mode;
    private int numberOfSetter;
    
    /**
     * Create a instance of the class that type is <CODE>type</CODE>.
     *
     * @param mode BANDED or INTERLEAVED.
     * @param type class type of the array.
     * @see #setType(int)
     */
    public MtArrayMerger(int mode, int type) {
        setType(type);
        numberOfSetter = DEFAULT_INPUT_NUM;
        this.mode = mode;
        initialize();
    }

    /**
     * Create a instance. Its merge mode is <CODE>MtArrayMerger.INTERLEAVED</CODE>
     * and type is <CODE>MtArrayMerger.DOUBLE</CODE>.
     */
    public MtArrayMerger() {
        this(MtArrayMerger.INTERLEAVED, MtArrayMerger.DOUBLE);
    }

    /**
     * Shared by the constructor and readObject. changes must exist before setNumberOfSetter fires
     * through it.
     */
    private void initialize() {
        changes = new PropertyChangeSupport(this);
        listenerList = new EventListenerList();
        
        if (entryArray == null || entryArray.length != numberOfSetter) {
            setNumberOfSetter(numberOfSetter);
        }

        // Starts as an empty array of classType, so merge() and the typed getters can read its
        // class before any merge.
        newArray = MtArrayUtil.createArray(classType, outDim);
        clear();
    }
    
    /**
     * Set a class type of this array.
     *
     * @param type Allowed types are:
     *     <p>
     *     MtArrayMerger.CHAR, BOOLEAN, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE or OBJECT.
     *     </p>
     */
    public void setType(int type) {
        // Unknown codes map to double here, while type keeps the raw code, so interleavedMerge
        // sends them to mergeObject.
        this.type = type;
        
        switch(this.type) {
            case BOOLEAN : classType = boolean.class; break;
            case CHAR    : classType = char.class; break;
            case BYTE    : classType = byte.class; break;
            case SHORT   : classType = short.class; break;
            case INT     : classType = int.class; break;
            case LONG    : classType = long.class; break;
            case FLOAT   : classType = float.class; break;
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
    
    /**
     *  Sets a merge mode of this array.
     *
     *  @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    /**
     *  Gets a merge mode of this array.
     *
     *  @return A merge mode of this array.
     */
    public int getMode() {
        return mode;
    }
    
    private void readObject(java.io.ObjectInputStream s) throws ClassNotFoundException, java.io.IOException {
        s.defaultReadObject();
        // classType is transient, so it is recomputed before initialize rebuilds listeners,
        // entries and the empty output.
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
        int setnum = (num < DEFAULT_INPUT_NUM) ? DEFAULT_INPUT_NUM : num;
        // Below 2 becomes 2. The new entry array drops every input set so far.
        numberOfSetter = setnum;
        entryArray = new Object[numberOfSetter];
        setCount = 0;
        setValueSetterNames(numberOfSetter);

        changes.firePropertyChange("numberOfSetter", old, numberOfSetter);
    }
    /*********************************************
     *** End of Methods for bean properties     ***
     *********************************************/

    private void setValueSetterNames(int num) {
        setterNames = new String[num];
        for(int i = 0; i < num; i++) {
            setSetterNameAt(i, new StringBuffer().append("setValueForArray_").append(i).toString());
        }
    }
    
    // Methods for MtIndexedValueSetter.
    /**
     * Sets the array for merging.
     *
     * @param index array index number.
     * @param value Array for merging.
     */
    public final synchronized void setValueAt(int index, Object value) {
        // setCount counts slots filled since the last clear, and re-setting an index counts once.
        // Filling the last slot runs merge(), which empties all slots.
        Object old = entryArray[index];

        if (MtArrayUtil.isArray(value)) {
            entryArray[index] = value;
        }

        if (old == null && entryArray[index] != null) {
            setCount++;
        }

        if (setCount == numberOfSetter) {
            merge();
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
     * Gets a property name for the array.
     *
     * @param index array index.
     * @return name A property name.
     */
    public final String getSetterNameAt(int index) {
        return (setterNames != null) ? setterNames[index] : null;
    }

    // End of Methods for MtIndexedValueSetter.
    
    private void clear() {
        for (int i = 0; i < entryArray.length; i++) {
            entryArray[i] = null;
        }
        setCount = 0;
    }

    /**
     * Adds a property change listener to the instance of the class <CODE>arrayMerger</CODE> for property changes.
     *
     * @param l the new listener
     */
    public final void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }
    
    /**
     * Removes a specified listener from the instance of the class <CODE>arrayMerger</CODE> for property changes.
     *
     * @param l the new listener
     */
    public final void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
    
    /**
     * Adds a ChangeEvent listener to the instance of the class <CODE>arrayMerger</CODE> for ChangeEvent.
     *
     * @param l the new listener
     */
    public final void addChangeListener(javax.swing.event.ChangeListener l) {
        listenerList.add((changeListenerClass == null)
                ? (changeListenerClass = classForName("javax.swing.event.ChangeListener"))
                : changeListenerClass, l);
    }
    
    /**
     * Removes a specified ChangeEvent listener from the instance of the class <CODE>arrayMerger</CODE> for ChangeEvent.
     *
     * @param l the new listener
     */
    public final void removeChangeListener(javax.swing.event.ChangeListener l) {
        listenerList.remove((changeListenerClass == null)
                ? (changeListenerClass = classForName("javax.swing.event.ChangeListener"))
                : changeListenerClass, l);
    }
    
    private void fireArrayMerged() {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent e = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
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
     * Merges the array that was input to a new array,
     * notify <CODE>ChangeEvent</CODE>. This operation is
     * automatically done.
     *
     * @return merged Array object.
     * @see ChangeEvent
     */
    public final synchronized Object merge() {
        // Starts at MAX_VALUE so the first length always wins. With lengths 5 and 3 and two
        // inputs, size is 3 and outDim is 6. Elements past index 2 are dropped.
        int size = Integer.MAX_VALUE;
        outDim = 0;
        try {
            // Fetch the smallest array length.
            for(int i = 0; i < numberOfSetter; i++) {
                size = Math.min(size, Array.getLength(entryArray[i]));
            }
            outDim = size * numberOfSetter;
            
            // Reuses the previous output when type and length match, so a result already handed
            // out is overwritten by this merge.
            if (classType != newArray.getClass().getComponentType() || outDim != Array.getLength(newArray)) {
                newArray = MtArrayUtil.createArray(classType, outDim);
            }
            
            // A mode other than BANDED or INTERLEAVED fills nothing; the output keeps zeros or
            // earlier contents.
            switch(mode) {
                case BANDED : bandedMerge(size, numberOfSetter, entryArray, newArray); break;
                case INTERLEAVED : interleavedMerge(size, numberOfSetter, entryArray, newArray); break;
            }
        } catch (NullPointerException npe) {
            // A null entry makes Array.getLength or arraycopy throw. The trace is printed and the
            // round still clears and notifies, with newArray left as before or partly filled.
            npe.printStackTrace();
        }
        
        // Clears before notifying, so listeners find empty slots and read the result through
        // getMergedArray.
        clear();
        fireArrayMerged();

        return newArray;
    }

    private final synchronized void bandedMerge(int size, int numOfSetter, Object[] src, Object dest) {
        for(int i = 0; i < numOfSetter; i++) {
            // arraycopy needs every input to be an array of exactly classType; an int[] into a
            // double[] throws ArrayStoreException. With a=[1,2,3] and b=[4,5,6] the output is
            // [1,2,3,4,5,6].
            System.arraycopy(src[i], 0, dest, i * size, size);
        }
    }
    
    private final synchronized void interleavedMerge(int size, int numOfSetter, Object[] src, Object dest) {
        // BOOLEAN, CHAR, OBJECT and unknown codes go to mergeObject. Array.set unwraps the boxed
        // element into a primitive output.
        switch (type) {
            case BYTE  : mergeByte(size, numOfSetter, src, dest); break;
            case SHORT : mergeShort(size, numOfSetter, src, dest); break;
            case INT   : mergeInt(size, numOfSetter, src, dest); break;
            case LONG  : mergeLong(size, numOfSetter, src, dest); break;
            case FLOAT : mergeFloat(size, numOfSetter, src, dest); break;
            case DOUBLE: mergeDouble(size, numOfSetter, src, dest); break;
            default    : mergeObject(size, numOfSetter, src, dest); break;
        }
    }
    
    private final synchronized void mergeByte(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        // Output index runs k*numOfSetter+j, so a=[1,2,3] and b=[4,5,6] give [1,4,2,5,3,6]. Values
        // pass through Number, so any numeric input array is converted, narrowing where needed.
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                // An element that is not a Number throws ClassCastException.
                Array.setByte(dest, i++, ((Number)Array.get(src[j], k)).byteValue());
            }
        }
    }
    
    private final synchronized void mergeShort(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                Array.setShort(dest, i++, ((Number)Array.get(src[j], k)).shortValue());
            }
        }
    }
    
    private final synchronized void mergeInt(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                Array.setInt(dest, i++, ((Number)Array.get(src[j], k)).intValue());
            }
        }
    }
    
    private final synchronized void mergeLong(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                Array.setLong(dest, i++, ((Number)Array.get(src[j], k)).longValue());
            }
        }
    }
    
    private final synchronized void mergeFloat(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                Array.setFloat(dest, i++, ((Number)Array.get(src[j], k)).floatValue());
            }
        }
    }
    
    private final synchronized void mergeDouble(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                Array.setDouble(dest, i++, ((Number)Array.get(src[j], k)).doubleValue());
            }
        }
    }
    
    private final synchronized void mergeObject(int size, int numOfSetter, Object[] src, Object dest) {
        int i = 0;
        int j;
        for(int k = 0; k < size; k++) {
            for(j = 0; j < numOfSetter; j++) {
                // Array.set checks each store, so elements must fit the output type.
                Array.set(dest, i++, Array.get(src[j], k));
            }
        }
    }
    
    /**
     * Gets a merged array object.
     *
     * @return Merged Object array.
     */
    public final Object getMergedArray() {
        return newArray;    
    }
    
    /**
     * Gets a merged boolean array.
     *
     * @return Merged boolean array.
     */
    public final boolean[] getMergedBooleanArray() {
        // newArray is set from initialize on, so this returns null only when the merger type
        // differs.
        return ((newArray.getClass().getComponentType() == boolean.class) ? (boolean[])newArray : null);
    }
    
    /**
     * Gets a merged char array.
     *
     * @return Merged char array.
     */
    public final char[] getMergedCharArray() {
        return ((newArray.getClass().getComponentType() == char.class) ? (char[])newArray : null);
    }
    
    /**
     * Gets a merged byte array.
     *
     * @return Merged byte array.
     */
    public final byte[] getMergedByteArray() {
        return ((newArray.getClass().getComponentType() == byte.class) ? (byte[])newArray : null);
    }
    
    /**
     * Gets a merged short array.
     *
     * @return Merged short array.
     */
    public final short[] getMergedShortArray() {
        return ((newArray.getClass().getComponentType() == short.class) ? (short[])newArray : null);
    }
    
    /**
     * Gets a merged int array.
     *
     * @return Merged int array.
     */
    public final int[] getMergedIntArray() {
        return ((newArray.getClass().getComponentType() == int.class) ? (int[])newArray : null);
    }
    
    /**
     * Gets a merged long array.
     *
     * @return Merged long array.
     */
    public final long[] getMergedLongArray() {
        return ((newArray.getClass().getComponentType() == long.class) ? (long[])newArray : null);
    }
    
    /**
     * Gets a merged float array.
     *
     * @return Merged float array.
     */
    public final float[] getMergedFloatArray() {
        return ((newArray.getClass().getComponentType() == float.class) ? (float[])newArray : null);
    }
    
    /**
     * Gets a merged double array.
     *
     * @return Merged double array.
     */
    public final double[] getMergedDoubleArray() {
        return ((newArray.getClass().getComponentType() == double.class) ? (double[])newArray : null);
    }
    
    /**
     * Gets a merged Object array.
     *
     * @return Merged Object array.
     */
    public final Object[] getMergedObjectArray() {
        // Only the OBJECT type passes.
        return ((newArray.getClass().getComponentType() == ((objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass)) ? (Object[])newArray : null);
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
        // Fills the static class caches. A missing class surfaces as NoClassDefFoundError with its
        // cause attached.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
