/*
 * Lists every public method of a class, as a MethodPanel.
 */
package brivorio.studio.util;

import java.awt.event.ItemListener;
import java.lang.reflect.Method;

/**
 * The input methods of a class: every public method outside java.lang.Object.
 */
class InputMethodPanel extends MethodPanel {

	InputMethodPanel(MtInputMethodPanel owner, Class clazz, ItemListener listener) {
		super(clazz, listener);
	}

	boolean accept(Method m) {
		// MethodPanel has already dropped the methods declared by Object, so accepting everything
		// else lists the rest.
		return true;
	}
}
