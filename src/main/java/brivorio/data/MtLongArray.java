/*
 * Stores long values in the inherited flat array, grouped into tuples of dimension components, so
 * component j of tuple i sits at index i * dimension + j. size is the allocated capacity and maxId
 * the highest index in use, -1 when empty. allocate and setNumberOfValues replace the storage,
 * insertValue and insertNextValue grow it through resize, and setValue and setTuple only write
 * existing slots. Tuples and elements are passed as double, so writes go through a long cast and
 * reads widen to double, which loses precision above 2^53.
 */
package brivorio.data;

/** Long型データ配列クラス */
public class MtLongArray extends MtDataArray
{

    public MtLongArray(int dim) {
        super(dim);
    }

    public MtLongArray() {
        this(1);
    }

    public MtLongArray(MtDataArray da) {
        this(da.dimension);
        copy(da);
    }

    public void copy(MtDataArray da) {
        super.copy(da);

        // Values are copied only from another long array that has storage; for any other source
        // only the inherited copy step runs.
        if (da instanceof MtLongArray && da.array != null) {
            MtLongArray la = (MtLongArray) da;
            System.arraycopy((long[]) la.array, 0, (long[]) array, 0, ((long[]) la.array).length);
        }
    }


    /** データ配列インスタンスを生成する */
    public MtDataArray makeObject() {
        return new MtLongArray(dimension);
    }

    public void setArray(long[] array) {
        // The caller's array is held by reference and counts as fully in use.
        this.array = array;
        size = ((long[]) this.array).length;
        maxId = size - 1;
    }


    /** 内部データ配列を再サイズ設定する */
    protected Object resize(int size) {
        int newSize;

        // Growth adds the request to the capacity, e.g. 10 asked for 11 becomes 21; a smaller
        // request shrinks to exactly that length.
        if (size > this.size) {
            newSize = this.size + size;

        } else if (size == this.size) {
            return array;

        } else {
            newSize = size;
        }

        if (newSize <= 0) {
            initialize();
            return null;
        }

        long[] newArray = new long[newSize];

        if (newArray == null) {
            return null;
        }

        if (array != null) {
            // Copies the smaller of old capacity and request, dropping the tail on truncation.
            System.arraycopy((long[]) array, 0, newArray, 0, size >= this.size ? this.size : size);
        }

        this.size = newSize;
        array = newArray;

        return array;
    }


    /** 内部配列のメモリを確保する */
    public boolean allocate(int size) {
        // Capacity is at least 1; the zero-filled array starts empty with maxId -1.
        this.size = size <= 0 ? 1 : size;

        array = new long[this.size];
        if (array == null) {
            return false;
        }

        maxId = -1;

        return true;
    }


    /** データタイプを返す */
    public int getDataType() {
        return MtDataType.LONG;
    }


    /** tuple数を設定する */
    public void setNumberOfTuples(int number) {
        setNumberOfValues(number * dimension);
    }


    /** 指定tuple IDの値を返す */
    public double[] getTuple(int i) {
        // tupleT is reused, so the result is overwritten by the next getTuple(i).
        if (tupleT.length != dimension) {
            tupleT = new double[dimension];
        }

        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            // A long above 2^53 in magnitude may round when widened to double.
            tupleT[j] = ((long[]) array)[k++];
        }

        return tupleT;
    }


    /** 指定tuple IDの値を返す */
    public void getTuple(int i, double[] tuple) {
        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            tuple[j] = ((long[]) array)[k++];
        }
    }


    /** 指定tuple IDに値を設定する */
    public void setTuple(int i, double[] tuple) {
        // The long cast truncates toward zero (-2.9 stores -2); NaN becomes 0 and huge values
        // clamp to the long limits.
        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            ((long[]) array)[k++] = (long) tuple[j];
        }
    }


    /** 指定tuple IDに値を設定する */
    public void insertTuple(int i, double[] tuple) {
        int k = i * dimension;
        // ensureSpace receives the starting value index k and the count dimension before those
        // slots are written.
        ensureSpace(k, dimension);
        for (int j = 0; j < dimension; j++) {
            ((long[]) array)[k++] = (long) tuple[j];
        }
    }


    /** 次のtuple IDに値を設定する */
    public int insertNextTuple(double[] tuple) {
        int j = maxId + 1;
        ensureSpace(j, dimension);

        for (int i = 0; i < dimension; i++) {
            ((long[]) array)[j++] = (long) tuple[i];
        }

        return maxId / dimension;
    }


    /** 指定ID番目の値を返す */
    public long getValue(int id) {
        return ((long[]) array)[id];
    }


    /** 指定ID番目に値を設定する */
    public void setValue(int id, long value) {
        ((long[]) array)[id] = value;
    }


    /** value数を設定する */
    public void setNumberOfValues(int number) {
        allocate(number);
        // All values then count as present and zero, replacing earlier contents.
        maxId = number - 1;
    }


    /** 指定ID番目に値を設定する */
    public void insertValue(int id, long i) {
        // Capacity 4 with id 4 calls resize(5) and grows to 9.
        if (id >= size) {
            resize(id + 1);
        }
        ((long[]) array)[id] = i;

        if (id > maxId) {
            maxId = id;
        }
    }


    /** 次に値を設定する */
    public int insertNextValue(long i) {
        // maxId moves first, so the return value is the index just written.
        insertValue(++maxId, i);
        return maxId;
    }


    /** 指定tupleID番目のcomponentID番目の値を返す */
    public double getElement(int i, int j) throws ArrayIndexOutOfBoundsException {
        // With dimension 3, tuple 1, component 2 reads index 5, widened to double.
        if (i < 0 || i >= getNumberOfTuples() || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            return getValue(i * dimension + j);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void setElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        // Only negative indices and the component range are checked; a tuple past the capacity
        // fails at the array access itself.
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            setValue(i * dimension + j, (long) e);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void insertElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            insertValue(i * dimension + j, (long) e);
        }
    }

}
