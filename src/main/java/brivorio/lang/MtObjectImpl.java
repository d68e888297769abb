/*
 * Implements MtObject by handing modification tracking to a held MtTimeStamp and by reflecting on
 * its own runtime class, so subclasses gain perform and respondsToMethod for their public methods.
 * The name-based calls build the parameter types from the runtime class of each argument and look
 * the method up with getMethod.
 */
package brivorio.lang;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import brivorio.util.time.MtTimeStamp;

public class MtObjectImpl implements MtObject, Serializable {
    private static final long serialVersionUID = 5779952332753207014L;
    private MtTimeStamp mTime = new MtTimeStamp();

    public MtObjectImpl() {
    }

    public long getModifiedTime() {
        return mTime.getModifiedTime();
    }

    public MtTimeStamp getTimeStamp() {
        return mTime;
    }

    public void setTimeStamp(MtTimeStamp time) {
        mTime = time;
    }

    public void modified() {
        mTime.modified();
    }

    public void perform(String methodname, Object[] args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Class c = getClass();
        Class[] parameters;
        if (args == null) {
            parameters = new Class[0];
        }
        else {
            parameters = new Class[args.length];
            // Lookup uses exact runtime classes, so an Integer argument does not match a parameter
            // declared as int or Number. Each element must be non-null, because getClass is called
            // on it.
            for (int i = 0; i < args.length; i++) {
                parameters[i] = args[i].getClass();
            }
        }
        Method m = c.getMethod(methodname, parameters);
        // A null args becomes an empty array, which matches the empty parameter list looked up
        // above.
        if (args == null) {
            args = new Object[0];
        }
        // Any value the invoked method returns is discarded, since perform is void.
        m.invoke(this, args);
    }

    public boolean respondsToMethod(String methodname, Object[] args) {
        Class c = getClass();
        Class[] parameters;
        if (args == null) {
            parameters = new Class[0];
        }
        else {
            parameters = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parameters[i] = args[i].getClass();
            }
        }
        try {
            c.getMethod(methodname, parameters);
            return true;
        }
        catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * This overload alone is synchronized on the instance; the two-argument perform it delegates
     * to takes no lock.
     */
    public synchronized void perform(String methodname) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        perform(methodname, null);
    }

    public boolean respondsToMethod(String methodname) {
        return respondsToMethod(methodname, null);
    }

    public void perform(Method method, Object[] args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (args == null) {
            args = new Object[0];
        }
        method.invoke(this, args);
    }

    public void perform(Method method) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        perform(method, null);
    }

    /**
     * Returns true when this object's class is the declaring class of the method or a subtype of
     * it, which is what invoke requires of its target. Parameters and access are not checked.
     */
    public boolean respondsToMethod(Method method) {
        Class c = method.getDeclaringClass();
        return c.isAssignableFrom(getClass());
    }
}
