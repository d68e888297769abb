package brivorio.util;

import java.lang.reflect.Method;

/**
 * Interface to be implemented by adapters that copies messages
 * between the source object and its pretender.
 */
public interface MtPretender {

    /**
     * Interface fields are implicitly public static final, so these are public despite having no
     * modifier. They are the JavaBeans accessor prefixes.
     */
    static final String SETTER_STR = "set";
    static final String GETTER_STR = "get";

    /**
     * Sets the source object to be synchronized with the pretender.
     * @param source object to be sychronized.
     */
    public void setSource(Object source);

    /**
     * Gets the source object to be synchronized with the pretender.
     * @return registerd source object
     */
    public Object getSource();

    /**
     * Gets an array of available setter Methods.
     * @return available setter Method array.
     */
    public Method[] getSetters();

    /**
     * Sets an array of available setter Methods.
     * @param setters setters to be set.
     */
    public void setSetters(Method[] setters);

    /**
     * Gets a setter Method specifed by index.
     * @param index of setter.
     * @return setter specified by index.
     */
    public Method getSetterAt(int index);

    /**
     * Sets a setter Method specified by index.
     * @param index of setter.
     * @param setter to be set.
     */
    public void setSetterAt(int index, Method setter);

    /**
     * Gets an array of available getter Methods.
     * @return array of availablke getter Methods
     */
    public Method[] getGetters();

    /**
     * Sets an array of available getter Methods.
     * @param getters getters to be set.
     */
    public void setGetters(Method[] getters);

    /**
     * Gets a getter Method specifed by index.
     * @param index of getter.
     * @return getter specifed by index
     */
    public Method getGetterAt(int index);

    /**
     * Sets a getter Method specifed by index.
     * @param index of getter.
     * @param getter getter to be set
     */
    public void setGetterAt(int index, Method getter);
}
