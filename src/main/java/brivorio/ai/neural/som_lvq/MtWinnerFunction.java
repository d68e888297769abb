package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

abstract class MtWinnerFunction implements Serializable {
	private static final long serialVersionUID = 850243678530544531L;


	/**
	 * Create a winner function object.
	 *
	 * @param type 1 (euclidean winner), 2 (k-nearest neighbor winner)
	 * @return an object which has type MtWinnerFunction.
	 */
	static MtWinnerFunction factory(int type) {
		// Any type other than 1 or 2 yields null, so callers must check.
		MtWinnerFunction winner;
		switch(type) {
			case 1:
				winner = new MtWinnerEuc();
				break;
			case 2:
				winner = new MtWinnerKnn();
				break;
			default:
				winner = null;
		}
		return winner;
	}

	
	/**
	 * Fills win and returns 0 when every sample component is masked, otherwise the number of
	 * winner slots filled.
	 */
	abstract int exec(MtEntries codes, MtEntry sample, MtWinnerInfo[] win, int knn);
	
}
