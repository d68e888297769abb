/*
 * Computes a sample's neighbourhood-weighted quantization error. Every code vector adds its
 * squared distance to the sample, scaled by a Gaussian weight of its map distance from the winner,
 * and the method returns the total.
 */
package brivorio.ai.neural.som_lvq;

import brivorio.util.debug.MtDebugManager;

class MtNeighbourQerrorGaussian extends MtNeighbourQerrorFunction {
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtNeighbourAdaptGaussian.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	float exec(MtSOMLVQParams teach, MtEntry sample,
		   int bx, int by, float radius)
	{
		MtEntries codes = teach.codes;
		MtMapDistFunction mdist = teach.mapdist;
		MtDistFunction distance = teach.dist;

		MtEntryPtr p = new MtEntryPtr();
		int xdim = codes.xdim, ydim = codes.ydim;

		if (DEBUG)
			System.out.println("Best match in " +
					   bx + ", " + by);

		MtEntry codetmp = (MtEntry) codes.rewind(p);

		int index = 0;
		float qerror = 0.0f;
		while (codetmp != null) {
			int tx = index % xdim;
			int ty = index / xdim;

			if (DEBUG)
				System.out.println("Adapt unit " +
						   tx + ", " + ty);

			float dd = mdist.exec(bx, by, tx, ty);
			// Unlike the adaptation step, this weight has no alpha in it. It is 1 at the winner
			// and about 0.61 for a unit exactly radius away, so near units dominate the sum.
			float alp = (float)Math.exp(
				-(dd * dd) / (2.0 * radius * radius)
				);

			float d = distance.exec(codetmp, sample,
						codes.dimension);
			qerror += (alp * d * d);
			codetmp = (MtEntry) codes.nextEntry(p);
			index++;
		}
		return qerror;
	}
}
