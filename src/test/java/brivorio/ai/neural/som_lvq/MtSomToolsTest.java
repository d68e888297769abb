/*
 * Tests the SOM command-line tools end to end and checks a few of their building blocks directly.
 * Each test writes a small two-cluster data file into its own temporary folder. It then
 * initialises, trains or calibrates a map through the tools' main methods and reads the written
 * code files back to check headers, sizes and values. The qerror helper gives a distance measure
 * that shows whether training moved units closer to the data. MtSomLvq keeps static settings
 * (random seed, weights and fixed flags), and the settings test sets them back to 0 so later tests
 * start from the same state.
 */
package brivorio.ai.neural.som_lvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtSomToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The first line gives the vector dimension, 3, and a comment line follows. Five rows hold
     * three numbers and a label, a near 0 and b near 5. The last b row has the non-numeric
     * component "x" in the middle. The lowest value is 0.0 and the highest is 5.2, which sets the
     * range the random-init check expects.
     */
    private static final String DATA = "3\n# two clusters\n"
            + "0.1 0.2 0.1 a\n0.2 0.1 0.0 a\n0.0 0.1 0.2 a\n"
            + "5.0 5.1 4.9 b\n5.2 4.9 5.0 b\n4.9 x 5.1 b\n";

    /**
     * Resolves the name inside the rule's fresh folder, so files from different tests never meet.
     */
    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    private String data() throws Exception {
        // Rewrites the same data file on every call and returns its path, so each test can call it
        // once without any setup order.
        Files.write(new File(path("data.dat")).toPath(), DATA.getBytes());
        return path("data.dat");
    }

    /** The mean distance of each sample to its nearest unit. */
    private static float qerror(String codeFile, String dataFile) {
        MtEntries codes = new MtEntries(codeFile);
        MtEntries data = new MtEntries(dataFile);
        MtDistFunction d = MtDistFunction.factory(MtSomLvq.DIST_EUCLIDEAN);
        // Uses two separate pointers because the code file is rewound once for every sample while
        // the data file keeps its place.
        MtEntryPtr p = new MtEntryPtr(), q = new MtEntryPtr();
        float sum = 0;
        int n = 0;
        // n grows in the loop update, so it counts the samples read, and the result is sum / n. An
        // empty data file leaves sum and n at 0 and gives NaN, because 0f / 0 is not an exception
        // in float arithmetic.
        for (MtEntry s = data.rewind(p); s != null; s = data.nextEntry(p), n++) {
            float best = Float.MAX_VALUE;
            for (MtEntry c = codes.rewind(q); c != null; c = codes.nextEntry(q))
                best = Math.min(best, d.exec(c, s, 3));
            sum += best;
        }
        return sum / n;
    }

    /**
     * Builds a rectangular 3 x 2 map with a gaussian neighbourhood and seed 5, giving six code
     * vectors from the data.
     */
    private static void init(String init, String data, String out) {
        MtSOM.main(new String[] {"-mode", "init", "-init", init, "-din", data, "-cout", out,
            "-topol", "rect", "-neigh", "gaussian", "-xdim", "3", "-ydim", "2", "-rand", "5"});
    }

    @Test
    public void initWritesAMapThatSpansTheData() throws Exception {
        String data = data();
        init("linear", data, path("lin.cod"));
        List<String> lines = Files.readAllLines(new File(path("lin.cod")).toPath());
        // The header reads dimension, topology, x size, y size and neighbourhood, taken from the
        // init arguments.
        assertEquals("3 rect 3 2 gaussian", lines.get(0).trim());
        assertEquals("# random seed: 5", lines.get(1).trim());
        // Two header lines plus one line for each of the 3 * 2 = 6 units.
        assertEquals(8, lines.size());
        float first = Float.parseFloat(lines.get(2).trim().split(" ")[0]);
        float last = Float.parseFloat(lines.get(7).trim().split(" ")[0]);
        // Linear init spreads units along the data. The first and last units' first components
        // must differ by more than 2.5, about half the gap between the clusters near 0 and near 5.
        assertTrue(Math.abs(last - first) > 2.5f);

        init("random", data, path("rand.cod"));
        // subList(2, 8) covers the six unit lines after the header and seed lines.
        for (String line : Files.readAllLines(new File(path("rand.cod")).toPath()).subList(2, 8)) {
            for (String v : line.trim().split(" ")) {
                float f = Float.parseFloat(v);
                // Random init must stay inside the data's range, 0.0 to 5.2, in every component.
                assertTrue(v, f >= 0f && f <= 5.2f);
            }
        }
    }

    @Test
    public void trainingMovesUnitsTowardTheDataAndKeepsLabels() throws Exception {
        String data = data();
        init("random", data, path("map.cod"));
        float before = qerror(path("map.cod"), data);
        // Trains for 600 steps with alpha 0.5, radius 2 and seed 1, writing a snapshot every 200
        // steps.
        MtSOM.main(new String[] {"-mode", "train", "-cin", path("map.cod"), "-din", data,
            "-cout", path("out.cod"), "-rlen", "600", "-alpha", "0.5", "-radius", "2", "-rand", "1",
            "-snapfile", path("snap"), "-snapinterval", "200"});
        float after = qerror(path("out.cod"), data);
        // Training must at least halve the error measured on the randomly initialised map.
        assertTrue(before + " -> " + after, after < before / 2);
        // Snapshot files are named as the snap prefix plus the step count, so step 400 gives
        // snap400.
        assertTrue(new File(path("snap400")).exists());
    }

    @Test
    public void calibrationLabelsEachUnitByItsHits() throws Exception {
        String data = data();
        // A hand-written 2 x 1 map with one unit at the origin labelled z and one unlabelled unit
        // at 5, 5, 5.
        Files.write(new File(path("map.cod")).toPath(),
                "3 rect 2 1 bubble\n0 0 0 z\n5 5 5\n".getBytes());
        MtSOMCal.main(new String[] {"-cin", path("map.cod"), "-din", data, "-cout", path("lab.cod")});
        List<String> lines = Files.readAllLines(new File(path("lab.cod")).toPath());
        // The unit at the origin gets the hits of the a rows and takes label a in place of z; the
        // unit at 5 gets b.
        assertTrue(lines.get(1).trim().endsWith(" a"));
        assertTrue(lines.get(2).trim().endsWith(" b"));
    }

    @Test
    public void umatrixPictureHasTheMapsBlocksAndLabels() throws Exception {
        Files.write(new File(path("map.cod")).toPath(),
                "1 rect 2 2 bubble\n0 a\n1\n0\n3 b\n".getBytes());
        MtUmatrix umat = new MtUmatrix();
        assertEquals(0, umat.readMap(path("map.cod"), false, false));
        umat.calc(false, false);
        // A 2-unit row becomes 2 * 2 - 1 = 3 cells, with one cell between each pair of neighbours.
        assertEquals(3, umat.uxdim);
        // Cell values are differences between neighbouring unit values, such as |0 - 1| = 1 and |0
        // - 3| = 3.
        assertEquals(1f, umat.uvalue[1][0], 1e-6);
        assertEquals(3f, umat.uvalue[1][2], 1e-6);
        assertEquals(2f, umat.uvalue[2][1], 1e-6);
        assertEquals(0f, umat.nuvalue[1][2], 1e-6);
        MtUmatInfo info = new MtUmatInfo();
        info.umat = umat;
        info.title = "map";
        MtUmatPS ps = new MtUmatPS();
        ps.setOutputFile(path("u.eps"));
        assertEquals(0, ps.setUmatInfo(info));
        String eps = new String(Files.readAllBytes(new File(path("u.eps")).toPath()));
        assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
        // Nine blocks, one for each cell of the 3 x 3 U-matrix.
        assertEquals(9, eps.split(" square").length - 1);
        // Unit labels are drawn as PostScript strings, so label b appears as (b).
        assertTrue(eps.contains("(b)"));
    }

    @Test
    public void latticeDistancesAndRates() {
        MtMapDistFunction rect = MtMapDistFunction.factory(MtSomLvq.TOPOL_RECT);
        MtMapDistFunction hexa = MtMapDistFunction.factory(MtSomLvq.TOPOL_HEXA);
        assertNull(MtMapDistFunction.factory(MtSomLvq.TOPOL_DATA));
        // On the rectangular grid, distance is plain Euclidean: (0,0) to (1,1) gives sqrt(1 + 1).
        assertEquals((float) Math.sqrt(2), rect.exec(0, 0, 1, 1), 1e-6);
        // The six neighbours of a hexagonal unit lie at distance 1, on even and odd rows.
        assertEquals(1f, hexa.exec(1, 0, 1, 1), 1e-6);
        assertEquals(1f, hexa.exec(1, 0, 0, 1), 1e-6);
        assertEquals(1f, hexa.exec(1, 1, 2, 2), 1e-6);
        // (1,0) and (2,1) are not hexagonal neighbours, so their distance is well above 1.
        assertTrue(hexa.exec(1, 0, 2, 1) > 1.5f);

        MtAlphaFunction linear = MtAlphaFunction.factory(MtSomLvq.ALPHA_LINEAR);
        MtAlphaFunction inverse = MtAlphaFunction.factory(MtSomLvq.ALPHA_INVERSE_T);
        // The linear rate falls in proportion to the step: 0.5 at step 0 and half of it, 0.25, at
        // step 50 of 100.
        assertEquals(0.5f, linear.exec(0, 100, 0.5f), 1e-6);
        assertEquals(0.25f, linear.exec(50, 100, 0.5f), 1e-6);
        // The inverse-time rate starts at alpha but has already halved to 0.25 by step 10 of 1000.
        assertEquals(0.5f, inverse.exec(0, 1000, 0.5f), 1e-6);
        assertEquals(0.25f, inverse.exec(10, 1000, 0.5f), 1e-6);
    }

    @Test
    public void randomNumbersStayInRangeAndSettingsCanBeAsked() {
        // A negative seed, as the clock gives on some days, too.
        for (int seed : new int[] {99999, -5}) {
            // Each seed restarts the generator; every draw must fall in [0, RND_MAX), for positive
            // and negative seeds alike.
            MtSomLvq.osrand(seed);
            for (int i = 0; i < 1000; i++) {
                int r = MtSomLvq.orand();
                assertTrue(r >= 0 && r < MtSomLvq.RND_MAX);
            }
        }
        MtSomLvq.useWeights(1);
        MtSomLvq.useFixed(1);
        // An argument of -1 returns the current setting, here the 1 set just above.
        assertEquals(1, MtSomLvq.useWeights(-1));
        assertEquals(1, MtSomLvq.useFixed(-1));
        // Turns both flags off again, because they are static and would otherwise reach the other
        // tests.
        MtSomLvq.useWeights(0);
        MtSomLvq.useFixed(0);
    }

    @Test
    public void vectorAdaptationSkipsMaskedComponents() {
        MtEntry code = new MtEntry(2);
        MtEntry sample = new MtEntry(2);
        // The code vector starts at 0, 0; only the sample's second component is masked.
        sample.setAttributes(new float[] {2f, 8f});
        sample.setMask(2, 1);
        MtVectorAdaptFunction.factory(MtSomLvq.VECTOR_EUCLIDEAN).exec(code, sample, 2, 0.5f);
        // The unmasked component moves half way toward the sample: 0 + 0.5 * (2 - 0) = 1. The
        // masked one stays at 0 instead of moving toward 8.
        assertEquals(1f, code.points[0], 1e-6);
        assertEquals(0f, code.points[1], 1e-6);
    }
}
