package brivorio.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import brivorio.ui.MtUiUtil;

/**
 * A <code>MtAboutDialog</code> displays information about this application.
 */
public class MtAboutDialog extends JDialog {
	private static final long serialVersionUID = 4181344674195659300L;
	private static final String ABOUT_TITLE = "About"; // Text to display in dialog title bar

	/**
	 * Main panel component placed in the content pane of the <code>JDialog</code>.
	 */
	class MainPanel extends JPanel {
		/**
		 * The preferred size is that of the main component at index 0. With no component added,
		 * getComponent(0) throws and the catch falls back to 420 by 340.
		 */
		public Dimension getPreferredSize() {
			try {
				Component comp = this.getComponent(0);
				return comp.getPreferredSize();
			}
			catch (Exception e) { /* fall through to default */ }

			return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
	}

	/**
	 * Constructor for <code>MtAboutDialog</code> with specified parent <code>Frame</code>.
	 * 
	 * @param owner parent <code>Frame</code>
	 */
	public MtAboutDialog(Frame owner) {
		super(owner, ABOUT_TITLE, true);
		initialize();
	}

	/**
	 * Constructor for <code>MtAboutDialog</code> with specified parent <code>Dialog</code>.
	 * 
	 * @param owner parent <code>Dialog</code>
	 */
	public MtAboutDialog(Dialog owner) {
		super(owner, ABOUT_TITLE, true);
		initialize();
	}

	private void initialize() {
		this.setResizable(false);

		myPanel = new MainPanel();
		// With no layout manager, components keep whatever bounds they are given. pack() sizes the
		// dialog from the preferred size above.
		myPanel.setLayout(null);
		this.getContentPane().add(myPanel, BorderLayout.CENTER);
	}

	/**
	 * Define a directly interactive component to display on the <code>JDialog</code>.
	 * 
	 * @param comp directly interactive <code>Component</code>
	 */
	public void setMainComponent(Component comp) {
		// MainPanel reads its size from index 0. A second call pushes the earlier main component
		// to index 1.
		myPanel.add(comp, 0);
		myPanel.setSize(comp.getPreferredSize());
		this.pack();
	}

	/**
	 * Additional non-integral components may be added after the main
	 * <code>Component</code>.
	 * 
	 * @param comp <code>Component</code> to add after the main <code>Component</code>.
	 */
	public void addOptionComponent(Component comp) {
		myPanel.add(comp);
	}

	/**
	 * Show dialog centered on the screen.
	 */
	public void show() {
		MtUiUtil.centerComponent(this, null);
		super.show();
	}

	private final int DEFAULT_WIDTH = 420;
	private final int DEFAULT_HEIGHT = 340;

	private MainPanel myPanel = null;
}
