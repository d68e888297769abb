/*
 * Builds one column of check boxes for a class's methods. The methods come from the bean info's
 * method descriptors, are sorted by their labels, and are filtered first to drop Object's methods
 * and then by the subclass's accept. connectors and descriptors are parallel lists: index i in
 * both is the same method. setTarget and setMethods rebuild both lists and the boxes. The lookups
 * match a box by its label text.
 */
package brivorio.studio.util;

import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import brivorio.bean.MtBeanInfoFinder;

/**
 * A list of a class's methods, one check box (connector) a method, labelled "name(types)".
 * Subclasses choose the methods.
 */
abstract class MethodPanel extends JPanel {

	private final List connectors = new ArrayList();
	private final List descriptors = new ArrayList();
	private Class clazz;
	private ItemListener listener;

	MethodPanel(Class clazz, ItemListener listener) {
		// The panel has one column and as many rows as there are boxes.
		super(new GridLayout(0, 1));
		setTarget(clazz, listener);
	}

	/**
	 * @return whether the method belongs in the list
	 */
	abstract boolean accept(Method m);

	void setTarget(Class clazz, ItemListener listener) {
		this.clazz = clazz;
		this.listener = listener;
		setMethods();
	}

	void setMethods() {
		removeAll();
		connectors.clear();
		descriptors.clear();
		// A null class or a failed introspection leaves this empty array, so the panel shows no
		// boxes.
		MethodDescriptor[] mds = new MethodDescriptor[0];
		try {
			if (clazz != null)
				mds = MtBeanInfoFinder.getBeanInfo(clazz).getMethodDescriptors();
		} catch (IntrospectionException e) {
			// clazz cannot be null here, because the exception can only come from the call guarded
			// by the null check.
			System.err.println(clazz.getName() + ": " + e.getMessage());
		}
		// Sorting by label orders overloads by their parameters; "add(int)" comes before "add(int,
		// int)" because ')' sorts before ','.
		Arrays.sort(mds, (a, b) -> label(a).compareTo(label(b)));
		for (int i = 0; i < mds.length; i++) {
			Method m = mds[i].getMethod();
			if (m.getDeclaringClass() == Object.class || !accept(m))
				continue;
			JCheckBox box = new JCheckBox(label(mds[i]));
			if (listener != null)
				box.addItemListener(listener);
			// Both lists grow together so that their indexes stay parallel.
			connectors.add(box);
			descriptors.add(mds[i]);
			add(box);
		}
		revalidate();
		repaint();
	}

	static String label(MethodDescriptor md) {
		Class[] types = md.getMethod().getParameterTypes();
		StringBuffer sb = new StringBuffer(md.getName()).append('(');
		for (int i = 0; i < types.length; i++)
			sb.append(i > 0 ? ", " : "").append(types[i].getSimpleName());
		return sb.append(')').toString();
	}

	void setConnectorState(MethodDescriptor md, boolean state) {
		// The descriptor is matched first by equality and then by label, so a descriptor from
		// another introspection of the same method is still found; an unknown method changes no
		// box.
		int i = descriptors.indexOf(md);
		if (i < 0)
			i = indexOf(label(md));
		if (i >= 0)
			((JCheckBox) connectors.get(i)).setSelected(state);
	}

	MethodDescriptor getMethodDescriptorForName(String name) {
		int i = indexOf(name);
		return i < 0 ? null : (MethodDescriptor) descriptors.get(i);
	}

	private int indexOf(String name) {
		for (int i = 0; i < connectors.size(); i++) {
			if (((JCheckBox) connectors.get(i)).getText().equals(name))
				return i;
		}
		return -1;
	}

	String[] getActiveConnectors() {
		List active = new ArrayList();
		for (int i = 0; i < connectors.size(); i++) {
			JCheckBox box = (JCheckBox) connectors.get(i);
			if (box.isSelected())
				active.add(box.getText());
		}
		// The result holds the labels of the checked boxes in panel order, and is empty when none
		// are checked.
		return (String[]) active.toArray(new String[active.size()]);
	}
}
