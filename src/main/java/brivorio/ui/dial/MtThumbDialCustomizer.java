package brivorio.ui.dial;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A bean customizer for an MtThumbDial bean.
 */

public class MtThumbDialCustomizer extends JPanel implements Customizer, ChangeListener {

	/**
	 * The thumbwheel used to display the horizontal value.
	 */
	MtThumbDial horizontal;

	/**
	 * The thumbwheel used to display the vertical value.
	 */
	MtThumbDial vertical;
	
	/**
	 * The thumbwheel to target to modify it.
	 */
	MtThumbDial target;
	
	/**
	 * The support for notifying beans things have changed.
	 */
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/**
	 * Constructs a thumbwheel customizer.
	 */
	public MtThumbDialCustomizer() {
		super();
		setLayout(new BorderLayout());

		// Attempt to instantiate the dials.
		try {
			// A failure is only printed. The steps below need both fields non-null.
			horizontal = (MtThumbDial)Beans.instantiate(this.getClass().getClassLoader(), "brivorio.ui.dial.MtThumbDial");
			vertical   = (MtThumbDial)Beans.instantiate(this.getClass().getClassLoader(), "brivorio.ui.dial.MtThumbDial");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Set the horizontal thumbwheel.
		add((Component)Beans.getInstanceOf(horizontal, (MtThumbDialCustomizer.componentClass == null ? (MtThumbDialCustomizer.componentClass =
			loadClass("java.awt.Component"))
		 : MtThumbDialCustomizer.componentClass)), BorderLayout.WEST);
		// Setting the orientation after adding still applies, because MtDial repaints when the
		// orientation changes.
		horizontal.setOrientation(MtThumbDial.HORIZONTAL);		
		// Any state change on either dial sets the target's orientation. Dragging the vertical
		// dial selects VERTICAL.
		horizontal.addChangeListener(this);

		// Set the vertical thumbwheel.
		add((Component)Beans.getInstanceOf(vertical, (MtThumbDialCustomizer.componentClass == null ? (MtThumbDialCustomizer.componentClass =
			loadClass("java.awt.Component"))
		 : MtThumbDialCustomizer.componentClass)), BorderLayout.EAST);
		vertical.setOrientation(MtThumbDial.VERTICAL);	
		vertical.addChangeListener(this);
	}

	/**
	 * Sets the object to be customized.
	 * @param bean the bean to be customized
	 */
	public void setObject(Object bean) {
		// Must be called before a dial is moved, since stateChanged uses target. A bean that is
		// not an MtThumbDial throws ClassCastException.
		this.target = (MtThumbDial)bean;
	}

	/**
	 * Handles the event that the state of one of the customizer's dials changed.
	 * @param e the event that the state of a dial changed
	 */
	public void stateChanged(ChangeEvent e) {
		// Compared by identity; any other source counts as horizontal.
		if (e.getSource() == vertical) {
			target.setOrientation(MtThumbDial.VERTICAL);
		} else {
			target.setOrientation(MtThumbDial.HORIZONTAL);					
		}
		firePropertyChange();
	}

	/**
	 * Adds a listener for the PropertyChange event.
	 * @param l the listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	/**
	 * Removes a listener for the PropertyChange event.
	 * @param l the listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}

	/**
	 * Notifies listeners that customized values have changed.
	 */
	protected void firePropertyChange() {
		// An empty name with null old and new values always fires, signalling that something in
		// the bean changed.
		listeners.firePropertyChange("", null, null);
	}

	/** 
	 * Converts a string to a Class object.
	 * @param className the String containing the name of the class object to
	 * create.
	 */
	 static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
	
	/**
	 * Cache for the Component class lookup in the constructor.
	 */
	static Class componentClass;
}
