/*
 * Wraps an InputMethodPanel in a scroll pane and forwards retargeting, connector state and name
 * lookups to it. It also listens for property changes, and any change tells the inner panel to
 * rebuild its method list, so the panel must be registered as a listener on the relevant source.
 */
package brivorio.studio.util;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MtInputMethodPanel extends JPanel implements PropertyChangeListener {
	private InputMethodPanel inputMethodPanel;

	public MtInputMethodPanel(Class clazz, ItemListener itemListener) {
		super();

		setLayout(new BorderLayout());

		inputMethodPanel = new InputMethodPanel(this, clazz, itemListener);

		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(inputMethodPanel);

		add(scroll, BorderLayout.CENTER);

		return;
	}

	public void setTarget(Class clazz, ItemListener itemListener) {
		inputMethodPanel.setTarget(clazz, itemListener);
		return;
	}

	protected void setConnectorState(MethodDescriptor md, boolean state) {
		inputMethodPanel.setConnectorState(md, state);
		return;
	}

	protected MethodDescriptor getMethodDescriptorForName(String mdName) {
		return inputMethodPanel.getMethodDescriptorForName(mdName);
	}

	protected String[] getActiveConnectors() {
		return inputMethodPanel.getActiveConnectors();
	}

	/**
	 * The event's contents are ignored, so every property change, whatever its name or value,
	 * triggers the same refresh.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		inputMethodPanel.setMethods();
	}
}
