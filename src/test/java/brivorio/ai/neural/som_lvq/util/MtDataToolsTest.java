/*
 * Tests the data-file utilities that print a converted file to standard output or write new files
 * beside their input. Each input is written into a temporary folder, and its first line is a
 * header holding a column count. run captures a tool's printed lines so a whole output can be
 * compared as an array.
 */
package brivorio.ai.neural.som_lvq.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtDataToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    private static String[] lines(String path) throws Exception {
        return Files.readAllLines(new File(path).toPath()).toArray(new String[0]);
    }

    /** Runs a tool's main and returns the lines it printed. */
    private static String[] run(Runnable main) {
        // Saves the real stream so the finally block can put it back even when the tool throws.
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        // Splits on newlines and trims each line, which also drops a trailing carriage return.
        String[] out = buf.toString().split("\n");
        for (int i = 0; i < out.length; i++) {
            out[i] = out[i].trim();
        }
        return out;
    }

    private static final String DATA = "3\n# comment\n1 2 1\n3 4 2\n5 6 1\n7 8 0\n";

    @Test
    public void combineJoinsFilesColumnWise() throws Exception {
        String a = file("a.dat", DATA);
        String b = file("b.dat", "2\n10 20\n30 40\n50 60\n70 80\n");
        // Rows are joined side by side, and the new header is 3 + 2 = 5.
        assertArrayEquals(new String[] {"5", "1 2 1 10 20", "3 4 2 30 40", "5 6 1 50 60", "7 8 0 70 80"},
                run(() -> MtCombine.main(new String[] {a, b})));
        String c = file("c.dat", "1\n9 x\n9 y\n9 z\n9 w\n");
        // The header becomes 3 + 1 = 4, the sum of the two headers.
        assertArrayEquals(new String[] {"4", "1 2 1 9 x", "3 4 2 9 y", "5 6 1 9 z", "7 8 0 9 w"},
                run(() -> MtCombine2.main(new String[] {a, c})));
        String c1 = file("c1", "1\n2\n");
        String c2 = file("c2", "3\n1\n");
        assertArrayEquals(new String[] {"1", "1 3", "2 1"}, run(() -> MtCombine3.main(new String[] {c1, c2})));
    }

    @Test
    public void extractTrainingDataKeepsLabelledLines() throws Exception {
        String a = file("a.dat", DATA);
        // Rows whose last column is 0 are dropped, so 7 8 0 is left out.
        assertArrayEquals(new String[] {"3", "1 2 1", "3 4 2", "5 6 1"},
                run(() -> MtExtractTrainingData.main(new String[] {a})));
    }

    @Test
    public void separateAndEvenSampleWriteClassFiles() throws Exception {
        String s = file("s.dat", "3\n1 2 1\n3 4 2\n5 6 1\n");
        // Writes one file per class, named after the input with the class appended, and an _even
        // file.
        MtEvenSample.main(new String[] {s, "2"});
        String dir = tmp.getRoot().getPath() + "/";
        assertArrayEquals(new String[] {"3", "1 2 1", "5 6 1"}, lines(dir + "s_1.dat"));
        assertArrayEquals(new String[] {"3", "3 4 2"}, lines(dir + "s_2.dat"));
        // Class 2 has one row against two for class 1, so the even file repeats 3 4 2 until both
        // classes give two rows.
        assertArrayEquals(new String[] {"3", "1 2 1", "5 6 1", "3 4 2", "3 4 2"}, lines(dir + "s_even.dat"));
    }

    /**
     * The timeout ends the test if the tool loops forever when class 2 has no rows at all.
     */
    @Test(timeout = 10000)
    public void evenSampleEndsWhenAClassHasNoData() throws Exception {
        String e = file("e.dat", "3\n1 2 1\n3 4 1\n");
        MtEvenSample.main(new String[] {e, "2"});
        assertArrayEquals(new String[] {"3", "1 2 1", "3 4 1"}, lines(tmp.getRoot().getPath() + "/e_even.dat"));
    }

    @Test
    public void normalizeEachDimensionDividesByTheDataNorm() throws Exception {
        String a = file("n.dat", "2\n3 1\n4 2\n");
        String[] out = run(() -> MtNormalizeEachDimension.main(new String[] {a, "2"}));
        assertEquals("2", out[0]);
        // The first column, 3 and 4, is divided by its norm sqrt(9 + 16) = 5, giving 0.6 and 0.8.
        // The second column comes out as 1.0 and 2.0, only printed as decimals.
        assertArrayEquals(new String[] {"0.6", "1.0"}, out[1].split(" "));
        assertArrayEquals(new String[] {"0.8", "2.0"}, out[2].split(" "));
    }

    @Test
    public void normalizeStdDevKeepsEveryColumnAndSkipsTheHeader() throws Exception {
        String a = file("d.dat", "2\n2 7\n4 8\n6 9\n");
        String[] out = run(() -> MtNormalizeStdDevEachDimension.main(new String[] {a, "1"}));
        // Column 0, 2 4 6, has a sample standard deviation of 2 and becomes 1.0 2.0 3.0. Column 1
        // is printed as read, and the header count is not treated as data.
        assertArrayEquals(new String[] {"2", "1.0 7", "2.0 8", "3.0 9"}, out);
    }

    @Test
    public void visualToVectorKeepsTheFirstFieldsAndTheLast() throws Exception {
        String v = file("v.dat", "header\n1 2 0.5 9\n3 4 0.1 8\n");
        // Keeps the first 2 fields and the last one, dropping the 0.5 and 0.1 column. The text
        // header is replaced by the count 2.
        assertArrayEquals(new String[] {"2", "1 2 9", "3 4 8"},
                run(() -> MtVisualToVector.main(new String[] {v, "2"})));
    }
}
