package brivorio.ui.monitor;

/**
 *  Task interface which is required by MtTaskMonitor.
 *
 *@see    brivorio.ui.monitor.MtTaskMonitor
 */

public interface MtMonitorable {
	/**
	 *  Returns the among of work that has been completed(percent).
	 */
	public int getTaskProgress();

	/**
	 *  Returns a short description of the current level of work.
	 */
	public String getTaskActivity();

	/**
	 *  Task will be stopped.
	 */
	public void stopTask();

}
