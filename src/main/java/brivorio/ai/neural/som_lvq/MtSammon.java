/*
 * Projects a codebook's vectors to 2 or 3 coordinates with Sammon's mapping, for display and
 * printing. setCodes copies the vectors and resolves their labels through MtLabelDB. It then runs
 * project for iterationLength sweeps, stores points and labels, and notifies listeners on the
 * caller's thread. getPoints, getLabels, getSammonMap and save read those stored results, so they
 * need setCodes first. The setters fire bean property events.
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
import java.util.Random;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Sammon's projection of a codebook's vectors to two or three dimensions: points whose distances
 * keep those of the vectors as well as they can. setCodes starts the mapping; the points and
 * their labels are then read by getPoints and getLabels, shown by getSammonMap and written as
 * PS or EPS by save.
 */
public class MtSammon implements Serializable {

	public static final int T2D = 2;
	public static final int T3D = 3;
	public static final int PS = 0;
	public static final int EPS = 1;

	/** Sammon's magic factor: the share of the Newton step taken. */
	private static final double MAGIC_FACTOR = 0.3;
	/** Stands for a distance of 0, which the error divides by. */
	private static final double TINY = 1e-10;

	private int targetDimension = T2D;
	private int iterationLength = 100;
	private int postscriptOption = EPS;

	/**
	 * These fields are transient, so readObject must rebuild the listener lists; points and labels
	 * stay null after deserialization until setCodes runs again.
	 */
	private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private transient EventListenerList listenerList = new EventListenerList();
	private transient float[][] points;
	private transient String[] labels;

	public MtSammon() {
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		changes = new PropertyChangeSupport(this);
		listenerList = new EventListenerList();
	}

	public int getTargetDimension() {
		return targetDimension;
	}

	public void setTargetDimension(int dimension) {
		int old = targetDimension;
		// Any value other than T3D falls back to T2D, so points always have at least the two
		// coordinates that getSammonMap and save read.
		targetDimension = (dimension == T3D) ? T3D : T2D;
		changes.firePropertyChange("targetDimension", old, targetDimension);
	}

	public int getIterationLength() {
		return iterationLength;
	}

	public void setIterationLength(int length) {
		int old = iterationLength;
		// Zero or a negative length runs no sweeps and leaves the points at their seeded random
		// start.
		iterationLength = length;
		changes.firePropertyChange("iterationLength", old, iterationLength);
	}

	public int getPostscriptOption() {
		return postscriptOption;
	}

	public void setPostscriptOption(int option) {
		int old = postscriptOption;
		postscriptOption = (option == PS) ? PS : EPS;
		changes.firePropertyChange("postscriptOption", old, postscriptOption);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public void addSammonListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeSammonListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	/**
	 * Projects the codebook's vectors and tells the listeners ("sammon mapped").
	 */
	public void setCodes(MtEntries codes) {
		Vector vectors = new Vector();
		Vector names = new Vector();
		MtEntryPtr p = new MtEntryPtr();
		for (MtEntry e = codes.rewind(p); e != null; e = codes.nextEntry(p)) {
			// The clone keeps the projection's input apart from later changes to the entry's
			// array.
			vectors.addElement(e.points.clone());
			String label = MtLabelDB.findConvToLab(e.getEntryLabel());
			// Unlabelled entries get an empty string, so labels never holds null and save can
			// escape every one.
			names.addElement(label == null ? "" : label);
		}
		labels = (String[]) names.toArray(new String[names.size()]);
		points = project((float[][]) vectors.toArray(new float[vectors.size()][]));
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "sammon mapped");
		Object[] ls = listenerList.getListenerList();
		// The list holds class/listener pairs, and walking it from the end calls the most recently
		// added listener first.
		for (int i = ls.length - 2; i >= 0; i -= 2) {
			((ActionListener) ls[i + 1]).actionPerformed(e);
		}
	}

	/**
	 * @return one point a code vector, each of targetDimension coordinates
	 */
	public float[][] getPoints() {
		return points;
	}

	public String[] getLabels() {
		return labels;
	}

	/**
	 * @return a panel showing the first two coordinates of the points with their labels
	 */
	public _SammonMap getSammonMap() {
		// Before setCodes has run, points is null and this throws NullPointerException.
		float[] xs = new float[points.length];
		float[] ys = new float[points.length];
		for (int i = 0; i < points.length; i++) {
			xs[i] = points[i][0];
			ys[i] = points[i][1];
		}
		_SammonMap map = new _SammonMap();
		map.setPoints(xs, ys, labels);
		return map;
	}

	/**
	 * Writes the first two coordinates of the points with their labels as PS or EPS, as
	 * postscriptOption says.
	 *
	 * @return 0, or 1 when the file can't be written
	 */
	public int save(String filename) {
		final float size = 400f, margin = 50f;
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < points.length; i++) {
			minX = Math.min(minX, points[i][0]);
			maxX = Math.max(maxX, points[i][0]);
			minY = Math.min(minY, points[i][1]);
			maxY = Math.max(maxY, points[i][1]);
		}
		// One scale for both axes keeps the aspect ratio, and the TINY floor avoids dividing by
		// zero when all points coincide. Example: spans of 2 and 8 give a scale of 400 / 8 = 50.
		float scale = size / Math.max(Math.max(maxX - minX, maxY - minY), (float) TINY);
		try {
			PrintWriter out = new PrintWriter(new FileWriter(filename));
			out.println(postscriptOption == EPS ? "%!PS-Adobe-3.0 EPSF-3.0" : "%!PS-Adobe-3.0");
			out.println("%%Title: Sammon map");
			if (postscriptOption == EPS) {
				// The box is the 400-point square plus a 50-point margin on each side, 500 by 500.
				out.println("%%BoundingBox: 0 0 " + (int) (size + 2 * margin) + " " + (int) (size + 2 * margin));
			}
			out.println("%%EndComments");
			out.println("/Helvetica findfont 10 scalefont setfont");
			for (int i = 0; i < points.length; i++) {
				float x = margin + (points[i][0] - minX) * scale;
				float y = margin + (points[i][1] - minY) * scale;
				out.println("newpath " + x + " " + y + " 2 0 360 arc fill");
				out.println((x + 4) + " " + (y + 4) + " moveto ("
						+ labels[i].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") show");
			}
			out.println("showpage");
			out.println("%%EOF");
			out.close();
			// PrintWriter hides write errors, so checkError is the only sign that writing failed
			// after the file opened.
			return out.checkError() ? 1 : 0;
		} catch (IOException e) {
			System.err.println("MtSammon: can't write " + filename + ": " + e.getMessage());
			return 1;
		}
	}

	/**
	 * Sammon's iteration: every point in turn takes a Newton step, scaled by the magic factor,
	 * down the error sum of (d* - d)^2 / d* over its pairs.
	 */
	private float[][] project(float[][] x) {
		int n = x.length;
		int dim = targetDimension;
		double[][] dstar = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				double s = 0;
				for (int k = 0; k < x[i].length; k++) {
					s += (x[i][k] - x[j][k]) * (x[i][k] - x[j][k]);
				}
				// The TINY floor keeps identical vectors from dividing the error by zero.
				dstar[i][j] = dstar[j][i] = Math.max(Math.sqrt(s), TINY);
			}
		}
		// Seeding with n makes the start, and so the whole projection, repeatable for the same
		// vectors and settings.
		Random random = new Random(n);
		double[][] y = new double[n][dim];
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < dim; k++) {
				y[i][k] = random.nextDouble();
			}
		}
		for (int iter = 0; iter < iterationLength; iter++) {
			// Points move in place, so later points in a sweep already see the new positions of
			// earlier ones.
			for (int i = 0; i < n; i++) {
				double[] e1 = new double[dim];
				double[] e2 = new double[dim];
				for (int j = 0; j < n; j++) {
					if (j == i) {
						continue;
					}
					double d = 0;
					for (int k = 0; k < dim; k++) {
						d += (y[i][k] - y[j][k]) * (y[i][k] - y[j][k]);
					}
					d = Math.max(Math.sqrt(d), TINY);
					double diff = dstar[i][j] - d;
					double dd = dstar[i][j] * d;
					for (int k = 0; k < dim; k++) {
						double dy = y[i][k] - y[j][k];
						// e1 and e2 are the error's first and second partial derivatives times one
						// shared constant, which cancels in their ratio; adding MAGIC_FACTOR * e1
						// / |e2| takes the Newton step downhill.
						e1[k] += diff / dd * dy;
						e2[k] += (diff - dy * dy / d * (1.0 + diff / d)) / dd;
					}
				}
				for (int k = 0; k < dim; k++) {
					// The TINY floor on |e2| avoids dividing by zero where the curvature vanishes.
					y[i][k] += MAGIC_FACTOR * e1[k] / Math.max(Math.abs(e2[k]), TINY);
				}
			}
		}
		float[][] result = new float[n][dim];
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < dim; k++) {
				result[i][k] = (float) y[i][k];
			}
		}
		return result;
	}
}
