/*
 * Counts label hits in a doubly linked list that addHit keeps in non-increasing frequency order,
 * so head holds the most frequent label. addHit either increments an existing node and moves it
 * toward the head, or appends a new node with count 1 at the tail.
 */
package brivorio.ai.neural.som_lvq;

import java.io.PrintWriter;

class MtHitList {
	MtHitEntry head;
	MtHitEntry tail;
	int entries;

	MtHitList () {
		head = null;
		tail = null;
		entries = 0;
	}

	/**
	 * The walk unlinks nothing; dropping head and tail releases the nodes.
	 */
	void clear () {
        	MtHitEntry he; 
		MtHitEntry next; 

        	he = head; 
        	while (he != null) {
            		next = he.next; 
            	he = next;
        	}	

        	head = tail = null;
	}

	void free () {clear (); 
	}

	MtHitEntry findHit (int label) {
		MtHitEntry he = head;
		while ((he != null) && (label != he.label)) {
			he = he.next;
		}
		return he;
	}
	/**
	 * Exchanges he with its predecessor and repairs the outer neighbours' links, updating tail or
	 * head when the swap reaches an end.
	 */
	private MtHitEntry hitSwapwprev (MtHitList hl, MtHitEntry he) {
		MtHitEntry prev = he.prev;

        	if (prev != null) {
			prev.next = he.next; 
			he.prev = prev.prev; 
			he.next = prev; 
			prev.prev = he;
            		if (prev.next == null)
                		hl.tail = prev; 
            		else
                		prev.next.prev = prev;

			if (he.prev == null)
				hl.head = he;
			else
				he.prev.next = he;
		}
        	return he; 
	}

	int addHit (int label) {
		MtHitEntry he;

		he = findHit (label);
		if (he != null) {
			he.freq += 1;
			// Moves only past strictly smaller counts, so ties keep their earlier order; for A3 B3
			// C2, hitting C makes it 3 and it stays put, and hitting it again makes it 4 and moves
			// it to the head.
			while ((he.prev != null) && (he.prev.freq < he.freq)) {
				he = hitSwapwprev (this, he);
			}
		} else {
			he = new MtHitEntry ();

			he.next = null; 

			// A count of 1 is the smallest possible, so appending at the tail keeps the order.
			he.prev = tail; 
			he.label = label; 
			he.freq = 1; 
			tail = he;
			if (he.prev != null){
				he.prev.next = he;
			} else
				head = he;

			entries += 1;
		}

	return (he.freq);
	}

	void print (MtLabelDB labeldb, PrintWriter pw) {
		MtHitEntry he;
		int lab;

		he = head;
		while (he != null) {
			lab = he.label;
			pw.print (
				((lab != 0)? MtLabelDB.findConvToLab (lab): "EMPTY") + "," + he.freq 
			);
			if (he.next != null) {
				pw.print (", ");
			}
			he = he.next;
		}
		pw.print ("\n");
		pw.flush ();
	}

	int getLabelFreq (int label) {
		MtHitEntry he;

		he = head;
		while (he != null) {
			if (he.label == label)
				return (he.freq);
			he = he.next;
		}
		// An absent label reports a frequency of 0.
		return 0;
	}
}
