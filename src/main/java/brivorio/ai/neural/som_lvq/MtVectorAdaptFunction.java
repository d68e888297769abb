/*
 * Chooses the rule that moves code vectors for a vector type; only the Euclidean type has one, so
 * every other type gets null.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * Moves a code vector toward a sample.
 */
abstract class MtVectorAdaptFunction implements Serializable {

	/**
	 * @return the adaptation of VECTOR_EUCLIDEAN, null for any other type
	 */
	static MtVectorAdaptFunction factory(int type) {
		// Makes a fresh instance on each call, so callers must check for null before calling exec.
		return type == MtSomLvq.VECTOR_EUCLIDEAN ? new MtVectorAdaptEuclidean() : null;
	}

	/**
	 * Changes code in place over its first dim components.
	 */
	abstract void exec(MtEntry code, MtEntry sample, int dim, float alpha);
}
