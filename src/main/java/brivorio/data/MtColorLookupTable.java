package brivorio.data;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * MtColorLookupTable is a class to create and manipulate colormaps (i.e., Color arrays).
 * 
 */
public class MtColorLookupTable extends MtLookupTable {

	//  HSV and alpha ranges used by build(): hue ranging (0.0,0.66667),
	//  i.e., red to blue, with saturation=value=alpha=1.
	private static double[] sHueRange = {0.0, 0.66667};
	/**
	 * These ranges are static, so every table built by build() shares them.
	 */
	private static double[] sSaturationRange = {1.0, 1.0};
	private static double[] sValueRange = {1.0, 1.0};
	private static double[] sAlphaRange = {1.0, 1.0};
	
    private transient EventListenerList listenerList;
    private transient ChangeEvent changeEvent;

	//  Construct a double-typed RGBA table of 256 entries with the default
	//  hue, saturation, and value ranges.
	public MtColorLookupTable() {
		// Type 7 selects double storage. The table getters and setters cast the data to double[],
		// so they need this type.
		this(7, 4, 256);
	}

	//  Construct an RGBA lookup table with given size and type.
	public MtColorLookupTable(int dataType, int size) {
		this(dataType, 4, size);
	}

	//  Construct color lookup table with given size, type and dimension,
	//  filled with the default colors.
	public MtColorLookupTable(int dataType, int dimension, int size) {
		super(dataType, dimension, size);
        // 4 components by 256 entries gives 1024 values.
        this.data.allocate(dimension * size);
        // build fills the table only when it has no tuples or is out of date.
        this.build(this);
	}
	
    /**
     * Listener fields are transient and created on first use, so they are also rebuilt after
     * deserialization.
     */
    private void checkListeners() {
        if (this.listenerList == null) {
            this.listenerList = new EventListenerList();
        }
        if (this.changeEvent == null) {
            this.changeEvent = new ChangeEvent(this);
        }
    }

    //  Create object of proper subclass.
    public MtAttributeArray makeObject() {
        return new MtColorLookupTable(this.getDataType(), this.data.getDimension(), this.getNumberOfLookups());
    }

    //  Set object to create default lookup table.
    public void setDefaultColorLookupTable() {
    	// Always restores 4 RGBA components by 256 entries, whatever the current shape.
    	int dim = 4;
    	int size = 256;
        this.data.setDimension(dim);
        this.setNumberOfLookups(size);
        // Both stamps newer than the last build, so build fills the table again.
        this.modified();
        this.insertTime.modified();
        this.build(this);
        this.fireStateChanged();
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) float values.
    public void setColorTable(Color[] colors) {
    	// getComponents yields red, green, blue and alpha in 0..1. The stride is always 4,
    	// regardless of the table's dimension.
    	int num = colors.length;
    	float[] rgba = new float[4];
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	colors[i].getComponents(rgba);
        	offset = 4*i;
        	// Assumes that after setNumberOfLookups the data is a double[] holding at least 4 *
        	// num values.
        	c_rgba = (double[]) this.data.getData();
        	c_rgba[offset+0] = rgba[0];
        	c_rgba[offset+1] = rgba[1];
        	c_rgba[offset+2] = rgba[2];
        	c_rgba[offset+3] = rgba[3];
        }

        this.fireStateChanged();
    }

    public Color[] getColorTable() {
    	int size = this.getNumberOfLookups();
    	Color[] table = new Color[size];
    	int offset = 0;
    	double[] c_rgba = (double[]) this.data.getData();

    	for ( int i=0; i<size; i++ ) {
    		offset = 4*i;
        	table[i] = new Color((float) c_rgba[offset+0],
        			(float) c_rgba[offset+1],
        			(float) c_rgba[offset+2],
        			(float) c_rgba[offset+3]);
    	}
    	return table;
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) float values.
    public void setColorTable(double[][] colors) {
    	int num = colors.length;
    	// The component count is taken from the first row, so every row needs at least that many
    	// entries. An empty input throws on colors[0].
    	int dim = Math.min(colors[0].length, 4);
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	offset = 4*i;
        	c_rgba = (double[]) this.data.getData();
        	for ( int j = 0; j < dim; j++ ) {
            	c_rgba[offset+j] = colors[i][j];
        	}
        }

        this.fireStateChanged();
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) float values.
    public void setColorTable(double[] colors) {
    	int dim = 4;
    	// Only whole groups of four are used: 10 values give 2 entries and the last 2 values are
    	// ignored.
    	int num = colors.length/dim;
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	offset = dim*i;
        	c_rgba = (double[]) this.data.getData();
        	for ( int j = 0; j < dim; j++ ) {
            	c_rgba[offset+j] = colors[offset+j];
        	}
        }

        this.fireStateChanged();
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) float values.
    public void setColorTable(float[][] colors) {
    	int num = colors.length;
    	int dim = Math.min(colors[0].length, 4);
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	offset = 4*i;
        	c_rgba = (double[]) this.data.getData();
        	for ( int j = 0; j < dim; j++ ) {
            	c_rgba[offset+j] = colors[i][j];
        	}
        }

        this.fireStateChanged();
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) float values.
    public void setColorTable(float[] colors) {
    	int dim = 4;
    	int num = colors.length/dim;
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	offset = dim*i;
        	c_rgba = (double[]) this.data.getData();
        	for ( int j = 0; j < dim; j++ ) {
            	c_rgba[offset+j] = colors[offset+j];
        	}
        }

        this.fireStateChanged();
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) values given as integers in 0-255.
    public void setColorTable(int[][] colors) {
    	int num = colors.length;
    	int dim = Math.min(colors[0].length, 4);
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	offset = 4*i;
        	c_rgba = (double[]) this.data.getData();
        	for ( int j = 0; j < dim; j++ ) {
            	// Scales 0..255 to 0..1: 128 becomes about 0.502.
            	c_rgba[offset+j] = colors[i][j]/255.0;
        	}
        }

        this.fireStateChanged();
    }

    //  Set entire table of RGBA (red-green-blue-alpha transparency) values given as integers in 0-255.
    public void setColorTable(int[] colors) {
    	int dim = 4;
    	int num = colors.length/dim;
    	int offset = 0;
    	double[] c_rgba = null;
    	
        this.setNumberOfLookups(num);
        for ( int i = 0; i < num; i++ ) {
        	offset = dim*i;
        	c_rgba = (double[]) this.data.getData();
        	for ( int j = 0; j < dim; j++ ) {
            	c_rgba[offset+j] = colors[offset+j]/255.0;
        	}
        }

        this.fireStateChanged();
    }

    /**
     * Adds a <code>ChangeListener</code> to the model.
     *
     * @param l  the <code>ChangeListener</code> to add
     * @see #removeChangeListener
     */
    public void addChangeListener(ChangeListener l) {
        this.checkListeners();
        this.listenerList.add(ChangeListener.class, l);
    }

    /**
     * Removes a <code>ChangeListener</code> from the model.
     *
     * @param l  the <code>ChangeListener</code> to remove
     * @see #addChangeListener
     */
    public void removeChangeListener(ChangeListener l) {
        this.checkListeners();
        this.listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Runs each <code>ChangeListener</code>'s <code>stateChanged</code> method.
     *
     */
    private void fireStateChanged() {
        // Makes sure the listener list exists even if no listener was ever added.
        this.checkListeners();
        // Guaranteed to return a non-null array

        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event

        for (int i = listeners.length - 2; i >= 0; i -= 2) {

            // The listener list stores pairs of (class, listener), hence the step of 2.
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener) listeners[i + 1]).stateChanged(this.changeEvent);
            }
        }
    }

	//  Fill lut with RGBA colors interpolated over the HSV and alpha ranges,
	//  if it is empty or out of date.
	protected void build(MtLookupTable lut) {
		double[] rgba = new double[4];

		int numlut = lut.getNumberOfLookups();
		int j=0;
		int offset=0;
		
		double hue, sat, val, alpha;
		double hinc, sinc, vinc, ainc;
		double[] c_rgba = null;
		
		// Populate the lookup table 
		
		lut.data.getNumberOfTuples();
		
		this.getTimeStamp().compare(lut.buildTime);
        lut.insertTime.compare(lut.buildTime);
		// Rebuilds when the table is empty, or when both this object's time stamp and the table's
		// insert time are newer than its last build.
		if ( lut.data.getNumberOfTuples() < 1 ||
				( (this.getTimeStamp().compare(lut.buildTime) > 0) && 
				lut.insertTime.compare(lut.buildTime) > 0 ) ) {

			//build the table
			hinc = (MtColorLookupTable.sHueRange[1] - MtColorLookupTable.sHueRange[0]) / (numlut - 1);
			sinc = (MtColorLookupTable.sSaturationRange[1] - MtColorLookupTable.sSaturationRange[0]) / (numlut - 1);
			vinc = (MtColorLookupTable.sValueRange[1] - MtColorLookupTable.sValueRange[0]) / (numlut - 1);
			ainc = (MtColorLookupTable.sAlphaRange[1] - MtColorLookupTable.sAlphaRange[0]) / (numlut - 1);
			for ( int i = 0; i < numlut; i++ ) {
				// j runs backwards, so entry 0 gets the top of each range (blue) and the last
				// entry gets the bottom (red).
				j = numlut - 1 - i;
				hue = MtColorLookupTable.sHueRange[0] + j * hinc;
				sat = MtColorLookupTable.sSaturationRange[0] + j * sinc;
				val = MtColorLookupTable.sValueRange[0] + j * vinc;
				alpha = MtColorLookupTable.sAlphaRange[0] + j * ainc;

				// hsv to rgb, hue is (0,1) and not an angle
		        double f2 = hue*6.0;
		        // bigI picks one of six hue sectors, and f2 keeps the position within it. A hue of
		        // exactly 1.0 gives 6, treated like 0.
		        int bigI  = (int)f2;
		        f2  = f2 - (double)bigI;
		        double lX  = val * (1.0 - sat);
		        double lY  = val * (1.0 - (sat * f2));
		        double lZ  = val * (1.0 - (sat * (1.0-f2)));
		        // Hue 0.66667 gives f2 about 4.00002 and bigI 4; with sat and val at 1 the result
		        // is about (0, 0, 1), blue.
		        switch (bigI) {
		          case 0:
		          case 6:
		            rgba[0] = val;
		            rgba[1] = lZ;
		            rgba[2] = lX;
		            break;

		          case 1:
		            rgba[0] = lY;
		            rgba[1] = val;
		            rgba[2] = lX;
		            break;

		          case 2:
		            rgba[0] = lX;
		            rgba[1] = val;
		            rgba[2] = lZ;
		            break;

		          case 3:
		            rgba[0] = lX;
		            rgba[1] = lY;
		            rgba[2] = val;
		            break;

		          case 4:
		            rgba[0] = lZ;
		            rgba[1] = lX;
		            rgba[2] = val;
		            break;

		          case 5:
		            rgba[0] = val;
		            rgba[1] = lX;
		            rgba[2] = lY;
		            break;
		        }
				// The stride is always 4 and alpha goes into slot 3, so the table needs 4
				// components per entry.
				offset = 4*i;
				c_rgba = (double[]) lut.data.getData();
                c_rgba[offset+0] = rgba[0];
                c_rgba[offset+1] = rgba[1];
                c_rgba[offset+2] = rgba[2];
                c_rgba[offset+3] = alpha;
			}
		}
		// The build time is updated even when no rebuild happened.
		lut.buildTime.modified();
	}



}
