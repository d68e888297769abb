/*
 * Filters a values array by a parallel keys array. select walks the keys, and wherever a key
 * equals the reference key it copies the value at the same index into a new array built from the
 * values' component type. The result is kept for getSelectedValues, and each registered
 * ActionListener is told with the command "selected". The keys, values and reference key are set
 * separately before select is called. All instance state is transient, so after deserialization
 * only the listener list is rebuilt and the inputs must be set again.
 */
package brivorio.data.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import brivorio.lang.MtClassUtil;
import brivorio.util.MtArrayUtil;
import brivorio.util.debug.MtDebugManager;

public class MtKeySelector implements Serializable {
	private static final String DEBUG_KEY = MtKeySelector.class.getName() + ".Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
    private transient Object refKey;
	private transient Object keys;
	private transient Object values;
	private transient Object selectedValues;
	private transient EventListenerList listenerList = new EventListenerList();

	public void setReferenceKey(Object key) {
		refKey = key;
	}

	public void setKeys(Object keys) {
		// A non-array argument is stored as null, so select returns null until a real array is
		// supplied.
		if (!MtClassUtil.isArray(keys))
			keys = null;

		this.keys = keys;
	}

	public void setValues(Object values) {
		if (!MtClassUtil.isArray(values))
			values = null;

		this.values = values;
	}

	public Object select(Object refKey) {
		setReferenceKey(refKey);
		return select();
	}

	public Object select() {
		// If any input is unset the result is null rather than an empty array, and no event fires.
		if (keys == null || values == null || refKey == null)
			return null;

		int keyLength = Array.getLength(keys);
		Class valueType = values.getClass().getComponentType();

		// When the lengths differ the result is an empty array, selectedValues keeps its previous
		// value and no listener is called.
		if (keyLength != Array.getLength(values)) {
			if (DEBUG)
				System.out.print("selected(): length of keys and values do not match.");

			return MtArrayUtil.createArray(valueType, 0);
		}

		Vector selected = new Vector();
		int count = 0;
		Object key;

		for (int i = 0; i < keyLength; i++) {
			key = Array.get(keys, i);

			// The test is refKey.equals(key), so null entries in keys never match. For example,
			// keys {a, b, a} with values {1, 2, 3} and reference key a collect {1, 3}.
			if (refKey.equals(key)) {
				selected.add(Array.get(values, i));
				count++;
			}
		}

		// Matches are gathered in a Vector first because their count is only known after the scan.
		// Array.set then copies each element into the typed result.
		selectedValues = MtArrayUtil.createArray(valueType, count);

		if (DEBUG)
			System.out.print("selected (");

		for (int i = 0; i < count; i++) {
			Array.set(selectedValues, i, selected.get(i));		

			if (DEBUG)
				System.out.print(selected.get(i) + ", ");
		}

		if (DEBUG)
			System.out.println(")");

		// This fires on every select that reaches this point, including one where no key matched
		// and the result is empty.
		firePerformed();
		return selectedValues;
	}

	public Object getSelectedValues() {
		return selectedValues;
	}

	public void addKeySelectorListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeKeySelectorListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The listener list is transient, so it must be recreated here or listener calls after
		// deserialization would hit null.
		listenerList = new EventListenerList();
	}

	private void firePerformed() {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		String command = "selected";

		// EventListenerList stores class/listener pairs, so the step is 2. Walking from the end
		// notifies the most recently added listener first, and all listeners share one event
		// object.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ActionListener.class) {
				if (e == null)
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);

				((ActionListener)listeners[i+1]).actionPerformed(e);
			}
		}
	}
}
