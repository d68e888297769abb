package brivorio.data;

import brivorio.lang.MtObjectImpl;

/**
 * The class MtDataArray is an abstract class that specifies an interface for data access. 
 */
public abstract class MtDataArray extends MtObjectImpl {

	/**
	 * Construct object with specified tuple dimension (number of components).
	 * 
	 * @param dim
	 */
	public MtDataArray(int dim) {
		// Dimension is at least 1, so tuple counts never divide by zero.
		this.dimension = (dim >= 1 ? dim : 1);
		this.tupleT = new double[this.dimension];
	}

	/**
	 * Copy constructor.
	 * 
	 * @param da
	 */
	public MtDataArray(MtDataArray da) {
		this(da.dimension);
		this.copy(da);
	}

	/**
	 * Copy the attributes of da.
	 * 
	 * @param da
	 */
	public void copy(MtDataArray da) {
		// In the subclasses shown, allocate resets maxId, so the source's maxId is restored
		// afterwards. Subclasses copy the contents after this call.
		this.allocate(da.size);
		this.maxId = da.maxId;
		this.dimension = da.dimension;
		// The scratch tuple must match the copied dimension.
		this.tupleT = new double[this.dimension];
	}

	/**
	 * Allocate memory for the data.
	 * 
	 * @param size
	 */
	public abstract boolean allocate(int size);

	/**
	 * Clear out and initialize.
	 */
	public void initialize() {
		// Drops the storage entirely; later inserts rely on resize to recreate it.
		this.array = null;
		this.size = 0;
		this.maxId = -1;
	}

	/**
	 * Create an object of the same type as this object.
	 * 
	 * @return new empty array with the same dimension
	 */
	public abstract MtDataArray makeObject();

	/**
	 * Return a pointer to data.
	 * 
	 * @return array
	 */
	public Object getData() {
		return this.array;
	}

	/**
	 * Return the data type code of the data array.
	 * 
	 * @return int
	 */
	public int getDataType() {
		// Subclasses return their own type code; 0 is the base value.
		return 0;
	}

	/**
	 * Protected method to resize array.
	 * 
	 * @param sz
	 * @return array
	 */
	protected abstract Object resize(int sz);

	/**
	 * Reclaim unused memory (if any).
	 */
	public void squeeze() {
		// Shrinks to the used length. In the subclasses shown, an empty array (maxId -1) resizes
		// to 0 and so has its storage cleared.
		this.resize(this.maxId + 1);
	}

	/**
	 * Reset data structures for new insertions. Does not release memory.
	 */
	public void reset() {
		// Keeps the allocated memory; only the used count goes back to empty.
		this.maxId = -1;
	}

	/**
	 * Return the number of values allocated in the array.
	 */
	public int getSize() {
		return this.size;
	}

	/**
	 * Return the maximum index in the array.
	 */
	public int getMaxId() {
		return this.maxId;
	}

	/**
	 * Make sure space is allocated for number values starting at id, and mark them as used. This is used to prevent resizing when inserting a number of tuples.
	 * 
	 * @param id
	 * @param number
	 */
	public Object ensureSpace(int id, int number) {
		// For id 6 and number 3, space for 9 values is ensured and maxId becomes at least 8.
		int sz = id + number;
		if (sz > this.size) {
			this.resize(sz);
		}
		if (--sz > this.maxId) {
			this.maxId = sz;
		}
		return this.array;
	}

	/**
	 * Return the value at the specified row and column.
	 * 
	 * @param i
	 * @param j
	 * @return e
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public double getElement(int i, int j) throws ArrayIndexOutOfBoundsException {
		double e;
		// The row must be within the used tuples, unlike setElement.
		if (i < 0 || i >= this.getNumberOfTuples() || j < 0 || j >= this.dimension) {
			throw new ArrayIndexOutOfBoundsException();
		}
		double[] d = new double[dimension];
		this.getTuple(i, d);
		e = d[j];
		return e;
	}

	/**
	 * Set value at specified row and column of data array. Does bounds checking.
	 * 
	 * @param i
	 * @param j
	 * @param e
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public void setElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
		// There is no upper check on i. For a row at or past the used count, the other components
		// start at 0, and the subclass's setTuple decides whether storage grows.
		if (i < 0 || j < 0 || j >= this.dimension) {
			throw new ArrayIndexOutOfBoundsException();
		}
		double[] tuple = new double[this.dimension];
		if (i < this.getNumberOfTuples()) {
			this.getTuple(i, tuple);
		}
		tuple[j] = e;
		this.setTuple(i, tuple);
		return;
	}

	/**
	 * Insert value at specified row and column of data array. Does bounds checking and expands array if necessary.
	 * 
	 * @param i
	 * @param j
	 * @param e
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public void insertElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
		if (i < 0 || j < 0 || j >= this.dimension) {
			throw new ArrayIndexOutOfBoundsException();
		}
		double[] tuple = new double[this.dimension];
		if (i < this.getNumberOfTuples()) {
			this.getTuple(i, tuple);
		}
		tuple[j] = e;
		this.insertTuple(i, tuple);
		return;
	}

	/**
	 * Adjust array to be appropriate tuple size. Does not preserve data.
	 * 
	 * @param dim
	 */
	public void setDimension(int dim) {
		this.dimension = (dim >= 1 ? (dim <= Integer.MAX_VALUE ? dim : Integer.MAX_VALUE) : 1);
	}

	/**
	 * Return the dimension of the tuples.
	 * 
	 * @return dimension
	 */
	public int getDimension() {
		return this.dimension;
	}

	/**
	 * Copy elements eleMin..eleMax of tuples tupleMin..tupleMax into data.
	 * 
	 * @param tupleMin
	 * @param tupleMax
	 * @param eleMin
	 * @param eleMax
	 * @param data
	 */
	public void getData(int tupleMin, int tupleMax, int eleMin, int eleMax, MtDataArray data) {
		double[] tuple = new double[this.getDimension()];
		int start = 0, length = (tupleMax - tupleMin + 1) * (eleMax - eleMin + 1);
		for (int j = tupleMin; j <= tupleMax; j++) {
			this.getTuple(j, tuple);
			for (int i = eleMin; i <= eleMax; i++) {
				// Writes into data at the same tuple and component indices, so data needs more
				// than eleMax components.
				data.setElement(j, i, tuple[i]);
			}
		}
	}

	/**
	 * Copy the ith tuple into the given array.
	 * 
	 * @param i
	 * @param tuple
	 */
	public abstract void getTuple(int i, double[] tuple);

	/**
	 * Set the tuple at the ith location. Note that it is up to the subclass to enforce the correct type.
	 * 
	 * @param i
	 * @param tuple
	 */
	public abstract void setTuple(int i, double[] tuple);

	/**
	 * Insert the tuple at the ith location, expanding the array if necessary. Note that it is up to the subclass to enforce the correct type.
	 * 
	 * @param i
	 * @param tuple
	 */
	public abstract void insertTuple(int i, double[] tuple);

	/**
	 * Insert the tuple at the end of the array. Note that it is up to the subclass to enforce the correct type.
	 * 
	 * @param tuple
	 */
	public abstract int insertNextTuple(double[] tuple);

	/**
	 * Allocate space for the given number of tuples.
	 * 
	 * @param number
	 */
	public abstract void setNumberOfTuples(int number);

	/**
	 * Return the number of tuples in the array.
	 * 
	 * @return number of tuples
	 */
	public int getNumberOfTuples() {
		// Integer division drops a partial trailing tuple: maxId 7 with dimension 3 gives 2.
		return ((this.maxId + 1) / this.dimension);
	}

	/**
	 * Return a reference to a double tuple representation.
	 * 
	 * @param i
	 * @return dtuple[]
	 */
	public abstract double[] getTuple(int i);

    /**
     * This array references actual primitive array.
     */
    protected Object array = null;

    /**
     * Data memory allocated; expressed as max index plus one.
     */
    protected int size = 0;

    /**
     * Maximum index inserted thus far.
     */
    protected int maxId = -1;

    /**
     * Size of data components (i.e., tuple size).
     */
    protected int dimension;

    /**
     * Temporary double tuple used by getTuple().
     */
    protected double[] tupleT;

}
