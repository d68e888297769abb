package brivorio.util;

import java.beans.PropertyChangeListener;

/**
 * This is an common interface to set value indexed by number,
 *  and so on.
 * 
 */
public interface MtIndexedValueSetter {

    /**
     * Interface fields are implicitly public static final. These name parts are kept for
     * implementations that build or match setter method names.
     */
    public static final String SETTER_NAME = "setValueAt";
    public static final String SETTER_PREFIX = "setValueFor";
    /**
     * Separator text placed between a setter name and its index.
     */
    public static final String SETTER_INDEX_SEPARATOR = "_";

    /**
     * Get number of setter to set value.
     * @return number of setter
     */
    public int getNumberOfSetter();

    /**
     * Set number of setter.
     * @param number number of setter.
     */
    public void setNumberOfSetter(int number);

    /**
     * Set value indexd by number.
     * @param index index of information
     * @param value data
     */
    public void setValueAt(int index, Object value);

    /**
     * Set setter name indexd by number.
     * @param index index of setter
     * @param name name of setter
     */
    public void setSetterNameAt(int index, String name);

    /** 
     * Get name of indexd setter
     * @param index specify index 
     * @return name of setter identified by index.
     */
    public String getSetterNameAt(int index);

    /**
     * Adds the specified PropertyChangeListener for this object.
     * @param listener The PropertyChangeListener that will be notified of property changes.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes the given PropertyChangeListener from this object.
     * @param listener The PropertyChangeListener to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
