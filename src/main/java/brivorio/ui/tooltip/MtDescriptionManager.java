package brivorio.ui.tooltip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Manages descriptions for Swing components. This Manager will relay control to
 * a <code>java.awt.Component</code> or a <code>java.awt.Frame</code> to display
 * text in response to user actions. A single shared instance is obtained via
 * <code>sharedInstance()</code>.
 * 
 * <p>
 * The description window must provide a method named
 * <code>setText(java.lang.String)</code>, which the
 * <code>MtDescriptionManager</code> calls to show and clear the text.
 * </p>
 */
public class MtDescriptionManager extends MouseAdapter
		implements MouseMotionListener {

	/**
	 * Runs when a shown description has not been kept alive for the dismiss delay (4000 ms by
	 * default); it hides the description and ends immediate showing.
	 */
	protected class stillInsideTimerAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			hideDescWindow();
			// hideDescWindow doesn't stop the enter timer, so stop it here.
			enterTimer.stop();
			// Disable immediate descWindow showing.
			showImmediately = false;
		}
	}

	/**
	 * Runs after the pointer has stayed outside registered components for the reshow delay (500 ms
	 * by default).
	 */
	protected class outsideTimerAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The user has stayed away from the components long enough.
			// Disable immediate descWindow showing.
			showImmediately = false;
		}
	}

	/**
	 * Runs after the enter delay (750 ms by default); the component may have been hidden
	 * meanwhile, hence the isShowing check.
	 */
	protected class insideTimerAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (insideComponent != null && insideComponent.isShowing()) {
				showImmediately = true;
				showDescWindow();
			}
		}
	}

	Timer enterTimer, exitTimer, insideTimer;
	String descText;
	/**
	 * Both maps are keyed by the registered JComponent: one to its descWindow, one to its
	 * MtDescription.
	 */
	Map descWindows;
	Map descAdapters;
	/**
	 * Non-null only while a description is shown; hideDescWindow sets it back to null.
	 */
	Component descWindow;
	JComponent insideComponent;
	MouseEvent mouseEvent;
	// Set once a description has been shown; lets the next one appear without
	// waiting for the enter timer until one of the timers resets it.
	boolean showImmediately;

	MtDescriptionManager() {
		descWindows = Collections.synchronizedMap(new HashMap());
		descAdapters = Collections.synchronizedMap(new HashMap());
		enterTimer = new Timer(750, new insideTimerAction());
		// All three timers fire once per start or restart.
		enterTimer.setRepeats(false);
		exitTimer = new Timer(500, new outsideTimerAction());
		exitTimer.setRepeats(false);
		insideTimer = new Timer(4000, new stillInsideTimerAction());
		insideTimer.setRepeats(false);
		postDesc = KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK);
		postDescAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideDescWindow();
				// hideDescWindow doesn't stop the enter/exit timers, so stop them here.
				enterTimer.stop();
				exitTimer.stop();
				insideTimer.stop();
				// The action is bound WHEN_FOCUSED, so the source is the focused registered
				// component.
				insideComponent = (JComponent) e.getSource();
				MtDescription descAdapter = (MtDescription) descAdapters.get(insideComponent);
				if (descAdapter != null) {
					descText = descAdapter.getDescriptionText();
					// One shared listener instance, so the removeFocusListener calls remove the
					// same object that was added.
					if (focusChangeListener == null)
						focusChangeListener = createFocusChangeListener();
					insideComponent.addFocusListener(focusChangeListener);
					showDescWindow();
				}
			}
		};
		hideDesc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		hideDescAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideDescWindow();
				JComponent jc = (JComponent) e.getSource();
				jc.removeFocusListener(focusChangeListener);
			}
		};
	}

	/**
	 * Enables (or disables) the description manager. By default, all
	 * descWindows are enabled.
	 */
	public void setEnabled(boolean flag) {
		enabled = flag;
		if (!flag) {
			// Hide any visible description when disabling.
			hideDescWindow();
		}
	}

	/** Returns true if this descWindow manager is enabled. */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Affects the amount of time that the user needs to dwell stationary
	 * within a component I.e. how long the delay is before the descWindow
	 * gets first shown
	 */
	public void setInitialDelay(int microSeconds) {
		// javax.swing.Timer delays are in milliseconds, whatever the parameter name says.
		enterTimer.setInitialDelay(microSeconds);
	}

	/** Return the current delay associated with a component being dwelt upon */
	public int getInitialDelay() {
		return enterTimer.getInitialDelay();
	}

	/** Affects how long a shown description stays visible. */
	public void setDismissDelay(int microSeconds) {
		insideTimer.setInitialDelay(microSeconds);
	}

	/** Returns how long a shown description stays visible */
	public int getDismissDelay() {
		return insideTimer.getInitialDelay();
	}

	/** Affects the amount of time that the user needs to dwell outside of a component. */
	public void setReshowDelay(int microSeconds) {
		exitTimer.setInitialDelay(microSeconds);
	}

	/** Returns the amount of time the manager pauses between components */
	public int getReshowDelay() {
		return exitTimer.getInitialDelay();
	}

	void showDescWindow() {
		// Return if the inside component is no longer valid
		if (insideComponent == null || !insideComponent.isShowing())
			return;
		if (enabled) {
			if (descWindow != null)
				return;
			else {
				hideDescWindow(); // Get rid of any old descWindow object.
				// Components without a mapped descWindow show nothing.
				descWindow = (Component) descWindows.get(insideComponent);
				if (descWindow == null) {
					return;
				}
				// A blank description is sent as " ", the same text hideDescWindow uses to clear.
				descText = (descText == null || descText.length() == 0) ? " " : descText;

				Object[] args = { descText };
				// The listener, dismiss timer and timestamp are set only when setText succeeded.
				if (perform(descWindow, "setText", args)) {
					descWindow.addMouseListener(this);
					insideTimer.start();
					// mouseEntered and mouseExited ignore events for 200 ms after this time.
					timerEnter = System.currentTimeMillis();
					descShowing = true;
				}
			}
		}
	}

	/**
	 * Hide descWindow text descWindow and clear all references to it and the objct it
	 * is triggered to managing
	 */
	void hideDescWindow() {
		// Does nothing unless a descWindow is set, so repeated calls do nothing more.
		if (descWindow != null) {
			// Hiding is done by calling the public void setText(String)
			// method with blank text.
			Object[] args = { " " };

			// The result is ignored; the references are cleared even if setText fails.
			perform(descWindow, "setText", args);
			descWindow.removeMouseListener(this);
			descWindow = null;
			descShowing = false;
			timerEnter = 0;
			// enterTimer and exitTimer keep running; callers stop them where needed.
			insideTimer.stop();
		}
	}

	static final MtDescriptionManager SHARED_INSTANCE = new MtDescriptionManager();

	/** Return the single instance of this manager. */
	public static MtDescriptionManager sharedInstance() {
		return SHARED_INSTANCE;
	}

	/**
	 * Register a component with this manager, together with the adapter that
	 * provides its text and the descWindow that displays it. The descWindow
	 * must implement a <code>setText(java.lang.String)</code> method.
	 */
	public void registerComponent(MtDescription descAdapter, JComponent component, Component descWindow) {
		// Class.getMethod needs exact parameter types, so this probe matches setText(String) only,
		// not setText(Object).
		Object[] args0 = { "test" };
		if (!respondsToMethod(descWindow, "setText", args0)) {
			System.err.println("The specified component <" + component.getClass().getName()
					+ "> is not a subclass of javax.swing.JComponent, and an objct <" + descWindow.getClass().getName()
					+ "> does not implement a \"setText(java.lang.String)\" method.");
			return;
		}
		// Remove before adding so the listener is never registered twice.
		component.removeMouseListener(this);
		component.addMouseListener(this);

		// Ctrl+F1 and Escape act only while the component has focus.
		component.registerKeyboardAction(postDescAction, postDesc, JComponent.WHEN_FOCUSED);
		component.registerKeyboardAction(hideDescAction, hideDesc, JComponent.WHEN_FOCUSED);

		// put replaces any earlier entries for the same component.
		descWindows.put(component, descWindow);
		descAdapters.put(component, descAdapter);
	}

	/**
	 * Register a component that is itself a JComponent and provides its own
	 * text. Components that are not JComponents are ignored.
	 */
	public void registerComponent(MtDescription component, Component descWindow) {
		// Non-JComponent descriptions are ignored without a message.
		if (!(component instanceof JComponent)) {
			return;
		}
		registerComponent(component, (JComponent) component, descWindow);
	}

	/** Unregisters a component from this descWindow manager */
	public void unregisterComponent(JComponent component) {
		// Remove any MouseListeners from the Listeners
		component.removeMouseListener(this);
		// Remove the keyboard actions registered for this component.
		component.unregisterKeyboardAction(postDesc);
		component.unregisterKeyboardAction(hideDesc);
		descWindows.remove(component);
		descAdapters.remove(component);
	}

	/**
	 * Tracks the component the mouse has entered and, while a descWindow is
	 * in use, shows its description immediately or starts the enter timer.
	 * This method is not intended for general calling.
	 */
	public void mouseEntered(MouseEvent event) {
		if (descShowing && (System.currentTimeMillis() - timerEnter) < 200) {
			return;
		}
		// Don't change the Text if the user is moused over the descWindow
		if (event.getSource() == descWindow)
			return;

		// The descWindow also gets this listener, but its events returned above, so the source
		// here is a registered component.
		JComponent component = (JComponent) event.getSource();
		MtDescription descAdapter = (MtDescription) descAdapters.get(component);

		descText = descAdapter.getDescriptionText();

		// Someone moused directly from one component to another
		exitTimer.stop();
		// Cancels the pending enter delay of the previous component before switching.
		if (insideComponent != null) {
			enterTimer.stop();
			insideComponent = null;
		}

		((JComponent) component).addMouseMotionListener(this);
		insideComponent = component;

		if (descWindow != null) {
			mouseEvent = event;
			if (showImmediately)
				showDescWindow();
			else
				enterTimer.start();
		}
	}

	// Hides the description unless the mouse moved between the component
	// and its descWindow
	public void mouseExited(MouseEvent event) {
		if (descShowing && (System.currentTimeMillis() - timerEnter) < 200) {
			return;
		}
		boolean shouldHide = true;

		if (insideComponent != null){
		}
		// Someone might be moving from the insideComponent over to the descWindow
		if (event.getSource() == descWindow) {
			// See if the mouse is over the insideComponent component
			Container insideComponentWindow = insideComponent.getTopLevelAncestor();

			// Example: pointer at (10,5) in a descWindow at (300,200) gives (310,205); with the
			// top-level window at (100,50) that is (210,155) in window coordinates, which
			// convertPoint then maps into insideComponent.
			Rectangle b = descWindow.getBounds();
			Point location = event.getPoint();
			location.x += b.x;
			location.y += b.y;

			b = insideComponentWindow.getBounds();
			location.x -= b.x;
			location.y -= b.y;

			location = SwingUtilities.convertPoint(null, location, insideComponent);
			// Half-open ranges: x from 0 up to width minus one.
			if (location.x >= 0 && location.x < insideComponent.getWidth() && location.y >= 0
					&& location.y < insideComponent.getHeight())
				shouldHide = false;
			else
				shouldHide = true;
		}
		// Was it over the insideComponent component?
		else if (event.getSource() == insideComponent && descWindow != null) {

			// Set the Point to its position relative to the TopLevelAncestor
			Point location = SwingUtilities.convertPoint(insideComponent, event.getPoint(), null);
			// convertPoint to null yields root coordinates; adding the top-level bounds puts the
			// point in the same space as descWindow's bounds.
			Rectangle bounds = insideComponent.getTopLevelAncestor().getBounds();
			location.x += bounds.x;
			location.y += bounds.y;

			// Get the boundaries of the descWindow window
			bounds = descWindow.getBounds();
			// Is the mouse over the descWindow?
			if (location.x >= bounds.x && location.x < bounds.x + bounds.width && location.y >= bounds.y
					&& location.y < bounds.y + bounds.height)
				shouldHide = false;
			else
				shouldHide = true;
		}
		// otherwise shouldHide = true
		if (shouldHide) {

			// showImmediately stays set here; exitTimer clears it after the reshow delay.
			enterTimer.stop();
			// Remove mouse motion listeners
			if (insideComponent != null)
				insideComponent.removeMouseMotionListener(this);
			insideComponent = null;

			descText = null;
			mouseEvent = null;
			hideDescWindow();
			exitTimer.start();

		}
	}

	public void mousePressed(MouseEvent event) {
		// A press hides the description and ends immediate showing; exitTimer is left alone.
		hideDescWindow();
		// hideDescWindow doesn't stop the enter timer, so stop it here.
		enterTimer.stop();
		// Disable immediate descWindow showing.
		showImmediately = false;
	}

	/** Not used */
	public void mouseDragged(MouseEvent event) {
	}

	/** Detect whether the descWindow text has changed, and if it did, change it */
	public void mouseMoved(MouseEvent event) {
		Object component = event.getSource();
		// The source is a component that got this listener in mouseEntered; the cast assumes it is
		// still registered.
		String newText = ((MtDescription) descAdapters.get(component)).getDescriptionText();

		// No text and nothing showing: reset the state
		if (newText == null && descWindow == null) {
			descText = null;
			mouseEvent = null;

			hideDescWindow();
			enterTimer.stop();
			exitTimer.start();
		} else {
			mouseEvent = event;
			// Update the enter/dismiss delay timer if we moused over
			// the same descText target
			if ((newText != null && newText.equals(descText)) || newText == null) {
				if (descWindow != null) {
					// Mouse motion keeps a shown description alive
					insideTimer.restart();
				} else {
					enterTimer.restart();
				}
			} // if the descText is different at this point, change it and
			// either show it at once or restart the enter timer
			else {
				descText = newText;
				if (showImmediately) {
					// Regardless if there's a descWindow showing, force the
					// new one to be displayed
					hideDescWindow();
					showDescWindow();
				}

				else {
					enterTimer.restart();
				}
			}
		}
	}

	private KeyStroke postDesc;

	private KeyStroke hideDesc;

	private ActionListener postDescAction;

	private ActionListener hideDescAction;

	private boolean descShowing = false;

	boolean enabled = true;

	/**
	 * Zero whenever no description is shown.
	 */
	private long timerEnter = 0;

	private FocusListener focusChangeListener = null;

	private FocusListener createFocusChangeListener() {
		return new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				hideDescWindow();
				JComponent c = (JComponent) evt.getSource();
				// The listener removes itself, so it acts once per Ctrl+F1.
				c.removeFocusListener(focusChangeListener);
			}
		};
	}

	/**
	 * Parameter types come from the runtime classes of args, so no element may be null; only
	 * public methods, inherited ones included, are found.
	 */
	private boolean respondsToMethod(Object obj, String methodname, Object[] args) {
		Class c = obj.getClass();
		Class[] parameters;
		if (args == null) {
			parameters = new Class[0];
		} else {
			parameters = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				parameters[i] = args[i].getClass();
			}
		}

		try {
			c.getMethod(methodname, parameters);
		} catch (NoSuchMethodException e) {
			return false;
		}
		return true;
	}

	/**
	 * Any exception, including one thrown inside setText itself, gives false and the same message.
	 */
	private boolean perform(Object obj, String methodname, Object[] args) {
		Class c = obj.getClass();
		Class[] parameters;

		if (args == null) {
			parameters = new Class[0];
		} else {
			parameters = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				parameters[i] = args[i].getClass();
			}
		}

		try {
			Method m = c.getMethod(methodname, parameters);
			if (args == null) {
				args = new Object[0];
			}
			m.invoke(obj, args);
		} catch (Exception ex) {
			System.err.println("An objct <" + obj.getClass().getName()
					+ "> does not implement a \"setText(java.lang.String)\" method.");
			return false;
		}

		return true;
	}
}
