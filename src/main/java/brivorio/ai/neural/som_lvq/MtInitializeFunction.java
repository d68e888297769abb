package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

abstract class MtInitializeFunction implements Serializable {
	/**
	 * 1 gives linear and 2 gives random initialization. Any other type returns null.
	 */
	static MtInitializeFunction factory(int type) {
		MtInitializeFunction init;
		switch (type) {
		case 2:
			init = new MtInitializeRandom();
			break;
		case 1:
			init = new MtInitializeLinear();
			break;
		default:
			init = null;
		}
		return init;
	}
	/**
	 * Builds a codebook of xdim * ydim units for the data, or returns null when the data has no
	 * entry.
	 */
	abstract MtEntries exec(
		MtEntries data, int topol, int neigh, int xdim, int ydim
	);

	/**
	 * An in-memory codebook of xdim * ydim zero vectors of the data's dimension.
	 */
	static MtEntries newCodes(MtEntries data, int topol, int neigh, int xdim, int ydim) {
		MtEntries codes = new MtEntries();
		codes.dimension = data.dimension;
		codes.topology = topol;
		codes.neighbourType = neigh;
		codes.xdim = xdim;
		codes.ydim = ydim;
		codes.loadMode = 0;
		codes.entries = new MtEntry(data.dimension);
		MtEntry entr = codes.entries;
		for (int i = 1; i < xdim * ydim; i++) {
			entr.next = new MtEntry(data.dimension);
			entr = entr.next;
		}
		codes.num_entries = xdim * ydim;
		return codes;
	}
}
