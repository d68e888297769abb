/*
 * Holds one String per tuple in a String[], so the dimension is always 1. The numeric getters
 * parse the stored string and give NaN when it is not a number, and the numeric setters store
 * Double.toString of the value. The string accessors read and write the raw entries. Capacity and
 * maxId follow the same allocate and resize rules as the other typed arrays, and the type code is
 * 8.
 */
package brivorio.data;

public class MtStringArray extends MtDataArray
{
    /**
     * The dim argument is ignored, and the dimension is always 1.
     */
    public MtStringArray(int dim)
    {
	super(1);
    }
    
    public MtStringArray()
    {
	this(1);  // default dimension 1
    }
    
    public MtStringArray(MtDataArray da)
    {
	this(1);
	copy(da);
    }
    
    public void copy(MtDataArray da)
    {
	// Copies String references, which is enough because strings cannot be changed.
	super.copy(da);
	
	if(da instanceof MtStringArray && da.array != null)
	    {
		MtStringArray ca = (MtStringArray) da;
		
		System.arraycopy((String[]) ca.array, 0,
				 (String[]) this.array, 0,
				 ((String[]) ca.array).length);
	    }
    }
    
    public MtDataArray makeObject()
    {
	return new MtStringArray(dimension);
    }

    
    /**
     * Discards the old contents; a size of zero or less still gets one slot, and maxId -1 marks
     * the array as empty.
     */
    public boolean allocate(int size)
    {
	this.size = (size > 0 ? size : 1);
	
	array = new String[this.size];
	if(array == null)
	    {
		return false;
	    }
	maxId = -1;
	
	return true;
    }
    
    /**
     * Uses the same sizing rule as the other arrays: a request of 15 with capacity 10 grows to 25,
     * and a smaller request cuts the array to that size.
     */
    protected Object resize(int size)
    {
	int newSize;
	
	if(size > this.size)
	    newSize = this.size + size;
	else if(size == this.size)
	    return array;
	else
	    newSize = size;
	
	if(newSize <= 0)
	    {
		initialize();
		return null;
	    }
	
	String[] newArray = new String[newSize];
	if(newArray == null)
	    {
		return null;
	    }
	
	if(array != null)
	    {
		System.arraycopy((String[]) array, 0, newArray, 0,
				 (size >= this.size ? this.size : size));
	    }
	
	this.size = newSize;
	array = newArray;
	return array;
    }
 
    public int getDataType()
    {
	return 8;
    }
    
     /**
      * Each tuple is a single string, so the tuple count equals the value count.
      */
     public void setNumberOfTuples(int number)
    {
	setNumberOfValues(number);
    }
    
    public void setNumberOfStrings(int number)
    {
	setNumberOfTuples(number);
    }
    /**
     * Each call returns a new array. "2.5" gives 2.5, and "abc" gives NaN. A null entry makes
     * parseDouble throw NullPointerException, which is not caught here.
     */
    public double[] getTuple(int i)
    {
	double[] result = new double[1];
	try 
	    {
		result[0] = Double.parseDouble(((String[]) array)[i]);
	    }
	catch(NumberFormatException e)
	    {
		result[0] = Double.NaN;
	    }
	
	return result;
    }
    
    public String getString(int i)
    {
	return ((String[]) array)[i];
    }
    
    public void getTuple(int i, double[] tuple)
    {
	try 
	    {
		tuple[0] = Double.parseDouble(((String[]) array)[i]);
	    }
	catch(NumberFormatException e)
	    {
		tuple[0] = Double.NaN;
	    }
    }
    
    public void getString(int i, String string)
    {
	string = ((String[]) array)[i];
    }
    
    /**
     * Only tuple[0] is used, and 2.0 is stored as "2.0".
     */
    public void setTuple(int i, double[] tuple)
    {
	((String[]) array)[i] = Double.toString(tuple[0]);
    }
    
    public void setString(int i, String string)
    {
	((String[]) array)[i] = string;
    }
    
    public void insertTuple(int i, double[] tuple)
    {
	// With dimension 1 the tuple index is the string index.
	ensureSpace(i, dimension);
	((String[]) array)[i] = Double.toString(tuple[0]);
    }
    
    public void insertString(int i, String string)
    {
	ensureSpace(i, dimension);
	((String[]) array)[i] = string;
    }
    
    public int insertNextTuple(double[] tuple)
    {
	int j;
	
	j = maxId + 1;
	ensureSpace(j, dimension);
	((String[]) array)[j] = Double.toString(tuple[0]);
	return maxId / dimension;
    }
    
    public int insertNextString(String string)
    {
	int j;
	
	j = maxId + 1;
	ensureSpace(j,dimension);
	((String[]) array)[j] = string;
	return maxId;
    }
    
    /**
     * Only i selects the string, since there is one column; unparsable text gives NaN.
     */
    public double getElement(int i, int j)
    {
	double v = Double.NaN;
	try
	    {
		v = Double.parseDouble(((String[]) array)[i]);
	    }
	catch(NumberFormatException e)
	    {
		// The error condition is already
		// handled by initializing the value to NaN
	    }
	
	return v;
    }
    
    public void setElement(int i, int j, double c)
    {
	// With dimension 1, i*dimension is just i.
	setValue(i*dimension, Double.toString(c));
    }

    public void insertElement(int i, int j, double c)
    {
	insertValue(i*dimension, Double.toString(c));
    }
    
    public String getValue(int id)
    {
	return ((String[]) array)[id];
    }

    public void setValue(int id, String value)
    {
	((String[]) array)[id] = value;
    }
    
    public void setNumberOfValues(int number)
    {
	allocate(number);
	maxId = number - 1;
    }
    
    public void insertValue(int id, String c)
    {
	// Grows storage when id is past capacity and raises maxId only when id is beyond it.
	if(id >= size)
	    resize(id+1);
	
	((String[]) array)[id] = c;
	if(id > maxId)
	    maxId = id;
    }
    
    public int insertNextValue(String c)
    {
	// The pre-increment appends right after the highest used index and returns the new index.
	insertValue(++maxId, c);
	return maxId;
    }
    
    
    /**
     * Uses the given array as storage and counts every entry as used.
     */
    public void setArray(String[] array)
    {
	this.array = array;
	size = ((String[]) this.array).length;
	maxId = size - 1;
    }
}
