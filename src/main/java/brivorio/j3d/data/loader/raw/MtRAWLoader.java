/*
 * Loads a RAW grid through MtRAW and passes it to setGrid with NaN as the missing value. When
 * createGeometry is on, read also hands the scaled grid to its own MtQuadSurfaceModeler. Its
 * geometry listeners therefore hear objectCreated before the RAW listeners hear rawCreated.
 * Geometry listeners are kept by the modeler, not in the shared listeners Vector.
 */
package brivorio.j3d.data.loader.raw;

import java.io.IOException;
import java.net.URL;
import java.util.EventObject;

import brivorio.j3d.data.loader.MtGridLoader;
import brivorio.j3d.event.MtSceneGraphObjectListener;
import brivorio.j3d.modeler.geometry.MtQuadSurfaceModeler;

/**
 * A RAW grid loader bean: the grid of MtRAW, scaled; rawCreated after each load. With
 * createGeometry it also makes the grid's quad surface and hands it on to its geometry listeners
 * (objectCreated, with the geometry as source).
 */
public class MtRAWLoader extends MtGridLoader {

    /**
     * Off by default, so a load makes only the grid.
     */
    private boolean createGeometry = false;
    private final MtQuadSurfaceModeler modeler = new MtQuadSurfaceModeler();

    public boolean getCreateGeometry() {
        return createGeometry;
    }

    public void setCreateGeometry(boolean create) {
        boolean old = createGeometry;
        createGeometry = create;
        changes.firePropertyChange("createGeometry", old, create);
    }

    protected void read(URL url) throws IOException {
        MtRAW raw = new MtRAW();
        raw.load(url);
        // With NaN as the missing value the equality test in extreme never matches, so only NaN
        // cells are left out of the minima and maxima.
        setGrid(raw.getGridWidth(), raw.getGridHeight(), raw.getX(), raw.getY(), raw.getZ(), Double.NaN);
        if (createGeometry) {
            // The sizes go in before the coordinates because setCoordinates walks the grid by
            // xSize and ySize. The getters give the scaled arrays setGrid just stored.
            modeler.setXSize(getGridWidth());
            modeler.setYSize(getGridHeight());
            modeler.setCoordinates(getX(), getY(), getZ());
        }
    }

    protected void fireCreated() {
        EventObject e = new EventObject(this);
        for (int i = 0; i < listeners.size(); i++)
            ((MtRAWListener) listeners.elementAt(i)).rawCreated(e);
    }

    public void addRAWListener(MtRAWListener l) {
        listeners.addElement(l);
    }

    public void removeRAWListener(MtRAWListener l) {
        listeners.removeElement(l);
    }

    public void addGeometryListener(MtSceneGraphObjectListener l) {
        modeler.addGeometryListener(l);
    }

    public void removeGeometryListener(MtSceneGraphObjectListener l) {
        modeler.removeGeometryListener(l);
    }
}
