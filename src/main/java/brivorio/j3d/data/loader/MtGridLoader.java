/*
 * Turns a name into a URL, has the subclass read the grid at that URL, and keeps the grid's sizes
 * and its arrays multiplied by scale for the getters. load(String) resolves the name and calls
 * load(URL). That calls the subclass's read and then fireCreated. read must hand its grid to
 * setGrid, which scales every value and the missing-data value by the same factor. The minimum and
 * maximum getters scan the scaled arrays and skip cells without data. Grid listeners live in the
 * shared listeners Vector, which each subclass fills and casts to its own type.
 */
package brivorio.j3d.data.loader;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * The base of the terrain loader beans: it finds the file or URL to load (a relative name
 * against the base path or base URL), applies the bound property scale (default 0.001, so that
 * metres become kilometres) to the grid the subclass reads, and tells the subclass's listeners.
 */
public abstract class MtGridLoader implements MtLoader {

    /**
     * Shared with subclasses, which fire their own bound properties through it.
     */
    protected final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /**
     * fireCreated casts each element to its subclass's listener type, so every element must be of
     * that type.
     */
    protected final Vector listeners = new Vector();
    private URL baseURL;
    private String basePath;
    /**
     * Applied at the next setGrid only, so a grid already loaded keeps the factor it was loaded
     * with. Example: an elevation of 1250 becomes 1.25.
     */
    private double scale = 0.001;
    private int width, height;
    private double missing;
    /**
     * Empty before the first load, so the minimum and maximum getters then return NaN.
     */
    private double[] x = new double[0], y = new double[0], z = new double[0];

    public URL getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(URL url) {
        baseURL = url;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String path) {
        basePath = path;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        double old = this.scale;
        this.scale = scale;
        changes.firePropertyChange("scale", Double.valueOf(old), Double.valueOf(scale));
    }

    /**
     * Loads a file or URL: an absolute URL as it is, a relative name against the base path or,
     * where there is none, the base URL.
     */
    public void load(String name) throws IOException {
        URL url;
        if (name.indexOf(":/") > 1) {
            url = new URL(name);
        } else if (basePath != null && !new File(name).isAbsolute()) {
            url = new File(basePath, name).toURI().toURL();
        } else if (baseURL != null && !new File(name).isAbsolute()) {
            url = new URL(baseURL, name);
        } else {
            url = new File(name).toURI().toURL();
        }
        load(url);
    }

    public void load(URL url) throws IOException {
        // read runs first, so listeners told by fireCreated find the new grid in the getters. If
        // read throws, fireCreated is not reached.
        read(url);
        fireCreated();
    }

    /**
     * Reads the grid and hands it to setGrid.
     */
    protected abstract void read(URL url) throws IOException;

    /**
     * Tells the listeners that a grid was loaded, with this loader as the event's source.
     */
    protected abstract void fireCreated();

    protected void setGrid(int width, int height, double[] x, double[] y, double[] z, double missing) {
        this.width = width;
        this.height = height;
        // Scaled like the cells, so it still equals the scaled cells that carried it, and extreme
        // compares against this scaled value.
        this.missing = missing * scale;
        // Each array is scaled into a new one, so the reader's arrays are left as they were.
        this.x = scaled(x);
        this.y = scaled(y);
        this.z = scaled(z);
    }

    private double[] scaled(double[] v) {
        double[] s = new double[v.length];
        for (int i = 0; i < v.length; i++)
            s[i] = v[i] * scale;
        return s;
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return height;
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

    /**
     * @return the scaled value of cells without data
     */
    public double getMissingDataValue() {
        return missing;
    }

    public double getMinimumX() {
        return extreme(x, -1);
    }

    public double getMaximumX() {
        return extreme(x, 1);
    }

    public double getMinimumY() {
        return extreme(y, -1);
    }

    public double getMaximumY() {
        return extreme(y, 1);
    }

    public double getMinimumElevation() {
        return extreme(z, -1);
    }

    public double getMaximumElevation() {
        return extreme(z, 1);
    }

    /**
     * @return the least (sign -1) or greatest (sign 1) value that is neither missing nor NaN
     */
    private double extreme(double[] v, int sign) {
        // NaN marks that nothing has been found yet. It is also the result when the array is empty
        // or every cell is NaN or missing.
        double e = Double.NaN;
        for (int i = 0; i < v.length; i++) {
            // sign turns one test into both. For the minimum (sign -1) a smaller value gives a
            // positive product. Example: 3, missing, 1, NaN give minimum 1 and maximum 3.
            if (!Double.isNaN(v[i]) && v[i] != missing && (Double.isNaN(e) || sign * (v[i] - e) > 0))
                e = v[i];
        }
        return e;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
