package brivorio.data.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.EventListenerList;

/**
 * This class provides a component which you can use to implement an iteration.
 * The component has events that give you control of the iteration. </br>
 * The main function is the mechanism which has three events, these will tell which process
 * you are in and which values should be put onto the output. the first event 'getReady' will 
 * give you the instruction to prepare for the process. This can e.g. be that you should create
 * a new ArrayList, which will contain your output. the next event 'iterated' will tell that you
 * should make an iteration of your process and this iteration will update the arraylist with a
 * value on the specified place, e.g. the index of the iteration. finally, you should save your
 * data, in the last event 'finished'.
 */



public class MtIterator
implements Runnable, Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2712034808972680460L;
	/* Event lists */
	private transient EventListenerList iterateListeners;
	private transient EventListenerList iterateFinishListeners;
	private transient EventListenerList getReadyForIterationListeners;

	/**
	 * This field is transient. After deserialization it is recomputed by reset() as begin - 1 from
	 * the restored begin.
	 */
	private transient int current;

	/* Used for running the iteration in a separate Thread */
	private transient Thread iteratorThread = null;
	/**
	 * This flag is the only stop signal for both run() and iterate(). stop() clears it, and the
	 * thread exits after its current sleep.
	 */
	private transient boolean running = false;
	private int begin;
	private int end;
	private int step;


	public MtIterator() {
		begin = 0;
		end = 0;
		step = 1;
		current = 0;
		initialize();
	}

	/**
	 * Initialize the object. </br>
	 * This is in a method, so its called either from the constructor or from
	 * readObject(ObjectInputStream in). The readObject() method is the callback
	 * method that is called during a streams read process.
	 */
	private void initialize() {
		// init listener lists
		iterateListeners = new EventListenerList();
		iterateFinishListeners = new EventListenerList();
		getReadyForIterationListeners = new EventListenerList();
		reset();
	}
	
	/** 
	 * Start this multithreaded iterator.
	 * 
	 */
	public void start() {
		// Each call creates a new thread. Calling start() again while running leaves two threads
		// on the same instance.
		iteratorThread = new Thread(this, "Iterator");
		// The flag is set before the thread starts, so the loop in run() does not see false and
		// exit at once.
		running = true;
		iteratorThread.start();
	}

	/** 
	 * Stop this iterator from running.
	 * 
	 */

	public void stop() {
		running = false;
	}

	/** 
	 * Enable an outer method to make a component which can be iterated.
	 * 
	 * @return this iterator.
	 */
	public MtIterator getIterator() {
		return this;
	}
	
	/** 
	 * Run the multithreaded iteration.
	 * 
	 */

	synchronized public void run() {
		try {
			while(running) 
			{
				try {
					// Interrupts are swallowed, so interrupting the thread does not end it. Only
					// clearing running does.
					Thread.currentThread().sleep(500);
				}
				catch (InterruptedException ie) {}
				if (!running) {
					break;
				}
				// After reset(), the first tick fires getReady and moves to begin. For example,
				// with begin 0, end 3 and step 1, "iterated" fires at 0, 1 and 2, then "finished".
				if (current < begin) {
					fireGetReadyForIteration("getReady");
					current = begin;
				}
				if (current < end) {
					fireIterationPerformed("iterated");
					// A step of zero, or a negative step, never reaches end. The loop then fires
					// every 500 ms until stop() is called.
					current += step;
				}
				else {
					// "finished" is fired once, and then stop() ends the loop.
					fireIterationFinished("finished");
					stop();
				}
			}
			stop();
		}
		catch (ThreadDeath td) {
			// Clears the flag before rethrowing, so iterate() stops acting once the thread is
			// killed.
			stop();
			throw td;
		}
	}

	/**
	 * defaultReadObject() must come first, so that reset() inside initialize() uses the restored
	 * begin.
	 */
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {
		// Read serializable fields
		s.defaultReadObject();

		// Read non-serializable fields
		initialize();
	}

	/**
	 * Get the value of begin
	 *
	 *
	 * @return the value of begin
	 */
	public int getBegin() {
		return this.begin;
	}

	/**
	 * Set the value of begin
	 *
	 *
	 * @param v new value of begin
	 */
	public void setBegin(int v) {
		this.begin = v;
		// This stops any running iteration and rewinds current. setEnd() and setStep() do not
		// rewind.
		reset();
		fireGetReadyForIteration("getReady");
	}

	/**
	 * Get the value of end
	 *
	 *
	 * @return the value of end
	 */
	public int getEnd() {
		return this.end;
	}

	/**
	 * Set the value of end
	 *
	 *
	 * @param v new value of end
	 */
	public void setEnd(int v) {
		this.end = v;
		fireGetReadyForIteration("getReady");
	}

	/**
	 * Get the value of step
	 *
	 *
	 * @return the value of step
	 */
	public int getStep() {
		return this.step;
	}

	/**
	 * Set the value of step
	 *
	 *
	 * @param v new value of step
	 */
	public void setStep(int v) {
		this.step = v;
		fireGetReadyForIteration("getReady");
	}

	public int getCurrent() {
		return this.current;
	}

	/**
	 * This bypasses the begin and end checks. A value below begin makes the next iterate() fire
	 * getReady again.
	 */
	public void setCurrent(int v) {
		this.current = v;
	}

	public void reset() {
		stop();
		// Starting one below begin lets iterate() detect a fresh start and fire getReady first.
		current = begin - 1;
	}

	/**
	 * A manual step. With begin 0, end 2 and step 1, the calls give getReady plus iterated at 0,
	 * then iterated at 1, then finished at 2. Every later call adds the step and fires finished
	 * again.
	 */
	public void iterate() {
		if (current < begin) {
			fireGetReadyForIteration("getReady");
			current = begin;
		}
		else {
			current += step;
		}
		if (current < end) {
			fireIterationPerformed("iterated");
		}
		else {
			fireIterationFinished("finished");
		}
	}

	public void addGetReadyForIterationListener(ActionListener l) {
		getReadyForIterationListeners.add(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	public void removeGetReadyForIterationListener(ActionListener l) {
		getReadyForIterationListeners.remove(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	private void fireGetReadyForIteration(String command) {
		Object[] listeners = getReadyForIterationListeners.getListenerList();
		ActionEvent e = null;
	        // Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Each fire method walks its list from last to first over class and listener pairs,
			// sharing one lazily created event.
			if (listeners[i] == (class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener)) {
				if (e == null) {
					// not yet created. Create it.
					e =	new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
											command);
				}
			((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	public void addIterationListener(ActionListener l) {
		iterateListeners.add(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	public void removeIterationListener(ActionListener l) {
		iterateListeners.remove(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	private void fireIterationPerformed(String command) {
		Object[] listeners = iterateListeners.getListenerList();
		ActionEvent e = null;
	        // Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener)) {
				if (e == null) {
					// not yet created. Create it.
					e =	new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
											command);
				}
			((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	public void addIterationFinishedListener(ActionListener l) {
		iterateFinishListeners.add(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	public void removeIterationFinishedListener(ActionListener l) {
		iterateFinishListeners.remove(class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener, l);
	}

	private void fireIterationFinished(String command) {
		Object[] listeners = iterateFinishListeners.getListenerList();
		ActionEvent e = null;
	        // Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (class$java$awt$event$ActionListener == null ? class$java$awt$event$ActionListener = class$("java.awt.event.ActionListener") : class$java$awt$event$ActionListener)) {
				if (e == null) {
					// not yet created. Create it.
					e =	new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
											command);
				}
			((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	/**
	 * Looks a class up by name. ClassNotFoundException becomes NoClassDefFoundError and is
	 * rethrown unchecked.
	 */
	static Class class$(String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError().initCause(ex);
			}
		}
		catch (Throwable exc) {
			throw rethrow$(exc);
		}
	}

	static Class class$java$awt$event$ActionListener;
	private static <T extends Throwable> RuntimeException rethrow$( Throwable x ) throws T {	throw (T)x; }
}
