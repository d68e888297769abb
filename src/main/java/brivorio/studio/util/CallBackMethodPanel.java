/*
 * Lists a class's methods that take no parameters and return void, as a MethodPanel.
 */
package brivorio.studio.util;

import java.awt.event.ItemListener;
import java.lang.reflect.Method;

/**
 * The call-back methods of a class: public methods without parameters or result, which an event
 * can call back.
 */
class CallBackMethodPanel extends MethodPanel {

	CallBackMethodPanel(MtCallBackMethodPanel owner, Class clazz, ItemListener listener) {
		super(clazz, listener);
	}

	boolean accept(Method m) {
		// For example, "run()" is accepted, while "setX(int)" and "getX()" are rejected.
		return m.getParameterTypes().length == 0 && m.getReturnType() == Void.TYPE;
	}
}
