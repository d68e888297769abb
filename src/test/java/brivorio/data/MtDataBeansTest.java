/*
 * Tests the data-flow control beans and the array and colour-table classes. The control beans
 * report through listeners, which the tests record in lists to check the order and number of
 * firings. Two of them are also round-tripped through Java serialization with restore, to show
 * which settings survive. MtIterator is driven both by hand and on its own thread, and the thread
 * case is polled with a time limit.
 */
package brivorio.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import brivorio.data.control.MtIf;
import brivorio.data.control.MtIterator;
import brivorio.data.control.MtMultiInputsTrigger;
import brivorio.data.control.MtRelational;

public class MtDataBeansTest {

    @Test
    public void ifAndRelationalFireByTheirResult() throws Exception {
        MtIf test = new MtIf();
        List<String> fired = new ArrayList<>();
        test.addTrueListener(e -> fired.add("true"));
        test.addFalseListener(e -> fired.add("false"));
        // Which listener fires on setData depends on the state set before it: first the true one,
        // then the false one.
        test.setState(true);
        test.setData("x");
        test.setState(false);
        test.setData("y");
        assertEquals(List.of("true", "false"), fired);

        MtRelational rel = new MtRelational();
        List<Boolean> results = new ArrayList<>();
        rel.addRelationalListener(e -> results.add(rel.getResult()));
        rel.setFunction(2);
        // With a constant right side of 1.0, every left-side value fires one event: 2.0 gives true
        // and 0.5 gives false.
        rel.setRightHandSideConstant(true);
        rel.setRightHandSideValue(1.0);
        rel.setLeftHandSideValue(2.0);
        rel.setLeftHandSideValue(0.5);
        assertEquals(List.of(true, false), results);

        // A saved bean with a constant right side compares its first left value again.
        MtRelational restored = (MtRelational) restore(rel);
        restored.addRelationalListener(e -> results.add(restored.getResult()));
        // Setting 3.0 on the restored bean fires a single event with result true.
        restored.setLeftHandSideValue(3.0);
        assertEquals(List.of(true, false, true), results);
        MtMultiInputsTrigger t = new MtMultiInputsTrigger();
        t.setResetAfterFire(false);
        // The resetAfterFire setting survives serialization as false.
        assertEquals(false, ((MtMultiInputsTrigger) restore(t)).getResetAfterFire());
    }

    /**
     * Writes the bean to an in-memory byte stream and reads a new copy back.
     */
    private static Object restore(Object bean) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void iteratorStepsFromBeginToEndOnItsThreadAndByHand() throws Exception {
        MtIterator it = new MtIterator();
        it.setEnd(3);
        List<String> events = new ArrayList<>();
        it.addGetReadyForIterationListener(e -> events.add("ready"));
        it.addIterationListener(e -> events.add("it" + it.getCurrent()));
        it.addIterationFinishedListener(e -> events.add("done"));
        // The first iterate fires ready and then it0, and the second fires it1. With an end of 3
        // no done event has come yet.
        it.iterate();
        it.iterate();
        assertEquals(List.of("ready", "it0", "it1"), events);

        it.reset();
        events.clear();
        it.start();
        // The thread runs on its own, so the test polls every 50 ms for up to 5 s until done
        // appears.
        long until = System.currentTimeMillis() + 5000;
        while (!events.contains("done") && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        // A full run goes from 0 up to end - 1 and then fires done once.
        assertEquals(List.of("ready", "it0", "it1", "it2", "done"), events);

        it.reset();
        events.clear();
        it.start();
        Thread.sleep(200);
        // Stopped within 200 ms of start, the thread records no event, even after another 600 ms
        // of waiting.
        it.stop();
        Thread.sleep(600);
        assertEquals(List.of(), events);
    }

    @Test
    public void triggerReportsItsInputCountUnderThePropertyName() {
        MtMultiInputsTrigger t = new MtMultiInputsTrigger();
        List<String> names = new ArrayList<>();
        t.addPropertyChangeListener(e -> names.add(e.getPropertyName()));
        List<String> fired = new ArrayList<>();
        t.addMultiInputsTriggerListener(e -> fired.add(e.getActionCommand()));
        t.setNumberOfInputs(3);
        // Changing the input count fires one property change, named numberOfInputs.
        assertEquals(List.of("numberOfInputs"), names);
        t.setValueAt(0, "a");
        t.setValueAt(1, "b");
        t.setValueAt(2, "c");
        // The trigger fires once, when the last of the three inputs has a value.
        assertEquals(1, fired.size());
    }

    @Test
    public void arraysCopyAndReadTheirTuples() {
        // Each tuple has 3 components, stored as bits.
        MtBitArray bits = new MtBitArray(3);
        bits.insertNextTuple(new double[] {1, 0, 1});
        bits.insertNextTuple(new double[] {0, 1, 1});
        assertArrayEquals(new double[] {0, 1, 1}, bits.getTuple(1), 0);
        double[] t = new double[3];
        bits.getTuple(0, t);
        assertArrayEquals(new double[] {1, 0, 1}, t, 0);
        byte[] given = {(byte) 0x80};
        bits.setArray(given);
        bits.insertNextValue(1);
        // Inserting after setArray leaves the caller's byte unchanged, so the array grows into
        // storage apart from it.
        assertEquals((byte) 0x80, given[0]);
        // The given byte fills values 0 to 7, so the inserted 1 lands at index 8.
        assertEquals(1, bits.getValue(8));

        MtDoubleArray empty = new MtDoubleArray(2);
        empty.initialize();
        // The copy constructor works on an initialised empty array and gives 0 tuples.
        assertEquals(0, new MtDoubleArray(empty).getNumberOfTuples());
        MtDoubleArray d = new MtDoubleArray(2);
        d.insertNextTuple(new double[] {1.5, 2.5});
        assertArrayEquals(new double[] {1.5, 2.5}, new MtDoubleArray(d).getTuple(0), 0);
    }

    @Test
    public void defaultColorTableRunsFromBlueToRed() {
        MtColorLookupTable lut = new MtColorLookupTable();
        lut.setColorTable(new Color[] {Color.WHITE, Color.WHITE});
        // Replaces the two-colour table set just above with 256 entries running from blue to red.
        lut.setDefaultColorLookupTable();
        Color[] table = lut.getColorTable();
        assertEquals(256, table.length);
        assertTrue(table[0].getBlue() > 250 && table[0].getRed() < 5);
        assertTrue(table[255].getRed() > 250 && table[255].getBlue() < 5);
        lut.setColorTable(new double[][] {{1, 0, 0}, {0, 0, 1}});
        // Rows of doubles in 0 to 1 are scaled to 0 to 255, so {0, 0, 1} gives blue 255.
        assertEquals(255, lut.getColorTable()[1].getBlue());
    }
}
