package brivorio.ui.monitor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 *  Monitors the progress of a MtMonitorable task on a swing ProgressMonitor.
 *
 *@see    java.awt.Component
 *@see    javax.swing.ProgressMonitor
 */

public class MtTaskMonitor implements ActionListener {
	/**
	 * The task is only polled, never driven; it must report percent done, where 100 or more counts
	 * as finished.
	 */
	private MtMonitorable task;
	private ProgressMonitor pm;
	private Timer timer;

	/**
	 *  Constructs new MtTaskMonitor object.
	 *
	 *@param  taskToMonitor  MtMonitorable object to monitor
	 */
	public MtTaskMonitor(MtMonitorable taskToMonitor){
		task = taskToMonitor;
	}


	/**
	 *  Starts monitoring the task in a new thread.
	 *
	 *@param  component  Parent Component for ProgressMonitor dialog
	 *@param  message    Title of the dialog
	 */
	public void startMonitor(final Component component, final String message) {
		Runnable monitor = new Runnable(){
			public void run(){
				beginMonitoring(component, message);
			}
		};  
		Thread thread = new Thread(monitor);
		// Returns at once; the dialog and its polling timer are set up on the new thread.
		thread.start();

	}


	/**
	 *  Shows dialog and begins to monitor the task.
	 *
	 *@param  c       Parent Component
	 *@param  title   Title of the dialog
	 */
	void beginMonitoring(Component c, String title){


		pm = new ProgressMonitor(c, title,  "", 0, 100);
		pm.setProgress(1);
		pm.setMillisToDecideToPopup(0);
		// The Swing timer polls the task once a second on the event dispatch thread until it
		// finishes or is cancelled.
		timer = new Timer(1000, this);
		timer.start();

	}

	/**
	 *  Shows and updates the status of the task.
	 *
	 *@param  evt  
	 */
	public void actionPerformed(ActionEvent evt) {

		//Get current progress
		int progress = task.getTaskProgress();

		//Calculate the number to send to progress
		if (!(progress <100) || pm.isCanceled()) {

			pm.close();
			timer.stop();
			// The task is stopped only when cancelled before reaching 100; a finished task is left
			// alone.
			if (progress <100) task.stopTask(); //stop the task
		} else {
			pm.setNote(task.getTaskActivity());
			pm.setProgress(progress);
		}

	}


	/**
	 *  Demo of the task monitor.
	 *
	 *@param  args  The command line arguments
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame("MtTaskMonitor Demo");
		frame.setSize(300, 100);
		frame.setVisible(true);


		MtMonitorable task = new MtMonitorable(){
			private int p;
			public int getTaskProgress(){
				// Adds 0 to 19 per poll, so the demo finishes after roughly ten seconds.
				p += (int)(Math.random() * 20);
				return p;
			}
			public String getTaskActivity(){
				return p + "% complete";
			}
			public void stopTask(){
				System.exit(0);
			}
		};
		MtTaskMonitor monitor = new MtTaskMonitor(task);
		monitor.startMonitor(null, "Test activities");

	}


}
