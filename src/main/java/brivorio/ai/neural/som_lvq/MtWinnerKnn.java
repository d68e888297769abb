/*
 * Finds the knn code vectors nearest a sample by squared Euclidean distance over unmasked
 * dimensions, keeping win sorted nearest first. A knn of 1 is passed to the single-winner search.
 * Returns 0 if every dimension is masked, else 1 or knn, and win needs at least knn entries.
 */
package brivorio.ai.neural.som_lvq;

import brivorio.util.debug.MtDebugManager;

/**
 * This class only represents knn subroutine of this library.
 * knn means k-nearest Neighbor
 * 
 */ 
class MtWinnerKnn extends MtWinnerFunction {
	private static final long serialVersionUID = -3488832725227124581L;
	
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtWinnerKnn.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
				
	/*
	 * {@inheritDoc}
	 */
	@Override
	int exec(MtEntries codes, MtEntry sample, MtWinnerInfo[] win, int knn) {
		float                difference=0;
		float                diff=0;
		int                  i=0;
		int                  masked=0;
		int                  dim;
		MtEntryPtr  p=new MtEntryPtr();
		MtWinnerEuc fwe=null;
		MtEntry codetmp;
	
		if (knn == 1) {
			fwe=new MtWinnerEuc();
			i = fwe.exec(codes, sample, win, 1);
			fwe=null;
		}
		else {
			dim = codes.dimension;
			for (i = 0; i < knn; i++) {
				win[i].index = -1;
				win[i].winner = null;
				// Starting at Float.MAX_VALUE lets the first knn entries fill every slot.
				win[i].diff = (float) Float.MAX_VALUE;
			}
	
			codetmp=codes.rewind(p);
			while(codetmp!=null) {
				difference = (float) 0.0;
				masked=0;
	
				for (i = 0; i < dim; i++) {
					if (sample.mask!=null && sample.mask[i])
						{ masked++; continue; }
					diff = codetmp.points[i] - sample.points[i];
					difference += diff * diff;
					// A partial sum already above the worst kept distance can't rank, so summing
					// stops early.
					if (difference > win[knn - 1].diff)
						break;
				}
				if (masked == dim) return 0;
	
				// Finds the first slot not closer than this entry. For diffs {1,4,9} and a new 5,
				// i is 2, 9 drops out, giving {1,4,5}.
				for (i = 0; (i < knn) && (difference > win[i].diff); i++) {
					/* empty */
				}
				if (i < knn) {
					// shift the worse winners down to make room at rank i
					for (int j = knn - 1; j > i; j--) {
						win[j].diff = win[j-1].diff;
						win[j].index = win[j-1].index;
						win[j].winner = win[j - 1].winner;
					}
					win[i].diff = difference;
					win[i].index = p.index;
					win[i].winner = codetmp;
				}
	
				codetmp=codes.nextEntry(p);
			}
	
			if (win[0].index < 0) {
				if (DEBUG) System.out.println("find_winner_knn: can't find winner");
			}
			i=knn;
		}
		return i;
	}
	
}
