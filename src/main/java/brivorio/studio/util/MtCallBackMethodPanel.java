/*
 * Wraps a CallBackMethodPanel in a scroll pane that fills this panel. Each public or protected
 * method here forwards to that inner panel, so retargeting, connector state and name lookups all
 * act on the one instance built in the constructor.
 */
package brivorio.studio.util;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.beans.MethodDescriptor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MtCallBackMethodPanel extends JPanel {
	private CallBackMethodPanel callBackMethodPanel;

	public MtCallBackMethodPanel(Class clazz, ItemListener itemListener) {
		super();

		setLayout(new BorderLayout());

		// The inner panel is handed this wrapper along with the class and the item listener, and
		// it is kept so that later calls can reach it.
		callBackMethodPanel = new CallBackMethodPanel(this, clazz, itemListener);

		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(callBackMethodPanel);

		add(scroll, BorderLayout.CENTER);

		return;
	}

	/**
	 * Swaps in a new class and listener without rebuilding the scroll pane.
	 */
	public void setTarget(Class clazz, ItemListener itemListener) {
		callBackMethodPanel.setTarget(clazz, itemListener);
		return;
	}

	protected void setConnectorState(MethodDescriptor md, boolean state) {
		callBackMethodPanel.setConnectorState(md, state);
		return;
	}

	protected MethodDescriptor getMethodDescriptorForName(String mdName) {
		return callBackMethodPanel.getMethodDescriptorForName(mdName);
	}

	protected String[] getActiveConnectors() {
		return callBackMethodPanel.getActiveConnectors();
	}
}
