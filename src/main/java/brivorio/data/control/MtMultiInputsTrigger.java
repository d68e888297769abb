/*
 * Acts as a join point for a fixed number of indexed inputs. setValueAt stores each non-null value
 * in its slot and counts slots that go from empty to filled. Once every slot holds a value, it
 * fires an ActionEvent with "Inputs available" and, by default, clears the slots for the next
 * round. The slot count is reported as the "numberOfInputs" property change, and changing it
 * discards stored values. Only numberOfSetter and resetAfterFire are serialized, and readObject
 * rebuilds listeners, change support and slots through initialize.
 */
package brivorio.data.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

import brivorio.util.MtIndexedValueSetter;
import brivorio.util.debug.MtDebugManager;

public class MtMultiInputsTrigger implements MtIndexedValueSetter, Serializable {
    private static final long serialVersionUID = -2014568390107250005L;
	private static final String DEBUG_KEY = MtMultiInputsTrigger.class.getName() + ".Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	private static final int DEFAULT_INPUT_NUM = 2;

	private transient EventListenerList listenerList = new EventListenerList();
	private transient Object[] entryArray;
	private transient String[] setterNames;
	private transient PropertyChangeSupport changes;
	/**
	 * Counts filled slots. It grows only on a null-to-value change, so overwriting a filled slot
	 * does not count twice.
	 */
	private transient int setCount;
	private int numberOfSetter;
	private boolean resetAfterFire = true;

	public MtMultiInputsTrigger() {
		numberOfSetter = DEFAULT_INPUT_NUM;
		initialize();
	}

	private void initialize() {
		// This forces the flag to true, which is why readObject saves and restores the
		// deserialized value around the call.
		resetAfterFire = true;
		listenerList = new EventListenerList();
		changes = new PropertyChangeSupport(this);

		// In the constructor and after deserialization entryArray is null, so the slots and setter
		// names get built here. changes must already exist because setNumberOfSetter fires a
		// property change.
		if (entryArray == null || entryArray.length != numberOfSetter)
			setNumberOfInputs(numberOfSetter);
	}

	public void setResetAfterFire(boolean reset) {
		resetAfterFire = reset;
	}

	public boolean getResetAfterFire() {
		return resetAfterFire;
	}

	public void resetInputs() {
		// Keeps the slot count and setter names and only empties the values.
		entryArray = new Object[numberOfSetter];
		setCount = 0;
	}

	public void setNumberOfInputs(int num) {
		setNumberOfSetter(num);
	}

	public int getNumberOfInputs() {
		return getNumberOfSetter();
	}

	private void readObject(ObjectInputStream in)
				throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		boolean reset = resetAfterFire;
		initialize();
		resetAfterFire = reset;
	}

	public final void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public final void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public void addMultiInputsTriggerListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeMultiInputsTriggerListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	private void fireMultiInputsTriggerPerformed(String command) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;

		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ActionListener.class) {
				if (e == null)
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);

				((ActionListener)listeners[i+1]).actionPerformed(e);
			}
		}
	}

	public final int getNumberOfSetter() {
		return numberOfSetter;
	}

	public final void setNumberOfSetter(int num) {
		int old = numberOfSetter;
		// Counts below 2 are raised to 2, so setNumberOfSetter(0) gives two slots. Any call clears
		// stored values even when the count is unchanged. PropertyChangeSupport skips the event
		// when the old and new values are equal.
		numberOfSetter = (num < DEFAULT_INPUT_NUM) ? DEFAULT_INPUT_NUM : num;
		entryArray = new Object[numberOfSetter];
		setCount = 0;

		setValueSetterNames(numberOfSetter);
		changes.firePropertyChange("numberOfInputs", old, numberOfSetter);
	}

	private void setValueSetterNames(int num) {
		setterNames = new String[num];

		for (int i = 0; i < num; i++)
			setSetterNameAt(i, "setValueForInput#" + i);
	}

	/**
	 * Synchronized so filling, counting, firing and resetting for one round do not interleave
	 * between threads. An index outside 0 to n-1 throws ArrayIndexOutOfBoundsException.
	 */
	public final synchronized void setValueAt(int index, Object value) {
		Object old = entryArray[index];

		// A null value is ignored, so a slot can never be emptied this way.
		if (value == null)
			return;

		entryArray[index] = value;

		if (old == null)
			setCount++;

		if (DEBUG)
			System.out.println("Value set (" + index + ") : " + value);

		// fire once every input slot holds a value
		if (setCount == numberOfSetter) {
			if (DEBUG)
				System.out.println("firing (" + setCount + ")");

			fireMultiInputsTriggerPerformed("Inputs available");

			// With resetAfterFire false the slots stay filled and setCount stays at the limit, so
			// every later non-null setValueAt fires again.
			if (resetAfterFire)
				resetInputs();
		}
	}

	public final void setSetterNameAt(int index, String name) {
		// Calls made before the name array exists are silently dropped.
		if (setterNames == null)
			return;

		setterNames[index] = name;
	}

	public final String getSetterNameAt(int index) {
		return (setterNames != null) ? setterNames[index] : null;
	}
}
