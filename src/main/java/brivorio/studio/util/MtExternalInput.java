/*
 * Describes one input of a generated bean as a reflected setter, and optionally a getter, on the
 * superclass's bean. input calls the setter and then tells the registered listeners.
 * generateCodeFor writes source that forwards to those methods. Method objects are not
 * serializable, so the methods are transient and written by MtMethod after the default fields. The
 * listeners are not kept across serialization.
 */
package brivorio.studio.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Vector;

import brivorio.lang.reflect.MtMethod;

/**
 * An input of a generated bean: a value given from outside goes to the setter of the inner bean,
 * and the listeners hear that an input was received. The getter reads the value back.
 */
public class MtExternalInput extends MtExternalIO {

	private transient Method getter;
	private transient Method setter;
	/**
	 * The list is transient and is rebuilt empty in readObject; without that, a deserialized input
	 * would have a null list.
	 */
	private transient Vector listeners = new Vector();

	public Method getGetter() {
		return getter;
	}

	public void setGetter(Method getter) {
		this.getter = getter;
	}

	public Method getSetter() {
		return setter;
	}

	public void setSetter(Method setter) {
		this.setter = setter;
	}

	public void addExternalInputListener(MtExternalInputListener l) {
		listeners.addElement(l);
	}

	public void removeExternalInputListener(MtExternalInputListener l) {
		listeners.removeElement(l);
	}

	/**
	 * Hands the value to the setter of the bean and tells the listeners.
	 */
	public void input(Object value) throws Exception {
		// The setter must have been set. If the invocation throws, the exception reaches the
		// caller and no listener is told.
		setter.invoke(getBean(), new Object[] {value});
		EventObject e = new EventObject(this);
		for (int i = 0; i < listeners.size(); i++)
			((MtExternalInputListener) listeners.elementAt(i)).inputReceived(e);
	}

	/**
	 * The source of a public method cbMethodName of the generated bean that takes a value for the
	 * setter and hands it to the inner bean beanName, and of a method get + cbMethodName that
	 * reads it back through the getter where there is one.
	 */
	protected String generateCodeFor(String beanName, String cbMethodName) {
		String indent = getIndent();
		StringBuffer code = new StringBuffer();
		// The setter's first parameter type is the input's type, so the setter must take at least
		// one parameter. Example: beanName "b1", cbMethodName "Text" and a setter setText(T) give
		// "public void Text(T value) { b1.setText(value); }", and a getter getText gives "public T
		// getText() { return b1.getText(); }".
		String type = brivorio.lang.MtClassUtil.getCompilableName(setter.getParameterTypes()[0]);
		code.append(indent).append("public void ").append(cbMethodName).append("(").append(type).append(" value) {\n");
		code.append(indent).append(indent).append(beanName).append(".").append(setter.getName()).append("(value);\n");
		code.append(indent).append("}\n\n");
		if (getter != null) {
			String rtype = brivorio.lang.MtClassUtil.getCompilableName(getter.getReturnType());
			code.append(indent).append("public ").append(rtype).append(" get").append(cbMethodName).append("() {\n");
			code.append(indent).append(indent).append("return ").append(beanName).append(".").append(getter.getName()).append("();\n");
			code.append(indent).append("}\n\n");
		}
		return code.toString();
	}

	/**
	 * Only the methods are cleared; registered listeners stay.
	 */
	public void reset() {
		super.reset();
		getter = null;
		setter = null;
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		// The getter is written before the setter, and readObject must read them back in the same
		// order.
		MtMethod.writeMethod(getter, s);
		MtMethod.writeMethod(setter, s);
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		getter = MtMethod.readMethod(s);
		setter = MtMethod.readMethod(s);
		// Listeners registered before serialization are not restored.
		listeners = new Vector();
	}
}
