package brivorio.j3d.data.loader.dem;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads the supplemental statistics record, type C, as ten six-character integers in two groups of
 * five. Each group holds an availability code, the x, y and z root mean square errors, and a
 * sample size: first for the datum group, then for the DEM group. read then skips the 964
 * characters that remain, so the reader ends on the next 1024-character record. Each getter
 * returns the value stored by the last read, or zero before any read.
 */
final class MtDEMStats {

    //== Record type C ======================================================================
    /** Supplemental Header Record - C */
    private static final int C_AVAIL_STATS_IN_2 = 1; // Byte 001-006, Integer. Avail stats for Digital Elev model(DE) 2.
    private static final int C_RMSE_DATUM       = 7; // Byte 007-012, Integer. Root Mean Square Error w.r.t. mean sea level (MSL).
    private static final int C_SAMPLE_SIZE_IN_2 = 25; // Byte 025-030, Integer. Sample size for profile in item 11 of the Type 2 record.
    private static final int C_AVAIL_STATS_IN_5 = 31; // Byte 031-036, Integer. Avail stats for DE code in 5.
    private static final int C_RMSE_DEM         = 37; // Byte 037-042, Integer. Root Mean Square Error of the set of elevation values in the Digital Elevation Model with respect to the corresponding source(s) and is the same for all profiles.
    private static final int C_SAMPLE_SIZE_IN_5 = 55; // Byte 055-060, Integer. Sample size for profile in item 11 of the Type 2 record.


    //=== Item Fields ====================================================
    int availCodeDE2; // Integer. Available statistics for Digital Elevation model 2(MSL).
    /**
     * The three error fields fill bytes 007-024, between C_RMSE_DATUM and C_SAMPLE_SIZE_IN_2, so
     * read must take them in x, y, z order.
     */
    int rsmeDE2x;     // Integer. Root Mean Square Error in x.
    int rsmeDE2y;     // Integer. Root Mean Square Error in y.
    int rsmeDE2z;     // Integer. Root Mean Square Error in z.
    int sampleSizeDE2;// Integer. Sample size for profile in item 11 of the Type 2 record.

    int availCodeDE5; // Integer. Available statistics for Digital Elevation model 5.
    /**
     * Bytes 037-054, from C_RMSE_DEM up to C_SAMPLE_SIZE_IN_5, read in the same x, y, z order.
     */
    int rsmeDE5x;     // Integer. Root Mean Square Error in x.
    int rsmeDE5y;     // Integer. Root Mean Square Error in y.
    int rsmeDE5z;     // Integer. Root Mean Square Error in z.
    int sampleSizeDE5;// Integer. Sample size for profile in item 11 of the Type 2 record.

    /**
     * Scratch buffer passed to each MtDEM read call and reused for every field.
     */
    char[] chars = new char[1024];

    /** Reads DEM statistical information. */
    void read(Reader reader) throws IOException {

        //== Record type C ==================================================
        availCodeDE2 = MtDEM.readInt(chars, reader, 6, 0); // Integer. Available statistics for Digital Elevation model 2(MSL).
        rsmeDE2x     = MtDEM.readInt(chars, reader, 6, 0);
        rsmeDE2y     = MtDEM.readInt(chars, reader, 6, 0);
        rsmeDE2z     = MtDEM.readInt(chars, reader, 6, 0);
        sampleSizeDE2= MtDEM.readInt(chars, reader, 6, 0);// Integer. Sample size for profile in item 11 of the Type 2 record.
        
        // The second group starts at byte 031, matching C_AVAIL_STATS_IN_5, right after the five
        // fields above.
        availCodeDE5 = MtDEM.readInt(chars, reader, 6, 0); // Integer. Available statistics for Digital Elevation model 5.
        rsmeDE5x     = MtDEM.readInt(chars, reader, 6, 0);
        rsmeDE5y     = MtDEM.readInt(chars, reader, 6, 0);
        rsmeDE5z     = MtDEM.readInt(chars, reader, 6, 0);
        sampleSizeDE5= MtDEM.readInt(chars, reader, 6, 0);// Integer. Sample size for profile in item 11 of the Type 2 record.

        //== Unused bytes Record type C ====================================================
        MtDEM.readString(chars, reader, 964); // Skip remaining unused bytes at the end of record. (10 items * 6 bytes + 964 bytes = 1024 bytes)
    }

    /**
     * Values come straight from read, with no scaling or checks.
     */
    int getAvailCodeDE2() {
        return availCodeDE2;
    }
    int getRSMEDE2x() {
        return rsmeDE2x;
    }
    int getRSMEDE2y() {
        return rsmeDE2y;
    }
    int getRSMEDE2z() {
        return rsmeDE2z;
    }
    /**
     * Declared public, but the class itself is package-private, so outside code still cannot name
     * it.
     */
    public int getSampleSizeDE2() {
        return sampleSizeDE2;
    }

    public int getAvailCodeDE5() { return availCodeDE5; }
    int getRSMEDE5x() {
        return rsmeDE5x;
    }
    int getRSMEDE5y() {
        return rsmeDE5y;
    }
    int getRSMEDE5z() {
        return rsmeDE5z;
    }
    int getSampleSizeDE5() {
        return sampleSizeDE5;
    }
}
