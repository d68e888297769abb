/*
 * Describes an object that records when it was last modified and can call its own methods, either
 * by name with arguments or through a resolved Method. Each way of calling has a matching
 * respondsToMethod check, so callers can test before they perform.
 */
package brivorio.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface MtObject {
    long getModifiedTime();
    void modified();
    void perform(String method, Object[] args) throws IllegalAccessException,
    IllegalArgumentException,
    InvocationTargetException,
    NoSuchMethodException;
    void perform(String method) throws IllegalAccessException,
    IllegalArgumentException,
    InvocationTargetException,
    NoSuchMethodException;
    boolean respondsToMethod(String method, Object[] args);
    boolean respondsToMethod(String method);
    /**
     * These overloads take a Method that is already resolved, so, unlike the name-based ones, they
     * do not declare NoSuchMethodException.
     */
    void perform(Method method, Object[] args) throws IllegalAccessException,
    IllegalArgumentException,
    InvocationTargetException;
    void perform(Method method) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;
    boolean respondsToMethod(Method method);
}
