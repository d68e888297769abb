/*
 * Compares two doubles with a chosen operator, EQ through LTE, and notifies ActionListeners with
 * "relation evaluated" each time both sides become available. Each side setter marks its side as
 * defined. When both are defined it clears the flags, evaluates, stores the result for getResult,
 * and fires. With rhsConstant set, the right side stays defined, so every new left value is
 * evaluated again against the fixed right.
 */
package brivorio.data.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

public class MtRelational implements Serializable {
    private static final long serialVersionUID = 5782981024281201127L;

    public static final int EQ = 0;
    public static final int NEQ = 1;
    public static final int GT = 2;
    public static final int GTE = 3;
    public static final int LT = 4;
    public static final int LTE = 5;

	private transient boolean lhsDefined;
	private transient boolean rhsDefined;
	/**
	 * Stays false until the first evaluation and keeps the last result between rounds.
	 */
	private transient boolean evalResult = false;
	private transient EventListenerList relationListeners = new EventListenerList();
	private transient double left;
	private int function;
	private boolean rhsConstant;
	private double right;

	public MtRelational() {
		lhsDefined = false;
		rhsDefined = false;
		rhsConstant = false;
        function = EQ;

		initialize();
	}

	private void initialize() {
		relationListeners = new EventListenerList();
        evalResult = false;
	}

	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		initialize();
		// The serialized right value is restored and counts as already defined only when it is
		// marked constant.
		rhsDefined = rhsConstant;
	}

    public int getFunction() {
        return function;
    }

    public void setFunction(int func) {
        // Out-of-range codes fall back to EQ, so setFunction(9) stores EQ.
        this.function = (func < EQ || func > LTE) ? EQ : func;
    }

	public void setLeftHandSideValue(double value) {
		left = value;
		lhsDefined = true;

		// The flags are cleared before sendResult, so a listener that calls a setter starts a new
		// round instead of firing again at once. Example: with a constant right of 5 and GT, left
		// 7 fires true and left 3 fires false.
		if (lhsDefined && rhsDefined) {
			lhsDefined = false;
			rhsDefined = rhsConstant;

			sendResult();
		}

	}

	public double getLeftHandSideValue() {
		return left;
	}

	public void setRightHandSideValue(double value) {
		right = value;
		rhsDefined = true;

		if (lhsDefined && rhsDefined) {
			lhsDefined = false;
			rhsDefined = rhsConstant;

			sendResult();
		}

	}

	public double getRightHandSideValue() {
		return right;
	}

	public void setRightHandSideConstant(boolean rhsCons) {
		rhsConstant = rhsCons;
		// Turning constant on marks the right side defined at once, using whatever right holds,
		// which is 0.0 if it was never set.
		rhsDefined = rhsCons;
	}

	public boolean getRightHandSideConstant() {
		return rhsConstant;
	}

    private void sendResult() {
		evalResult = evaluate();
		fireActionPerformed();
    }

    public boolean getResult() {
        return evalResult;
    }

	private boolean evaluate() {
		switch (function) {
			case EQ:
				// This is plain double comparison, so EQ needs exact equality, and a NaN on either
				// side makes EQ false and NEQ true.
				return (left == right) ? true : false;
			case NEQ:
				return (left != right) ? true : false;
			case GT:
				return (left > right) ? true : false;
			case GTE:
				return (left >= right) ? true : false;
			case LT:
				return (left < right) ? true : false;
			case LTE:
				return (left <= right) ? true : false;
			default:
				return false;
		}
	}

	public void addRelationalListener(ActionListener l) {
		relationListeners.add(ActionListener.class, l);
	}

	public void removeRelationalListener(ActionListener l) {
		relationListeners.remove(ActionListener.class, l);
	}

	private void fireActionPerformed() {
		Object[] listeners = relationListeners.getListenerList();
		ActionEvent e = null;
        String command = "relation evaluated";

		// Pairs are walked from the end, so the newest listener is told first, and all listeners
		// share one event object.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ActionListener.class) {
				if (e == null)
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);

				((ActionListener)listeners[i+1]).actionPerformed(e);
			}
		}
	}
}
