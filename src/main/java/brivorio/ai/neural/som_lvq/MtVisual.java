/*
 * Holds a codebook and a data set, and once both are present finds each sample's winning unit,
 * that unit's map position, its error and the sample's label, then tells action listeners with the
 * command "visualized". Only buffer is serialised; codes, data and the results are transient, so a
 * deserialised instance must be given codes and data again before its getters or save have
 * anything to give. Property change listeners hear only about buffer, never about a new mapping.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Maps each data sample to its best-matching unit of a codebook: the unit's coordinates and the
 * quantisation error (the squared distance, as MtSOM gives it). Whichever of setCodes and setData
 * completes the pair starts the mapping; the result is read by the getters and written by save
 * as the visual file that MtVisualToVector reads.
 */
public class MtVisual implements Serializable {

	/**
	 * Handed to data.setBuffer before each mapping; it is the only field that survives
	 * serialisation.
	 */
	private int buffer = 0;

	private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private transient EventListenerList listenerList = new EventListenerList();
	private transient MtEntries codes;
	private transient MtEntries data;
	private transient int[][] coordinates;
	private transient float[] errors;
	private transient String[] labels;

	public MtVisual() {
	}

	/**
	 * Default deserialisation leaves the transient listener holders null, so they are rebuilt
	 * here; without this, setBuffer and the add and remove methods would throw.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		changes = new PropertyChangeSupport(this);
		listenerList = new EventListenerList();
	}

	public int getBuffer() {
		return buffer;
	}

	public void setBuffer(int buffer) {
		int old = this.buffer;
		this.buffer = buffer;
		changes.firePropertyChange("buffer", old, buffer);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public void addVisualListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeVisualListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	/**
	 * Each setter maps again whenever the other input is already set, so setting both anew runs
	 * the mapping twice.
	 */
	public void setCodes(MtEntries codes) {
		this.codes = codes;
		if (data != null)
			visualize();
	}

	public void setData(MtEntries data) {
		this.data = data;
		if (codes != null)
			visualize();
	}

	/**
	 * @return the map coordinates {x, y} of each sample's winner
	 */
	public int[][] getWinnerCoordinates() {
		// Returns the held array itself, which stays null until the first mapping and is replaced
		// by each new one.
		return coordinates;
	}

	/**
	 * @return each sample's squared distance to its winner
	 */
	public float[] getWinnerErrors() {
		return errors;
	}

	/**
	 * Writes the visual file: a first line with 3, then "x y error" and the sample's label for
	 * each sample.
	 *
	 * @return 0, or 1 when the file can't be written
	 */
	public int save(String filename) {
		// Needs a prior mapping: coordinates, errors and labels are read by the same index and
		// have the same length.
		try {
			PrintWriter out = new PrintWriter(new FileWriter(filename));
			out.println(3);
			for (int i = 0; i < coordinates.length; i++) {
				// A sample without a label gets no trailing field, e.g. "4 2 0.37" instead of "4 2
				// 0.37 A".
				out.println(coordinates[i][0] + " " + coordinates[i][1] + " " + errors[i]
						+ (labels[i] == null ? "" : " " + labels[i]));
			}
			out.close();
			// PrintWriter never throws on write, so checkError after close is what turns a failed
			// write into 1.
			return out.checkError() ? 1 : 0;
		} catch (IOException e) {
			// Only opening the file can throw here; later failures show up through checkError.
			System.err.println("MtVisual: can't write " + filename + ": " + e.getMessage());
			return 1;
		}
	}

	private void visualize() {
		// The data's buffer is set from this bean's value before the data is read.
		data.setBuffer(buffer);
		// The winner search always uses the Euclidean rule.
		MtWinnerFunction winner = MtWinnerFunction.factory(MtSomLvq.WINNER_EUCLIDEAN);
		// A one-slot array that exec fills; the same object is reused for every sample, so its
		// values are copied out at once.
		MtWinnerInfo[] win = {new MtWinnerInfo()};
		Vector coords = new Vector();
		Vector errs = new Vector();
		Vector labs = new Vector();
		MtEntryPtr p = new MtEntryPtr();
		for (MtEntry sample = data.rewind(p); sample != null; sample = data.nextEntry(p)) {
			// A zero result leaves the sample out, so the result arrays can be shorter than the
			// data and their index need not be the sample's position.
			if (winner.exec(codes, sample, win, 1) == 0)
				continue;
			// The unit index runs row by row over xdim columns: with xdim 10, index 23 gives x 3
			// and y 2.
			coords.addElement(new int[] {win[0].index % codes.xdim, win[0].index / codes.xdim});
			errs.addElement(Float.valueOf(win[0].diff));
			// The label may be null, and save then writes no label for that sample.
			labs.addElement(MtLabelDB.findConvToLab(sample.getEntryLabel()));
		}
		// The Vectors are copied into arrays of equal length, one entry per kept sample.
		coordinates = (int[][]) coords.toArray(new int[coords.size()][]);
		errors = new float[errs.size()];
		for (int i = 0; i < errors.length; i++)
			errors[i] = ((Float) errs.elementAt(i)).floatValue();
		labels = (String[]) labs.toArray(new String[labs.size()]);
		// Listeners are told only after all three arrays are replaced, so they always read a
		// complete result.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "visualized");
		Object[] ls = listenerList.getListenerList();
		// EventListenerList stores class and listener in pairs, so the walk steps by 2 from the
		// end and the listener added last hears first.
		for (int i = ls.length - 2; i >= 0; i -= 2) {
			((ActionListener) ls[i + 1]).actionPerformed(e);
		}
	}
}
