/*
 * Pulls a code vector toward a sample in place, one component at a time, and leaves masked
 * components unchanged.
 */
package brivorio.ai.neural.som_lvq;

/**
 * Moves each component the sample does not mask by alpha times its difference.
 */
class MtVectorAdaptEuclidean extends MtVectorAdaptFunction {
	MtVectorAdaptEuclidean() {
	}

	void exec(MtEntry code, MtEntry sample, int dim, float alpha) {
		for (int i = 0; i < dim; i++) {
			if (sample.mask != null && sample.mask[i])
				continue;
			// Example: alpha 0.25, code 2 and sample 6 give 2 + 0.25 * 4 = 3; alpha 1 copies the
			// sample's value.
			code.points[i] += alpha * (sample.points[i] - code.points[i]);
		}
	}
}
