package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * The neighbour adaptation responsible for adapting vectors in the
 * neighbourhood of the winner
 *
 */

abstract class MtNeighbourAdaptFunction implements Serializable {
	/**
	 * Maps the neighbourhood code to an implementation: 1 is bubble and 2 is Gaussian. Any other
	 * value yields null, which the caller must handle.
	 */
	static MtNeighbourAdaptFunction factory(int neigh)
	{
		MtNeighbourAdaptFunction nadapt = null;

		switch (neigh) {
		case 1:
			nadapt = new MtNeighbourAdaptBubble();
			break;

		case 2:
			nadapt = new MtNeighbourAdaptGaussian();
			break;

		default:
			nadapt = null;
			break;
		}
		return nadapt;
	}

	abstract void exec(MtSOMLVQParams params, MtEntry x,
		    int bx, int by, float radius, float alpha);
}
