/*
 * Opens a named file, or standard input or output for "-", in the mode given at construction, then
 * serves lines or numbers in read mode or printed text in write mode until close. Only the stream
 * for the mode is made and the other field stays null, so read calls need mode "r" and write calls
 * a write mode. eof turns true once getLine or readFloat runs past the end; lineNo counts only the
 * lines getLine returns.
 */
package brivorio.io;

import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * A line file opened for reading ("r") or writing ("w", "w+"). The name "-" stands for the
 * standard input or output, a pipe that can't be opened again.
 */
public class MtFileIO {

    private final String filename;
    private final String mode;
    private final boolean pipe;
    private MtReader reader;
    private PrintWriter writer;
    private boolean eof = false;
    private int lineNo = 0;

    public MtFileIO(String filename, String mode) throws IOException {
        this.filename = filename;
        this.mode = mode;
        // Standard streams are never closed by close.
        this.pipe = "-".equals(filename);
        if ("r".equals(mode)) {
            try {
                reader = new MtReader(pipe ? new InputStreamReader(System.in) : new FileReader(filename));
            } catch (IOException e) {
                // A failed open is thrown again with the file name in its message, e.g. "Can't
                // open in.dat: " followed by the cause's message.
                throw new MtFileIOException("Can't open " + filename + ": " + e.getMessage());
            }
        } else if ("w".equals(mode) || "w+".equals(mode)) {
            // "w" and "w+" open the same way: FileWriter truncates the file.
            try {
                writer = new PrintWriter(pipe ? new OutputStreamWriter(System.out) : new FileWriter(filename));
            } catch (IOException e) {
                throw new MtFileIOException("Can't open " + filename + ": " + e.getMessage());
            }
        } else {
            // Any other mode, null included, fails here.
            throw new MtInvalidFileModeException("Invalid file mode: " + mode);
        }
    }

    /**
     * @return the next line
     * @throws EOFException at the end of the file
     */
    public String getLine() throws IOException {
        // Goes through MtReader.readLine, which also drops numbers readFloat left on the current
        // line.
        String line = reader.readLine();
        if (line == null) {
            eof = true;
            throw new EOFException(filename);
        }
        // Counting after the read makes getLineNo 1 once the first line is returned; lines
        // consumed by readFloat are not counted.
        lineNo++;
        return line;
    }

    public float readFloat() throws IOException {
        try {
            // Reads across line ends as needed; a token that is no number throws
            // NumberFormatException and leaves eof false.
            return (float) reader.readDouble();
        } catch (EOFException e) {
            // Marks the end of input before passing the EOFException on.
            eof = true;
            throw e;
        }
    }

    public boolean hasReachedEOF() {
        return eof;
    }

    public int getLineNo() {
        return lineNo;
    }

    public String getFilename() {
        return filename;
    }

    public String getOriginalFilename() {
        return filename;
    }

    public String getOriginalMode() {
        return mode;
    }

    public boolean getPipeFlag() {
        return pipe;
    }

    public MtReader getReader() {
        return reader;
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public void println(String s) {
        writer.println(s);
    }

    public void println(float f) {
        writer.println(f);
    }

    public void write(String s) {
        writer.write(s);
    }

    public void close() throws IOException {
        // Standard streams stay open, so other code can keep using them.
        if (reader != null && !pipe) {
            reader.close();
        }
        if (writer != null) {
            // Flushing even for a pipe makes buffered text reach System.out before close returns.
            writer.flush();
            if (!pipe) {
                writer.close();
            }
        }
    }
}
