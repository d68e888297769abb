package brivorio.ui.dialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import brivorio.ui.window.MtWindowCloseAdapter;

/**
 * An <code>MtMessageDialog</code> creates a modal <code>Dialog</code> containing a simple text message.  Use
 * this to alert the user of program errors or other important events.
 */
public class MtMessageDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = -6805167266134304667L;
	private JButton continueButton = null;

	/**
	 * Constructs a new <code>MtMessageDialog</code> with specified parent and text.
	 * 
	 * @param frame parent <code>Frame</code> of this <code>Dialog</code>
	 * @param title the window title
	 * @param message text to include in the dialog
	 */
	public MtMessageDialog(Frame frame, String title, String message) {
		this(frame, title, message, false);
	}

	/**
	 * Constructs a new <code>MtMessageDialog</code> with specified parent and text.
	 * 
	 * @param frame parent <code>Frame</code> of this <code>Dialog</code>
	 * @param title the window title
	 * @param message text to include in the dialog
	 * @param leftIndented left justify message.
	 */
	public MtMessageDialog(Frame frame, String title, String message, boolean leftIndented) {
		// The dialog is modal and the constructor ends by calling show(), so construction blocks
		// until the dialog is dismissed.
		super(frame, title, true);
		// handle the window close button
		new MtWindowCloseAdapter(this, 3);
		// add content
		final GridBagLayout gridBag = new GridBagLayout();
		getContentPane().setLayout(gridBag);
		final GridBagConstraints cons = new GridBagConstraints();
		cons.gridwidth = GridBagConstraints.REMAINDER;
		if (leftIndented) {
			cons.anchor = GridBagConstraints.WEST;
		}
		int width = 400;
		int height = 5;
		// One label is added per '\n'-separated line, each counted as 20 pixels. An empty message
		// adds no labels and a trailing newline adds no extra line. A blank line between two
		// newlines adds an empty label.
		while (message.length() > 0) {
			String line = null;
			int ix = message.indexOf('\n');
			if (ix >= 0) {
				line = message.substring(0, ix);
				message = message.substring(ix + 1);
			} else {
				line = message;
				message = "";
			}
			final JLabel l = new JLabel(line);
			gridBag.setConstraints(l, cons);
			getContentPane().add(l);
			height += 20;
		}
		cons.anchor = GridBagConstraints.CENTER;
		continueButton = new JButton("Continue");
		gridBag.setConstraints(continueButton, cons);
		getContentPane().add(continueButton);
		continueButton.addActionListener(this);
		// Two lines give 5 + 40 + 25 + 35 = 105, so the bounds are 110 high. The width is always
		// 400.
		height += 25;
		// fudge the rest
		height += 35; // button plus gap
		// frame must not be null. The dialog is placed 30 right of and 100 below the frame's
		// top-left corner.
		final int x = frame.getLocation().x + 30;
		final int y = frame.getLocation().y + 100;
		setBounds(x, y, 400, height + 5);
		show();
	}
	/**
	 * Only the Continue button is registered, so its press closes the dialog.
	 */
	public void actionPerformed(ActionEvent evt) {
		dispose();
	}
}
