/*
 * Splits a string into tokens as StringTokenizer does, while also acting as a Reader and an
 * Enumeration over the same text. Tokens, raw reads and typed reads all advance one shared cursor,
 * so calls can be mixed, and mark and reset save and restore that cursor. When delimiters are not
 * returned, each reading method first skips leading delimiters; when they are, each delimiter
 * character comes back as its own token.
 */
package brivorio.io;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 文字列抽出用の java.io.Reader サブクラス。
 */
public final class MtStringReader extends Reader implements Enumeration {

    /**
     * Current position in the string.
     */
    private int currentPosition;

    /**
     * Mark position in the string from mark().
     */
    private int mark;

    /**
     * Maximum position in the string.
     */
    private int maxPosition;

    /**
     * The string to be reader.
     */
    private String str;

    /**
     * The delimiters for reading.
     */
    private String delimiters;

    /**
     * Flag indicating whether to return the delimiters as tokens.
     */
    private boolean retTokens;

    /**
     * the quote characters.
     */
    private String quotes;

    /**
     * A null str acts as empty, so hasMoreTokens is false and read returns -1; a null delim falls
     * back to whitespace.
     */
    public MtStringReader(
            String str, String delim, String quotes,
            boolean returnTokens) {
        this.currentPosition = 0;
        this.str = str;
        this.maxPosition = (this.str == null) ? 0 : this.str.length();
        this.delimiters = (delim != null) ? delim : " \t\n\r\f";
        this.quotes = quotes;
        this.retTokens = returnTokens;
        mark = 0;
    }

    public MtStringReader(
            String str, String delim, boolean returnTokens) {
        this(str, delim, "\"'", returnTokens);
    }

    public MtStringReader(String str, String delim) {
        this(str, delim, false);
    }

    public MtStringReader(String str) {
        this(str, " \t\n\r\f", false);
    }

    /**
     * Not a pure query: when delimiters are not returned, it advances the cursor past leading
     * delimiters.
     */
    public final boolean hasMoreTokens() {
        if (!retTokens) {
            while (currentPosition < maxPosition &&
                    delimiters.indexOf(str.charAt(currentPosition)) >= 0) {
                currentPosition++;
            }
        }
        return (currentPosition <
                maxPosition);
    }

    /**
     * Returns everything from the next non-delimiter to the end but leaves the cursor at its
     * start, so nextToken still yields those tokens afterwards.
     */
    public final String restOfTokens() {
        if (!retTokens) {
            while (currentPosition < maxPosition &&
                    delimiters.indexOf(str.charAt(currentPosition)) >= 0) {
                currentPosition++;
            }
        }
        if (currentPosition >= maxPosition) {
            throw new NoSuchElementException();
        }
        return str.substring(currentPosition);
    }

    /**
     * For a,,b with a comma delimiter, plain mode gives a then b. With returned delimiters it
     * gives a, comma, comma, b, because a scan that stops at once on a delimiter takes that single
     * character as the token.
     */
    public final String nextToken() {
        /*
         * skip any delimiters if retTokens is false.
         */
        if (!retTokens) {
            while (currentPosition < maxPosition &&
                    delimiters.indexOf(str.charAt(currentPosition)) >= 0) {
                currentPosition++;
            }
        }
        if (currentPosition >= maxPosition) {
            throw new NoSuchElementException();
        }
        int start = currentPosition;
        while (currentPosition < maxPosition &&
                delimiters.indexOf(str.charAt(currentPosition)) < 0) {
            currentPosition++;
        }
        if (retTokens && (start == currentPosition) &&
                (delimiters.indexOf(str.charAt(currentPosition)) >= 0)) {
            currentPosition++;
        }
        return str.substring(start, currentPosition);
    }

    /**
     * The new delimiters stay in force for every later call.
     */
    public final String nextToken(String delim) {
        delimiters = delim;
        return nextToken();
    }

    public final boolean hasMoreElements() {
        return hasMoreTokens();
    }

    public final Object nextElement() {
        return nextToken();
    }

    /**
     * Repeats nextToken's scan on a local cursor, so counting consumes nothing and gives how many
     * nextToken calls would succeed with the current delimiters.
     */
    public final int countTokens() {
        int count = 0;
        int currpos = currentPosition;
        while (currpos < maxPosition) {
            if (!retTokens) {
                while (currpos < maxPosition &&
                        delimiters.indexOf(str.charAt(currpos)) >= 0) {
                    currpos++;
                }
            }
            if (currpos >= maxPosition) {
                break;
            }
            int start = currpos;
            while (currpos < maxPosition &&
                    delimiters.indexOf(str.charAt(currpos)) < 0) {
                currpos++;
            }
            if (retTokens && (start == currpos) &&
                    (delimiters.indexOf(str.charAt(currpos)) >= 0)) {
                currpos++;
            }
            count++;
        }
        return count;
    }

    /**
     * Unlike the constructor, delim is kept as given with no whitespace default, and the mark and
     * quote characters are left as they were.
     */
    public final void reset(String str, String delim, boolean returnTokens) {
        currentPosition = 0;
        this.str = str;
        this.maxPosition = (this.str == null) ? 0 : this.str.length();
        this.delimiters = delim;
        this.retTokens = returnTokens;
    }

    public final void reset(String str, String delim) {
        reset(str, delim, false);
    }

    public final void reset(String str) {
        reset(str, " \t\n\r\f", false);
    }

    /**
     * Only leading delimiters are skipped; after that up to len characters are copied verbatim,
     * delimiters included. For two spaces followed by ab cd and len 10, it returns 5.
     */
    public final int read(char[] cbuf, int off, int len) {
        if (!retTokens) {
            while (currentPosition < maxPosition &&
                    delimiters.indexOf(str.charAt(currentPosition)) >= 0) {
                currentPosition++;
            }
        }
        if (currentPosition >= maxPosition) {
            return -1;
        }
        int n = Math.min(maxPosition - currentPosition, len);
        str.getChars(currentPosition, currentPosition + n, cbuf, off);
        currentPosition += n;
        return n;
    }

    public final int read() {
        char[] cb = new char[1];
        if (read(cb, 0, 1) == -1) {
            return -1;
        } else {
            return cb[0];
        }
    }

    public final int read(char[] cbuf) {
        return read(cbuf, 0, cbuf.length);
    }

    /**
     * True until close, whether or not characters remain.
     */
    public final boolean ready() {
        return (str != null);
    }

    public final boolean markSupported() {
        return true;
    }

    /**
     * The limit is ignored since the whole string stays in memory; the mark starts at 0, so reset
     * without a mark returns to the beginning.
     */
    public final void mark(int readAheadLimit) throws IOException {
        mark = currentPosition;
    }

    public final void reset() throws IOException {
        currentPosition = mark;
    }

    public final void close() {
        str = null;
    }

    public final String readToken() {
        return nextToken();
    }

    public final String readToken(String delim) {
        return nextToken(delim);
    }

    /**
     * Boolean.valueOf is true only for true in any letter case, so a token such as yes reads as
     * false.
     */
    public final boolean readBoolean() {
        return Boolean.valueOf(nextToken()).booleanValue();
    }

    /**
     * Parse errors surface as NumberFormatException and an exhausted reader as
     * NoSuchElementException; the other numeric readers behave the same way.
     */
    public final byte readByte() {
        return Byte.parseByte(nextToken());
    }

    public final short readShort() {
        return Short.parseShort(nextToken());
    }

    /**
     * Consumes two characters through read, which may first skip delimiters, and throws
     * NoSuchElementException if either is past the end.
     */
    public final char readChar() {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0) {
            throw new NoSuchElementException();
        }
        return (char) ((ch1 << 8) + (ch2 << 0));
    }

    public final int readInt() {
        return Integer.parseInt(nextToken());
    }

    public final long readLong() throws IOException {
        return Long.parseLong(nextToken());
    }

    public final float readFloat() {
        return Float.parseFloat(nextToken());
    }

    public final double readDouble() {
        return Double.parseDouble(nextToken());
    }
}
