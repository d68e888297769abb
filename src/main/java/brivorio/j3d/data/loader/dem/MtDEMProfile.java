/*
 * Parses one elevation profile from fixed-width character records of 1024 characters: a header of
 * IDs, counts, location and elevation range, followed by row integer elevations. The first record
 * holds the header and up to 146 elevations, and each further record holds up to 170. read skips
 * the padding so the reader ends at the start of the next record. The getters only return what
 * read stored, so read must run first.
 */
package brivorio.j3d.data.loader.dem;

import java.io.IOException;
import java.io.Reader;

final class MtDEMProfile {

    //=== Field Specification Constants ===================================================
    private static final int B_ROW_COL_ID_NUMBER       = 1; // Byte 001-006 Integer.
    private static final int B_M_N_NUMBERS             = 13; // Byte 013-018 Integer.
    private static final int B_GROUND_PLANIMETRIC_COORD= 25; // Byte 025-072 Two (x,y) pairs.
    private static final int B_ELEVATION_LOCAL_DATUM   = 73; // Byte 073-096 Real.
    /**
     * The fixed header ends at byte 144, leaving 880 characters in the first record: 146
     * six-character values plus 4 spare.
     */
    private static final int B_MIN_MAX_ELEVATION       = 97; // Byte 097-144 Two reals.

    //=== Data Fields =====================================================================
    int rowID;   // Integer
    int colID;   // Integer
    int row;     // Integer
    int col;     // Integer
    float[] profileLocation = new float[2]; // Real
    float locDatumElev;  // Real
    float minElev;       // Real
    float maxElev;       // Real
    int[] elevations;    // 146 of these elevations can be in a physical record.

    /**
     * Scratch buffer handed to every MtDEM read call and reused across all fields.
     */
    char[] chars = new char[1024];

    void read(Reader reader) throws IOException {

        rowID = MtDEM.readInt(chars, reader, 6, 0);
        colID = MtDEM.readInt(chars, reader, 6, 0);
        row   = MtDEM.readInt(chars, reader, 6, 0);
        col   = MtDEM.readInt(chars, reader, 6, 0);
        profileLocation[0]  = MtDEM.readFloat(chars, reader, 24, (float) 0.0);  // Coordinates in ground units
        profileLocation[1]  = MtDEM.readFloat(chars, reader, 24, (float) 0.0);
        locDatumElev = (float) MtDEM.readFloat(chars, reader, 24, (float)0.0);
        minElev = (float) MtDEM.readFloat(chars, reader, 24, (float)0.0);
        maxElev = (float) MtDEM.readFloat(chars, reader, 24, (float)0.0);
        // Sized by the count in row, so when row is below 146 the surplus values of the first
        // record are read but dropped.
        elevations = new int[row];
        int i = 0; // index for elevations.
        int elev = 0;
        for (; i < 146; i++ ) { // File record starting 144 bytes.
            elev =  MtDEM.readInt(chars, reader, 6, 0);
            if (i < row) elevations[i] = elev;
        }
        // Runs only when row exceeds 146. For row 200 it reads indices 146 to 199, skipping 4
        // characters first because i-146 is 0 at the start.
        for (; i < row; i++) { // other record. 170 elevations.
            if ((i -146)%170 == 0) { // new record reached. Skip last 4 characters.
                MtDEM.readString(chars, reader, 4); // New record start. skip unused 4 bytes.
            }
            elev =  MtDEM.readInt(chars, reader, 6, 0);
            elevations[i] = elev;
        }
        // A continuation record that the elevations filled leaves nothing to skip.
        int rest = i > 146 ? (170 - (i - 146) % 170) % 170 : 0;
        // For row 200 the last record holds 54 values, so rest is 170-54=116 and 696 characters
        // are skipped. For row 316 the record is full and rest is 0.
        if (rest > 0) MtDEM.readString(chars, reader, rest * 6); //Skip rest of record.
        // This closes either the first record or the last continuation record, bringing its length
        // to 1024.
        MtDEM.readString(chars, reader, 4); // unused bytes always at the end of record.
    }

    /** Return the ID number for this profile containing an integer. */
    int getRowIDNumber() {
        return rowID;
    }

    /** Return the ID number for this profile containing an integer. */
    int getColumnIDNumber() {
        return colID;
    }

    /** Return the Number of Elevation values in this profile. */
    int getNumberOfElevations() {
        // Same value as getRow, because the count field doubles as the number of elevations.
        return getRow();
    }

    /** Return the Number of Elevation values in this profile. */
    int getRow() {
        return row;
    }

    /** Return the number of columns in this profile. */
    int getColumn() {
        return col;
    }

    /**
     * Return the horizontal coordinate of the first elevation value (ground units).
     * The second element contains the Vertical coordinate of the first value.
     */
    float[] getProfileLocation() {
        // Returns the live array, so changes made by a caller alter this profile's stored
        // location.
        return profileLocation;
    }

    /** Return the elevation of the local datum for this profile. */
    float getLocalDatumElevation()  {
        return locDatumElev;
    }

    /** Return the minimum elevation for this profile. */
    float getMinimumElev() {
        return minElev;
    }

    /** Return the maximum elevation for this profile. */
    float getMaximumElev() {
        return maxElev;
    }

    /** Return the elevation array values. */
    int[] getElevations() {
        // Also the live array; after read it holds exactly row entries.
        return elevations;
    }

    /** Return the minimum elevation for this profile. */
    float getMinimumElevation()  {
        return minElev;
    }

    /** Return the maximum elevation for this profile. */
    float getMaximumElevation() {
        return maxElev;
    }
}
