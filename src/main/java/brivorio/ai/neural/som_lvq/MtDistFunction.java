/*
 * Chooses the distance between a code vector and a sample by type; exec compares only the first
 * dim components.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * The distance between a code vector and a sample.
 */
abstract class MtDistFunction implements Serializable {

	/**
	 * @return the distance of DIST_EUCLIDEAN, null for any other type
	 */
	static MtDistFunction factory(int type) {
		return type == MtSomLvq.DIST_EUCLIDEAN ? new MtDistVectorEuc() : null;
	}

	abstract float exec(MtEntry code, MtEntry sample, int dim);
}
