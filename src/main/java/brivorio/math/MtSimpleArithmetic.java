package brivorio.math;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

/**
 * <P> Very simple arithmetic expression to evaluate an arithmetic operation
 * constituted from two terms.
 * This class evaluates the expression: <I>left</I> <I>op</I> <I>right</I>.
 * <I>left</I> and <I>right</I> are doubles and <I>op</I> is one of
 * ADD ("+"), SUBTRACT ("-"), MULTIPLY ("*"), DIVIDE ("/"), and
 * REMAINDER ("%").
 */

public final class MtSimpleArithmetic implements Serializable {
    private static final long serialVersionUID = -5593304637561538305L;

    /** <P> The operation addition "+". */
    public final static int ADD       = 0;
    /** <P> The operation subtraction "-". */
    public final static int SUBTRACT  = 1;
    /** <P> The operation multiplication "*". */
    public final static int MULTIPLY  = 2;
    /** <P> The operation division "/". */
    public final static int DIVIDE    = 3;
    /** <P> The operation remainder "%". */
    public final static int REMAINDER = 4;

    /** <P> All type arith listeners. */
    private transient EventListenerList arithListeners = new EventListenerList();

    /**
     * Transient fields are not written. After deserialization both ready flags are false and left
     * and the result are zero. Only function, rhsConstant and right survive.
     */
    private transient boolean lhsDefined;
    private transient boolean rhsDefined;
    private transient double evalResult = 0.0;
    private transient double left;
    private int    function;
    private boolean rhsConstant;
    private double right;

    /** <P> Construct an instance of the simple arithmetic class. */
    public MtSimpleArithmetic() {
        lhsDefined  = false;
        rhsDefined  = false;
        rhsConstant = false;
        function    = ADD;
    }

    private void initialize() {
        // All type arith listeners.
        arithListeners = new EventListenerList();
        evalResult = 0.0;
    }
    
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException, IOException
    {
        // Transient state is rebuilt after the default fields are read.
        s.defaultReadObject();
        initialize();
    }

    /**
     * <P> Return the function, one of ADD, SUBTRACT, MULTIPLY, DIVIDE,
     * and REMAINDER.
     */
    public int getFunction() {
        return function;
    }
    
    /**
     * <P> Set the function, one of ADD, SUBTRACT, MULTIPLY, DIVIDE,
     * and REMAINDER.
     */
    public void setFunction(int func) {
        // Values outside ADD..REMAINDER fall back to ADD instead of failing, so setFunction(7)
        // stores ADD.
        function = (func >= ADD && func <= REMAINDER) ? func : ADD;
    }

    /**
     * <P> Set the value of left hand side term of the expression.
     * This method will trigger an evaluation if the right hand side is
     * valid, i.e. if it is constant or if it has been set after the
     * last result was evaluated.
     * After evaluating the result is sent to all listeners.
     */
    public void setLeftHandSideValue(double    value) {
        left = value;
        lhsDefined = true;
        // Evaluates once both sides are ready. Each evaluation consumes the left side; the right
        // side stays ready only when it is constant. With a constant right of 2 and MULTIPLY,
        // setting left to 3 and then 4 sends 6 and then 8.
        if (lhsDefined && rhsDefined) {
            lhsDefined = false;
            rhsDefined = rhsConstant;
            sendResult();
        }
    }
    
    /** <P> Return the current value of the left hand side. */
    public double  getLeftHandSideValue() {
        return left;
    }
    
    /**
     * <P> Set the value of right hand side term of the expression.
     * This method will trigger an evaluation if the left hand side is
     * valid, i.e. if it has been set after the
     * last result was evaluated.
     * After evaluating the result is sent to all listeners.
     */
    public void setRightHandSideValue(double   value) {
        right = value;
        rhsDefined = true;
        // Same hand-off as the left setter. After an evaluation a non-constant right side must be
        // set again, along with the left, before the next result.
        if (lhsDefined && rhsDefined) {
            lhsDefined = false;
            rhsDefined = rhsConstant;
            sendResult();
        }
    }
    
    /** <P> Return the current value of the right hand side. */
    public double  getRightHandSideValue() {
        return right;
    }

    /** <P> Return the current value of the rightHandSideConstant flag. */
    public boolean getRightHandSideConstant() {
        return rhsConstant;
    }
    
    /**
     * <P> Set the value of the rightHandSideConstant flag.
     * If set to true the right hand side becomes a constant and only the
     * left hand side must be updated for the evaluation of new results.
     */
    public void setRightHandSideConstant(boolean rhsCons) {
        rhsConstant = rhsCons;
        // Turning the flag on makes the current right value ready at once. Turning it off requires
        // a new right value before the next evaluation.
        rhsDefined  = rhsCons;
    }

    /**
     * <P> Calculate the result of the expression and send the result
     * to all listeners.
     */
    private void sendResult() {
        // The result is stored before listeners are notified, so a listener calling getResult sees
        // the new value.
        evalResult = evaluate();
        fireActionPerformed();
    }
    
    /** <P> Return the current result of the expression. */
    public double getResult() {
        return evalResult;
    }

    /** <P> Evaluate the expression and return the result. */
    private double evaluate() {
        switch (function) {
            case ADD:
                return left + right;
            case SUBTRACT:
                return left - right;
            case MULTIPLY:
                return left * right;
            case DIVIDE:
                // Double division: a zero right side gives an infinity or NaN, not an exception.
                return left / right;
            case REMAINDER:
                // Double remainder: 7.9 % 2.5 is 0.4, and a zero right side gives NaN.
                return left % right;
        }
        return 0.0;
    }
    
    /** <P> Add a ActionListener to the listener list.  */
    public void addArithListener (ActionListener l) {
        arithListeners.add(actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")), l);
    }
    
    /** <P> Remove a ActionListener from the listener list.  */
    public void removeArithListener (ActionListener l) {
        arithListeners.remove(actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")), l);
    }
    
    /**
     * <P> Send all ActionListeners an ACTION_PERFORMED event.
     */
    private void fireActionPerformed() {
        Object[] listeners = arithListeners.getListenerList();
        String     command = "arith evaluated";
        ActionEvent     e  = null;
        
        // The list holds class/listener pairs, so the loop steps by two from the end and the most
        // recently added listener is called first. One event is built on first use and shared by
        // all listeners.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")))) {
                if (e == null)
                    e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
                ((ActionListener) listeners[i+1]).actionPerformed(e);
            }
        }
    }

    static Class actionListenerClass;
    /**
     * Turns a missing class into NoClassDefFoundError, so the listener methods need no throws
     * clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
