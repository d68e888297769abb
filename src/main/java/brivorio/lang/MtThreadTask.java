/*
 * Holds a target object, a Method and its arguments, and invokes the method on the object when
 * run. MtClassUtil.makeObjectPerformInThread hands it to a new Thread this way. The three fields
 * can be set through the constructor or the setters at any time before run. Run returns at once if
 * the object or the method is null. It prints reflection failures to standard error rather than
 * throwing, so the method's return value and any exception stay inside the task.
 */
package brivorio.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runnable that invokes a method on an object with the given arguments.
 */
public class MtThreadTask implements Runnable {
    /**
     * The <X id="Object">object</X> reference with a known <X
     * id="Method">method</X>. 
     */
    protected Object object = null;
    /**
     * The actual <X id="Method">method</X>
     * embedded.
     */
    protected Method method = null;
    /**
     * The arguments for the given <X id="Method"
     * >method</X> in an array of <X id="Object"
     * >Objects</X>.
     */
    protected Object[] args = null;
    
    /**
     * Leaves all fields null, so run does nothing until an object and a method are set.
     */
    public MtThreadTask() {
        
    }
    
    public MtThreadTask(Object object, Method method, Object[] args) {
        this();
        this.object = object;
        this.method = method;
        this.args = args;
    }
    
    public void setThreadTask(Object object, Method method, Object[] args) {
        this.object = object;
        this.method = method;
        this.args = args;
    }
    
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object; 
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }
    
    public void run() {
        if ((object == null) || (method == null)) {
            return;
        }
        
        try {
            // The empty array is written back into the field, so after a run getArgs returns it
            // instead of null.
            if (args == null) args = new Object[]{};
            method.invoke(object, args);
        } 
        catch (IllegalAccessException ex) {
            System.err.println("IllegalAccessException: " + ex + " from: " + 
                    this + "(" + method.getName() + ")");
            ex.printStackTrace();
        }
        catch (IllegalArgumentException ex) {
            System.err.println("IllegalArgumentException: " + ex + " from: " + 
                    this + "(" + method.getName() + ")");
            ex.printStackTrace();
        } 
        catch (InvocationTargetException ex) {
            // This exception wraps whatever the invoked method itself threw, and its stack trace
            // shows that cause.
            System.err.println("InvocationTargetException: " + ex + " from: " + 
                    this + "(" + method.getName() + ")");
            ex.printStackTrace();
        }            
    }    
}
