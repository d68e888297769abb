/*
 * Snaps internal frames to a grid while they are dragged or resized, by rounding the coordinates
 * before handing them to DefaultDesktopManager. Snapping stays off until snapOn is called. The
 * snap type decides whether only the position snaps or the width and height snap too.
 */
package brivorio.ui.desktop;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * A desktop manager that, while snapping is on, rounds the location of a dragged frame (and,
 * with MtSnapDesktopPane.SNAP_LOCATION_SIZE, the size of a resized one) to multiples of the grid size.
 */
public class MtSnapDesktopManager extends DefaultDesktopManager {

    /**
     * Compared only with SNAP_LOCATION_SIZE; any other value snaps the location alone.
     */
    private int snapType = MtSnapDesktopPane.SNAP_LOCATION;
    private int gridSize = 9;
    private boolean snapOn = false;

    public void setSnapType(int type) {
        snapType = type;
    }

    public void setGridSize(int size) {
        gridSize = size;
    }

    public void snapOn() {
        snapOn = true;
    }

    public void snapOff() {
        snapOn = false;
    }

    public boolean isSnapOn() {
        return snapOn;
    }

    public void dragFrame(JComponent f, int x, int y) {
        if (snapOn) {
            x = snap(x);
            y = snap(y);
        }
        super.dragFrame(f, x, y);
    }

    public void resizeFrame(JComponent f, int x, int y, int w, int h) {
        if (snapOn) {
            x = snap(x);
            y = snap(y);
            if (snapType == MtSnapDesktopPane.SNAP_LOCATION_SIZE) {
                // The size is held at no less than one grid cell, so a small frame can't be
                // snapped to zero width or height.
                w = Math.max(gridSize, snap(w));
                h = Math.max(gridSize, snap(h));
            }
        }
        super.resizeFrame(f, x, y, w, h);
    }

    private int snap(int v) {
        // Rounds to the nearest multiple: with grid 9, 13 gives 9 and 14 gives 18, and -5 gives
        // -9. A grid of zero or less leaves the value as it is.
        return gridSize <= 0 ? v : Math.round((float) v / gridSize) * gridSize;
    }
}
