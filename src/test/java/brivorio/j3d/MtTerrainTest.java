/*
 * Tests the terrain beans. DEM, DGM and RAW loaders read files built in a temporary folder and
 * fire one event per load; their grid values, extents and minima are checked, and a missing file
 * must raise FileNotFoundException. The quad surface and normal modelers must turn coordinates
 * into quads and normals and drop blanked cells. Glyph beans must hand on shapes with geometry,
 * and the renderer configurer must report a new background colour. The DEM file is written as
 * fixed-width 1024-character records by the put, pad and dem helpers.
 */
package brivorio.j3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivorio.j3d.data.loader.dem.MtDEM;
import brivorio.j3d.data.loader.dem.MtDEMLoader;
import brivorio.j3d.data.loader.dgm.MtDGM;
import brivorio.j3d.data.loader.dgm.MtDGMLoader;
import brivorio.j3d.data.loader.raw.MtRAW;
import brivorio.j3d.data.loader.raw.MtRAWLoader;
import brivorio.j3d.event.MtSceneGraphObjectListener;
import brivorio.j3d.modeler.geometry.MtNormalModeler;
import brivorio.j3d.modeler.geometry.MtQuadSurfaceModeler;
import brivorio.j3d.modeler.scene.glyph.MtSphere;
import brivorio.j3d.modeler.scene.glyph.MtString;
import brivorio.j3d.renderer.configurer.Renderer3DConfigurationChangedEvent;
import brivorio.j3d.renderer.configurer.Renderer3DConfigurer;

public class MtTerrainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps the source of each created event and ignores change events.
     */
    private static MtSceneGraphObjectListener collect(List<Object> created) {
        return new MtSceneGraphObjectListener() {
            public void objectCreated(EventObject e) {
                created.add(e.getSource());
            }

            public void objectChanged(EventObject e) {
            }
        };
    }

    /** Writes text at a 1-based column of a fixed-width record. */
    private static void put(char[] record, int column, String text) {
        // The column counts from 1, hence column - 1. getChars throws IndexOutOfBoundsException if
        // the text runs past the record's end.
        text.getChars(0, text.length(), record, column - 1);
    }

    private static String pad(Object value, int width) {
        // Right-aligns to the width with spaces; longer values are not cut, which would shift
        // every later field.
        return String.format("%" + width + "s", value);
    }

    /** A geographic DEM with profiles of the given elevations (resolution 1, datum 0). */
    private static String dem(int[][] profiles) {
        // The header record is 1024 spaces with fields set at columns 157, 817 and 859; the last
        // holds the profile count.
        StringBuilder sb = new StringBuilder();
        char[] a = new char[1024];
        Arrays.fill(a, ' ');
        put(a, 157, pad(0, 6));
        put(a, 817, pad("1.0", 12) + pad("1.0", 12) + pad("1.0", 12));
        put(a, 859, pad(profiles.length, 6));
        sb.append(a);
        for (int p = 0; p < profiles.length; p++) {
            int m = profiles[p].length;
            StringBuilder b = new StringBuilder();
            // Each profile starts with four 6-wide integers (1, p + 1, m, 1) and five 24-wide
            // floats, the first being p: 144 characters in all.
            b.append(pad(1, 6)).append(pad(p + 1, 6)).append(pad(m, 6)).append(pad(1, 6));
            b.append(pad((float) p, 24)).append(pad("0.0", 24)).append(pad("0.0", 24));
            b.append(pad("0.0", 24)).append(pad("0.0", 24));
            for (int i = 0; i < m; i++) {
                // 144 header characters plus 146 six-wide values make 1020, and four spaces
                // complete 1024. Each later record holds 170 values (1020 characters) and the same
                // four spaces.
                if (i == 146 || (i > 146 && (i - 146) % 170 == 0)) {
                    b.append("    ");
                }
                b.append(pad(profiles[p][i], 6));
            }
            // Pads the profile's last record out to a full 1024 characters.
            while (b.length() % 1024 != 0) {
                b.append(' ');
            }
            sb.append(b);
        }
        return sb.toString();
    }

    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // ISO-8859-1 writes one byte per character, so the 1024-character records stay 1024 bytes
        // long.
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f;
    }

    @Test
    public void demLoaderReadsNegativeAndVoidElevationsScaled() throws Exception {
        file("a.dem", dem(new int[][] {{-5, 10, -32767}, {20, 30, 40}}));
        MtDEMLoader loader = new MtDEMLoader();
        loader.setBasePath(tmp.getRoot().getPath());
        List<Object> fired = new ArrayList<>();
        loader.addDEMListener(e -> fired.add(e.getSource()));
        loader.load("a.dem");
        assertEquals(List.of(loader), fired);
        assertEquals(2, loader.getGridWidth());
        assertEquals(3, loader.getGridHeight());
        // Values run profile by profile within each row: 0 is -5, 1 is 20, 2 is 10. Each is
        // divided by 1000 at the default scale, so -5 gives -0.005 and the void -32767 gives
        // -32.767.
        assertArrayEquals(new double[] {-0.005, 0.02, 0.01, 0.03, -32.767, 0.04}, loader.getZ(), 1e-9);
        // The void value is also reported as the missing-data value and is left out of the
        // minimum, which is -0.005.
        assertEquals(-32.767, loader.getMissingDataValue(), 1e-6);
        assertEquals(-0.005, loader.getMinimumElevation(), 1e-9);
        // The last profile's position of 1.0 comes back scaled as 0.001.
        assertEquals(0.001, loader.getMaximumX(), 1e-9);
        assertThrows(FileNotFoundException.class, () -> new MtDEM().load(new File(tmp.getRoot(), "none.dem").getPath()));
    }

    @Test
    public void demProfilesFillingTheirRecordsKeepTheNextProfileInStep() throws Exception {
        int[] first = new int[316];
        int[] second = new int[316];
        Arrays.fill(first, 1);
        Arrays.fill(second, 2);
        file("long.dem", dem(new int[][] {first, second}));
        MtDEMLoader loader = new MtDEMLoader();
        loader.setScale(1);
        loader.load(new File(tmp.getRoot(), "long.dem").toURI().toURL());
        assertEquals(316, loader.getGridHeight());
        // At scale 1 values stay raw. Index 1 is the second profile's first value and 2 * 315 + 1
        // its last, so the whole profile was read in step.
        assertEquals(2.0, loader.getZ()[1], 0);
        assertEquals(2.0, loader.getZ()[2 * 315 + 1], 0);
    }

    @Test
    public void dgmLoaderPlacesCentreGivenGrids() throws Exception {
        File f = file("a.asc", "NCOLS 3\nNROWS 2\nXLLCENTER 100\nYLLCENTER 200\nCELLSIZE 10\n"
                + "NODATA_VALUE -9999\n1 2 3\n4 -9999 6\n");
        MtDGMLoader loader = new MtDGMLoader();
        loader.setScale(1);
        List<Object> fired = new ArrayList<>();
        loader.addDGMListener(e -> fired.add(e.getSource()));
        loader.setBaseURL(tmp.getRoot().toURI().toURL());
        loader.load(f.getName());
        assertEquals(1, fired.size());
        assertEquals(100.0, loader.getX()[0], 1e-9);
        assertEquals(200.0, loader.getY()[0], 1e-9);
        // Index 3 starts the second data row, one cell size of 10 above the first.
        assertEquals(210.0, loader.getY()[3], 1e-9);
        assertEquals(10.0, loader.getCellSize(), 1e-9);
        // The -9999 cell is not counted, so the minimum is 1.0.
        assertEquals(1.0, loader.getMinimumElevation(), 1e-9);
        assertThrows(FileNotFoundException.class, () -> new MtDGM().load(new File(tmp.getRoot(), "none.asc").getPath()));
    }

    @Test
    public void rawLoaderBuildsItsSurface() throws Exception {
        // Two rows of three values give a grid 3 wide with 2 by 1 cells: two quads of four
        // vertices, eight in all.
        File f = file("a.raw", "2 3\n1 2 3\n4 5 6\n");
        MtRAWLoader loader = new MtRAWLoader();
        loader.setCreateGeometry(true);
        List<Object> created = new ArrayList<>();
        // Joined through the event set that the studio offers.
        for (EventSetDescriptor esd : Introspector.getBeanInfo(MtRAWLoader.class).getEventSetDescriptors()) {
            if (esd.getName().equals("Geometry")) {
                esd.getAddListenerMethod().invoke(loader, collect(created));
            }
        }
        List<Object> fired = new ArrayList<>();
        loader.addRAWListener(e -> fired.add(e));
        loader.load(f.getPath());
        assertEquals(1, fired.size());
        assertEquals(3, loader.getGridWidth());
        assertEquals(8, ((QuadArray) created.get(0)).getVertexCount());
        assertThrows(FileNotFoundException.class, () -> new MtRAW().load(new File(tmp.getRoot(), "none.raw").getPath()));
    }

    @Test
    public void surfaceDropsBlankedQuadsAndNormalsStandOnAFlatGrid() {
        MtQuadSurfaceModeler surface = new MtQuadSurfaceModeler();
        surface.setXSize(3);
        surface.setYSize(3);
        double[] x = {0, 1, 2, 0, 1, 2, 0, 1, 2};
        double[] y = {0, 0, 0, 1, 1, 1, 2, 2, 2};
        double[] z = new double[9];
        List<Object> created = new ArrayList<>();
        surface.addGeometryListener(collect(created));
        MtNormalModeler normals = new MtNormalModeler();
        normals.setScale(0.5);
        surface.addGeometryListener(normals);
        surface.setCoordinates(x, y, z);
        assertEquals(16, ((QuadArray) created.get(0)).getVertexCount());
        float[] n = normals.getNormals();
        for (int v = 0; v < 16; v++) {
            assertEquals(0f, n[3 * v], 1e-6);
            assertEquals(0f, n[3 * v + 1], 1e-6);
            assertEquals(0.5f, n[3 * v + 2], 1e-6);
        }
        assertTrue(normals.getGeometry() instanceof GeometryArray);

        // With blanking on, z[8] equals the void value and z[0] is NaN. Each corner belongs to one
        // quad only, so two quads remain: 8 vertices.
        surface.setBlanking(true);
        surface.setVoidValue(-1);
        z[8] = -1;
        z[0] = Double.NaN;
        surface.setCoordinates(x, y, z);
        assertEquals(8, ((QuadArray) created.get(created.size() - 1)).getVertexCount());
    }

    @Test
    public void glyphsAndConfigurerHandOnWhatTheyMake() {
        List<Object> created = new ArrayList<>();
        MtSphere sphere = new MtSphere();
        sphere.addSceneGraphObjectListener(collect(created));
        sphere.setRadius(2f);
        MtString text = new MtString();
        text.addSceneGraphObjectListener(collect(created));
        text.setValue(null);
        text.setType(MtString.STRING_3D);
        text.setValue(Integer.valueOf(42));
        // These four setter calls are expected to hand on three shapes in all, each with geometry.
        assertEquals(3, created.size());
        for (Object o : created) {
            assertTrue(o instanceof Shape3D);
            assertNotNull(((Shape3D) o).getGeometry());
        }

        Renderer3DConfigurer configurer = new Renderer3DConfigurer();
        List<Renderer3DConfigurationChangedEvent> events = new ArrayList<>();
        configurer.addRenderer3DConfigurationChangedListener(events::add);
        configurer.setBackgroundColor(Color.BLUE);
        // The colour comes back as the first parameter of a BACKGROUND event.
        assertEquals(Renderer3DConfigurationChangedEvent.BACKGROUND, events.get(0).getEventType());
        assertEquals(Color.BLUE, events.get(0).getParameters()[0][0]);
    }
}
