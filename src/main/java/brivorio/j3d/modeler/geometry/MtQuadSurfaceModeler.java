/*
 * Builds a QuadArray from three row-major arrays in which point (i, j) sits at j * xSize + i. A
 * first pass marks which cells to keep and counts them. The second pass can then size the
 * coordinate array exactly and copy four corners for each kept cell. The finished array goes to
 * the geometry listeners. The sizes must be set before setCoordinates, and each array needs at
 * least xSize * ySize values.
 */
package brivorio.j3d.modeler.geometry;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;

/**
 * Makes a surface of quads from a grid of xSize by ySize points given row by row, as the terrain
 * loaders and MtStandingWave give it: one quad a grid cell. With blanking, a quad with a corner
 * at voidValue or NaN is left out.
 */
public class MtQuadSurfaceModeler extends MtGeometryModeler {

    /**
     * The defaults of 2 by 2 make a single quad from four points.
     */
    private int xSize = 2;
    private int ySize = 2;
    private boolean blanking = false;
    /**
     * Only z is compared with it, and only while blanking is on.
     */
    private double voidValue = -32767;

    public int getXSize() {
        return xSize;
    }

    public void setXSize(int size) {
        int old = xSize;
        xSize = size;
        changes.firePropertyChange("xSize", old, size);
    }

    public int getYSize() {
        return ySize;
    }

    public void setYSize(int size) {
        int old = ySize;
        ySize = size;
        changes.firePropertyChange("ySize", old, size);
    }

    public boolean getBlanking() {
        return blanking;
    }

    public void setBlanking(boolean blanking) {
        boolean old = this.blanking;
        this.blanking = blanking;
        changes.firePropertyChange("blanking", old, blanking);
    }

    public double getVoidValue() {
        return voidValue;
    }

    public void setVoidValue(double value) {
        double old = voidValue;
        voidValue = value;
        changes.firePropertyChange("voidValue", Double.valueOf(old), Double.valueOf(value));
    }

    /**
     * Makes the surface of the grid and hands it on (objectCreated). A grid with no quad left
     * makes nothing.
     */
    public void setCoordinates(double[] x, double[] y, double[] z) {
        int quads = 0;
        // One flag per cell, (xSize - 1) by (ySize - 1); max keeps a negative product from
        // becoming an array length.
        boolean[] keep = new boolean[Math.max(0, (xSize - 1) * (ySize - 1))];
        for (int j = 0; j + 1 < ySize; j++) {
            for (int i = 0; i + 1 < xSize; i++) {
                int k = j * xSize + i;
                keep[j * (xSize - 1) + i] = !blanking
                        || (valid(z[k]) && valid(z[k + 1]) && valid(z[k + xSize]) && valid(z[k + xSize + 1]));
                if (keep[j * (xSize - 1) + i])
                    quads++;
            }
        }
        // Then there is no geometry and no event, so getGeometry still returns the previous
        // surface.
        if (quads == 0)
            return;
        QuadArray surface = new QuadArray(4 * quads, GeometryArray.COORDINATES);
        // These capabilities let listeners such as MtNormalModeler read the vertex count and
        // coordinates once the surface is live.
        surface.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        surface.setCapability(GeometryArray.ALLOW_COUNT_READ);
        surface.setCapability(GeometryArray.ALLOW_FORMAT_READ);
        // Twelve doubles per quad: x, y and z for each of four corners.
        double[] coords = new double[12 * quads];
        int n = 0;
        // The offsets go round the cell: (i, j), (i+1, j), (i+1, j+1), (i, j+1). Each quad is
        // therefore a loop, not a crossed shape.
        int[] corners = {0, 1, xSize + 1, xSize};
        for (int j = 0; j + 1 < ySize; j++) {
            for (int i = 0; i + 1 < xSize; i++) {
                if (!keep[j * (xSize - 1) + i])
                    continue;
                for (int c = 0; c < 4; c++) {
                    int k = j * xSize + i + corners[c];
                    coords[n++] = x[k];
                    coords[n++] = y[k];
                    coords[n++] = z[k];
                }
            }
        }
        surface.setCoordinates(0, coords);
        fireObjectCreated(surface);
    }

    private boolean valid(double z) {
        // The NaN test is needed because NaN never equals voidValue.
        return !Double.isNaN(z) && z != voidValue;
    }
}
