/*
 * Loads an ASCII grid through MtDGM, keeps its cell size and passes its grid to setGrid. After the
 * base's load has read it, every MtDGMListener hears dgmCreated with this loader as source.
 */
package brivorio.j3d.data.loader.dgm;

import java.io.IOException;
import java.net.URL;
import java.util.EventObject;

import brivorio.j3d.data.loader.MtGridLoader;

/**
 * An ASCII grid (DGM) loader bean: the grid of MtDGM, scaled; dgmCreated after each load.
 */
public class MtDGMLoader extends MtGridLoader {

    /**
     * Zero until the first load.
     */
    private double cellSize;

    protected void read(URL url) throws IOException {
        MtDGM dgm = new MtDGM();
        dgm.load(url);
        // Scaled by the same factor setGrid applies, so it stays in the grid's units: a 25 m cell
        // with scale 0.001 gives 0.025.
        cellSize = dgm.getCellSize() * getScale();
        setGrid(dgm.getGridWidth(), dgm.getGridHeight(), dgm.getX(), dgm.getY(), dgm.getZ(),
                dgm.getMissingDataValue());
    }

    /**
     * @return the scaled size of a cell
     */
    public double getCellSize() {
        return cellSize;
    }

    protected void fireCreated() {
        EventObject e = new EventObject(this);
        for (int i = 0; i < listeners.size(); i++)
            ((MtDGMListener) listeners.elementAt(i)).dgmCreated(e);
    }

    public void addDGMListener(MtDGMListener l) {
        listeners.addElement(l);
    }

    public void removeDGMListener(MtDGMListener l) {
        listeners.removeElement(l);
    }
}
