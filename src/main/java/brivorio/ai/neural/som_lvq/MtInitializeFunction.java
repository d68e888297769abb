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
	abstract MtEntries exec(
		MtEntries entries, int xdim, int ydim, int dim, int pca
	);
}
