package brivorio.data;

import brivorio.util.time.MtTimeStamp;

/**
 * Holds numberOfLookups tuples of the data dimension and maps scalars in the table range onto
 * them; subclasses fill it through build.
 */
public abstract class MtLookupTable extends MtAttributeArray
{

// The range of the values to be mapped into the table
    private double[] tableRange = new double[2];
    protected MtTimeStamp insertTime;  // time of last insert
    protected MtTimeStamp buildTime;   // time of last build
    protected int numberOfLookups; // Number of lookups in table
    
    public MtLookupTable(int dataType, int dim, int size)
    {
	super(dataType);
	
	// A dimension below 1 is raised to 1.
	dim = (dim >= 1 ? dim : 1);
	data.setDimension(dim);
	
	numberOfLookups = size;
	// This clamps to at least 2, so the two-argument constructor's size of 1 still gives a
	// two-entry table.
	setNumberOfLookups(size);
	
	try
	    {
		setTableRange(0.0, 1.0);
	    }
	catch(MtInvalidDataRangeException e)
	    {
		// Can't occur, range hard coded above.
	    }
    
	/*	
		Initialize the time stamps to prevent updating of
		the build time of a table before en entry is set.
		*/
	insertTime = new MtTimeStamp();
	buildTime  = new MtTimeStamp();
	buildTime.setTimeStamp(0L);  // sets timestamp to old time stamp
    }
    
    public MtLookupTable(int dataType, int dim)
    {
	this(dataType, dim, 1);
    }
   
    protected abstract void build(MtLookupTable alpha);
    
// Set the number of entry of the table    
    public void setNumberOfLookups(int number)
    {
	// Counts below 2 become 2.
	number = (number >= 2
		  ? (number <= Integer.MAX_VALUE ? number : Integer.MAX_VALUE)
		  : 2);
	
	this.numberOfLookups = number;
	
	data.setNumberOfTuples(number);
    }
    
// Get number of entries in table
    public int getNumberOfLookups()
    {
	return this.numberOfLookups;
    }
    
// Set the table range from a two-element array
    public void setTableRange(double[] r)
     throws MtInvalidDataRangeException
    {
	setTableRange(r[0], r[1]);
    }
    
// Set the table range in one call
    public void setTableRange(double min, double max)
    throws MtInvalidDataRangeException
    {
	// Equal bounds are rejected too, which keeps the divisor in the index mapping from being zero.
	if(min >= max)
	    {
		throw new MtInvalidDataRangeException("Bad table range: " +
						      min + " >= " + max);
	    }
	this.tableRange[0] = min;
	this.tableRange[1] = max;
    }
    
// Returns the range of the table values
    public double[] getTableRange()
    {
	// Returns the field itself, so changing the returned array changes the range.
	return tableRange;
    }
    
// Map one value through the table    
    public double[] mapValue(double v)
    {
	int dim = data.getDimension();
	// Scales v linearly into an index; e.g. range 0..1 with 256 lookups maps 0.5 to 128 and 1.0 to
	// 256, which is clamped to 255.
	int indx = (int)
	    ((v - this.tableRange[0]) /
	     (this.tableRange[1] - this.tableRange[0]) *
	     this.numberOfLookups);
	// Values below the range go to entry 0 and values above it go to the last entry.
	indx = (indx >= 0 ? (indx < this.numberOfLookups
		     ? indx
		     : this.numberOfLookups - 1)
		: 0);
	return data.getTuple(indx);
    }
    
// Map a set of scalars through the lookup table

    public void mapValues(Object input, double[] output,
			  int numberOfValues, int inputIncrement)
    {
	int i;
	int dim = data.getDimension();
	double tmp = 0.0;
	// Input must be a primitive array; its element type picks the cast below.
	Class type = MtDataType.getArrayType(input.getClass());
	int ptr = 0;
	double[] tmpArray = new double[dim];
	
	for(i=0; i < numberOfValues; i++)
	    {
		if(type == byte.class)
		    {
			tmp = (double)((byte[])input)[ptr];
		    }
		else if(type == char.class)
		    {
			tmp = (double)((char[])input)[ptr];
		    }
		else if(type == short.class)
		    {
			tmp = (double)((short[])input)[ptr];
		    }
		else if(type == int.class)
		    {
			tmp = (double)((int[])input)[ptr];
		    }
		else if(type == long.class)
		    {
			tmp = (double)((long[])input)[ptr];
		    }
		else if(type == float.class)
		    {
			tmp = (double)((float[])input)[ptr];
		    }
		else if(type == double.class)
		    {
			tmp = (double)((double[])input)[ptr];
		    }
		
		// Same mapping and clamping as in mapValue.
		int indx = (int)
		    ((tmp - this.tableRange[0]) /
		     (this.tableRange[1] - this.tableRange[0]) *
		     this.numberOfLookups);
		
		indx = (indx >= 0 ? (indx < this.numberOfLookups
				     ? indx
				     : this.numberOfLookups - 1)
			: 0);
		data.getTuple(indx, tmpArray);
		// Each input fills dim consecutive outputs, so output needs numberOfValues*dim entries.
		System.arraycopy(tmpArray, 0, output, i*dim, dim);
		// The stride lets interleaved data be read; e.g. 3 takes every third element.
		ptr += inputIncrement;
	    }
    }
    
    public void setNumberOfTableValues(int number)
    {
	setNumberOfLookups(number);
    }
    
    public void setTableValue(int indx, double[] value)
    {
	data.setTuple(indx, value);
	// Records the insert time so a later build can tell that entries changed.
	insertTime.modified();
	this.modified();
    }
    
    public double[] getTableValue(int id)
    {
	return data.getTuple(id);
    }
    
    public void getTableValue(int id, double[] value)
    {
	data.getTuple(id, value);
    }
}
