/*
 * Wraps any reader in a BufferedReader and offers line reads and token-by-token number reads that
 * share it. readDouble keeps the rest of its current line in pending between calls; readLine
 * clears pending, so a line read after numbers starts on a new line and drops the numbers still
 * left. read and close go straight to the buffered reader and leave pending as it is.
 */
package brivorio.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

/**
 * A line reader over a stream or another reader: lines, lines past comments, and numbers that may
 * stand on several lines.
 */
public class MtReader extends Reader {

    private final BufferedReader in;

    /** The rest of the line that readDouble is reading from. */
    private StringTokenizer pending;

    public MtReader(InputStream in) {
        this(new InputStreamReader(in));
    }

    public MtReader(Reader in) {
        // An existing BufferedReader is used as it is instead of being wrapped again.
        this.in = (in instanceof BufferedReader) ? (BufferedReader) in : new BufferedReader(in);
    }

    /**
     * @return the next line, or null at the end
     */
    public String readLine() throws IOException {
        // Drops numbers left on the current line: after readDouble took 1 from "1 2 3", readLine
        // returns the next line, not "2 3".
        pending = null;
        return in.readLine();
    }

    /**
     * @return the next line that does not start with the prefix, or null at the end
     */
    public String readLine(String commentPrefix) throws IOException {
        String line;
        do {
            line = readLine();
        } while (line != null && commentPrefix != null && line.startsWith(commentPrefix));
        return line;
    }

    /**
     * Reads the next whitespace-separated number, going on to the next lines as needed.
     * @throws EOFException at the end of the input
     */
    public double readDouble() throws IOException {
        // Loops because a blank line yields no tokens; such lines are skipped.
        while (pending == null || !pending.hasMoreTokens()) {
            String line = in.readLine();
            if (line == null) {
                throw new EOFException();
            }
            pending = new StringTokenizer(line);
        }
        // Tokens split only on blanks, tabs and line ends, so "1,2" is one token and throws
        // NumberFormatException after being consumed.
        return Double.parseDouble(pending.nextToken());
    }

    /**
     * Reads exactly length chars into buf unless the input ends first.
     * @return the count read, 0 at the end
     */
    public static int readChars(char[] buf, Reader in, int length) throws IOException {
        int total = 0;
        // One read may return fewer chars than asked, so the loop goes on until length is reached
        // or the input ends.
        while (total < length) {
            int n = in.read(buf, total, length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        return in.read(cbuf, off, len);
    }

    public void close() throws IOException {
        in.close();
    }
}
