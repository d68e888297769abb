/*
 * A doubly linked node counting how often one label index was hit.
 */
package brivorio.ai.neural.som_lvq;

class MtHitEntry {
	MtHitEntry next;
	MtHitEntry prev;
	int label;
	int freq;
}
