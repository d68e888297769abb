/*
 * Measures Euclidean distance, skipping the components that the sample masks.
 */
package brivorio.ai.neural.som_lvq;

/**
 * The Euclidean distance over the components that the sample does not mask.
 */
class MtDistVectorEuc extends MtDistFunction {
	MtDistVectorEuc() {
	}

	float exec(MtEntry code, MtEntry sample, int dim) {
		float sum = 0f;
		for (int i = 0; i < dim; i++) {
			// Only the sample's mask counts: code (1, 2, 3) and sample (4, 6, masked) give sqrt(9
			// + 16) = 5.
			if (sample.mask != null && sample.mask[i])
				continue;
			float diff = code.points[i] - sample.points[i];
			sum += diff * diff;
		}
		return (float) Math.sqrt(sum);
	}
}
