/*
 * Parses the keyword header of a gridded elevation file, where each line is a key from DGM_KEYS
 * followed by a number and keys may come in any order. read consumes lines until the first token
 * is not a known key. That line is the first row of grid data and is kept for MtDGMProfiles to
 * read. After the loop, missing values are derived: the no-data value from NODATA, and each
 * lower-left corner from its centre coordinate.
 */
package brivorio.j3d.data.loader.dgm;

import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

final class MtDGMHeader {

    //=== Field Specification Constants ===================================================
    private static final String[] DGM_KEYS = {"NCOLS", "NROWS", "XLLCENTER", "YLLCENTER", "XLLCORNER", "YLLCORNER", "CELLSIZE", "NODATA", "NODATA_VALUE"};
    /**
     * Index constants into DGM_KEYS; read compares each token against the key at these positions.
     */
    private static final int NCOLS     = 0;
    private static final int NROWS     = 1;
    private static final int XLLCENTER = 2;
    private static final int YLLCENTER = 3;
    private static final int XLLCORNER = 4;
    private static final int YLLCORNER = 5;
    private static final int CELLSIZE  = 6;
    private static final int NODATA    = 7;
    private static final int NODATA_VALUE=8;

    //=== Data-Fields =====================================================================
    int nRows, nCols = -1;
    double xllCenter, yllCenter, xllCorner=Double.NaN, yllCorner=Double.NaN, cellSize=Double.NaN, noData, noDataValue;

    //  KEYS MAY BE IN ANY ORDER.

    String firstLineData;

    MtDGMHeader() {
        // Every field starts as -1 or NaN, so read can tell a key that never appeared from one
        // given as zero.
        nRows = -1;  nCols = -1;  yllCorner=Double.NaN; xllCorner=Double.NaN; yllCenter=Double.NaN;
        xllCenter  = Double.NaN; cellSize = Double.NaN;    noDataValue = Double.NaN; noData    = Double.NaN;
        firstLineData  = null;
    }

    void read(MtReader reader) throws IOException {

        //=== Header ======================================================
        MtStringReader sr = new MtStringReader(null);
        String line;
        // There is no line limit: the loop stops only at the first line whose first token is not a
        // key, and repeated keys overwrite earlier values.
        for ( ; ; ) {
            line= reader.readLine();
            sr.reset(line);
            // Upper-casing makes keys case-insensitive, so ncols and NCOLS match alike.
            String key = sr.readToken().toUpperCase();
            if (validKey(key)) {
                if(key.equals(DGM_KEYS[NCOLS]))              nCols= sr.readInt();
                else if (key.equals(DGM_KEYS[NROWS]))        nRows= sr.readInt();
                else if (key.equals(DGM_KEYS[XLLCENTER]))  xllCenter= sr.readDouble();
                else if (key.equals(DGM_KEYS[YLLCENTER]))  yllCenter= sr.readDouble();
                else if (key.equals(DGM_KEYS[XLLCORNER])) xllCorner = sr.readDouble();
                else if (key.equals(DGM_KEYS[YLLCORNER])) yllCorner = sr.readDouble();
                else if (key.equals(DGM_KEYS[CELLSIZE]))   cellSize = sr.readDouble();
                else if (key.equals(DGM_KEYS[NODATA]))    noData    = sr.readDouble();
                else if (key.equals(DGM_KEYS[NODATA_VALUE])) noDataValue = sr.readDouble();
            }
            else break;
        }

        //DGM Keys
        // NODATA_VALUE is optional. Assuming noDataValue == noData. 
        if(Double.isNaN(noDataValue)) noDataValue = noData;
        // Example: XLLCENTER 1000.5 with CELLSIZE 1 gives xllCorner 1000.0. With neither key
        // present, the corner stays NaN.
        if(Double.isNaN(xllCorner))   xllCorner = xllCenter - (cellSize/2.0);
        if(Double.isNaN(yllCorner))   yllCorner = yllCenter - (cellSize/2.0);

        // The line that ended the loop already holds grid values, so it is kept rather than lost.
        firstLineData = line;
    }

    /**
     * Uses whole-token equality, so NODATA does not match NODATA_VALUE by prefix; a linear scan
     * over nine keys.
     */
    private final boolean validKey(final String key) {
       for (int i=0; i<DGM_KEYS.length; i++)
          if(DGM_KEYS[i].equals(key)) return true;
       return false;
    }

    /** Return the first line of DGM data that has been read from the source. */
    String getFirstLineData() { return firstLineData; }

    /** Return the number of rows in the elevation model. */
    int getRows() { return nRows; }

    /** Return the number of columns in the elevation model. */
    int getColumns() { return nCols; }

    /**
     * Return the Longitude of XLLORNER,
     * which is the left-most coordinate of the minimum geographic area of the elevation model.
     */
    double getLowerLeftCornerX() { return xllCorner; }

    /**
     * Return the Latitude of the YLLCORNER,
     * which is the bottom coordinate of the minimum geographic area of the elevation model.
     */
    double getLowerLeftCornerY() { return yllCorner; }

    /** Return the size of each cell in the elevation model. */
    double getCellSize() { return cellSize; }

    /** Return the value which represents missing data in the grid data block. */
    double getNoDataValue() { return noDataValue; }
}
