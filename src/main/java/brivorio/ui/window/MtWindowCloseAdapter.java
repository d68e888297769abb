package brivorio.ui.window;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Window listener that reacts to closing according to its mode.
 * 
 */
public class MtWindowCloseAdapter implements WindowListener {

	/**
	 * identifies the first possible value in acceptable mode status
	 * 
	 */
	public static final int FIRST = 0;

	/**
	 * identifies a window close mode that does nothing when closing
	 * 
	 */
	public static final int DO_NOTHING_ON_CLOSE = 0;

	/**
	 * identifies a window close mode that exits the program on close
	 * 
	 */
	public static final int EXIT_ON_CLOSE = 1;

	/**
	 * identifies a window close mode that hides the window on close
	 * 
	 */
	public static final int HIDE_ON_CLOSE = 2;

	/**
	 * identifies a window close mode that disposes of the window on close
	 * 
	 */
	public static final int JUST_CLOSE = 3;

	/**
	 * identifies the last possible value in acceptable mode status
	 * 
	 */
	public static final int LAST = 3;

	/**
	 * variable to keep the status of this MtWindowCloseAdapter's mode.
	 * An out-of-range mode given to the constructor becomes
	 * MtWindowCloseAdapter.DO_NOTHING_ON_CLOSE.
	 * 
	 */
	private int mode;

	/**
	 * Constructor for this class.
	 * 
	 * @param w
	 *            reference to the Window to be monitored
	 * @param m
	 *            see MtWindowCloseAdapter mode fields
	 */
	public MtWindowCloseAdapter(Window w, int m) {
		// The valid range is FIRST..LAST (0..3); any other value, such as 5 or -1, becomes
		// DO_NOTHING_ON_CLOSE.
		if (m < FIRST || m > LAST) m = DO_NOTHING_ON_CLOSE;

		mode = m;
		// Registers itself, so callers must not add it as a listener again.
		w.addWindowListener(this);
	}

	/**
	 * When window is opened, do nothing
	 *  
	 */
	public void windowOpened(WindowEvent e) {
		// do nothing
	}

	/**
	 * When window is closing, act according to the current mode of MtWindowCloseAdapter
	 * 
	 * @param windowEvent
	 */
	public void windowClosing(WindowEvent windowEvent) {
		switch (mode) {
			case EXIT_ON_CLOSE:
				// Ends the whole program with status 0 and does not return.
				System.exit(0);
				break;
			case HIDE_ON_CLOSE:
				windowEvent.getWindow().setVisible(false);
				break;
			case JUST_CLOSE:
				windowEvent.getWindow().dispose();
				break;
			// DO_NOTHING_ON_CLOSE lands here and leaves the window alone.
			default:
		}
	}

	/**
	 * If window is closed, act according to the current mode of MtWindowCloseAdapter
	 * 
	 * @param windowEvent
	 */
	public void windowClosed(WindowEvent windowEvent) {
		// Repeats the closing actions for a window that was closed without a closing event, such
		// as one disposed in code.
		switch (mode) {
			case EXIT_ON_CLOSE:
				System.exit(0);
				break;
			case HIDE_ON_CLOSE:
				windowEvent.getWindow().setVisible(false);
				break;
			case JUST_CLOSE:
				windowEvent.getWindow().dispose();
				break;
			default:
		}

	}

	/**
	 * When window is iconified, do nothing
	 *  
	 */
	public void windowIconified(WindowEvent e) {
		// do nothing
	}

	/**
	 * When window is deiconified, do nothing
	 *  
	 */
	public void windowDeiconified(WindowEvent e) {
		// do nothing
	}

	/**
	 * When window is activated, do nothing
	 *  
	 */
	public void windowActivated(WindowEvent e) {
		// do nothing
	}

	/**
	 * When window is deactivated, do nothing
	 *  
	 */
	public void windowDeactivated(WindowEvent e) {
		// do nothing
	}

} // end of MtWindowCloseAdapter
