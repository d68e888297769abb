/*
 * Sets starting code vectors at random within the data. One pass finds each component's minimum
 * and maximum over unmasked values. Then each component of every unit is placed in that range,
 * scaled by MtSomLvq.orand() over RND_MAX. Empty data gives null.
 */
package brivorio.ai.neural.som_lvq;

/**
 * Draws each component of every unit inside the range that component takes in the data.
 */
class MtInitializeRandom extends MtInitializeFunction {
	MtInitializeRandom() {
	}

	MtEntries exec(MtEntries data, int topol, int neigh, int xdim, int ydim) {
		int dim = data.dimension;
		float[] min = new float[dim];
		float[] max = new float[dim];
		for (int i = 0; i < dim; i++) {
			// Starting at opposite extremes lets the first unmasked value set both bounds.
			min[i] = Float.MAX_VALUE;
			max[i] = -Float.MAX_VALUE;
		}
		MtEntryPtr p = new MtEntryPtr();
		MtEntry entr = data.rewind(p);
		if (entr == null)
			return null;
		for (; entr != null; entr = data.nextEntry(p)) {
			for (int i = 0; i < dim; i++) {
				if (entr.mask != null && entr.mask[i])
					continue;
				min[i] = Math.min(min[i], entr.points[i]);
				max[i] = Math.max(max[i], entr.points[i]);
			}
		}
		MtEntries codes = newCodes(data, topol, neigh, xdim, ydim);
		for (entr = codes.rewind(p); entr != null; entr = codes.nextEntry(p)) {
			for (int i = 0; i < dim; i++) {
				// A component masked in every sample has no range and stays 0.
				if (min[i] <= max[i])
					entr.points[i] = min[i] + (max[i] - min[i]) * MtSomLvq.orand() / (float) MtSomLvq.RND_MAX;
			}
		}
		return codes;
	}
}
