/*
 * Reads a grid's size from the next line of a reader, with the row count before the column count;
 * both stay -1 until read runs.
 */
package brivorio.j3d.data.loader.raw;

import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

final class MtRAWHeader {
    int nRows = -1;
    int nCols = -1;

    MtRAWHeader() {
        nRows = -1;
    }

    void read(MtReader reader) throws IOException {
        String line = reader.readLine();
        MtStringReader sr = new MtStringReader(line);
        nRows = sr.readInt();
        nCols = sr.readInt();
    }

    int getRows() {
        return nRows;
    }

    int getColumns() {
        return nCols;
    }
}
