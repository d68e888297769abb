/*
 * Checks that the standing wave model lays its grid out over −5 to 5, computes heights from the
 * radius, and normalises its colours per instance to exactly 0 and 1.
 */
package brivorio.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import brivorio.physics.model.standingwave.MtStandingWave;

public class MtStandingWaveTest {

    @Test
    public void waveCoversItsRangeWithColoursFromZeroToOne() {
        MtStandingWave w = new MtStandingWave();
        // An 11 × 11 grid spans −5 to 5 in steps of 1. The corner (−5, −5) has r² = 50, so at time
        // 0 its height is sin(√50) · 50^0.25.
        w.setX(11);
        w.setY(11);
        w.setTime(0);
        double[] x = w.getSurfaceCoordinatesX();
        double[] y = w.getSurfaceCoordinatesY();
        assertEquals(-5.0, x[0], 1e-12);
        assertEquals(5.0, x[10], 1e-12);
        assertEquals(-5.0, y[0], 1e-12);
        assertEquals(Math.sin(Math.sqrt(50)) * Math.pow(50, 0.25), w.getSurfaceCoordinatesZ()[0], 1e-9);
        double min = 1, max = 0;
        for (double c : w.getSurfaceColors()) {
            assertTrue(c >= 0 && c <= 1);
            min = Math.min(min, c);
            max = Math.max(max, c);
        }
        assertEquals(0.0, min, 0);
        assertEquals(1.0, max, 0);
        // Another wave keeps its own colour range.
        MtStandingWave small = new MtStandingWave();
        small.setX(3);
        small.setY(3);
        small.setTime(0);
        assertEquals(1.0, max(small.getSurfaceColors()), 0);
    }

    private static double max(double[] v) {
        // Starts below the 0 to 1 colour range, so any colour replaces it.
        double m = -1;
        for (double d : v) {
            m = Math.max(m, d);
        }
        return m;
    }
}
