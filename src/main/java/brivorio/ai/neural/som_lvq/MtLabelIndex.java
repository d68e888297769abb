/*
 * Holds an entry's label index (0 for none), or an array of several.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

/**
 * The label index of an entry: one label in label, or several in label_array (see MtEntry).
 */
class MtLabelIndex implements Serializable {
	int label;
	int[] label_array;

	MtLabelIndex() {
		label = 0;
		label_array = null;
	}
}
