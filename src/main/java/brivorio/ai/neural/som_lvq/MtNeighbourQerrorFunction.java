/*
 * Factory for the neighbourhood error measure. Code 1 gives the bubble variant and 2 the Gaussian
 * one; any other code gives null, which callers must handle.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

abstract class MtNeighbourQerrorFunction implements Serializable {
	static MtNeighbourQerrorFunction factory(int neigh)
	{
		MtNeighbourQerrorFunction nqerror;

		switch (neigh) {
		case 1:
			nqerror = new MtNeighbourQerrorBubble();
			break;

		case 2:
			nqerror = new MtNeighbourQerrorGaussian();
			break;

		default:
			nqerror = null;
			break;
		}
		return nqerror;
	}

	abstract float exec(MtSOMLVQParams teach, MtEntry x,
			    int bx, int by, float radius);
}
