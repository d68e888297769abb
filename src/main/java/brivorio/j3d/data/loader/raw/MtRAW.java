/*
 * Reads a RAW grid into vertex arrays. Any of the load methods reaches load(Reader), where
 * MtRAWHeader reads the row and column counts and MtRAWProfiles reads one value per cell. The
 * header object lives as long as this instance and is refilled on each load, while the profiles
 * and the x, y and z arrays are replaced. x and y then hold each cell's column and row index, z
 * holds its value, and the range of all three is recorded.
 */
package brivorio.j3d.data.loader.raw;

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

public final class MtRAW {
    // Registered listeners.
    protected transient EventListenerList
        rawListeners = new EventListenerList();

    /**
     * Each MtRAWProfiles made by load is given this object and takes its grid size from it, so the
     * header must be read before the profiles.
     */
    MtRAWHeader    header   = new MtRAWHeader();
    /**
     * Null until the first load, so getMinimumValue and getMaximumValue throw NullPointerException
     * if called earlier.
     */
    MtRAWProfiles  profiles;

    /**
     * Float ranges found by load; for a grid with no cells they stay at Float.MAX_VALUE and
     * -Float.MAX_VALUE.
     */
    float minElev, maxElev;
    float minX,    maxX;
    float minY,    maxY;

    /**
     * -1 until load copies the header's column and row counts.
     */
    int width  = -1;
    int height = -1;

    /**
     * Parallel arrays of length width * height, indexed as row * width + column; the getters
     * return these arrays themselves.
     */
    double[] x = null;
    double[] y = null;
    double[] z = null;

    public MtRAW() {
        // Create a listener list.
        rawListeners = new EventListenerList();
    }

//****************************************************************************0
// Package methods.
//****************************************************************************0

    MtRAWHeader getHeader() {
        return header;
    }

//****************************************************************************0
// Public methods.
//****************************************************************************0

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

    /**
     * Range of the values as read, in double precision; getMinimumElevation and
     * getMaximumElevation give the same range rounded to float.
     */
    public double getMinimumValue() {
        return profiles.getMinimumValue();
    }

    public double getMaximumValue() {
        return profiles.getMaximumValue();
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

    public void addRAWListener(MtRAWListener l) {
        rawListeners.add(MtRAWListener.class, l);
    }

    public void removeRAWListener(MtRAWListener l) {
        rawListeners.remove(MtRAWListener.class, l);
    }

     /**
      * Each registered listener gets its own EventObject whose source is this instance.
      */
     protected void fireRAWCreated() {
        // Guaranteed to return a non-null array
        Object[] listeners = rawListeners.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = listeners.length-2; i >= 0; i -= 2) {
            // getListenerList holds alternating class and listener entries, so i steps over pairs
            // and i + 1 is the listener.
            if (listeners[i] == MtRAWListener.class) {
                ((MtRAWListener)listeners[i+1]).
                    rawCreated(new EventObject(this));
            }
        }
    }

    public void load(String filename)
            throws FileNotFoundException, IOException {
        Object obj  = null;
        File   file = null;

        // A null filename makes the File constructor throw; the exception is printed, file stays
        // null, and the method ends in FileNotFoundException.
        try {
            file = new File(filename);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A missing file throws FileNotFoundException; no fields change.
        if (file != null && file.exists()) {
            BufferedReader breader = null;

            try {
                FileInputStream  fileStream   = null;
                InputStreamReader streamReader = null;
                fileStream = new FileInputStream(file);
                // ISO8859_1 maps each byte to exactly one char, so any byte sequence decodes; the
                // reader buffers 8192 chars.
                streamReader = new InputStreamReader(fileStream, "ISO8859_1");
                breader = new BufferedReader(streamReader, 8192);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The finally block closes the reader even when parsing throws, which also closes
                // the wrapped file stream.
                load(breader);
            } finally {
                if (breader != null) {
                    breader.close();
                }
            }
        } else {
            throw new FileNotFoundException("File " + filename + " could not be found.");
        }
    }

    public void load(URL url) throws FileNotFoundException, IOException {
        BufferedReader breader = null;
        
        try {
            InputStream       stream      = null;
            InputStreamReader streamReader = null;

            stream = url.openStream();

            streamReader = new InputStreamReader(stream, "ISO8859_1");

            breader = new BufferedReader(streamReader, 8192);
        } catch (FileNotFoundException ex) {
            System.out.println("URL not found: " + url);
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException("URL could not be opened: " + url, ex);
        }
        try {
            load(breader);
        } finally {
            breader.close();
        }
    }

    public void load(Reader reader) throws IOException {
        MtReader gvReader = null;

        // An MtReader is used as it is, so its reading position carries over; any other Reader is
        // wrapped in a new one.
        if (reader instanceof MtReader) {
            gvReader = (MtReader)reader;
        } else {
            gvReader = new MtReader(reader);
        }

        // Read the RAW header.
        header.read(gvReader);

        // Read the profile values.
        profiles = new MtRAWProfiles(header);
        profiles.read(gvReader);

        //============================================================================
        // Create geometry data.
        //============================================================================
        double[] grid = profiles.getValues();

        // Example: 3 columns and 2 rows give size 6, and the cell at row 1, column 2 lands at loc
        // 1 * 3 + 2 = 5 with x 2 and y 1.
        width  = header.getColumns();
        height = header.getRows();
        int size = width * height;
        x = new double[size];
        y = new double[size];
        z = new double[size];

        // The bounds start at opposite extremes so the first cell sets both min and max; x ends at
        // 0 and width - 1, y at 0 and height - 1.
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        minElev = Float.MAX_VALUE;
        maxElev = -Float.MAX_VALUE;

        // The loop counters shadow the array fields, so the arrays must be reached as this.x,
        // this.y and this.z.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int loc = y * width + x;
                this.x[loc] = x;
                this.y[loc] = y;
                this.z[loc] = grid[loc];
                if (this.x[loc] < minX) minX = (float) this.x[loc];
                if (this.x[loc] > maxX) maxX = (float) this.x[loc];
                if (this.y[loc] < minY) minY = (float) this.y[loc];
                if (this.y[loc] > maxY) maxY = (float) this.y[loc];
                if (this.z[loc] < minElev) minElev = (float) this.z[loc];
                if (this.z[loc] > maxElev) maxElev = (float) this.z[loc];
            }
        }
    }
}
