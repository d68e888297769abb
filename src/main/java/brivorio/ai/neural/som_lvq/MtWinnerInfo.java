package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * This class is a container for winner's informations.
 * 
 */
class MtWinnerInfo implements Serializable {
	
	/** The index. */
	transient int                index;
	/** The winner.  */
	transient MtEntry    winner;
	/** Diffrence amount. */
	transient float       diff;
	/** The coordination. */
	int              coords[];

	
	/**
	 * Builds the winner info with the given number of coordinates.
	 * 
	 * @param dim the dim
	 */
	MtWinnerInfo (int dim) {
		super();
		// coords has one slot per map dimension. index, winner and diff are transient, so after
		// deserialization only coords keeps its values.
		coords = new int[dim];
	}
	
	
	/**
	 * Builds the winner info with two coordinates.
	 */
	MtWinnerInfo () {
		this(2);
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("(");
		for (int i=0; i<coords.length; i++) {
			if (i>0) {
				buf.append(",");
			}
			buf.append(coords[i]);
		}
		// A missing winner prints as "null".
		buf.append("): diff[").append(diff).append("] <").append(winner).append(">");
		return buf.toString();
	}
	
	
}
