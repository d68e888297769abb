/*
 * Applies a bubble neighbourhood for one sample. It walks the code vectors in storage order and
 * works out each unit's grid position. Only units whose map distance from the winner (bx, by) is
 * within radius go to the configured vector adaptation, and all of them use the same alpha.
 */
package brivorio.ai.neural.som_lvq;

import brivorio.util.debug.MtDebugManager;

class MtNeighbourAdaptBubble extends MtNeighbourAdaptFunction {
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtNeighbourAdaptBubble.Debug";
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
			System.out.print("Best match in " +
					 bx + ", " + by);
		MtEntry codetmp = (MtEntry) codes.rewind(p);

		long index = 0;
		while (codetmp != null) {
			// Units are stored row by row, so with xdim 4 the index 9 gives tx 1 and ty 2.
			int tx = (int)(index % xdim);
			int ty = (int)(index / xdim);

			if (dist.exec(bx, by, tx, ty) <= radius) {
				if (DEBUG)
					System.out.print("Adapt unit " +
							 tx + ", " + ty);

				adapt.exec(codetmp, sample, codes.dimension,
					   alpha);
			}
			codetmp = (MtEntry) codes.nextEntry(p);
			index++;
		}
	}
}
