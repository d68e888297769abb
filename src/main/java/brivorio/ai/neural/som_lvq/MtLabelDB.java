/*
 * Keeps one process-wide list of label strings and maps each label to a 1-based index and back;
 * every method synchronizes on the class.
 */
package brivorio.ai.neural.som_lvq;

import java.util.Vector;

/**
 * The global table of labels. A label is known by its index from 1 on; index 0 means "no label".
 */
public class MtLabelDB {
	private static final Vector labels = new Vector();

	/**
	 * @return the index of the label, registering it when it is new
	 */
	public static synchronized int findConvToInd(String label) {
		int i = labels.indexOf(label);
		// Labels are compared with equals, so a repeated string gets its first index back.
		if (i < 0) {
			labels.addElement(label);
			i = labels.size() - 1;
		}
		return i + 1;
	}

	/**
	 * @return the label of the index, or null for 0 and unknown indexes
	 */
	public static synchronized String findConvToLab(int index) {
		if (index < 1 || index > labels.size())
			return null;
		return (String) labels.elementAt(index - 1);
	}

	/**
	 * Forgets every label.
	 */
	public static synchronized void freeLabels() {
		// Indexes handed out earlier then resolve to null, or to whichever label is registered
		// there next.
		labels.removeAllElements();
	}
}
