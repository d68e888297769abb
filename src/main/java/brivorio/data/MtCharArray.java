package brivorio.data;

/**
 * Char-valued data array, one char per value, tuples stored contiguously.
 */
public class MtCharArray extends MtDataArray {

    //  Construct object with default tuple dimension (number of components) of 1.
    public MtCharArray() {
        this(1);
    }

    //  Construct object with specified tuple dimension (number of components).
    public MtCharArray(int dim) {
        super(dim);
    }

    //  Copy constructor.
    public MtCharArray(MtDataArray da) {
        this(da.dimension);
        this.copy(da);
    }

    //  Copy the attributes of da.
    public void copy(MtDataArray da) {
        super.copy(da);
        if (da instanceof MtCharArray && da.array != null) {
            MtCharArray ca = (MtCharArray) da;
            // super.copy has already allocated da.size chars; contents are copied only from
            // another char array.
            System.arraycopy(((char[]) ca.array), 0, ((char[]) this.array), 0, ((char[]) ca.array).length);
        }
    }

    public MtDataArray makeObject() { return new MtCharArray(this.dimension); }

    //  Allocate a new char array of the given size (at least 1), replacing the old storage.
    public boolean allocate(int size) {
        // A request of zero or less still allocates one char. Old contents are dropped and maxId
        // is reset.
        this.size = (size <= 0 ? 1 : size);

        this.array = new char[(this.size)];
        if ( this.array == null ) {
            return false;
        }

        this.maxId = -1;
        return true;
    }

    //  Resize memory for this char array.
    protected Object resize(int size) {
        int newSize;
        if ( size > this.size ) {
            // Growing adds the request to the current size: size 10 asked for 11 becomes 21.
            // Shrinking uses the request exactly.
            newSize = this.size + size;
        } else if ( size == this.size ) {
            return this.array;
        } else {
            newSize = size;
        }

        // A non-positive size clears all storage and returns null.
        if ( newSize <= 0 ) {
            this.initialize();
            return null;
        }

        char[] newArray = new char[newSize];
        if ( newArray == null ) {
            return null;
        }

        if ( this.array != null ) {
            // Keeps the old entries that fit in the new array.
            System.arraycopy(((char[]) this.array), 0, newArray, 0,
            		(size >= this.size ? this.size : size));
        }
        this.size = newSize;
        this.array = newArray;
        return this.array;
    }
    
    public int getDataType() {
        return 2;
    }

    public void setNumberOfTuples(int number) {
    	this.setNumberOfValues(number * this.dimension);
    }

    public double[] getTuple(int i) {
        // The returned array is the shared tupleT, overwritten by the next call.
        if ( this.tupleT.length != this.dimension ) {
            this.tupleT = new double[this.dimension];
        }
        int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            this.tupleT[j] = (((char[]) this.array)[k++]);
        }
        return this.tupleT;
    }

    public void getTuple(int i, double[] tuple) {
    	int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            tuple[j] = (((char[]) this.array)[k++]);
        }
    }
    
    /**
     * Writes in place without growing; a tuple past the allocated size throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTuple(int i, double[] tuple) {
        int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            ((char[]) this.array)[k++] = (char) tuple[j];
        }
    }

    public void insertTuple(int i, double[] tuple) {
        int k = i * this.dimension;
        // Grows the storage if needed and moves maxId to at least the tuple's last slot.
        this.ensureSpace(k, this.dimension);
        for (int j = 0; j < this.dimension; j++) {
            ((char[]) this.array)[k++] = (char) tuple[j];
        }
    }

    public int insertNextTuple(double[] tuple) {
        // Starts at the first unused slot. ensureSpace moves maxId to the tuple's end, so the
        // return is the new tuple's index: dimension 3 with maxId 2 writes slots 3..5 and returns
        // 1.
        int j = this.maxId + 1;
        this.ensureSpace(j, this.dimension);
        for (int i = 0; i < this.dimension; i++) {
            ((char[]) this.array)[j++] = (char) tuple[i];
        }
        return (this.maxId / this.dimension);
    }

    public double getElement(int i, int j) {
        return this.getValue(i * this.dimension + j);
    }

    public void setElement(int i, int j, double c) {
        // A double narrows to char through int, so 65.9 becomes 'A' and -1.0 becomes 65535.
        this.setValue(i * this.dimension + j, (char) c);
    }

    public void insertElement(int i, int j, double c) {
        this.insertValue(i * this.dimension + j, (char) c);
    }
    
    //  Get the data at the specified id.
    public char getValue(int id) {
        return ((char[]) this.array)[id];
    }
    
    //  Set the data at the specified id.
    public void setValue(int id, char value) {
        ((char[]) this.array)[id] = value;
    }

    //  Allocate storage for the given number of values and mark them all as used.
    public void setNumberOfValues(int number) {
        this.allocate(number);
        this.maxId = number - 1;
    }

    //  Insert data at specified position. If specified position is greater than size of allocated data, array will be dynamically resized.
    public void insertValue(int id, char c) {
        // Only an id at or past size triggers a resize; ids skipped over keep their existing
        // contents.
        if ( id >= this.size ) {
            this.resize(id + 1);
        }
        ((char[]) this.array)[id] = c;
        if ( id > this.maxId ) {
            this.maxId = id;
        }
    }

    //  Insert the data into the next available position in the char array.
    public int insertNextValue(char c) {
        // Pre-increment: the first value on an empty array goes to id 0.
        this.insertValue(++this.maxId, c);
        return this.maxId;
    }
    
    //  Specify an array to use as data for this array. No internal array allocation is required; the array is not copied.
    public void setArray(char[] array) {
        // The caller's array is shared, not copied, and every entry counts as used.
        this.array = array;
        this.size = ((char[]) this.array).length;
        this.maxId = this.size - 1;
    }
}
