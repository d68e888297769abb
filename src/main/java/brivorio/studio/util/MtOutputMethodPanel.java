/*
 * Wraps an OutputMethodPanel in a scroll pane that fills this panel. Retargeting, connector state,
 * and the lookups of event sets and their methods by name are all forwarded to the inner panel
 * built in the constructor.
 */
package brivorio.studio.util;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Wraps an OutputMethodPanel in a scroll pane.
 */
public class MtOutputMethodPanel extends JPanel {
	/**
	 * This field is package-visible and is created once; setTarget reuses it rather than replacing
	 * it.
	 */
	OutputMethodPanel ocp;

	public MtOutputMethodPanel(Class clazz, ItemListener il) {
		super();

		setLayout(new BorderLayout());

		ocp = new OutputMethodPanel(this, clazz, il);

		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(ocp);

		add(scroll, BorderLayout.CENTER);

		return;
	}

	public void setTarget(Class clazz, ItemListener il) {
		ocp.setTarget(clazz, il);
		return;
	}

	/**
	 * A connector is identified by the event set together with a method, so resolve the descriptor
	 * first and then look up the method under it.
	 */
	protected void setConnectorState(EventSetDescriptor esd, Method method, boolean state) {
		ocp.setConnectorState(esd, method, state);
		return;
	}

	protected EventSetDescriptor getEventSetDescriptorForName(String esdName) {
		return ocp.getEventSetDescriptorForName(esdName);
	}

	protected Method getMethodForName(EventSetDescriptor esd, String methodName) {
		return ocp.getMethodForName(esd, methodName);
	}

	protected String[] getActiveConnectors() {
		return ocp.getActiveConnectors();
	}
}
