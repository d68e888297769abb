/*
 * Holds a boolean state and an arbitrary data value, and when the data is set it notifies either
 * the true listeners or the false listeners, chosen by the state at that moment, with an
 * ActionEvent whose command is "true" or "false". Callers must call setState before setData,
 * because setState alone fires nothing. The getDataAsPrimitive methods convert the stored value on
 * demand. The listener lists are transient, and initialize rebuilds them both on construction and
 * after deserialization.
 */
package brivorio.data.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

public class MtIf
implements Serializable {

	private static final long serialVersionUID = 1920142088382587571L;

	/* Event lists */
	private transient EventListenerList trueListeners;
	/**
	 * Rebuilt empty by initialize, so registered listeners are not carried through serialization.
	 */
	private transient EventListenerList falseListeners;

    private boolean currentState;
	private Object data;


	public MtIf() {
		currentState = false;
		data = null;
		initialize();
	}

	/**
	 * Initialize the object. </br>
	 * This is in a method, so its called either from the constructor or from
	 * readObject(ObjectInputStream in). The readObject() method is the callback
	 * method that is called during a streams read process.
	 *
	 */
	private void initialize() {
		// init listener lists
		trueListeners = new EventListenerList();
		falseListeners = new EventListenerList();
	}

	public void setState(boolean state) {
		this.currentState = state;
	}

	public boolean getState() {
		return currentState;
	}

	public void setData(Object data) {
		this.data = data;
		// Fires synchronously, so every listener of the selected list has run before setData
		// returns.
		firePerformed();
	}

	public Object getData() {
		return data;
	}

	public boolean getDataAsPrimitiveBoolean() {
		if (data instanceof Number) {
			// Only a numeric value exactly equal to 1 counts as true: 1 and 1.0 give true, while 2
			// or 0.5 give false.
			return ((Number)data).doubleValue() == 1;
		}
		else if (data instanceof Boolean) {
			return ((Boolean)data).booleanValue();
		}
		else if (data instanceof String) {
			// Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give
			// false.
			return Boolean.valueOf((String)data).booleanValue();
		}
		else {
			// Any other type goes through its toString text, and null data throws
			// NullPointerException here.
			return (new Boolean(data.toString())).booleanValue();
		}
	}

	/**
	 * Booleans map to 1 or 0 and other non-numbers are parsed from their toString text, so "1.5"
	 * or "abc" throw NumberFormatException; the short, int and long variants follow the same
	 * rules.
	 */
	public byte getDataAsPrimitiveByte() {
		// Narrowing keeps only the low bits, so an Integer 300 gives 44.
		if (data instanceof Number) return ((Number)data).byteValue();
		else if (data instanceof Boolean) {
			return (byte)(((Boolean)data).booleanValue() ? 1 : 0);
		}
		else return Byte.parseByte(data.toString());
	}

	public short getDataAsPrimitiveShort() {
		if (data instanceof Number) return ((Number)data).shortValue();
		else if (data instanceof Boolean) {
			return (short)(((Boolean)data).booleanValue() ? 1 : 0);
		}
		else return Short.parseShort(data.toString());
	}

	public int getDataAsPrimitiveInt() {
		if (data instanceof Number) return ((Number)data).intValue();
		else if (data instanceof Boolean) {
			return (int)(((Boolean)data).booleanValue() ? 1 : 0);
		}
		else return Integer.parseInt(data.toString());
	}

	public long getDataAsPrimitiveLong() {
		if (data instanceof Number) return ((Number)data).longValue();
		else if (data instanceof Boolean) {
			return (long)(((Boolean)data).booleanValue() ? 1 : 0);
		}
		else return Long.parseLong(data.toString());
	}

	public float getDataAsPrimitiveFloat() {
		if (data instanceof Number) return ((Number)data).floatValue();
		else if (data instanceof Boolean) {
			return (float)(((Boolean)data).booleanValue() ? 1 : 0);
		}
		else return Float.parseFloat(data.toString());
	}

	public double getDataAsPrimitiveDouble() {
		if (data instanceof Number) return ((Number)data).doubleValue();
		else if (data instanceof Boolean) {
			return (double)(((Boolean)data).booleanValue() ? 1 : 0);
		}
		else return Double.parseDouble(data.toString());
	}

	/**
	 * defaultReadObject restores state and data; initialize must follow because the transient
	 * lists come back null and any add or fire call would otherwise throw.
	 */
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {
		// Read serializable fields
		s.defaultReadObject();

		// Read non-serializable fields
		initialize();
	}

	/**
	 * Add a listener to the component.
	 *
	 */
	public void addTrueListener(ActionListener l) {
		trueListeners.add(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	/**
	 * Remove the listener from the component.
	 *
	 */
	public void removeTrueListener(ActionListener l) {
		trueListeners.remove(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	/**
	 * Add a listener to the component.
	 *
	 */
	public void addFalseListener(ActionListener l) {
		falseListeners.add(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	/**
	 * Remove the listener from the component.
	 *
	 */
	public void removeFalseListener(ActionListener l) {
		falseListeners.remove(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	/**
	 * Fires ActionEvent to listeners, to indicate that it has been done. <br>
	 * Directly after the data has been set.
	 */
	private void firePerformed() {
		// The event is built lazily, so an empty list allocates nothing, and the one instance is
		// shared by every listener.
		ActionEvent e = null;
		Object[] listeners = null;
		String command = "";
		if (currentState) {
			listeners = trueListeners.getListenerList();
			command = "true";
		}
		else {
			listeners = falseListeners.getListenerList();
			command = "false";
		}
	        // Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The list array alternates class and listener, so i walks the class slots from the
			// last pair back; with two listeners the length is 4 and i takes 2 then 0, notifying
			// the later-added listener first.
			if (listeners[i] == (class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener)) {
				if (e == null) {
					// not yet created. Create it.
					e =	new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
											command);
				}
			((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	/**
	 * Loads a class by name for the cached class field, turning ClassNotFoundException into
	 * NoClassDefFoundError with the original as its cause.
	 */
	static Class class$(String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError().initCause(ex);
			}
		}
		catch (Throwable exc) {
			// rethrow$ throws the caught Throwable unchanged without a checked declaration; its
			// return type only lets this line be written as a throw.
			throw rethrow$(exc);
		}
	}

	static Class class$java$awt$event$ActionListener;
	private static <T extends Throwable> RuntimeException rethrow$( Throwable x ) throws T {	throw (T)x; }
}
