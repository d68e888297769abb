/*
 * Checks that MtArrayGrouper and MtArrayMerger fire only once every slot holds an array, and how
 * each combines two double arrays. A single counter serves both, so the merger's expected counts
 * start from the grouper's one event.
 */
package brivorio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MtArrayGrouperTest {

    @Test
    public void groupAndMergeWaitForEveryArray() {
        MtArrayGrouper g = new MtArrayGrouper(MtArrayGrouper.DOUBLE);
        int[] fired = new int[1];
        g.addChangeListener(e -> fired[0]++);
        g.setValueAt(0, new double[] {1, 2});
        // A non-array value leaves slot 1 incomplete, so no event fires.
        g.setValueAt(1, "not an array");
        assertEquals(0, fired[0]);
        g.setValueAt(1, new double[] {3, 4});
        assertEquals(1, fired[0]);
        // The grouper keeps each array as its own row.
        assertArrayEquals(new double[] {3, 4}, g.getMergedDoubleArray()[1], 0);

        MtArrayMerger m = new MtArrayMerger();
        m.addChangeListener(e -> fired[0]++);
        m.setValueAt(0, new double[] {1, 2});
        m.setValueAt(1, "x");
        assertEquals(1, fired[0]);
        m.setValueAt(1, new double[] {3, 4});
        assertEquals(2, fired[0]);
        // The merger interleaves element by element: {1,2} and {3,4} become {1,3,2,4}.
        assertArrayEquals(new double[] {1, 3, 2, 4}, m.getMergedDoubleArray(), 0);
    }
}
