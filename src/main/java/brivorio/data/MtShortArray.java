/*
 * Stores fixed-dimension tuples flat in the inherited array field as a short[], so tuple i takes
 * indices i*dimension up to i*dimension+dimension-1. Doubles are narrowed to short on every write
 * and widened back on every read. The field size is the capacity and maxId is the highest used
 * index; allocate, resize and setArray keep the two in step.
 */
package brivorio.data;

public class MtShortArray extends MtDataArray
{
    public MtShortArray(int dim)
    {
	super(dim);
    }
    
    public MtShortArray()
    {
	this(1);  // default dimension 1
    }
    
    public MtShortArray(MtDataArray da)
    {
	this(da.dimension);
	copy(da);
    }
    
    /**
     * Element data is copied only when the source is also a short array with storage; any other
     * source gets only what the base copy does.
     */
    public void copy(MtDataArray da)
    {
	super.copy(da);
	
	if(da instanceof MtShortArray && da.array != null)
	    {
		MtShortArray sa = (MtShortArray) da;
		
		System.arraycopy((short[]) sa.array, 0,
				 (short[]) this.array, 0,
				 ((short[]) sa.array).length);
	    }
    }
    
    public MtDataArray makeObject()
    {
	return new MtShortArray(this.dimension);
    }
    
    /**
     * Takes the given array as storage and counts every slot as used, so a length of 6 gives size
     * 6 and maxId 5.
     */
    public void setArray(short[] array)
    {
	this.array = array;
	size = ((short[]) this.array).length;
	maxId = size - 1;
    }
    
    /**
     * A larger request adds to the current capacity, so asking for 15 with capacity 10 gives 25;
     * an equal request returns the current array, and a smaller one cuts it to exactly that
     * length.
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
	
	// A non-positive target resets the object through initialize and returns null.
	if(newSize <= 0)
	    {
		initialize();
		return null;
	    }
	
	short[] newArray = new short[newSize];
	if(newArray == null)
	    {
		return null;
	    }
	
	// Keeps the old contents up to the smaller of the old capacity and the requested size.
	if(array != null)
	    {
		System.arraycopy((short[]) array, 0, newArray, 0,
				 (size >= this.size ? this.size : size));
	    }
	
	this.size = newSize;
	array = newArray;
	return array;
    }
    
    /**
     * Drops any existing contents; a size of zero or less still gets one slot, and maxId -1 marks
     * the array as empty.
     */
    public boolean allocate(int size)
    {
	this.size = (size > 0 ? size : 1);
	
	array = new short[this.size];
	if(array == null)
	    {
		return false;
	    }
	maxId = -1;
	
	return true;
    }
    
    public int getDataType()
    {
	return 3;
    }
    
    public void setNumberOfTuples(int number)
    {
	setNumberOfValues(number*dimension);
    }
    
    /**
     * Returns the shared tupleT buffer, which the next call overwrites, so callers must copy it if
     * they keep it.
     */
    public double[] getTuple(int i)
    {
	if(tupleT.length != dimension)
	    tupleT = new double[dimension];
	
	int k = i*dimension;
	for(int j = 0; j < dimension; j++)
	    {
		tupleT[j] = (double) ((short[]) array)[k++];
	    }
	
	return tupleT;
    }
    
    public void getTuple(int i, double[] tuple)
    {
	int k = i*dimension;
	for(int j = 0; j < dimension; j++)
	    {
		tuple[j] = (double) ((short[]) array)[k++];
	    }
    }
    
    /**
     * The cast truncates toward zero and wraps out-of-range values, so 40000.0 is stored as
     * -25536.
     */
    public void setTuple(int i, double[] tuple)
    {
	int k = i*dimension;
	for(int j = 0; j < dimension; j++)
	    {
		((short[]) array)[k++] = (short) tuple[j];
	    }
    }
    
    public void insertTuple(int i, double[] tuple)
    {
	int k = i*dimension;
	// Makes sure indices k through k+dimension-1 exist before they are written.
	ensureSpace(k,dimension);
	for(int j = 0; j < dimension; j++)
	    {
		((short[]) array)[k++] = (short) tuple[j];
	    }
    }
    
    public int insertNextTuple(double[] tuple)
    {
	int j, i;
	
	j = maxId + 1;
	ensureSpace(j,dimension);
	for(i = 0; i < dimension; i++)
	    {
		((short[]) array)[j++] = (short) tuple[i];
	    }
	return maxId / dimension;
    }
    
    public short getValue(int id)
    {
	return ((short[]) array)[id];
    }
    
    public void setValue(int id,short value)
    {
	((short[]) array)[id] = value;
    }

    /**
     * Allocates exactly number slots and marks all of them as used.
     */
    public void setNumberOfValues(int number)
    {
	allocate(number);
	maxId = number - 1;
    }


    
    public void insertValue(int id, short i)
    {
	if(id >= size)
	    resize(id+1);
	
	((short[]) array)[id] = i;
	if(id > maxId)
	    maxId = id;
    }
    
    public int insertNextValue(short i)
    {
	// The pre-increment places the value right after the highest used index and returns that
	// index.
	insertValue(++maxId, i);
	return maxId;
    }
    
    public double getElement(int i, int j)
	throws ArrayIndexOutOfBoundsException
    {
	// The flat index is i*dimension+j, so with dimension 3, element (2,1) reads index 7.
	if(i >= 0 && i < getNumberOfTuples() && j >= 0 && j < dimension)
	    {
		return getValue((i*dimension) + j);
	    }
	else
	    throw new ArrayIndexOutOfBoundsException();
    }
    
    public void setElement(int i, int j, double e)
	throws ArrayIndexOutOfBoundsException
    {
	// The row is checked only for being non-negative; a row past the end fails on the array access
	// itself.
	if(i >= 0 && j >= 0 && j < dimension)
	    setValue((i*dimension) + j, (short) e);
	else
	    throw new ArrayIndexOutOfBoundsException();
    }
    
    public void insertElement(int i, int j, double e)
	throws ArrayIndexOutOfBoundsException
    {
	if(i >= 0 && j >= 0 && j < dimension)
	    insertValue((i*dimension) + j, (short) e);
	else
	    throw new ArrayIndexOutOfBoundsException();

    }
}
