/*
 * Tests the text readers and MtFileIO on small temporary files and strings. The checks cover
 * comment skipping, number reading across lines, the way each reader reports its end (null or
 * EOFException) and the exceptions for a bad mode or a missing file.
 */
package brivorio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String text) throws Exception {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void readerSkipsCommentLinesAndReadsNumbersAcrossLines() throws Exception {
        File f = write("3 rect\n# comment\n1.5 2\n  -3e1\n");
        MtReader r = new MtReader(new FileInputStream(f));
        // readLine with a prefix skips lines starting with it, so the # comment never comes back.
        assertEquals("3 rect", r.readLine("#"));
        assertEquals("1.5 2", r.readLine("#"));
        // Leading spaces are kept; only comment lines are dropped.
        assertEquals("  -3e1", r.readLine("#"));
        assertNull(r.readLine("#"));
        r.close();

        MtReader numbers = new MtReader(new StringReader("1 2\n\n3\n"));
        // readDouble reads whitespace-separated numbers across line breaks and skips the blank
        // line.
        assertEquals(1.0, numbers.readDouble(), 0);
        assertEquals(2.0, numbers.readDouble(), 0);
        assertEquals(3.0, numbers.readDouble(), 0);
        try {
            // Past the last number it throws EOFException instead of returning a value.
            numbers.readDouble();
            fail();
        } catch (EOFException expected) {
        }
        char[] buf = new char[6];
        // Returns the count actually read, 3, when the source ends before the 6 requested.
        assertEquals(3, MtReader.readChars(buf, new StringReader("abc"), 6));
    }

    @Test
    public void fileIOEndsWithEOFExceptionAndWritesInOrder() throws Exception {
        File f = new File(tmp.getRoot(), "out.dat");
        // Mode w opens for writing. println, the writer from getWriter and write all reach the
        // same file in call order.
        MtFileIO out = new MtFileIO(f.getPath(), "w");
        out.println("header");
        out.getWriter().println("1 2");
        out.write("x\n");
        out.close();

        MtFileIO in = new MtFileIO(f.getPath(), "r");
        assertEquals("header", in.getLine());
        assertEquals("1 2", in.getLine());
        assertEquals("x", in.getLine());
        // The line number counts the lines returned so far.
        assertEquals(3, in.getLineNo());
        try {
            // Reading past the end throws EOFException, and afterwards hasReachedEOF reports true.
            in.getLine();
            fail();
        } catch (EOFException expected) {
        }
        assertTrue(in.hasReachedEOF());
        in.close();
        try {
            // Any mode other than the ones the class knows, here q, is rejected in the
            // constructor.
            new MtFileIO(f.getPath(), "q");
            fail();
        } catch (MtInvalidFileModeException expected) {
        }
        try {
            // Opening a missing file for reading fails with MtFileIOException.
            new MtFileIO(new File(tmp.getRoot(), "none").getPath(), "r");
            fail();
        } catch (MtFileIOException expected) {
        }
    }
}
