package brivorio.bean.adapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import brivorio.lang.MtThreadTask;
import brivorio.util.debug.MtDebugManager;

/**
* The MtAdapterThreadTask class is used in MtAdapterHandler class. It is a task process scheduler.
* <p>
* For other details, 
* please see Javadoc of {@link brivorio.lang.MtThreadTask}.
* <p>
* 
* @see    brivorio.bean.adapter.MtAdapterHandler
*/
@SuppressWarnings("all")
class MtAdapterThreadTask extends MtThreadTask {
	
	/**
	 * Creates a new MtAdapterThreadTask instance.
	 */
	MtAdapterThreadTask() {
		taskList = new Vector<Object[]>();
		// The task starts suspended, so the worker thread waits until the first resume.
		suspend();
	}
	
	/**
	 * Creates a new MtAdapterThreadTask instance.
	 * 
	 * @param object the object for instance creation or method invoking.
	 * @param method the registed method.
	 * @param args the arguments of the method.
	 */
	MtAdapterThreadTask(Object object, Method method, Object[] args) {
		this();
		this.object = object;
		this.method = method;
		// The task is queued but stays suspended until resume is called.
		putNewTask(args);
	}
	
	void setUseEventQueue(boolean useEventQueue) {
		this.useEventQueue = useEventQueue;
		// Switching modes drops every pending event.
		clearTasks();
	}
	
	/**
	 * Places a new task on the list.
	 * 
	 * @param args the arguments of the method to be queued.
	 */
	void putNewTask(Object[] args) {
		synchronized (taskList) {
			if (useEventQueue)
				taskList.add(args);
			else {
				if (DEBUG)
					System.out.println("Queue off");
				// With the queue off the list holds one slot that each new event overwrites. For
				// example, if three events arrive before the worker runs, only the third is
				// delivered.
				if (taskList.size() > 0)
					taskList.set(0, args);
				else
					taskList.add(args);
			}
		}
		if (DEBUG)
			System.out.println("Number of tasks: " + taskList.size());
	}
	
	/**
	 * Returns the current task and pops from the stack.
	 * 
	 * @return an array of objects representing the arugments of the method.
	 */
	Object[] getNextTask() {
		Object[] task;
		synchronized (taskList) {
			// This throws on an empty list, so callers check getTaskCount first.
			task = (Object[]) taskList.get(0);
			if (task != null)
				taskList.remove(0);
		}
		
		return task;
	}
	
	/**
	 * Removes all tasks.
	 */
	void clearTasks() {
		taskList.clear();
	}
	
	/**
	 * Returns the number of tasks currently on the stacks.
	 */
	int getTaskCount() {
		return taskList.size();
	}
	
	
	/**
	 * Puts the current thread on the suspended list.
	 */
	public synchronized void suspend() {
		suspended = true;
	}
	
	/**
	 * Resumes the thread which is suspended by suspend().
	 */
	public synchronized void resume() {
		suspended = false;
		// Wakes the worker waiting on this object's monitor in run.
		notifyAll();
	}
	
	/**
	 * Overrides the run() method, and continuously fetch and excute the taskes on the taskList.
	 * 
	 */
	public void run() {
		while (true) { // do not terminate normally
			synchronized (this) {
				try {
					while (suspended) { 
						wait();
					}
				} catch (InterruptedException ignoredException) {
				}
			}
			// Tasks are drained only once both the target object and the method are set; until
			// then they stay queued.
			if (object != null && method != null && getTaskCount() != 0) {
				try {
					while(getTaskCount() > 0) {
						Object[] args = null;
						try {
							args = getNextTask();
						} catch (ArrayIndexOutOfBoundsException ex) {
							// The list was cleared after the count check.
							break;
						}
						if (DEBUG) {
							StringBuffer buf = new StringBuffer();
							for (int i = 0; i < args.length; i++) {
								if (i > 0)
									buf.append(", ");
								buf.append(args[i].getClass().getName());
							}
							System.out.println("MtAdapterThreadTask: " + object.getClass().getName() + "." + method.getName() + "(" + buf.toString() + ")");
						}
						
						method.invoke(object, args);
						
						if (DEBUG) 
							countProcessedTask++;
						
						Thread.yield();
					}
					if (DEBUG) {
						System.out.println("AdapterThread (" + object.getClass().getName() + "." + method.getName() + "()) : total num of processd tasks = " + countProcessedTask);
					}
					
				} catch (IllegalAccessException ex) {
					System.err.println("IllegalAccessException: " + ex + " from: " + this + "(" + method.getName() + ")");
					ex.printStackTrace();
				} catch (IllegalArgumentException ex) {
					System.err.println("IllegalArgumentException: " + ex + " from: " + this + "(" + method.getName() + ")");
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					System.err.println("InvocationTargetException: " + ex + " from: " + this + "(" + method.getName() + ")");
					ex.printStackTrace();
				}
				// The worker waits only when the queue is empty: a task queued and resumed since the
				// drain loop ended keeps it going.
				synchronized (this) {
					if (getTaskCount() == 0)
						suspend();
				}
			}
		}
	}
	
	
	private static final String DEBUG_KEY = "brivorio.bean.adapter.MtAdapterThreadTask.Debug";
	private static final boolean DEBUG  =MtDebugManager.getDebugFlag(DEBUG_KEY);
	/** Flag that the object is either working or waiting */
	private boolean suspended = false;
	/** The list of pending tasks; holds at most one task when the event queue is off. */
	private Vector taskList;
	/** The count number of processed tasks, kept for debugging purpose */
	private int countProcessedTask = 0;
	
	/** Indicates whether or not EventQueue is used while delivering events.
	*/
	private boolean useEventQueue = true;
}
