/*
 * Builds one column of MtOutputMethod connectors, one for each listener method of each event set
 * in the target class's bean info. The connectors are sorted by MtOutputMethod's natural order and
 * each is attached to the given item listener. setTarget rebuilds everything. The other methods
 * find connectors and descriptors by event set name and method.
 */
package brivorio.studio.util;

import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import brivorio.bean.MtBeanInfoFinder;

/**
 * The output methods of a class: one MtOutputMethod connector for each method of each event
 * set's listener.
 */
class OutputMethodPanel extends JPanel {

	private final List connectors = new ArrayList();

	OutputMethodPanel(MtOutputMethodPanel owner, Class clazz, ItemListener listener) {
		super(new GridLayout(0, 1));
		setTarget(clazz, listener);
	}

	void setTarget(Class clazz, ItemListener listener) {
		removeAll();
		connectors.clear();
		// A null class or a failed introspection leaves this empty array, and the panel shows
		// nothing.
		EventSetDescriptor[] esds = new EventSetDescriptor[0];
		try {
			if (clazz != null)
				esds = MtBeanInfoFinder.getBeanInfo(clazz).getEventSetDescriptors();
		} catch (IntrospectionException e) {
			// clazz cannot be null here, because only the guarded call can throw.
			System.err.println(clazz.getName() + ": " + e.getMessage());
		}
		// A BeanInfo may return null for its event sets, which is treated as having none.
		for (int i = 0; esds != null && i < esds.length; i++) {
			Method[] methods = esds[i].getListenerMethods();
			for (int j = 0; j < methods.length; j++)
				connectors.add(new MtOutputMethod(esds[i], methods[j]));
		}
		// Collections.sort needs the connectors to be mutually Comparable; otherwise it throws
		// ClassCastException.
		Collections.sort(connectors);
		for (int i = 0; i < connectors.size(); i++) {
			MtOutputMethod c = (MtOutputMethod) connectors.get(i);
			if (listener != null)
				c.addItemListener(listener);
			add(c);
		}
		revalidate();
		repaint();
	}

	void setConnectorState(EventSetDescriptor esd, Method method, boolean state) {
		for (int i = 0; i < connectors.size(); i++) {
			MtOutputMethod c = (MtOutputMethod) connectors.get(i);
			// Event sets are compared by name, not by identity, so a descriptor from another
			// introspection still matches. No loop exit is taken, so every matching connector is
			// set.
			if (c.getEventSetDescriptor().getName().equals(esd.getName()) && c.getMethod().equals(method))
				c.setSelected(state);
		}
	}

	EventSetDescriptor getEventSetDescriptorForName(String name) {
		for (int i = 0; i < connectors.size(); i++) {
			EventSetDescriptor esd = ((MtOutputMethod) connectors.get(i)).getEventSetDescriptor();
			// Either the programmatic name or the display name matches, and the first connector in
			// sorted order wins.
			if (esd.getName().equals(name) || esd.getDisplayName().equals(name))
				return esd;
		}
		return null;
	}

	Method getMethodForName(EventSetDescriptor esd, String name) {
		// The search uses the descriptor's own listener methods, not the connectors; with
		// overloads, the first method of that name wins.
		Method[] methods = esd.getListenerMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name))
				return methods[i];
		}
		return null;
	}

	String[] getActiveConnectors() {
		List active = new ArrayList();
		for (int i = 0; i < connectors.size(); i++) {
			MtOutputMethod c = (MtOutputMethod) connectors.get(i);
			if (c.isSelected())
				active.add(c.getText());
		}
		return (String[]) active.toArray(new String[active.size()]);
	}
}
