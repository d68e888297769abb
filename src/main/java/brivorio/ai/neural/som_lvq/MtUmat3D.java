/*
 * Turns a U-matrix held in an MtUmatInfo into 3D point data: one surface point per U-matrix cell,
 * with x, y, height and colour, plus positions and labels for the map's neurons. setUmatInfo first
 * writes lattice spacing and origin into the MtUmatInfo, then builds the arrays from those values,
 * then notifies change listeners. markWinner uses the same spacing to place a winner on the built
 * surface and notifies a separate set of winner listeners. Both notifications share one
 * ChangeEvent, and the getters return the internal arrays themselves.
 */
package brivorio.ai.neural.som_lvq;

import java.io.Serializable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;

/**
 * Class that describes a U-Matrix as a 3D surface with neuron coordinates and labels.
 *
 */
public class MtUmat3D implements Serializable {
    /**
     * Every field is transient, and deserialization runs no constructor or field initializer here.
     * A restored instance therefore starts with all fields null or zero. The listener methods
     * recreate their lists when they are null.
     */
    private static final long serialVersionUID = 6308777354907318817L;

    private static final String DEBUG_KEY =
        "brivorio.ai.neural.som_lvq.MtUmat3D.Debug";
    /**
     * Read once, when the class loads, under DEBUG_KEY; every diagnostic print below depends on
     * it.
     */
    private static final boolean DEBUG =
        MtDebugManager.getDebugFlag(DEBUG_KEY);

    /**
     * Row indices into surface; neuronCoords uses only the first three.
     */
    private static final int X = 0;
    private static final int Y = 1;
    private static final int Z = 2;
    private static final int C = 3;

    /**
     * dimension of display list
     */
    private transient int xdim;
    /**
     * dimension of display list
     */
    private transient int ydim;
    /**
     * surface coordinates
     */
    private transient double surface[][] = new double[4][];

    /**
     * Map size in neurons, whereas xdim and ydim count U-matrix cells; both pairs are set by
     * createSurface.
     */
    private transient int somXdim;
    private transient int somYdim;

    /**
     * neuron coordinates
     */
    private transient double neuronCoords[][] = new double[3][];

    /**
     * labels list
     */
    private transient String labels[];

    private transient ChangeEvent changeEvent;

    /**
     * Reused for every winner and returned as is by getWinnerCoords, so a caller holding it sees
     * later winners.
     */
    private transient double winnerCoordinates[] = new double[3];

    /**
     * Reference to the MtUmatInfo
     */
    private transient MtUmatInfo umatInfo;

    private transient EventListenerList listenerList;

    private transient EventListenerList winnerListeners;

    public MtUmat3D() {
        listenerList = new EventListenerList();
        winnerListeners = new EventListenerList();
        surface = new double[4][];
        neuronCoords = new double[3][];
    }

    public int getSOMXDimension() {
        return somXdim;
    }
    
    public int getSOMYDimension() {
        return somYdim;
    }
    
    public double[] getNeuronX() {
        return neuronCoords[X];
    }

    public double[] getNeuronY() {
        return neuronCoords[Y];
    }

    public double[] getNeuronZ() {
        return neuronCoords[Z];
    }

    public int getXDimension() {
        return xdim;
    }

    public int getYDimension() {
        return ydim;
    }

    public double[] getSurfaceX() {
        return surface[X];
    }

    public double[] getSurfaceY() {
        return surface[Y];
    }

    public double[] getSurfaceZ() {
        return surface[Z];
    }

    public double[] getSurfaceColor() {
        return surface[C];
    }

    /**
     * @return Neuron labels
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * @return Winner coordinates
     */
    public double[] getWinnerCoords() {
        return winnerCoordinates;
    }

    public void setUmatInfo(MtUmatInfo umatInfo) {
        this.umatInfo = umatInfo;
        // Order matters here. setImageInfo writes xstep, ystep, x0 and y0, which createSurface
        // reads. The field must already be assigned because calcXoff reads umatInfo from the
        // field, not from the argument. A null argument fails with NullPointerException in
        // setImageInfo, and for a topology other than hexagonal or rectangular surface ends up
        // null.
        setImageInfo(this.umatInfo);
        this.surface = createSurface(this.umatInfo);
        fireStateChanged();
    }

    public void markWinner(int winCoords[]) {
        if (this.umatInfo != null) {
            // Recreates the array when it is null, as in a deserialized instance.
            if (winnerCoordinates == null) {
                winnerCoordinates = new double[3];
            }
            // winCoords holds a U-matrix column and row, since those index the surface directly.
            int x = winCoords[0];
            int y = winCoords[1];
            // Uses the same placement as createSurface: x = x0 + row shift + xstep*column. With a
            // hexagonal grid of 5 columns, xstep is 5/6 and x0 is 5/12, so cell (2, 1) gets x =
            // 5/12 + 5/12 + 10/6 = 2.5.
            float xoff = umatInfo.x0 + calcXoff(y, umatInfo.xstep);
            winnerCoordinates[0] = xoff + umatInfo.xstep * x;
            winnerCoordinates[1] = umatInfo.y0 + umatInfo.ystep * y;
            int idx = (y * umatInfo.umat.uxdim + x);
            // The height is read from the built surface, so setUmatInfo must have completed first.
            winnerCoordinates[2] = surface[Z][idx];
            fireWinnerChanged();
        }
    }

    private double[][] createSurface(MtUmatInfo umatInfo) {
        MtUmatrix umat = umatInfo.umat;
        String select_topol_s;

        switch (umat.topol) {
        case MtSomLvq.TOPOL_HEXA:
            select_topol_s = "hexa";
            break;
        case MtSomLvq.TOPOL_RECT:
            select_topol_s = "rect";
            break;

        // Returns without touching the dimensions or arrays; setUmatInfo stores this null as the
        // surface.
        default:
            System.err.println("can't print topology " + umat.topol);
            return null;
        }

        /* number of units for the display list */
        xdim = umat.uxdim;
        ydim = umat.uydim;
        int total = xdim * ydim;

        // only allocate if necessary
        if ((surface == null)
            || (surface[X] == null)
            || (surface[X].length != total)) {
            surface = new double[4][total];
        }

        /* number of units for the map */
        somXdim = umat.mxdim;
        somYdim = umat.mydim;
        int mapsize = somXdim * somYdim;
        if ((labels == null)
            || (labels.length != mapsize)) {
            labels = new String[mapsize];
        }
        if ((neuronCoords == null)
            || (neuronCoords[X] == null)
            || (neuronCoords[X].length != mapsize)) {
            neuronCoords = new double[3][mapsize];
        }

        float xstep = (float)umatInfo.xstep;
        float ystep = (float)umatInfo.ystep;
        float radius = (float)umatInfo.radius;
        float xoff = (float)umatInfo.x0;
        float yoff = (float)umatInfo.y0;
        int idx = 0;

        int i, j;
        int neuronCnt;

        if (DEBUG) {
        	System.out.println("xdim, ydim = " + xdim + ", " + ydim);
        	System.out.println("xstep, ystep = " + xstep + ", " + ystep);
        	System.out.println("xoff, yoff = " + xoff + ", " + yoff);
        }
        // The codebook entries are walked in step with the loop, one per neuron cell in row-major
        // order, so the entry order must match the neuron order on the map.
        MtEntryPtr p = new MtEntryPtr();
        MtEntry dtmp = umat.codes.rewind(p);
        neuronCnt = 0;
        // Row i lies at y = y0 + i*ystep, since yoff grows by ystep per row, and column j at x0 +
        // calcXoff(i) + xstep*j. Each point is stored at index i*xdim + j.
        for (i = 0; i < ydim; i++) {
            xoff = (float)(umatInfo.x0 + calcXoff(i, xstep));
            if (DEBUG) {
            	System.out.println("xoff = " + xoff);
            }
            for (j = 0; j < xdim; j++) {
                idx = (i*xdim + j);
                surface[X][idx] = xoff + xstep*j;
                surface[Y][idx] = yoff;    						                
        		// colour value is the inverted normalized U-value
				surface[C][idx] = 1.0f-umat.nuvalue[j][i];
				// The U arrays are indexed column first, unlike the row-major surface; a
				// normalized value of 0.25 gives a colour entry of 0.75.
				surface[Z][idx] = umat.uvalue[j][i];
				if (DEBUG) {
	                System.out.println("x, y, z, c = " + surface[X][idx] + ", " + surface[Y][idx] + ", " + surface[Z][idx] + ", " + surface[C][idx]);
				}
                // neurons sit on even rows and columns of the U-matrix
                if ((i%2 == 0) && (j%2 == 0)) {
	                // Every cell with an even row and column needs a neuron slot. A 3 by 2 map
	                // with a 5 by 3 U-matrix gives columns 0, 2, 4 and rows 0, 2, which is six
	                // cells for six slots; more cells than slots would overrun labels. A neuron
	                // without labels gets an empty string.
	                int numlabs = dtmp.num_labs;
	                if (numlabs != 0) {
	                    labels[neuronCnt] = MtLabelDB.findConvToLab(dtmp.getEntryLabel());
	                } 
	                else {
	                    labels[neuronCnt] = "";
	                } 

	                neuronCoords[X][neuronCnt] = surface[X][idx];
	                neuronCoords[Y][neuronCnt] = surface[Y][idx];
	                neuronCoords[Z][neuronCnt] = surface[Z][idx];
	                // The entry is advanced only after it is used, so the entry fetched after the
	                // last neuron is never read.
	                dtmp = umat.codes.nextEntry(p);
	                neuronCnt++;
	            }
	        }
            yoff += ystep;
        }
        return surface;
    }

    private void setImageInfo(MtUmatInfo umatInfo) {
        int width;
        MtUmatrix umat = umatInfo.umat;
        // The width is set to the U-matrix column count, so all the spacing below scales with it.
        width = umat.uxdim;
    	umatInfo.width = width;
        if (DEBUG) {
        	System.out.println("umatInfo.width = " + width);
        }

        switch (umat.topol) {
        case MtSomLvq.TOPOL_HEXA:
            // The float cast keeps the division fractional. With 5 columns, xstep = 5/6 ≈ 0.833,
            // ystep ≈ 0.722 and radius ≈ 0.481. With 3 rows, height ≈ 2*0.722 + 2*0.481 ≈ 2.405.
            umatInfo.xstep = (float)width/(umat.uxdim+1);  
            umatInfo.ystep = (float)(umatInfo.xstep * Math.sqrt(3)*0.5);  // = xstep * sqrt(3) / 2
            umatInfo.radius = (float)(umatInfo.xstep/Math.sqrt(3));  // = xstep / sqrt(3)
            umatInfo.height = (float)((umat.uydim-1)*umatInfo.ystep + 2.0*umatInfo.radius);
            
            umatInfo.x0 = umatInfo.xstep*0.5f; 
            umatInfo.y0 = umatInfo.radius;  
            break;
        case MtSomLvq.TOPOL_RECT:
            // Square cells: with 5 columns, xstep and ystep are 1, the origin and radius are 0.5,
            // and the height equals the row count.
            umatInfo.xstep = (float)width/umat.uxdim;
            umatInfo.ystep = umatInfo.xstep;
            umatInfo.height = umat.uydim * umatInfo.ystep;
            umatInfo.x0 = umatInfo.xstep*0.5f;
            umatInfo.y0 = umatInfo.ystep*0.5f;
            umatInfo.radius = umatInfo.xstep*0.5f;
            break;
        default:
            // Only the width is updated, and the spacing fields keep whatever values they held
            // before.
            System.err.println("unknown topology " + umat.topol); 
        }  
        if (DEBUG) {
        	System.out.println("umatInfo.xstep, ystep = " + umatInfo.xstep + ", " + umatInfo.ystep);
        	System.out.println("umatInfo.xoff, yoff = " + umatInfo.x0 + ", " + umatInfo.y0);
        }
    }

    /**
     * Gives a non-negative remainder for positive y: fmod(5, 4) is 1, and fmod(-1, 4) is -1 + 4 =
     * 3. When y is zero, x comes back unchanged.
     */
    private float fmod(float x, float y) {
        float modp, rmult;
        modp = x;
        if (y != 0) {
            rmult = (int)(x / y);
            modp =  x - (y * rmult);
            if (modp < 0) modp += Math.abs(y);
        }
        return modp;
    }

    /**
     * Reads the topology from the umatInfo field, so that field must be set before any call.
     */
    private float calcXoff(float y, float xstep) {
        // Only the hexagonal lattice staggers its rows.
        if (umatInfo.umat.topol != MtSomLvq.TOPOL_HEXA)
            return 0;
        // Rows repeat in fours: remainders 0, 1, 2, 3 become 0, 1, 2, 1, which gives shifts of 0,
        // xstep/2, xstep and xstep/2.
        float ymod;
        ymod = fmod(y, 4);
        ymod = ymod == 3 ? 1 : ymod;
        return ymod*(xstep/2.0f);
    }

    public void addUmat3DListener(ChangeListener l) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        // The ChangeListener class is resolved on first use and cached in changeListenerClass.
        listenerList.add(changeListenerClass==null ? changeListenerClass = loadClass("javax.swing.event.ChangeListener") : changeListenerClass, l);
    }
  
    public void removeUmat3DListener(ChangeListener l) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.remove(changeListenerClass==null ? changeListenerClass = loadClass("javax.swing.event.ChangeListener") : changeListenerClass, l);
    }

    private void fireStateChanged() {
        if (listenerList == null) {
            // A missing list means no listener can be registered, so the list is created and
            // nothing is fired.
            listenerList = new EventListenerList();
            return;
        }
        // The array holds class and listener pairs, hence the step of two starting at the
        // second-to-last slot.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for(int i = listeners.length-2; i>=0; i-=2) {
            if(listeners[i]==(changeListenerClass==null ? changeListenerClass = loadClass("javax.swing.event.ChangeListener") : changeListenerClass)) {
                // One event object, with this instance as its source, is created lazily and shared
                // by state and winner notifications. Listeners can tell the two apart only by the
                // list they joined.
                if(changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Registers the given listener with this U-Matrix
     * to respond to winner change events.
     *
     * @param l a ChangeListener
     */
    public void addWinnerListener (ChangeListener l) {
    	if (winnerListeners == null) {
    		winnerListeners = new EventListenerList();
    	}
    	winnerListeners.add(changeListenerClass==null ? changeListenerClass = loadClass("javax.swing.event.ChangeListener") : changeListenerClass, l);
    }

    /**
     * Removes the given listener from this U-Matrix
     * if it was linstening previously.
     *
     * @param l a ChangeListener
     */
    public void removeWinnerListener (ChangeListener l) {
    	if (winnerListeners == null) {
    		winnerListeners = new EventListenerList();
    	}
    	winnerListeners.remove(changeListenerClass==null ? changeListenerClass = loadClass("javax.swing.event.ChangeListener") : changeListenerClass, l);
    }

    /**
     * Notifies all winner listeners that the winner has changed.
     *
     */
    private void fireWinnerChanged() {
       if (winnerListeners == null) {
           winnerListeners = new EventListenerList();
           return;
       }
       // Same pair walk as fireStateChanged, over the winner list only.
       Object[] listeners = winnerListeners.getListenerList();
       // Process the listeners last to first, notifying
       // those that are interested in this event.
       for(int i = listeners.length-2; i>=0; i-=2) {
           if(listeners[i]==(changeListenerClass==null ? changeListenerClass = loadClass("javax.swing.event.ChangeListener") : changeListenerClass)) {
               if(changeEvent == null) {
                   changeEvent = new ChangeEvent(this);
               }
               ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
           }
       }
    }

    /**
     * Shared cache for the ChangeListener class, used by both listener lists.
     */
    private static Class changeListenerClass;

    /**
     * Wraps the checked lookup failure in NoClassDefFoundError so the lookup fits inside
     * expressions; only the message is kept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
