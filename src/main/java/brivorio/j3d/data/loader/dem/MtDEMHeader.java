/*
 * Holds the fixed-width header record of an elevation model file. read consumes the fields in
 * stream order, each a set number of characters, through MtDEM's static readString, readInt and
 * readFloat helpers, which share one char buffer, and stores them in package fields that the
 * getters return. MtDEM calls read before any profile is parsed and then relies on the column
 * count, corner coordinates, reference system code and x, y and z resolutions. Blank or unparsable
 * numeric fields become 0, and a failed string read leaves null.
 */
package brivorio.j3d.data.loader.dem;

import java.io.IOException;
import java.io.Reader;

import brivorio.util.debug.MtDebugManager;

/**
 * The Header for the DEM data format.
 */
final class MtDEMHeader {
	private static final String DEBUG_KEY = "brivorio.j3d.data.loader.dem.MtDEMHeader.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag( DEBUG_KEY );
	/**
	 * These constants give the 1-based starting column of each header field; the widths consumed
	 * in read step through the same columns, for example 40 + 40 + 29 characters bring the reader
	 * to column 110.
	 */
	private static final int A_QUAD_NAME = 1;                   // 1-40 "QUAD_NAME"
	private static final int A_PROCESS_INFO = 41;               // 41-80 "PROCESS_INFO"
	private static final int A_FILLER_81 = 81;                  // 81-109 "filler"
	private static final int A_SE_GC_XI4 = 110;
	private static final int A_SE_GC_XI2 = 114;
	private static final int A_SE_GC_XF7 = 116;
	private static final int A_SE_GC_YI4 = 124;
	private static final int A_SE_GC_YI2 = 128;
	private static final int A_SE_GC_YF7 = 135;
	private static final int A_PROCESS_CODE = 136;              // 136 "PROCESS_CODE"
	private static final int A_FILLER_137 = 137;                // 137 "filler"
	private static final int A_SECTIONAL_INDICATOR = 138;       // 138-140 "SECTIONAL_IND"
	private static final int A_ORIGIN_CODE = 141;               // 141-144 "ORIGIN_CODE"
	private static final int A_DEM_LEVEL_CODE = 145;            // 145-150 Right-justified integer
	private static final int A_ELEVATION_PATTERN = 151;         // 151-156 Right-justified integer
	private static final int A_GOUND_REF_SYS_CODE = 157;        // 157-162 Right-justified integer
	private static final int A_ZONE_GROUND_PLANIMETRIC = 163;   // 163-168 Right-justified integer
	private static final int A_MAP_PROJECTION_PARAM = 169;      // 169-528 15 ground planimetric parameters in fields of 24-bytes for each field
	private static final int A_UNIT_MEASURE_GROUND_PLANIMETRIC = 529;   // 529-534 Right-justified UOM code
	private static final int A_UNIT_MEASURE_ELEVATION_COORD = 535;      // 535-540 Right-justified UOM code
	private static final int A_NUMBER_OF_POLYGON = 541;         // 541-546 Right-justified integer
	private static final int A_GROUND_COORDS_GUADRANGLE = 547;  // 547-738 Four geographic coordinate pairs fields of 48 bytes each
	private static final int A_MIN_MAX_ELEVATION = 739;         // 739-786 Minimum/maximum elevations
	private static final int A_PRIMARY_AXIS_ANGLE = 787;        // 787-810 Counterclockwise rotation angle
	private static final int A_ACCURACY_CODE_ELEVATION = 811;   // 811-816 RJ
	private static final int A_SPATIAL_RESOLUTION = 817;        // 817-852 Resolutions in x, y and z directions each 12 byte
	private static final int A_PROFILE_ROWS = 853;              // 853-858 RJ
	private static final int A_PROFILE_COLUMNS = 859;           // 859-864 RJ
	private static final int A_LARGEST_CONTOUR_INTVL = 865;     // 865-869 RJ
	private static final int A_LARGEST_SOURCE_CONTOUR_INTVL_UNIT = 870;                 // 870-870 I1
	private static final int A_SMALLEST_CONTOUR_INTVL = 871;    // 871-875 RJ
	private static final int A_SMALLEST_SOURCE_CONTOUR_INTVL_UNIT = 876;                // 876-876 I1
	private static final int A_DATA_SOURCE_DATE = 877;          // 877-880 4-digit integer
	private static final int A_DATA_INSP_REV_DATE = 881;        // 881-884 4-digit integer
	private static final int A_INSPECTION_FLAG = 885;           // 885-885 "Inspection Flag"
	private static final int A_DATA_VALIDATION_FLAG = 886;      // 886-886 "Data Validity Flag"
	private static final int A_SUSPECT_VOID_FLAG = 887;         // 887-888 I2
	private static final int A_VERTICAL_DATUM = 889;            // 889-890 I2
	private static final int A_HORIZONTAL_DATUM = 891;          // 891-892 I2
	private static final int A_DATA_EDITION = 893;              // 893-896 I4
	private static final int A_PERCENT_VOID = 897;              // 897-900 I4
	private static final int A_EDGE_MATCH_FLAG = 901;           // 901-908 four I2 fields
	private static final int A_VERTICAL_DATUM_SHIFT = 909;      // 909-915 float value

	String quadName;
	String processInfo;
	float seGeoCornerX;
	float seGeoCornerY;
	int processCode;
	String sectionIndicator;
	String mapOriginCode;
	int levelCode;
	int elevPattern;
	int groundRefSysCode;
	int groundRefSysZone;
	/**
	 * Fixed-length arrays are allocated once and refilled in place by each read.
	 */
	float projectionParams[] = new float[15];
	int groundRefSysUnits;
	int elevUnits;
	int numPolySides;
	float[][] demCorners = new float[4][2];
	float minElevation;
	float maxElevation;
	float counterclockAngle;
	int elevAccuracyCode;
	float spatialResX;
	float spatialResY;
	float spatialResZ;
	int profileRows;
	int profileColumns;
	int largeContInt;
	int maxSourceUnits;
	int smallContInt;
	int minSourceUnits;
	int sourceDate;
	int inspRevDate;
	String inspFlag;
	int valFlag;
	int suspectVoidFlag;
	int vertDatum;
	int horizDatum;
	int dataEdition;
	int perctVoid;
	int edgeFlag[] = new int[4];
	float vertDatumShift;
	/**
	 * One buffer serves every field read; it must be at least as long as the widest field, the
	 * 109-character trailing filler.
	 */
	char[] chars = new char[1024]; // e.g. MtDEM.BLOCK_SIZE

	/**
	 * The field widths add up to 1024 characters, so exactly one record is consumed before MtDEM
	 * begins reading profiles; the helpers return defaults instead of throwing, so a damaged
	 * header parses quietly into zeros and nulls.
	 */
	void read( Reader in ) throws IOException {
		quadName = MtDEM.readString( chars, in, 40 );

		processInfo = MtDEM.readString( chars, in, 40 );

		// Skips the 29 filler characters in columns 81 to 109.
		MtDEM.readString( chars, in, 29 );

		// Two 13-character fields end at column 135, so the process code read next lands at column
		// 136.
		seGeoCornerX = MtDEM.readFloat( chars, in, 13, 0 );
		seGeoCornerY = MtDEM.readFloat( chars, in, 13, 0 );

		processCode = MtDEM.readInt( chars, in, 1, 0 );
		MtDEM.readString( chars, in, 1 ); // Skip 1 (filler)

		sectionIndicator = MtDEM.readString( chars, in, 3 );

		mapOriginCode = MtDEM.readString( chars, in, 4 );

		// Each of these four integers is 6 characters, covering columns 145 to 168; MtDEM treats a
		// reference system code of 0 as geographic data.
		levelCode = MtDEM.readInt( chars, in, 6, 0 );
		elevPattern = MtDEM.readInt( chars, in, 6, 0 );
		groundRefSysCode = MtDEM.readInt( chars, in, 6, 0 );
		groundRefSysZone = MtDEM.readInt( chars, in, 6, 0 );

		// Fifteen 24-character parameters cover 360 columns, 169 to 528.
		for( int j = 0; j < 15; ++j )
			projectionParams[j] = MtDEM.readFloat( chars, in, 24, 0 );

		groundRefSysUnits = MtDEM.readInt( chars, in, 6, 0 );
		elevUnits = MtDEM.readInt( chars, in, 6, 0 );
		numPolySides = MtDEM.readInt( chars, in, 6, 0 );

		// Four corners of two 24-character coordinates each take 192 columns, 547 to 738; MtDEM
		// reads index 0 as southwest and index 1 as northwest.
		for( int j = 0; j < 4; ++j ) {
			demCorners[j][0] = MtDEM.readFloat( chars, in, 24, 0 );
			demCorners[j][1] = MtDEM.readFloat( chars, in, 24, 0 );
		}

		minElevation = MtDEM.readFloat( chars, in, 24, 0 );
		maxElevation = MtDEM.readFloat( chars, in, 24, 0 );
		counterclockAngle = MtDEM.readFloat( chars, in, 24, 0 );
		elevAccuracyCode = MtDEM.readInt( chars, in, 6, 0 );
		// Each resolution is 12 characters; MtDEM steps along a profile by spatialResY and
		// multiplies raw elevations by spatialResZ.
		spatialResX = MtDEM.readFloat( chars, in, 12, 0 );
		spatialResY = MtDEM.readFloat( chars, in, 12, 0 );
		spatialResZ = MtDEM.readFloat( chars, in, 12, 0 );
		profileRows = MtDEM.readInt( chars, in, 6, 0 );
		// MtDEM uses the column count as the grid width and rejects negative values; the row count
		// is not used there.
		profileColumns = MtDEM.readInt( chars, in, 6, 0 );
		largeContInt = MtDEM.readInt( chars, in, 5, 0 );
		maxSourceUnits = MtDEM.readInt( chars, in, 1, 0 );
		smallContInt = MtDEM.readInt( chars, in, 5, 0 );
		minSourceUnits = MtDEM.readInt( chars, in, 1, 0 );

		sourceDate = MtDEM.readInt( chars, in, 4, 0 );
		inspRevDate = MtDEM.readInt( chars, in, 4, 0 );

		inspFlag = MtDEM.readString( chars, in, 1 );
		valFlag = MtDEM.readInt( chars, in, 1, 0 );
		suspectVoidFlag = MtDEM.readInt( chars, in, 2, 0 );
		vertDatum = MtDEM.readInt( chars, in, 2, 0 );
		horizDatum = MtDEM.readInt( chars, in, 2, 0 );
		dataEdition = MtDEM.readInt( chars, in, 4, 0 );
		perctVoid = MtDEM.readInt( chars, in, 4, 0 );

		// The four 2-character edge flags are stored in west, north, east, south order, matching
		// the getters below.
		for( int j = 0; j < 4; ++j )
			edgeFlag[j] = MtDEM.readInt( chars, in, 2, 0 );

		vertDatumShift = MtDEM.readFloat( chars, in, 7, 0 );
		// The trailing filler brings the total from 915 to 1024 characters.
		MtDEM.readString( chars, in, 109 ); // Skip 109 (filler)
	}
	String getQuadName() {
		return quadName;
	}
	/**
	 * Returns the quad name field; the header holds no separate file name.
	 */
	String getFileName() {
		return getQuadName();
	}
	String getProcessInfo() {
		return processInfo;
	}
	float getSEGeoCornerX() {
		return seGeoCornerX;
	}
	float getSEGeoCornerY() {
		return seGeoCornerY;
	}
	int getProcessCode() {
		return processCode;
	}
	String getSectionIndicator() {
		return sectionIndicator;
	}
	String getMappingCenterCode() {
		return mapOriginCode;
	}
	int getLevelCode() {
		return levelCode;
	}
	int getElevPattern() {
		return elevPattern;
	}
	int getGroundRefSysCode() {
		return groundRefSysCode;
	}
	int getGroundRefSysZone() {
		return groundRefSysZone;
	}
	/**
	 * Returns the internal array, so changes made by a caller alter this header.
	 */
	float[] getMapProjectionParams() {
		return projectionParams;
	}
	int getGroundRefSysUnits() {
		return groundRefSysUnits;
	}
	int getElevationUnits() {
		return elevUnits;
	}
	int getNumPolySides() {
		return numPolySides;
	}
	/**
	 * Returns the internal 4 x 2 array, so MtDEM and other callers read and could modify the
	 * header's own storage.
	 */
	float[][] getDEMCorners() {
		return demCorners;
	}
	float getMinimumElev() {
		return minElevation;
	}
	float getMaximumElev() {
		return maxElevation;
	}
	float getCounterclockAngle() {
		return counterclockAngle;
	}
	int getElevAccuracyCode() {
		return elevAccuracyCode;
	}
	float getSpatialResX() {
		return spatialResX;
	}
	float getSpatialResY() {
		return spatialResY;
	}
	float getSpatialResZ() {
		return spatialResZ;
	}
	int getProfileRows() {
		return profileRows;
	}
	int getProfileColumns() {
		return profileColumns;
	}
	int getLargeContInt() {
		return largeContInt;
	}
	int getMaxSourceUnits() {
		return maxSourceUnits;
	}
	int getSmallContInt() {
		return smallContInt;
	}
	int getMinSourceUnits() {
		return minSourceUnits;
	}
	int getSourceDate() {
		return sourceDate;
	}
	int getInspRevDate() {
		return inspRevDate;
	}
	String getInspFlag() {
		return inspFlag;
	}
	int getDataValFlag() {
		return valFlag;
	}
	int getSuspectVoidFlag() {
		return suspectVoidFlag;
	}
	int getVertDatum() {
		return vertDatum;
	}
	int getHorizDatum() {
		return horizDatum;
	}
	int getDataEdition() {
		return dataEdition;
	}
	int getPerctVoid() {
		return perctVoid;
	}
	int getWestEdgeFlag() {
		return edgeFlag[0];
	}
	int getNorthEdgeFlag() {
		return edgeFlag[1];
	}
	int getEastEdgeFlag() {
		return edgeFlag[2];
	}
	int getSouthEdgeFlag() {
		return edgeFlag[3];
	}
	float getVertDatumShift() {
		return vertDatumShift;
	}
}
