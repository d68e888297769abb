package brivorio.ai.neural.som_lvq;

import brivorio.util.debug.MtDebugManager;

/**
 * This class is computing a winner codebook vector. In this case, a winner codebook vector is a
 * closest one from a sample.
 * 
 */
class MtWinnerEuc extends MtWinnerFunction {
  private static final long serialVersionUID = -4126167137863308523L;

/**
   * The debug-mode or not. If this is true, their class-specific messages will be appeared.
   */
  private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtWinnerEuc.Debug";
  /**
   * Read once at class load; changing the flag later has no effect.
   */
  private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

  /**
   * {@inheritDoc}
   */
  @Override
  int exec(MtEntries codes, MtEntry sample, MtWinnerInfo win[], int knn) {
    float                  diff;
    int                      masked=0;
    int                     i;
    MtEntryPtr    p=new MtEntryPtr();
    float    difference;
    MtEntry  codetmp;
    
		int dim=codes.dimension;
		float  diffsf = (float) Float.MAX_VALUE;
		// Marks "no winner": index -1, null winner, diff -1, kept if the loop never runs.
		win[0].index = -1;
		win[0].winner = null;
		win[0].diff = (float) -1.0;

	
		codetmp=codes.rewind(p);
		while(codetmp!=null) {
			difference = (float) 0.0;
			masked=0;
	
			for (i=0; i<dim; i++) {
				if (sample.mask!=null && sample.mask[i]) {
					masked++;
					continue;
				}
				
				diff = codetmp.points[i] - sample.points[i];
				difference += diff * diff;
				// Partial sums only grow, so once past the best distance this entry cannot win.
				if (difference > diffsf) {
					break;
				}
			}
			// The mask belongs to the sample, so a fully masked sample returns 0 on the first
			// entry.
			if (masked == dim) {
				return 0;
			}
			// Strict < keeps the earliest entry on equal distances.
			if (difference < diffsf) {
				win[0].winner = codetmp;
				win[0].index = p.index;
				win[0].diff = difference;
				diffsf = difference;
			}
			codetmp = codes.nextEntry(p);
		}

		if (win[0].index < 0 && DEBUG) {
			System.out.println("find_winner_euc: can't find winner");
		}
		return 1;
	}
}
