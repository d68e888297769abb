/*
 * Describes one output of a generated bean: an inner bean's event set, its listener class, the
 * listener method that fires the output, the listener adder and remover, and the getters to show
 * outside. generateCodeFor writes a register method that adds an anonymous listener to the inner
 * bean, forwarding the chosen method's arguments to cbMethodName, plus one delegating method for
 * each getter. listenerClass and eventSetName use default serialization. The Method fields are
 * transient and are written by MtMethod after them in a fixed order, with the getter count first.
 */
package brivorio.studio.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

import brivorio.lang.MtClassUtil;
import brivorio.lang.reflect.MtMethod;

/**
 * An output of a generated bean: an event of the inner bean (its event set, listener class,
 * listener method, adder and remover) that the generated bean passes on by calling one of its
 * own methods, and the inner bean's getters that it shows outside.
 */
public class MtExternalOutput extends MtExternalIO {

	/**
	 * A Class is serializable, so this field, unlike the Method fields, is written by default
	 * serialization.
	 */
	private Class listenerClass;
	private String eventSetName;
	private transient Method listenerMethod;
	private transient Method listenerAdder;
	private transient Method listenerRemover;
	/**
	 * An empty array, not null, lets the getter loops in generateCodeFor and writeObject run zero
	 * times when no getters are set.
	 */
	private transient Method[] getterMethods = new Method[0];

	public Class getListenerClass() {
		return listenerClass;
	}

	public void setListenerClass(Class listenerClass) {
		this.listenerClass = listenerClass;
	}

	public String getEventSetName() {
		return eventSetName;
	}

	public void setEventSetName(String eventSetName) {
		this.eventSetName = eventSetName;
	}

	public Method getListenerMethod() {
		return listenerMethod;
	}

	public void setListenerMethod(Method listenerMethod) {
		this.listenerMethod = listenerMethod;
	}

	public Method getListenerAdder() {
		return listenerAdder;
	}

	public void setListenerAdder(Method listenerAdder) {
		this.listenerAdder = listenerAdder;
	}

	public Method getListenerRemover() {
		return listenerRemover;
	}

	public void setListenerRemover(Method listenerRemover) {
		this.listenerRemover = listenerRemover;
	}

	public Method[] getGetterMethods() {
		return getterMethods;
	}

	public void setGetterMethods(Method[] getterMethods) {
		this.getterMethods = getterMethods;
	}

	/**
	 * The source of a method register + cbMethodName that adds to the inner bean beanName a
	 * listener whose listener method calls cbMethodName with the event's arguments (the other
	 * methods of the listener do nothing), and of a method for each getter that reads the inner
	 * bean's value.
	 */
	protected String generateCodeFor(String beanName, String cbMethodName) {
		String indent = getIndent();
		String indent2 = indent + indent;
		StringBuffer code = new StringBuffer();
		code.append(indent).append("public void register").append(cbMethodName).append("() {\n");
		code.append(indent2).append(beanName).append(".").append(listenerAdder.getName());
		// Replacing '$' turns a nested class name such as "Outer$Listener" into "Outer.Listener"
		// for the generated source.
		code.append("(new ").append(listenerClass.getName().replace('$', '.')).append("() {\n");
		// Every public method of the listener class gets a body so that the anonymous class
		// implements all of them; only the one equal to listenerMethod calls cbMethodName.
		Method[] methods = listenerClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			String[] types = MtClassUtil.getCompilableNames(methods[i].getParameterTypes());
			code.append(indent2).append(indent).append("public void ").append(methods[i].getName()).append("(");
			StringBuffer args = new StringBuffer();
			for (int j = 0; j < types.length; j++) {
				// Parameters are named arg0, arg1 and so on, and args collects the same names for
				// the forwarded call. For example, actionPerformed(T arg0) calls cb(arg0).
				code.append(j > 0 ? ", " : "").append(types[j]).append(" arg").append(j);
				args.append(j > 0 ? ", " : "").append("arg").append(j);
			}
			code.append(") {\n");
			if (methods[i].equals(listenerMethod))
				code.append(indent2).append(indent2).append(cbMethodName).append("(").append(args).append(");\n");
			code.append(indent2).append(indent).append("}\n");
		}
		code.append(indent2).append("});\n");
		code.append(indent).append("}\n\n");
		// Each getter is shown outside under its own name and returns the inner bean's value.
		for (int i = 0; i < getterMethods.length; i++) {
			String type = MtClassUtil.getCompilableName(getterMethods[i].getReturnType());
			code.append(indent).append("public ").append(type).append(" ").append(getterMethods[i].getName()).append("() {\n");
			code.append(indent2).append("return ").append(beanName).append(".").append(getterMethods[i].getName()).append("();\n");
			code.append(indent).append("}\n\n");
		}
		return code.toString();
	}

	public void reset() {
		super.reset();
		listenerClass = null;
		eventSetName = null;
		listenerMethod = null;
		listenerAdder = null;
		listenerRemover = null;
		// The array goes back to empty rather than null, so both getter loops still run zero times
		// after a reset.
		getterMethods = new Method[0];
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		MtMethod.writeMethod(listenerMethod, s);
		MtMethod.writeMethod(listenerAdder, s);
		MtMethod.writeMethod(listenerRemover, s);
		// The count is written before the getters so that readObject can size the array before
		// reading them.
		s.writeInt(getterMethods.length);
		for (int i = 0; i < getterMethods.length; i++)
			MtMethod.writeMethod(getterMethods[i], s);
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		listenerMethod = MtMethod.readMethod(s);
		listenerAdder = MtMethod.readMethod(s);
		listenerRemover = MtMethod.readMethod(s);
		getterMethods = new Method[s.readInt()];
		for (int i = 0; i < getterMethods.length; i++)
			getterMethods[i] = MtMethod.readMethod(s);
	}
}
