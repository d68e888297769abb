package brivorio.data;

/**
 * Bits are packed eight per byte, most significant bit first: bit id lives in byte id / 8 under
 * mask 128 >> (id % 8).
 */
public class MtBitArray extends MtDataArray {
    //  Construct object with default tuple dimension (number of components) of 1.
    public MtBitArray() {
        this(1);
    }

    //  Construct object with specified tuple dimension (number of components).
    public MtBitArray(int dim) {
        super(dim);
    }

    //  Copy constructor.
    public MtBitArray(MtDataArray da) {
        this(da.dimension);
        this.copy(da);
    }

    //  Copy the attributes of da.
    public void copy(MtDataArray da) {
        super.copy(da);
        if (da instanceof MtBitArray && da.array != null) {
            MtBitArray ba = (MtBitArray) da;
            // super.copy has already allocated da.size bytes, so the copy fits; contents are
            // copied only from another bit array.
            System.arraycopy(((byte[]) ba.array), 0, ((byte[]) this.array), 0, ((byte[]) ba.array).length);
        }
    }

    public MtDataArray makeObject() { return new MtBitArray(this.dimension); }

    //  Allocate a new byte array of the given size (at least 1), replacing the old storage.
    public boolean allocate(int size) {
        // A request of zero or less still allocates one byte. The old storage is dropped.
        this.size = (size <= 0 ? 1 : size);

        this.array = new byte[(this.size)];
        if ( this.array == null ) {
            return false;
        }

        // maxId -1 marks the new storage as holding no values.
        this.maxId = -1;
        return true;
    }

    //  Resize memory for this bit array, keeping existing contents that still fit.
    protected Object resize(int size) {
        int newSize;
        // Growing adds the request to the current size: size 8 asked for 12 becomes 20. Shrinking
        // uses the requested size exactly.
        if ( size > this.size ) {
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

        byte[] newArray = new byte[newSize];
        if ( newArray == null ) {
            return null;
        }

        if ( this.array != null ) {
            // Copies the whole old array when growing, or only the first size entries when
            // shrinking.
            System.arraycopy(((byte[]) this.array), 0, newArray, 0,
            		(size >= this.size ? this.size : size));
        }
        this.size = newSize;
        this.array = newArray;
        return this.array;
    }

    public int getDataType() {
        return 1;
    }
    
    public void setNumberOfTuples(int number) {
        this.setNumberOfValues(number * this.dimension);
    }

    public double[] getTuple(int i) {
        // tupleT is shared: the returned array is overwritten by the next call.
        if ( this.tupleT.length != this.dimension ) {
            this.tupleT = new double[this.dimension];
        }
        int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            this.tupleT[j] = this.getValue(k++);
        }
        return this.tupleT;
    }
    public void getTuple(int i, double[] tuple) {
    	int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            tuple[j] = this.getValue(k++);
        }
    }
    public void setTuple(int i, double[] tuple) {
        int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            this
                    .setValue(k + j, (int) tuple[j]);
        }
    }
    public void insertTuple(int i, double[] tuple) {
        int k = i * this.dimension;
        for (int j = 0; j < this.dimension; j++) {
            this
                    .insertValue(k + j, (int) tuple[j]);
        }
    }
    public int insertNextTuple(double[] tuple) {
        for (int i = 0; i < this.dimension; i++) {
            this.insertNextValue((int) tuple[i]);
        }
        // Index of the tuple holding the last value: dimension 3 with maxId 5 gives 1.
        return this.maxId / this.dimension;
    }

    //  Get the bit at the specified index.
    public int getValue(int id) {
    	// For id 10: byte 1, mask 128 >> 2 = 32.
    	int i2 = (((byte[]) this.array)[id / 8] & (128 >> id % 8));
    	return (0 == i2 ? 0 : 1);
    }
    public boolean getBit(int id) {
        return this.getValue(id) != 0;
    }

    //  Allocate storage for the given number of values and mark them all as used.
    public void setNumberOfValues(int number) {
        // allocate replaces the storage, so earlier contents are lost; all number values then
        // count as used.
        this.allocate(number);
        this.maxId = number - 1;
    }
        
    //  Set the bit at the specified idx (not byte position) to be value. NOTE: The position must always be within the allocated bounds of the bit array. If you can't insure the bound, consider using insertValue().
    public void setValue(int id, int value) {
        // No growth happens here; a byte index past the array throws
        // ArrayIndexOutOfBoundsException.
        if ( value != 0 ) {
            ((byte[]) this.array)[id / 8] |= (128 >> id % 8);
        } else {
            ((byte[]) this.array)[id / 8] &= ~(128 >> id % 8);
        }
    }
    public void setBit(int id, boolean value) {
        this.setValue(id, (value ? 1 : 0));
    }

    //  Insert value at specified position (not byte position). If specified position is greater than size of allocated data, array will be dynamically resized.
    public void insertValue(int id, int i) {
        if ( id >= this.size ) {
            this.resize(id + 1);
        }
        if ( i != 0 ) {
            ((byte[]) this.array)[id / 8] |= (128 >> id % 8);
        } else {
            ((byte[]) this.array)[id / 8] &= ~(128 >> id % 8);
        }
        if ( id > this.maxId ) {
            this.maxId = id;
        }
    }
    public void insertBit(int id, boolean value) {
        this.insertValue(id, (value ? 1 : 0));
    }

    //  Insert the data into the next available position in the bit array.
    public int insertNextValue(int i) {
        // Pre-increment: on an empty array (maxId -1) the first value goes to id 0.
        this.insertValue(++this.maxId, i);
        return this.maxId;
    }
    public int insertNextBit(boolean value) {
        return (this.insertNextValue((value ? 1 : 0)));
    }

    //  Specify an array to use as data for this array. No internal array allocation is required; the array is not copied.
    public void setArray(byte[] array) {
        // The caller's array is shared, not copied, and every entry counts as used.
        this.array = array;
        this.size = ((byte[]) this.array).length;
        this.maxId = this.size * 8 - 1;
    }
}
