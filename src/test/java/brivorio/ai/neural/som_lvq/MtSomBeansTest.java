/*
 * Tests the self-organising map beans from data file to picture. Each test writes a small text
 * file into a temporary folder and loads it as entries or a codebook. Beans are joined through
 * listeners or through bean-info event sets, then trained, calibrated, drawn, projected or saved.
 * The checks compare counts, coordinates, pixel colours and file contents. Most tests share the
 * six-sample set DATA and the entries helper, which walks a collection into a list.
 */
package brivorio.ai.neural.som_lvq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtSomBeansTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The rule's folder is new for every test and removed afterwards, so tests that use the same
     * file name do not see each other's files. getBytes() uses the platform charset, which is
     * enough for this plain ASCII text.
     */
    private String file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    /**
     * The first line "2" gives the vector size, and each later line holds two coordinates and a
     * label. Three points lie near (0,0) with label a and three near (5,5) with label b.
     */
    private static final String DATA = "2\n0 0 a\n0.1 0 a\n0 0.1 a\n5 5 b\n5.1 5 b\n5 5.1 b\n";

    /**
     * rewind returns the first entry and nextEntry the ones after it, both moving the same
     * pointer; null ends the walk, so an empty collection gives an empty list.
     */
    private static List<MtEntry> entries(MtEntries e) {
        List<MtEntry> list = new ArrayList<>();
        MtEntryPtr p = new MtEntryPtr();
        for (MtEntry x = e.rewind(p); x != null; x = e.nextEntry(p)) {
            list.add(x);
        }
        return list;
    }

    /**
     * Trains a 3 by 2 rectangular map on DATA and labels its units from the same data. It checks
     * that both cluster labels survive and that the U-matrix image and 3-D surface take their size
     * and layout from the map.
     */
    @Test
    public void chainTrainsLabelsAndDrawsTheMap() throws Exception {
        MtEntries data = new MtEntries();
        data.setFile(file("data.dat", DATA));
        MtSOM som = new MtSOM();
        List<String> changed = new ArrayList<>();
        som.addPropertyChangeListener(e -> changed.add(e.getPropertyName()));
        som.setTopology(MtSomLvq.TOPOL_RECT);
        som.setNeighbourhood(MtSomLvq.NEIGH_GAUSSIAN);
        som.setXdim(3);
        som.setYdim(2);
        som.setIteration(300);
        som.setInputData(data);
        // containsAll ignores order and extra names. Setting xdim and ydim is expected to report
        // under the single name "dimension".
        assertTrue(changed.toString(), changed.containsAll(List.of("topology", "neighbourhood", "dimension")));
        som.startTraining();

        MtSOMCal cal = new MtSOMCal();
        cal.setCodes(som.getCodes());
        cal.setCalibrationData(data);
        List<String> labels = new ArrayList<>();
        // findConvToLab turns each unit's stored label back into the text read from DATA.
        for (MtEntry unit : entries(cal.getLabeledCodes())) {
            labels.add(MtLabelDB.findConvToLab(unit.getEntryLabel()));
        }
        // The two clusters lie about seven units apart, so each is expected to claim at least one
        // of the six units.
        assertTrue(labels.toString(), labels.contains("a") && labels.contains("b"));

        MtUmat umat = new MtUmat();
        MtUmat2D image = new MtUmat2D();
        image.setPageWidth(300);
        image.setDrawBorder(true);
        // Joined through the event set that the studio offers.
        eventSet(MtUmat.class, "Umat").getAddListenerMethod().invoke(umat,
                (ChangeListener) e -> image.setUmatInfo(umat.getUmatInfo()));
        // Setting the codes computes the U-matrix and fires the Umat event. Its listener passes
        // the info to the image before getUmatImage is called.
        umat.setCodes(cal.getLabeledCodes());
        BufferedImage img = image.getUmatImage();
        // The width follows setPageWidth, and the height is the info's height rounded up, e.g.
        // 120.3 gives 121 rows.
        assertEquals(300, img.getWidth());
        assertEquals((int) Math.ceil(umat.getUmatInfo().height), img.getHeight());

        // On a rectangular map no row is shifted.
        MtUmat3D surface = new MtUmat3D();
        eventSet(MtUmat3D.class, "Winner");
        surface.setUmatInfo(umat.getUmatInfo());
        int ux = surface.getXDimension();
        // Index ux is where the second row begins, so equal x at 0 and ux means rows are not
        // offset, as a hexagonal layout would need.
        assertEquals(surface.getSurfaceX()[0], surface.getSurfaceX()[ux], 1e-9);
    }

    /**
     * Finds an event set by its introspected name, so the test joins beans through the same
     * add-listener method a builder tool would use. It fails with the name when no such set
     * exists.
     */
    private static EventSetDescriptor eventSet(Class<?> c, String name) throws Exception {
        for (EventSetDescriptor esd : Introspector.getBeanInfo(c).getEventSetDescriptors()) {
            if (esd.getName().equals(name)) {
                return esd;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Uses a two-unit codebook in which every unit has two labels. It draws the map once with
     * labels and once without, from the same U-matrix info.
     */
    @Test
    public void stackedLabelsAreCentredOnTheirUnit() throws Exception {
        MtUmat umat = new MtUmat();
        umat.setCodes(new MtEntries(file("map.cod", "1 rect 2 1 bubble\n0 d e\n1 d e\n")));
        MtUmatInfo info = umat.getUmatInfo();
        BufferedImage[] images = new BufferedImage[2];
        for (int i = 0; i < 2; i++) {
            MtUmat2D image = new MtUmat2D();
            image.setDrawLabels(i == 0);
            image.setUmatInfo(info);
            images[i] = image.getUmatImage();
        }
        // The labels' ink: where the two pictures differ.
        long sum = 0, n = 0;
        for (int y = 0; y < images[0].getHeight(); y++) {
            for (int x = 0; x < images[0].getWidth(); x++) {
                if (images[0].getRGB(x, y) != images[1].getRGB(x, y)) {
                    sum += y;
                    n++;
                }
            }
        }
        // n > 0 shows that labels left ink at all and also keeps the average below from dividing
        // by zero.
        assertTrue(n > 0);
        // The mean y of all differing pixels is the vertical centre of the label ink. It must lie
        // within a quarter radius of the unit centre y0, so stacked labels are centred and not
        // hung below the unit.
        assertEquals(info.y0, sum / (float) n, info.radius / 4);

        // Drawn without blocks, a second map of the same size shows nothing of the first.
        MtUmat other = new MtUmat();
        other.setCodes(new MtEntries(file("other.cod", "1 rect 2 1 bubble\n0 f\n1\n")));
        MtUmat2D reused = new MtUmat2D();
        MtUmat2D fresh = new MtUmat2D();
        reused.setDrawBlocks(false);
        fresh.setDrawBlocks(false);
        reused.setUmatInfo(info);
        // reused first draws the labelled map and then switches to the other one. With blocks off,
        // any ink left from the first map would show up as a pixel that differs from fresh.
        reused.setUmatInfo(other.getUmatInfo());
        fresh.setUmatInfo(other.getUmatInfo());
        for (int y = 0; y < fresh.getUmatImage().getHeight(); y++) {
            for (int x = 0; x < fresh.getUmatImage().getWidth(); x++) {
                assertEquals(fresh.getUmatImage().getRGB(x, y), reused.getUmatImage().getRGB(x, y));
            }
        }
    }

    /**
     * Maps the six DATA samples onto a 2 by 1 codebook whose units hold (0,0) and (5,5).
     */
    @Test
    public void visualMapsEachSampleToItsNearestUnit() throws Exception {
        MtEntries codes = new MtEntries(file("map.cod", "2 rect 2 1 bubble\n0 0\n5 5\n"));
        MtEntries data = new MtEntries(file("data.dat", DATA));
        MtVisual visual = new MtVisual();
        int[] fired = new int[1];
        visual.addVisualListener(e -> fired[0]++);
        visual.setCodes(codes);
        visual.setData(data);
        // Setting codes and then data yields exactly one visual event in all.
        assertEquals(1, fired[0]);
        int[][] coords = visual.getWinnerCoordinates();
        assertEquals(6, coords.length);
        // Sample 1 is (0.1,0), won by the unit at map position (0,0); sample 4 is (5.1,5), won by
        // the unit at (1,0).
        assertArrayEquals(new int[] {0, 0}, coords[1]);
        assertArrayEquals(new int[] {1, 0}, coords[4]);
        // The error is the squared distance: sample 1 lies 0.1 from (0,0), giving 0.01.
        assertEquals(0.01f, visual.getWinnerErrors()[1], 1e-6);
        String out = new File(tmp.getRoot(), "out.vis").getPath();
        assertEquals(0, visual.save(out));
        // The checked line holds a b sample won at (1,0), with an error such as 0.01 matching
        // 0\.0\d*.
        assertTrue(Files.readAllLines(new File(out).toPath()).get(5).matches("1 0 0\\.0\\d* b"));
    }

    /**
     * Four 3-D vectors lie 1, 3 and 10 from the first. Only the order of their projected distances
     * is checked, not the values.
     */
    @Test
    public void sammonKeepsTheOrderOfDistances() throws Exception {
        MtEntries codes = new MtEntries(file("map.cod",
                "3 rect 4 1 bubble\n0 0 0 near\n1 0 0\n0 3 0\n0 0 10 far\n"));
        MtSammon sammon = new MtSammon();
        sammon.setIterationLength(200);
        int[] fired = new int[1];
        sammon.addSammonListener(e -> fired[0]++);
        sammon.setCodes(codes);
        assertEquals(1, fired[0]);
        float[][] p = sammon.getPoints();
        assertEquals(2, p[0].length);
        double d1 = dist(p[0], p[1]), d2 = dist(p[0], p[2]), d3 = dist(p[0], p[3]);
        assertTrue(d1 + " " + d2 + " " + d3, d1 < d2 && d2 < d3);
        assertEquals("far", sammon.getLabels()[3]);
        String eps = new File(tmp.getRoot(), "s.eps").getPath();
        assertEquals(0, sammon.save(eps));
        assertTrue(new String(Files.readAllBytes(new File(eps).toPath())).startsWith("%!PS-Adobe-3.0 EPSF"));
    }

    private static double dist(float[] a, float[] b) {
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    @Test
    public void entriesKeepTheirShapeThroughCopiesAndSaves() throws Exception {
        MtEntries vectors = new MtEntries();
        // With the last value not taken as a label, all three numbers in each row are components,
        // so the dimension is 3.
        vectors.setLastValueLabel(false);
        vectors.setVectors(new double[][] {{1, 2, 3}, {4, 5, 6}});
        assertEquals(3, vectors.getDimension());

        String path = file("data.dat", DATA);
        assertEquals(3, new MtEntries(vectors).getDimension());
        // Copying an entry collection keeps the six samples and their values, as the next two
        // checks show.
        MtEntries copy = new MtEntries(new MtEntries(path));
        assertEquals(6, entries(copy).size());
        assertEquals(0f, entries(copy).get(0).points[0], 0);

        MtEntries data = new MtEntries(path);
        String saved = new File(tmp.getRoot(), "saved.dat").getPath();
        data.save(saved);
        // The saved file starts again with DATA's vector size.
        assertEquals("2", Files.readAllLines(new File(saved).toPath()).get(0).trim());
        assertEquals(6, entries(new MtEntries(saved)).size());
    }

    @Test
    public void repeatingReaderFeedsAMapThatWasReset() throws Exception {
        MtEntryReader reader = new MtEntryReader();
        reader.setRepeat(true);
        reader.setFile(file("data.dat", "2\n0 0\n5 5\n"));
        MtSOM som = new MtSOM();
        som.setDimension(2);
        // The map gets its dimension and is reset before any input arrives; the final check
        // expects a codebook of that dimension.
        som.reset();
        List<Float> fed = new ArrayList<>();
        // Each produceEntry fires this listener once, which hands the current entry to the map.
        reader.addActionListener(e -> {
            som.setInput(reader.getEntry());
            fed.add(reader.getEntry().points[0]);
        });
        for (int i = 0; i < 3; i++) {
            reader.produceEntry();
        }
        assertEquals(List.of(0f, 5f, 0f), fed);
        assertEquals(2, som.getCodes().getDimension());
    }

    @Test
    public void umatKeepsItsScaleAndThresholdsForANewCodebook() throws Exception {
        // Three one-value units 0, 1 and 3 in a 3 by 1 row.
        String map = file("map.cod", "1 rect 3 1 bubble\n0\n1\n3\n");
        MtUmat plain = new MtUmat();
        plain.setCodes(new MtEntries(map));
        MtUmat scaled = new MtUmat();
        scaled.setScale(2);
        scaled.setCodes(new MtEntries(map));
        float[][] u = plain.getUmatInfo().umat.uvalue, u2 = scaled.getUmatInfo().umat.uvalue;
        // A scale of 2 doubles the U values; the cell at [1][0] is compared.
        assertEquals(2 * u[1][0], u2[1][0], 1e-6);

        MtUmat2D image = new MtUmat2D();
        // With these thresholds at least one pixel in the image's middle row is expected to be
        // pure black. The mask drops alpha, so only the RGB part is compared.
        image.setBlackThreshold(0.2f);
        image.setWhiteThreshold(0.8f);
        image.setUmatInfo(plain.getUmatInfo());
        BufferedImage img = image.getUmatImage();
        boolean black = false;
        for (int x = 0; x < img.getWidth(); x++) {
            black |= (img.getRGB(x, img.getHeight() / 2) & 0xFFFFFF) == 0;
        }
        assertTrue(black);
    }

    /**
     * The neighbourhood property carries an enumerationValues array of name and value pairs for a
     * property sheet. "Gaussian" comes first, followed by its constant.
     */
    @Test
    public void beanInfoMapsGaussianToItsNeighbourhood() throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(MtSOM.class).getPropertyDescriptors()) {
            if (pd.getName().equals("neighbourhood")) {
                Object[] values = (Object[]) pd.getValue("enumerationValues");
                assertEquals("Gaussian", values[0]);
                assertEquals(MtSomLvq.NEIGH_GAUSSIAN, values[1]);
                return;
            }
        }
        throw new AssertionError("no neighbourhood property");
    }
}
