/*
 * Sums the squared distance between the sample and every code vector whose map position lies
 * within radius of the winner. It uses the configured distance function and returns the sum as the
 * sample's bubble quantization error.
 */
package brivorio.ai.neural.som_lvq;

import brivorio.util.debug.MtDebugManager;

class MtNeighbourQerrorBubble extends MtNeighbourQerrorFunction {
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtNeighbourQerrorBubble.Debug";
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
			// These are the grid coordinates of the current unit, with rows of xdim units. Units
			// outside the radius add nothing to the sum.
			int ty = index / xdim;

			if (mdist.exec(bx, by, tx, ty) <= radius) {
				if (DEBUG)
					System.out.println("Adapt unit " +
							   tx + ", " + ty);

				float d = distance.exec(codetmp, sample,
							codes.dimension);
				qerror += (d * d);
			}
			codetmp = (MtEntry) codes.nextEntry(p);
			index++;
		}
		return qerror;
	}
}
