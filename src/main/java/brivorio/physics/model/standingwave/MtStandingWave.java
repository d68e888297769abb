/*
 * Samples the height z = sin(r + t)·√r, where r is the distance from the origin, on an x-by-y grid
 * spanning -5..5 on both axes. Each point also gets a colour value scaled to 0..1. setX and setY
 * replace the buffers and fire dimension listeners; setTime fills them and fires surface
 * listeners. The same data is kept twice, once in one interleaved array and once in four arrays
 * split by component.
 */
package brivorio.physics.model.standingwave;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class MtStandingWave implements Serializable {

	static private final long serialVersionUID = 4037890976923944206L;

	// Range of Z over the grid of the last setTime, for the colours.
	private transient double sZmax;
	private transient double sZmin;

	/**
	 * Besides returning the height, widens sZmin/sZmax, which setTime resets before each pass.
	 * Example: at (3, 4) with t = 1, r = 5 and z = sin 6 · √5 ≈ -0.62.
	 */
	private double f(double x, double y, double t) {
		double r = Math.sqrt(x*x+y*y);
		double ans = (Math.sin(r + t)) * Math.sqrt(r);

		if (ans > sZmax)
			sZmax = ans;
		if (ans < sZmin)
			sZmin = ans;
		return ans;
	}

	protected transient EventListenerList modelListeners;
	protected transient EventListenerList dimListeners;

	int x = 20;
	int y = 20;

	double xmin = -5, ymin = -5;
	double xmax = 5,  ymax = 5;

	double[] coords;
	/**
	 * Component arrays: [0] x, [1] y, [2] z and [3] colour, each holding one value per point,
	 * while coords holds the same four values interleaved per point.
	 */
	double[][] coordsC;

	public MtStandingWave() {
		initialize();
	}

	private void initialize() {
		modelListeners = new EventListenerList();
		dimListeners = new EventListenerList();

		setX(x);
		setY(y);
	}

	private void readObject(ObjectInputStream in)
		throws ClassNotFoundException, IOException	{

		// The coordinate arrays are read back, but initialize then replaces them with zeroed ones,
		// so setTime must run again before the data is used.
		in.defaultReadObject();
		initialize();
	}

	public void addSurfaceListener(ChangeListener listener) {
		modelListeners.add(ChangeListener.class, listener);
	}

	public void removeSurfaceListener(ChangeListener listener) {
		modelListeners.remove(ChangeListener.class, listener);
	}

	protected void fireSurfaceChanged() {
		Object[] listeners = modelListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i]==ChangeListener.class) {
				((ChangeListener)listeners[i + 1]).
					stateChanged(new ChangeEvent(this));
			}
		}
	}

	public void addSurfaceDimensionListener(ChangeListener listener) {
		dimListeners.add(ChangeListener.class, listener);
	}

	public void removeSurfaceDimensionListener(ChangeListener listener) {
		dimListeners.remove(ChangeListener.class, listener);
	}

	protected void fireSurfaceDimensionChanged() {
		Object[] listeners = dimListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i]==ChangeListener.class) {
				((ChangeListener)listeners[i + 1]).
					stateChanged(new ChangeEvent(this));
			}
		}
	}

	public void setX(int x) {
		this.x = x;
		int cnt = this.x * this.y;
		coords = new double[cnt * 4];
		coordsC = new double[4][cnt];

		fireSurfaceDimensionChanged();
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
		int cnt = this.x * this.y;
		coords = new double[cnt * 4];
		coordsC = new double[4][cnt];

		fireSurfaceDimensionChanged();
	}

	public int getY() {
		return y;
	}

	public void setTime(double t) {
		// Time is scaled down tenfold, so setTime(10) evaluates the wave at t = 1.
		t = t / 10;

		int cnt = this.x * this.y;
		// x and y must be at least 2 for a finite step; with the default 20 the step is 10/19 ≈
		// 0.526.
		double dx = (xmax - xmin) / (x-1);
		double dy = (ymax - ymin) / (y-1);
		sZmax = -Double.MAX_VALUE;
		sZmin = Double.MAX_VALUE;
		for (int yi = 0; yi<y; yi++) {
			for (int xi = 0; xi<x; xi++) {
				// Row-major with x varying fastest: on a 20-wide grid, xi = 3 and yi = 2 give idx
				// 43 and interleaved offset 172.
				int idx = yi * x + xi;
				int index = (idx) * 4;
				coords[index + 0] = xmin + xi * dx;
				coords[index + 1] = ymin + yi * dy;
				coords[index + 2] = f(coords[index + 0], coords[index + 1], t);

				coordsC[0][idx] = coords[index + 0];
				coordsC[1][idx] = coords[index + 1];
				coordsC[2][idx] = coords[index + 2];
			}
		}
		for (int idx = 0; idx < cnt; idx++) {
			// Colour is z rescaled to 0..1 over this frame's range; a flat surface, where sZmax
			// equals sZmin, gets 0 instead of a division by zero.
			coordsC[3][idx] = coords[idx * 4 + 3] =
				(sZmax > sZmin) ? (coords[idx * 4 + 2] - sZmin) / (sZmax - sZmin) : 0;
		}

		fireSurfaceChanged();
	}

	/**
	 * These getters return the live buffers, so their contents change on each setTime, and
	 * setX/setY replace them, so callers must fetch them again after a dimension event.
	 */
	public double[] getSurfaceCoordinatesWithColorsInSingle() {
		return coords;
	}

	public double[] getSurfaceCoordinatesX() {
		return coordsC[0];
	}

	public double[] getSurfaceCoordinatesY() {
		return coordsC[1];
	}

	public double[] getSurfaceCoordinatesZ() {
		return coordsC[2];
	}

	public double[] getSurfaceColors() {
		return coordsC[3];
	}
}
