package brivorio.j3d.data.loader.dem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.EventObject;

import javax.swing.event.EventListenerList;

import brivorio.io.MtReader;
import brivorio.j3d.data.loader.MtIncorrectFormatException;
import brivorio.util.debug.MtDebugManager;

/**
 * Loads a USGS DEM (Digital Elevation Model) file into grids of x, y and z values.
 * <p/>
 * The processing is based on a MATLAB reader with this description:
 * <p/>
 * function [x,z] = gpdlu2(fname,lspec)
 * <p/>
 * %[X,Z] = GPDLU2(FNAME,LSPEC) Reads elevation points a USGS 7.5 minute lat/long DEM file.
 * %The filename FNAME, e.g., 'dem/denver.dem', must be specified as a string.
 * %An optional parameter LSPEC is a vector with limits of the southern and northern
 * %latitude, and western and eastern longitude limits of the area where the data
 * %points are sought in the format [SOUTH-LIMIT NORTH-LIMIT WEST-LIMIT EAST-LIMIT].
 * %Both must however be specified. If the parameter LSPEC is omitted, all elevation
 * %points in the chosen file are returned. The output are latitudes and longitudes
 * %in the matrix X in decimal degrees, as [LAT LONG], and corresponding elevations in
 * %the vector Z.
 * <p/>
 */
public final class MtDEM {
	private static final String DEBUG_KEY = "brivorio.j3d.data.loader.dem.MtDEM.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag( DEBUG_KEY );
	static final int VOID_VALUE = -32767;
	static final int BLOCK_SIZE = 1024;

	private transient EventListenerList demListeners;
	MtDEMHeader header;
	MtDEMStats stats;
	float minElev, maxElev;
	float minX, maxX;
	float minY, maxY;
	int width, height;
	float northwest_x, northwest_y;
	float southwest_x, southwest_y;

	double[] x, y, z;

	public MtDEM() {
		demListeners = new EventListenerList();
		header = new MtDEMHeader();
		stats = new MtDEMStats();
		width = -1;
		height = -1;
		x = null;
		y = null;
		z = null;
	}

	MtDEMHeader getHeader() {
		return header;
	}

	MtDEMStats getStats() {
		return stats;
	}
	public static float getMissingDataValue() {
		return (float) VOID_VALUE;
	}
	public int getGridWidth() {
		return width;
	}
	public int getGridHeight() {
		return height;
	}
	public float getMinimumElevation() {
		return minElev;
	}
	public float getMaximumElevation() {
		return maxElev;
	}
	public float getMinimumX() {
		return minX;
	}
	public float getMaximumX() {
		return maxX;
	}
	public float getMinimumY() {
		return minY;
	}
	public float getMaximumY() {
		return maxY;
	}
	public double[] getX() {
		return x;
	}
	public double[] getY() {
		return y;
	}
	public double[] getZ() {
		return z;
	}
	//--------------------------------------------------------------------------------------------------------------------------
	// DEM (Digital Elevation Model) Listening
	//--------------------------------------------------------------------------------------------------------------------------
	public void addDEMListener( MtDEMListener l ) {
		demListeners.add( demListenerClass == null ? (demListenerClass = classForName( "brivorio.j3d.data.loader.dem.MtDEMListener" )) : demListenerClass, l );
	}
	public void removeDEMListener( MtDEMListener l ) {
		demListeners.remove( demListenerClass == null ? (demListenerClass = classForName( "brivorio.j3d.data.loader.dem.MtDEMListener" )) : demListenerClass, l );
	}
	protected void fireDEMCreated() {
		Object[] listeners = demListeners.getListenerList();
		for( int i = listeners.length - 2; i >= 0; i -= 2 )
			if( listeners[i] == (demListenerClass == null ? (demListenerClass = classForName( "brivorio.j3d.data.loader.dem.MtDEMListener" )) : demListenerClass) )
				((MtDEMListener) listeners[i + 1]).demCreated( new EventObject( this ) );
	}
	//--------------------------------------------------------------------------------------------------------------------------
	//
	// Load immediately and from various sources
	//
	//--------------------------------------------------------------------------------------------------------------------------
	/**
	 * Given the path to a DEM file, this method loads the file into memory.  If the filename given does not exist, this method throws FileNotFoundException without loading data.
	 */
	public void load( String filename ) throws FileNotFoundException, IOException {
		BufferedReader in = null;
		File f = null;
		try {
			f = new File( filename );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		if( f != null && f.exists() ) {
			try {
				FileInputStream fis = new FileInputStream( f );
				InputStreamReader isr = new InputStreamReader( fis, "ISO8859_1" );
				in = new BufferedReader( isr, 8192 );
			} catch( Exception e ) {
				e.printStackTrace();
			}
			try {
				load( in );
			} finally {
				if( in != null ) {
					in.close();
				}
			}
		} else {
			throw new FileNotFoundException( "File " + filename + " could not be found." );
		}
	}
	/**
	 * Given a URL of a file containing a DEM, this method reads the data there into memory.  If the URL cannot be opened, a message is printed and the exception is
	 * thrown.
	 *
	 * @param url the URL of a DEM data file.
	 */
	public void load( URL url ) throws FileNotFoundException, IOException {
		BufferedReader in = null;
		try {
			InputStream urlIn = url.openStream();
			InputStreamReader isr = new InputStreamReader( urlIn, "ISO8859_1" );
			in = new BufferedReader( isr, 8192 );
		} catch( FileNotFoundException fnfe ) {
			System.out.println( "URL not found: " + url );
			throw fnfe;
		} catch( Exception e ) {
			e.printStackTrace();
			throw new IOException( "URL could not be opened: " + url, e );
		}
		try {
			load( in );
		} finally {
			in.close();
		}
	}
	public void load( Reader in ) throws IOException {
		header.read( in );
		width = header.getProfileColumns();
		if( width < 0 )
			throw new MtIncorrectFormatException( "Invalid number of DEM profile columns: " + width );

		float[][] corners = header.getDEMCorners();
		northwest_x = corners[1][0];
		northwest_y = corners[1][1];
		southwest_x = corners[0][0];
		southwest_y = corners[0][1];

		if( header.getGroundRefSysCode() == 0 )
			loadGeographicData( in );
		else
			loadUTMData( in );
		stats.read( in );

		if( DEBUG ) {
			System.out.println( "SW = " + corners[0][0] + ", " + corners[0][1] );
			System.out.println( "NW = " + corners[1][0] + ", " + corners[1][1] );
			System.out.println( "NE = " + corners[2][0] + ", " + corners[2][1] );
			System.out.println( "SE = " + corners[3][0] + ", " + corners[3][1] );
		}
	}
	//--------------------------------------------------------------------------------------------------------------------------
	// The following loads an elevation model based on the lat/long elevation model.  The grid spaces are equally-spaced in
	// lat/long as opposed to equally-spaced in UTM.
	//--------------------------------------------------------------------------------------------------------------------------
	/**
	 * This method loads a DEM profile based on an elevation grid that's equally spaced in lat/long.
	 */
	private void loadGeographicData( Reader in ) throws IOException {
		MtDEMProfile profile = new MtDEMProfile();
		float dy, dz;
		float de;
		float[] curpoint = null;
		int[] elevs = null;

		header.getSpatialResX();
		dy = header.getSpatialResY();
		dz = header.getSpatialResZ();

		minX = Float.MAX_VALUE;
		maxX = -Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
		minElev = Float.MAX_VALUE;
		maxElev = -Float.MAX_VALUE;

		// For each profile
		for( int xi = 0; xi < width; ++xi ) {
			profile.read( in );
			elevs = profile.getElevations();
			de = profile.getLocalDatumElevation();
			curpoint = profile.getProfileLocation();

			if( xi == 0 ) {
				height = profile.getRow();
				int secsize = gridSize( width, height );

				x = new double[secsize];
				y = new double[secsize];
				z = new double[secsize];
				minX = curpoint[0];
			}
			if( elevs == null || elevs.length < height )
				throw new MtIncorrectFormatException( "DEM profile " + xi + " has fewer than " + height + " elevations" );
			minElev = Math.min( minElev, profile.getMinimumElevation() );
			maxElev = Math.max( maxElev, profile.getMaximumElevation() );

			float profymax = curpoint[1] + (profile.getNumberOfElevations() - 1) * dy;
			if( curpoint[1] < minY )
				minY = curpoint[1];
			if( profymax > maxY )
				maxY = profymax;

			for( int yi = 0; yi < height; ++yi ) {
				int xyi = width * yi + xi;
				x[xyi] = curpoint[0];
				y[xyi] = curpoint[1] + yi * dy;
				z[xyi] = elevs[yi] * dz + de;

				if( DEBUG ) {
					System.out.println( "x = " + x[xyi] );
					System.out.println( "y = " + y[xyi] );
				}
			}
		}
		maxX = curpoint[0];
	}
	private static float LERP( float t, float lo, float hi ) {
		return lo + (hi - lo) * t;
	}
	//--------------------------------------------------------------------------------------------------------------------------
	// The following loads an elevation model based on the UTM elevation model.  If it is used, then the grid spaces are
	// equally-spaced in UTM as opposed to equally-spaced in lat/long.
	//--------------------------------------------------------------------------------------------------------------------------
	private void loadUTMData( Reader in ) throws IOException {
		MtDEMProfile profile = new MtDEMProfile();
		float dy, dz;
		float de;
		float[][] profilePos = null;
		float[][] profileData = null;
		int[] elevs = null;

		header.getSpatialResX();
		dy = header.getSpatialResY();
		dz = header.getSpatialResZ();

		profilePos = new float[width][2];
		profileData = new float[width][];
		int longestProfile = -Integer.MAX_VALUE;
		minX = Float.MAX_VALUE;
		maxX = -Float.MAX_VALUE;
		minY = Float.MAX_VALUE;
		maxY = -Float.MAX_VALUE;
		minElev = Float.MAX_VALUE;
		maxElev = -Float.MAX_VALUE;
		for( int xi = 0; xi < width; ++xi ) {
			profile.read( in );
			elevs = profile.getElevations();
			de = profile.getLocalDatumElevation();
			System.arraycopy( profile.getProfileLocation(), 0, profilePos[xi], 0, 2 );
			if( xi == 0 )
				minX = profilePos[xi][0];

			int iCurProfLen = profile.getRow();
			if( iCurProfLen < 0 || elevs == null || elevs.length < iCurProfLen )
				throw new MtIncorrectFormatException( "DEM profile " + xi + " has fewer than " + iCurProfLen + " elevations" );
			profileData[xi] = new float[iCurProfLen];
			if( longestProfile < iCurProfLen )
				longestProfile = iCurProfLen;
			minElev = Math.min( minElev, profile.getMinimumElevation() );
			maxElev = Math.max( maxElev, profile.getMaximumElevation() );

			float profymax = profilePos[xi][1] + (profile.getNumberOfElevations() - 1) * dy;
			if( profilePos[xi][1] < minY )
				minY = profilePos[xi][1];
			if( profymax > maxY )
				maxY = profymax;

			for( int yi = 0; yi < iCurProfLen; ++yi ) {
				profileData[xi][yi] = elevs[yi] * dz + de;
			}
		}
		maxX = profilePos[width - 1][0];

		height = (int) ((maxY - minY) / dy + 1);

		fillUTM( profilePos, profileData, dy );
	}
	private static int gridSize( int columns, int rows ) {
		long size = (long) columns * rows;
		if( columns < 0 || rows < 0 || size > Integer.MAX_VALUE )
			throw new MtIncorrectFormatException( "Invalid DEM grid size: " + columns + " x " + rows );
		return (int) size;
	}
	private void fillUTM( float[][] profilePos, float[][] profileData, float resY ) {
		int size = gridSize( width, height );

		x = new double[size];
		y = new double[size];
		z = new double[size];
		int startpos = 0;
		for( int yi = 0; yi < width; ++yi ) {
			// Each profile is placed in its column, offset by its starting y relative to the smallest y of the grid.
			// Cells outside the profile get NaN.
			startpos = (int) ((profilePos[yi][1] - minY) / resY);
			int idx = 0;
			for( int xi = 0; xi < height; ++xi ) {
				idx = width * xi + yi;
				x[idx] = profilePos[yi][0];
				y[idx] = minY + xi * resY;
				if( xi >= startpos && xi < startpos + profileData[yi].length )
					z[idx] = profileData[yi][xi - startpos];
				else
					z[idx] = Double.NaN;
			}
		}
	}
	public float[] getGroundCoords( int i, int j, float[] out_pt ) {
		out_pt[0] = northwest_x + i * header.getSpatialResX();
		out_pt[1] = northwest_y - j * header.getSpatialResY();
		return out_pt;
	}
	//--------------------------------------------------------------------------------------------------------------------------
	// The following methods are utility methods that read in string and numeric values from various formats
	//--------------------------------------------------------------------------------------------------------------------------
	static String readString( char[] buffer, Reader in, int length ) {
		int count;
		try {
			count = MtReader.readChars( buffer, in, length );
		} catch( IOException ioe ) {
			return null;
		}
		return new String( buffer, 0, count );
	}
	static int readInt( char[] buffer, Reader in, int length, int default_value ) {
		try {
			int total_read = MtReader.readChars( buffer, in, length );
			if( total_read == 0 )
				return default_value;
			int num = 0;
			boolean negative = false;
			for( int c = 0; c < length; ++c ) {
				final char ch = buffer[c];
				if( ch == '-' )
					negative = true;
				else if( ch != ' ' )
					num = (num * 10) + (ch - '0');
			}
			return negative ? -num : num;
		} catch( Exception e ) {
			return default_value;
		}
	}
	static double readDouble( char[] buffer, Reader in, int length, double default_value ) {
		int bufStart;
		int bufSize = length;
		StringBuffer sb = new StringBuffer();
		try {
			MtReader.readChars( buffer, in, length );
			for( bufStart = 0; bufStart < length; bufStart++ )
				if( buffer[bufStart] != ' ' )
					break;
			if( bufStart == length )
				return 0;
			bufSize -= bufStart;
			sb.setLength( bufSize );
			// Fortran-style 'D' exponents become 'e'
			for( int i = bufStart; i < length; ++i )
				if( buffer[i] == 'D' || buffer[i] == 'd' )
					sb.setCharAt( i - bufStart, 'e' );
				else
					sb.setCharAt( i - bufStart, buffer[i] );
		} catch( IOException ioe ) {
			return default_value;
		}
		try {
			return Double.valueOf( new String( sb ) ).doubleValue();
		} catch( Exception e ) {
			return default_value;
		}
	}
	static float readFloat( char[] buffer, Reader in, int length, float default_value ) {
		return (float) readDouble( buffer, in, length, default_value );
	}
	//--------------------------------------------------------------------------------------------------------------------------
	//
	// Class loading
	//
	//--------------------------------------------------------------------------------------------------------------------------
	static Class demListenerClass;
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException exception ) {
			throw new NoClassDefFoundError( exception.getMessage() );
		}
	}
}
