package brivorio.j3d.data.loader.dgm;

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

/** DGM data loader class.<br>
 * Extracts height values from the grid and makes arrays of (x,y,z) coordinates.
 */
public final class MtDGM {

    //=== Event Listeners ===============================================================
    protected transient EventListenerList dgmListeners = new EventListenerList();

    // DGM Header generated from DGM2 file.
    MtDGMHeader header = new MtDGMHeader();

    // Height profiles generated from DGM2 file
    MtDGMProfiles profiles;

    // These are the calculated Extremities, XYZ extremal range across all the elevations.
    float minElev, maxElev, minX, maxX,
          minY,  maxY;
    // Original DGM grid extends
    int width = -1, height = -1;
    double northwest_x, northwest_y, southwest_x, southwest_y;

    // Generated heights per x, y coordinates.
    double[] x = null;
    double[] y = null;
    double[] z = null;

    //===================================================================================
    //=== DGM

    /** Construct */
    public MtDGM() {
        dgmListeners = new EventListenerList();
    }

    /** Return the Header containting some global information about the DEM grid. */
    MtDGMHeader getHeader() { return header; }

    /** Return the size of the profile. */
    public double getCellSize() { return header.getCellSize(); }

    /** Return the horizontal dimension of the DEM data..*/
    public int getGridWidth() { return width; }

    /** Return the vertical dimension of the DEM data..*/
    public int getGridHeight() { return height; }

    /** Return the overall minimum elevation value found in the entire DEM data store. */
    public float getMinimumElevation() { return minElev; }

    /** Return the overall maximum elevation value found in the entire DEM data store. */
    public float getMaximumElevation() { return maxElev; }

    /** Returns the low value along the x axis of the profile. */
    public float getMinimumX() { return minX; }

    /** Returns the high value along the x axis of the profile. */
    public float getMaximumX() { return maxX; }

    /** Returns the low value along the y axis of the profile. */
    public float getMinimumY() { return minY; }

    /** Returns the high value along the y axis of the profile. */
    public float getMaximumY() { return maxY; }

    /** Return the lower-left X coordinate found in the Header. */
    public double getLowerLeftCornerX() { return header.getLowerLeftCornerX(); }

    /** Return the lower-left Y coordinate found in the Header. */
    public double getLowerLeftCornerY() { return header.getLowerLeftCornerY(); }

    /** Returns the minimum Z value. */
    public double getMinimumValue() { return profiles.getMinimumValue(); }

    /** Returns the maximum Z value. */
    public double getMaximumValue() { return profiles.getMaximumValue(); }

    /** Returns missing data value. */
    public double getMissingDataValue() { return header.getNoDataValue(); }

    /** Returns array of X coordinates. */
    public double[] getX() { return x; }
    /** Returns array of Y coordinates. */
    public double[] getY() { return y; }
    /** Returns array of Z coordinates. */
    public double[] getZ() { return z; }

    //=== Event Listener Management ===============================================================
    /**
      * Adds aListener to the list of those that will be notified
      * each time the change to selection occurs.
      */
    public void addDGMListener(MtDGMListener l) {
        dgmListeners.add(dgmListenerClass == null
                         ? dgmListenerClass = loadClass("brivorio.j3d.data.loader.dgm.MtDGMListener")
                         : dgmListenerClass, 
                         l);
    }
    /**
      * Removes aListener from the list of those that will be notified
      * each time the change to selection occurs.
      */
    public void removeDGMListener(MtDGMListener l) {
        dgmListeners.remove(dgmListenerClass == null
                            ? dgmListenerClass = loadClass("brivorio.j3d.data.loader.dgm.MtDGMListener")
                            : dgmListenerClass, 
                            l);
    }
    static Class dgmListenerClass;
    /**
      * Notifies all listeners that have registered interest for
      * notification on this event type. The event instance 
      * is created with this.
      */
    protected void fireDGMCreated() {
        // Guaranteed to return a non-null array
        Object[] listeners = dgmListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (dgmListenerClass == null
                                 ? dgmListenerClass = loadClass("brivorio.j3d.data.loader.dgm.MtDGMListener")
                                 : dgmListenerClass )) {
                ((MtDGMListener)listeners[i+1]).dgmCreated(new EventObject(this));
            }
        }
    }

    //=== DATA LOADING ===================================================================================
    public void load(String filename) throws FileNotFoundException, IOException {

        BufferedReader breader = null;
        InputStreamReader inputstreamreader = null;
        File file = null;
        try {
            file = new File(filename);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        if (file != null && file.exists() == true)  {
            try {
                FileInputStream fileinputstream = new FileInputStream(file);
                inputstreamreader = new InputStreamReader(fileinputstream, "ISO8859_1");
                breader = new BufferedReader(inputstreamreader, 8192);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                load(breader);
            } finally {
                if (breader != null) {
                    breader.close();
                }
            }
        }
        else {
            throw new FileNotFoundException("File "+filename+" could not be found.");
        }
    }

    public void load(URL url) throws FileNotFoundException, IOException {

        BufferedReader breader = null;
        try {
            InputStream inputstream = url.openStream();
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream, "ISO8859_1");
            breader = new BufferedReader(inputstreamreader, 8192);
        }
        catch (FileNotFoundException fnfe) {
            System.out.println("URL not found: "+url);
            throw fnfe;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException("URL could not be opened: "+url, ex);
        }
        try {
            load(breader);
        } finally {
            breader.close();
        }
    }
    //-----------------------------------------------------------------------------------
    public void load(final Reader reader) throws IOException {

        MtReader gvReader = (reader instanceof MtReader) ? (MtReader) reader : new MtReader(reader);
        header.read(gvReader);
        profiles = new MtDGMProfiles(header);
        profiles.read(gvReader);

        double[] grid = profiles.getValues();
        width = header.getColumns();
        height = header.getRows();

        // A grid given by its centre lies at the centres of its cells.
        southwest_x = Double.isNaN(header.xllCenter) ? getLowerLeftCornerX() : header.xllCenter;
        southwest_y = Double.isNaN(header.yllCenter) ? getLowerLeftCornerY() : header.yllCenter;
        northwest_x = southwest_x;
        northwest_y = southwest_y + (height-1) * getCellSize();

        double dxy = getCellSize();
        double missing = getMissingDataValue();
        int size = width * height;

        x = new double[size]; y = new double[size]; z = new double[size];
        
        int loc = 0;
        minX = Float.MAX_VALUE; maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE; maxY = -Float.MAX_VALUE;
        minElev = Float.MAX_VALUE; maxElev = -Float.MAX_VALUE;
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                loc = y*width + x;

                MtDGM.this.x[loc] = southwest_x + x * dxy;
                MtDGM.this.y[loc] = southwest_y + y * dxy;
                MtDGM.this.z[loc] = grid[loc];

                if (MtDGM.this.x[loc] < minX) minX = (float) MtDGM.this.x[loc];
                if (MtDGM.this.x[loc] > maxX) maxX = (float) MtDGM.this.x[loc];
   
                if (MtDGM.this.y[loc] < minY) minY = (float) MtDGM.this.y[loc];
                if (MtDGM.this.y[loc] > maxY) maxY = (float) MtDGM.this.y[loc];

                if (MtDGM.this.z[loc] != missing && MtDGM.this.z[loc] < minElev) minElev = (float) MtDGM.this.z[loc];
                if (MtDGM.this.z[loc] != missing && MtDGM.this.z[loc] > maxElev) maxElev = (float) MtDGM.this.z[loc];
            }
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
