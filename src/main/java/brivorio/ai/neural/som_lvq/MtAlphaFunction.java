/*
 * Picks a learning-rate schedule by type, or returns null for an unknown type; both schedules
 * return initialAlpha at iteration 0.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * The learning rate at a step of the training: linear falls from the initial rate to 0 over the
 * run, inverse_t falls as C / (C + t) with C = length / 100.
 */
abstract class MtAlphaFunction implements Serializable {

	static MtAlphaFunction factory(int type) {
		switch (type) {
		case MtSomLvq.ALPHA_LINEAR:
			return new Linear();
		case MtSomLvq.ALPHA_INVERSE_T:
			return new InverseT();
		default:
			return null;
		}
	}

	abstract float exec(int iteration, int length, float initialAlpha);

	private static class Linear extends MtAlphaFunction {
		float exec(int iteration, int length, float initialAlpha) {
			// Example: initialAlpha 0.05 with length 1000 at iteration 250 gives 0.05 * 750 / 1000
			// = 0.0375.
			return initialAlpha * (float) (length - iteration) / (float) length;
		}
	}

	private static class InverseT extends MtAlphaFunction {
		float exec(int iteration, int length, float initialAlpha) {
			float c = length / 100.0f;
			// Length 1000 makes c 10, so iteration 90 gives 0.05 * 10 / 100 = 0.005.
			return initialAlpha * c / (c + iteration);
		}
	}
}
