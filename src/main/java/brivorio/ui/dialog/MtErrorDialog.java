package brivorio.ui.dialog;

import java.awt.Frame;

/**
 * An <code>MtErrorDialog</code> creates a modal <code>Dialog</code> containing a simple text message.  Use
 * this to alert the user of program errors or other important events.
 */
public class MtErrorDialog extends MtMessageDialog {
	private static final long serialVersionUID = 392403668607010711L;

	/**
	 * Constructs a new <code>MtErrorDialog</code> with specified parent and text.
	 * 
	 * @param frame parent <code>Frame</code> of this <code>Dialog</code>
	 * @param message text to include in the dialog
	 */
	public MtErrorDialog(Frame frame, String message) {
		// This is a message dialog with the fixed title "Error". The parent constructor shows the
		// modal dialog, so this call returns only after the dialog is closed.
		super(frame, "Error", message);
	}

}
