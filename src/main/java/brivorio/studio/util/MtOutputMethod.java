package brivorio.studio.util;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;

/**
 * This class represents the pairing of an EventSet descriptor and a method.
 */
public class MtOutputMethod extends JCheckBox implements Comparable {
	EventSetDescriptor esd;
	Method method;

	public MtOutputMethod(EventSetDescriptor esd, Method method) {
		// The label is "<event set display name>.<method name>", for example
		// "action.actionPerformed". It also serves as the component name and the sort key.
		super(esd.getDisplayName() + "." + method.getName(), false);

		this.esd    = esd;
		this.method = method;

		setName(getText());
	}

	/**
	 * Gets the EventSet descriptor.
	 */
	public EventSetDescriptor getEventSetDescriptor() {
		return esd;
	}

	/**
	 * Gets the method.
	 */
	public Method getMethod() {
		return method;
	}

	/**
     * Gets the argument types.
     */
    public Class[] getParameterTypes() {
        return getMethod().getParameterTypes();
    }

    /**
     * Gets the argument type names.
     */
    public String[] getParameterTypesInString() {
		Class[]  classes    = getParameterTypes();
		int      len        = classes.length;
		String[] classNames = new String[len];

		for (int i=0; i < len; i++) {
			// Class.getName gives binary names, for example "[Ljava.lang.String;" for a String
			// array.
			classNames[i] = classes[i].getName();
		}

        return classNames;
    }

	/**
	 * Compares this MtOutputMethod to the specified object.
	 */
	public int compareTo(Object o) {
		String myName = getText();
		// Throws ClassCastException for anything that is not an MtOutputMethod.
		String oName  = ((MtOutputMethod)o).getText();

		// Ordering uses the label text only, so two entries with equal labels compare as 0.
		return myName.compareTo(oName);
	}
}
