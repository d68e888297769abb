/*
 * Gives the lattice distance between two map units on the rectangular or hexagonal topology;
 * factory returns null for any other topology.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * The distance between two units of a map lattice. On the hexagonal lattice every odd row is
 * shifted half a unit to the right and rows are sqrt(3)/2 apart, so all six neighbours of a
 * unit lie at distance 1.
 */
abstract class MtMapDistFunction implements Serializable {

	/**
	 * @return the distance of TOPOL_RECT or TOPOL_HEXA, null for any other topology
	 */
	static MtMapDistFunction factory(int topol) {
		switch (topol) {
		case MtSomLvq.TOPOL_RECT:
			return new Rect();
		case MtSomLvq.TOPOL_HEXA:
			return new Hexa();
		default:
			return null;
		}
	}

	abstract float exec(int bx, int by, int tx, int ty);

	private static class Rect extends MtMapDistFunction {
		float exec(int bx, int by, int tx, int ty) {
			float dx = bx - tx;
			float dy = by - ty;
			// Example: (0, 0) to (1, 1) gives sqrt(2), about 1.414.
			return (float) Math.sqrt(dx * dx + dy * dy);
		}
	}

	private static class Hexa extends MtMapDistFunction {
		float exec(int bx, int by, int tx, int ty) {
			// Odd rows add 0.5. Example: (0, 0) to (0, 1) gives dx = -0.5 and dy = -0.866, so the
			// distance is sqrt(0.25 + 0.75) = 1.
			float dx = (bx + ((by & 1) != 0 ? 0.5f : 0f)) - (tx + ((ty & 1) != 0 ? 0.5f : 0f));
			float dy = (float) ((by - ty) * Math.sqrt(3.0) * 0.5);
			return (float) Math.sqrt(dx * dx + dy * dy);
		}
	}
}
