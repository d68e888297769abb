/*
 * Loads a DEM through MtDEM and passes its grid to the base class's setGrid. The base's load then
 * calls fireCreated, which tells each MtDEMListener with this loader as source.
 */
package brivorio.j3d.data.loader.dem;

import java.io.IOException;
import java.net.URL;
import java.util.EventObject;

import brivorio.j3d.data.loader.MtGridLoader;

/**
 * A USGS DEM loader bean: the grid of MtDEM, scaled; demCreated after each load.
 */
public class MtDEMLoader extends MtGridLoader {

    protected void read(URL url) throws IOException {
        MtDEM dem = new MtDEM();
        dem.load(url);
        // The missing value comes from MtDEM's class rather than the loaded instance, and setGrid
        // scales it along with the cells.
        setGrid(dem.getGridWidth(), dem.getGridHeight(), dem.getX(), dem.getY(), dem.getZ(),
                MtDEM.getMissingDataValue());
    }

    protected void fireCreated() {
        EventObject e = new EventObject(this);
        for (int i = 0; i < listeners.size(); i++)
            ((MtDEMListener) listeners.elementAt(i)).demCreated(e);
    }

    public void addDEMListener(MtDEMListener l) {
        listeners.addElement(l);
    }

    public void removeDEMListener(MtDEMListener l) {
        listeners.removeElement(l);
    }
}
