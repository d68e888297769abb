/*
 * Holds a read cursor: the current entry and its index, starting at -1.
 */
package brivorio.ai.neural.som_lvq;

public class MtEntryPtr {
	public MtEntry current = null;
	public int index = -1;
}
