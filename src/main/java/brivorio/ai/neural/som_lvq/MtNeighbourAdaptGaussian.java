/*
 * Applies a Gaussian neighbourhood for one sample. Every code vector is adapted, each at a rate
 * that shrinks as its map distance from the winner grows.
 */
package brivorio.ai.neural.som_lvq;

import brivorio.util.debug.MtDebugManager;

class MtNeighbourAdaptGaussian extends MtNeighbourAdaptFunction {
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtNeighbourAdaptGaussian.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	void exec(MtSOMLVQParams params, MtEntry sample,
		  int bx, int by, float radius, float alpha)
	{
		MtEntries codes = params.codes;
		MtMapDistFunction dist = params.mapdist;
		MtVectorAdaptFunction adapt = params.vector_adapt;

		MtEntryPtr p = new MtEntryPtr();
		int xdim = codes.xdim, ydim = codes.ydim;

		if (DEBUG)
			System.out.println("Best match in " +
					   bx + ", " + by);

		MtEntry codetmp = (MtEntry) codes.rewind(p);

		long index = 0;
		while (codetmp != null) {
			int tx = (int)(index % xdim);
			int ty = (int)(index / xdim);

			if (DEBUG)
				System.out.println("Adapt unit " +
						   tx + ", " + ty);

			float dd = dist.exec(bx, by, tx, ty);
			// The rate is alpha times exp(-d²/(2·radius²)). At the winner it is the full alpha, a
			// unit exactly radius away gets about 0.61 of alpha, and one at twice the radius gets
			// about 0.14.
			float alp = alpha * (float)Math.exp(
				-(dd * dd) / (2.0 * radius * radius)
				);

			adapt.exec(codetmp, sample, codes.dimension, alp);
			codetmp = (MtEntry) codes.nextEntry(p);
			index++;
		}
	}
}
