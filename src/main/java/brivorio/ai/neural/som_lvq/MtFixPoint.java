/*
 * Holds a pair of integer grid coordinates that default to zero.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

class MtFixPoint implements Serializable {
	int xfix;
	int yfix;

	MtFixPoint (int x, int y) {
		xfix = x;
		yfix = y;
	}

	MtFixPoint () {
		xfix = 0;
		yfix = 0;
	}
}
