package brivorio.ai.neural.som_lvq;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.NoSuchElementException;

import brivorio.io.MtFileIO;
import brivorio.io.MtStringReader;
import brivorio.util.debug.MtDebugManager;

/**
 * One data sample: the attribute vector, an optional per-component mask, labels, a weight and an
 * optional fixed map position. Entries chain through next into a singly linked list.
 */
public class MtEntry implements Serializable {
	private static final String DEBUG_KEY = "brivorio.ai.neural.som_lvq.MtEntry.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
	/**
	 * Label arrays grow in blocks of this many slots. With 9 labels the array holds 16 slots.
	 */
	private static final int ATABLE_INCREMENT = 8;
	
	protected float[] points;
	protected MtLabelIndex lab;
	/*
	 * "lab" keeps a single label index in lab.label for entries with
	 * one and only one label (most cases), and an array of label
	 * indexes in lab.label_array for entries with more labels.
	 * int num_labs
	 * 		contains the number of labels assigned to the current
	 *		entry.
	 *		num_labs is 
	 * 		0 when no label has been assigned (i.e. num_labs<1).
	 * 		1 when one and only one label has been assigned (num_labs==1).
	 * 		>1 for more than one label assigned (i.e. num_labs>1).
	 * lab.label
	 *		is set to zero when num_labs is zero.
	 * 		is set to the label index when num_labs is one
	 * lab.label_array
	 * 		is set to the array of label indexes when num_labs is > 1.
	 *		is filled at consecutive locations from 0 up to (num_labs-1)
	 *		in the order the labels have been added.
	 *		For example, if labels have been assigned in this order
	 *			1, 2, 3, 
	 *		then num_labs is 3 after three labels have been assigned and
	 *		the label array is filled as follows:
	 *			label_array[0] = 1;
	 *			label_array[1] = 2;
	 *			label_array[2] = 3;
	 *		
	 *		The blocking factor is 8. The size of the array is always
	 *		a multiple of 8.
	 * 	The label index 0 means "no label".
	 *		The index can be converted to the string representation
	 *		by the label database (MtLabelDB).
	 */
	public int num_labs;
	
	protected int weight;
	protected MtEntry next;
	protected MtFixPoint fixed;
	protected boolean [] mask;
	
	public float [] getAttributeVector() { return points; }

	public MtEntry () {
		init ();

	}

	public MtEntry (int dim) {
		init (dim);
	}
	
	/**
	 * Deep copy of points, mask, fixed point and labels. next is left null, so the copy is never
	 * linked into the source's list.
	 */
	public MtEntry (MtEntry data) {
		int dim = data.points.length;
		init (dim);
		System.arraycopy(data.points, 0, points, 0, dim);

		copyEntryLabelsFrom(data);
		if (data.mask != null) {
			mask = new boolean [dim];
			System.arraycopy(data.mask, 0, mask, 0, dim);
		}
		weight = data.weight;
		if (data.fixed != null) {
			fixed = new MtFixPoint ();
			fixed.xfix = data.fixed.xfix;
			fixed.yfix = data.fixed.yfix;
		}
		next = null;
	}

	private void init () {
		points = null;
		lab = new MtLabelIndex ();
		next = null;
		mask = null;
		fixed = null;
		weight = 0;
		lab.label_array = null;
		num_labs = 0;
		clearEntryLabels ();
	}

	/**
	 * Both arrays get length dim and the mask starts all false, so mask is non-null after this
	 * call.
	 */
	void init (int dim) {
		init ();
		points = new float[dim];
		mask = new boolean[dim];
	}

		
	public void setAttributes (float [] attr) {
		// Copies only as many values as the shorter array holds. With 4 points and 6 values, the
		// last 2 values are dropped; with 6 points and 4 values, points 4 and 5 keep their old
		// values.
		int count = (points.length < attr.length)? points.length: attr.length;
		System.arraycopy(attr, 0, points, 0, count);
	}

	/**
	 * Reuses this entry's points array, so dim must not exceed either points length. The mask and
	 * fixed point of this entry stay as they are when the source has none.
	 */
	public MtEntry copyEntry (int dim, MtEntry data) {
		System.arraycopy(data.points, 0, points, 0, dim);
		copyEntryLabelsFrom(data);
		if (data.mask != null) {
			mask = new boolean[dim];
			System.arraycopy(data.mask, 0, mask, 0, dim);
		}
		weight = data.weight;
		if (data.fixed != null) {
			fixed = new MtFixPoint ();
			fixed.xfix = data.fixed.xfix;
			fixed.yfix = data.fixed.yfix;
		}
		next = null;
		return this;
	}

	public void free () {
	}

	public void freeEntrys () {
	}

	/**
	 * A negative n only makes sure the array exists. The entry's own array is returned, so callers
	 * that write to it change this entry.
	 */
	public boolean [] setMask (int dim, int n) {
		if (mask == null) {
			mask = new boolean [dim];
		}
		if (n >= 0)
			mask [n] = true;
		return mask;
	}
	
	/**
	 * Reads the next non-comment line: dim components, then any mix of "weight=", "fixed=" and
	 * label tokens. Returns null at end of input, on a bad fixed point, or when a required label
	 * is missing. A non-numeric component throws NumberFormatException.
	 */
	public MtEntry load (MtEntries entr) throws EOFException {
        	String line;
		MtFileIO fio = entr.fio;
		int dim = entr.dimension;
		boolean [] mask = null;
		MtStringReader sr = new MtStringReader(null); 

		line = null;
		// Lines starting with "#" are comments and are skipped until a data line or end of input.
		while (line == null) {
			try {
				line = fio.getLine ();
			} catch (EOFException e) {
				throw e;
			} catch (IOException ioe) {
            			System.err.println(ioe);
			}
			if (line == null)
				return null;

			if (line.startsWith ("#"))
				line = null;
		}

		int row = fio.getLineNo ();

		init (dim);
		int maskcnt = 0;

		sr.reset (line);
	
		for (int i = 0 ; i < dim ; i++) {
			String toke = sr.readToken ();
			float ent;

			// A masked component is stored as 0 and flagged in the mask.
			if (toke.compareTo (MtSomLvq.masked_string) == 0) {
				mask = setMask (dim, i);
				maskcnt++;
				ent = 0;
			} else
				ent = Float.parseFloat (toke);

			points [i] = ent;
		}

		// The entry is still returned here. skip_empty only changes the debug message and the
		// local mask reference.
		if (maskcnt == dim) {
			if (entr.skip_empty) {
                		if (DEBUG) {
				    System.err.println (
					"load_entry: skipping line " + row + " of file " +
					fio.getFilename () + ", all components are masked off");
                		}
				mask = null;
			} else {
                		if (DEBUG) {
				    System.err.println (
					"load_entry: loading line " + row + " of file " +
					fio.getFilename () + ", all components are masked off");
                		}
			}
		}

		if (mask != null) {
			this.mask = mask;
			mask = null;
		}
    
		int label_found = 0; 
		String toke; 
		try {
		   	// Trailing tokens are read until readToken throws NoSuchElementException at the end of
		   	// the line.
		   	while(true) { 
				toke = sr.readToken(); 
				if (toke.indexOf("weight=") == 0) { 
					weight = getWeight(toke);
				} else if (toke.indexOf("fixed=") == 0) { 
					if ((fixed = getFixed(toke)) == null) {
						System.err.println(
							"bad fixed point, line " + row + " of file " +
							fio.getFilename ());
						return null; 
					}
				} else { 
					String lab = toke;
					// Any other token is a label. A token that maps to index 0 is ignored by
					// addEntryLabel but still counts in label_found.
					this.addEntryLabel(MtLabelDB.findConvToInd (lab));
					label_found += 1;
				}
			}
		} catch (NoSuchElementException nsee) { 
			// end of line reached
        	}

		if (entr.isLabelsNeeded ()
			&& label_found == 0) {
            		System.err.println ("Required label missing on line " + row + " of file " +
                    			fio.getFilename ());
            		return null;
        	}

		return this;
	}

	/**
	 * NaN components are masked and stored as 0. A double NaN stays NaN after the cast to float.
	 * init clears labels, weight and fixed point.
	 */
	public MtEntry setVector (double [] vector, int dim) {
		boolean [] mask = null;
		init (dim);
		int maskcnt = 0;


                if(DEBUG) System.out.print("MtEntry.setVector: (");
		for (int i = 0 ; i < dim ; i++) {
			float ent = (float) vector[i];
			if(DEBUG) System.out.print(ent + ", ");
			if ( Double.isNaN(ent) ) {
				mask = setMask(dim, i);
				maskcnt++;
				ent = 0;
			}
			points [i] = ent;
		}
		if(DEBUG) System.out.println(")");
		if (maskcnt == dim) {
			if(DEBUG) System.err.println ("setVector: skipping this entry because all components are masked off");
		}
		if (mask != null) {
			this.mask = mask;
			mask = null;
		}
		return this;
	}

	public MtEntry setWeight (int weight) {
		this.weight = weight;
		return this;
	}
	public MtEntry setFixed (int x, int y) {
		if (fixed == null) { 
			fixed = new MtFixPoint(); 
		}
		fixed.xfix = x;
		fixed.yfix = y;
		return this;
	}

	public MtEntry setLabels (String [] labels) {
		for (int i = 0 ; i < labels.length; i++) {
			addEntryLabel(MtLabelDB.findConvToInd (labels [i]));
		}
		return this;
	}

	/**
	 * "weight=" is 7 characters, so "weight=3" gives 3.
	 */
	private int getWeight (String str) {
		return Integer.parseInt (str.substring (7));
	}
	/**
	 * "fixed=" is 6 characters, so "fixed=2,5" gives x 2 and y 5. A negative coordinate yields
	 * null. Without a comma, substring throws StringIndexOutOfBoundsException.
	 */
	private MtFixPoint getFixed (String str) {		
		int index = str.indexOf (",");
		String x = str.substring (6, index);
		String y = str.substring (index + 1);
		MtFixPoint tmp = new MtFixPoint (); 
		tmp.xfix = Integer.parseInt (x);
		tmp.yfix = Integer.parseInt (y);
		if ((tmp.xfix < 0) || (tmp.yfix < 0)) {
			System.err.print("Fixed point incorrect");
			tmp = null;
		} 
		return tmp;
	}

	/* Returns the first label index of the entry.
	 */
	public int getEntryLabel() 
	{ 
		return getEntryLabels(0);
	}

	/* Returns the label index i for the entry.
	 *
	 * Return
	 *	0 if not found.
	 */
	public int getEntryLabels(int i) 
	{
		// With zero or one label, index 0 reads lab.label, which is 0 when there is no label.
		if ( (num_labs <= 1) && (i == 0) )
			return lab.label;
		
		// Out-of-range indexes return 0; write relies on this as its end marker.
		if (i >= num_labs)	
		    return 0;
		
		return lab.label_array[i];
	}
	
	/* Set the label index for the entry to label.
	 */
	public int setEntryLabel(int label)
	{
		clearEntryLabels();
		
		if (label != 0)
		{
			lab.label = label;
			num_labs = 1;
		}
		
		return 0;
	}
	
	/* Reset the array of labels of a sample entry.
	 */
	public void clearEntryLabels()
	{
		if (num_labs > 1)
			lab.label_array = null;
		num_labs = 0;
		lab.label = 0;
	} 	
	
	/* Add the label index to the entry.
	 * A label index of 0 is ignored.
	 *
	 * Return value
	 *    always 0
	 */
	public int addEntryLabel (int label)
	{
		int [] atable = null;
		if (label == 0)
			return 0;
		
		// The first label lives in lab.label. The second moves both labels into a fresh array of 8
		// slots.
		if (num_labs == 0)
		{
			num_labs = 1;
			lab.label = label;
			return 0;
		}
		else if ( num_labs == 1 )
		{
			atable = new int[ATABLE_INCREMENT];
			num_labs++;
			atable[0] = lab.label;
			atable[1] = label;
			lab.label_array = atable;
			return 0;
		}
		else /* num_labs > 1 */
		{
			atable = lab.label_array;
			// The array is full exactly when num_labs is a multiple of 8. The 9th label grows it
			// from 8 to 16 slots.
			if ( (num_labs % ATABLE_INCREMENT) == 0) 
			{
				int tmpatable[] = new int[num_labs + ATABLE_INCREMENT];
				for(int i = 0; i < atable.length; i++)
					tmpatable[i] = atable[i];	
				lab.label_array = tmpatable;
				atable = lab.label_array;
			}
			
			atable[num_labs++] = label;
			return 0;
		}
	}
	
	/* Copy the labels of source to this entry.
	 *
	 * Return value
	 *    always 0
	 */
	public int copyEntryLabelsFrom(MtEntry source) {
		clearEntryLabels();
		if ( source.num_labs <= 1) {
			lab.label = source.lab.label;
		} else {
			// Rounds up to whole blocks, the same size addEntryLabel would reach: 9 labels give 2
			// blocks, so 16 slots.
			int nBlocks = (source.num_labs + ATABLE_INCREMENT - 1) / ATABLE_INCREMENT;
			int[] atable = new int[nBlocks * ATABLE_INCREMENT];
			System.arraycopy(source.lab.label_array, 0, atable, 0, source.num_labs);
			lab.label_array = atable;
		}	
		num_labs = source.num_labs;
		return 0;
	}

	/**
	 * Shuffles the list by relinking its nodes and returns the new head, so callers must use the
	 * return value. fake sits before the old head so the first node can be unlinked like any
	 * other; newlist collects the picked nodes at its tail.
	 */
	public MtEntry randomizeEntryOrder() {
		MtEntry prev, fake, newlist, temp;
		int i, r, nol;

		nol = 0;
		fake = new MtEntry(); 
		newlist = new MtEntry();

		for (temp = this; temp != null; temp = temp.next) {
			nol += 1; 
		}

		fake.next = this; 
		newlist.next = null;
		prev = newlist;
		while (nol != 0) {
			temp = fake;
			i = MtSomLvq.orand() % nol;

			// Walking i steps from fake lands on the node before the picked one.
			while (i > 0) {
				temp = temp.next;
				i--;
			}
			prev.next = temp.next;
			prev = prev.next;
			temp.next = temp.next.next;
			prev.next = null;
			nol -= 1;
		}
		return newlist.next;
	}

	/**
	 * Writes a line in the format load reads, without weight or fixed point. Always returns 0.
	 */
	public int write(PrintWriter pw) {
		int dim = points.length;
		for (int i = 0; i < dim; i++) {
			if ( (mask != null) && (mask[i]) ) {
				pw.print(MtSomLvq.masked_string + " ");
			} else {
				pw.print(points[i] + " ");
			}
		}
		int i = 0;
		for (int label = getEntryLabels(i); label != 0; i++, label = getEntryLabels(i)) {
			pw.print(MtLabelDB.findConvToLab(label) + " ");
		}
		pw.println("");
		return 0;
	}

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < points.length; i++) {
            sb.append(points[i]);
            sb.append(", ");
        }
        sb.append("num Of Label = "+num_labs);
        return sb.toString();
    }
}
