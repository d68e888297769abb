package brivorio.ui.dial;

import java.beans.PropertyEditorSupport;

/**
 * This MtOrientationEditor class provides a property editor for a MtDial's
 * orientation property.
 */

public class MtOrientationEditor extends PropertyEditorSupport {
	
	/**
	 * Defines the horizontal orientation for the property editor.
	 */
	public static final int HORIZONTAL = 0;
	
	/**
	 * Defines the vertical orientation for the property editor.
	 */
	public static final int VERTICAL = 1;

	/**
	 * Gets the text form of the orientation property.
	 * @return the text form of the orientation property
	 */
	public String getAsText() {
		// The value must be an Integer. Anything other than HORIZONTAL is shown as "Vertical".
		if (((Integer)getValue()).intValue() == HORIZONTAL) {
			return "Horizontal";
		} else {
			return "Vertical";
		}
	}
	
	/**
	 * Gets the text tags of the orientation property.
	 * @return the text tags of the orientation property
	 */
	public String[] getTags() {
		 // These match the strings from getAsText, and setAsText accepts each of them back.
		 String[] result = { "Horizontal", "Vertical" };
		 return result;
	}
	
	/**
	 * Sets the orientation property from a text form.
	 * @param text the text form of the orientation property
	 */
	public void setAsText(String text)
	throws IllegalArgumentException {

		// Matching ignores case; null text throws NullPointerException.
		if (text.toLowerCase().equals("horizontal")) {
			setValue(new Integer(HORIZONTAL));
		} else if (text.toLowerCase().equals("vertical")) {
			setValue(new Integer(VERTICAL));
		} else {
			throw new IllegalArgumentException(text);
		}
	}

	/**
	 * Gets the orientation value as a Java initialization string.
	 * @return the orientation value as a Java initialization string
	 */
	public String getJavaInitializationString() {
		// Emits the bare number, for example "1" for vertical, not a constant name.
		return ((Integer)getValue()).toString();
	}
}
