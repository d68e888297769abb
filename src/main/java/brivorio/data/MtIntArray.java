/*
 * Stores int values in the inherited flat array, grouped into tuples of dimension components, so
 * component j of tuple i sits at index i * dimension + j. size is the allocated capacity and maxId
 * the highest index in use, -1 when empty. allocate and setNumberOfValues replace the storage,
 * insertValue and insertNextValue grow it through resize, and setValue and setTuple only write
 * existing slots. Tuples and elements are passed as double, so writes convert with an int cast and
 * reads widen back to double exactly.
 */
package brivorio.data;

/** Int型データ配列クラス */
public class MtIntArray extends MtDataArray
{

    public MtIntArray(int dim) {
        super(dim);
    }

    public MtIntArray() {
        this(1);
    }

    public MtIntArray(MtDataArray da) {
        this(da.dimension);
        copy(da);
    }

    public void copy(MtDataArray da) {
        super.copy(da);

        // Values are copied only from another int array that has storage; for any other source
        // only the inherited copy step runs.
        if (da instanceof MtIntArray && da.array != null) {
            MtIntArray ia = (MtIntArray) da;
            System.arraycopy((int[]) ia.array, 0, (int[]) array, 0, ((int[]) ia.array).length);
        }
    }


    /** データ配列インスタンスを生成する */
    public MtDataArray makeObject() {
        return new MtIntArray(dimension);
    }

    public void setArray(int[] array) {
        // The caller's array is held by reference, not copied, and all of it counts as in use.
        this.array = array;
        size = ((int[]) this.array).length;
        maxId = size - 1;
    }


    /** 内部データ配列を再サイズ設定する */
    protected Object resize(int size) {
        int newSize;

        // Growth adds the request to the capacity, e.g. 10 asked for 11 becomes 21; a smaller
        // request shrinks to exactly that size.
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

        int[] newArray = new int[newSize];

        if (newArray == null) {
            return null;
        }

        if (array != null) {
            // Copies the smaller of old capacity and request, dropping the tail on truncation.
            System.arraycopy((int[]) array, 0, newArray, 0, size >= this.size ? this.size : size);
        }

        this.size = newSize;
        array = newArray;

        return array;
    }


    /** 内部配列のメモリを確保する */
    public boolean allocate(int size) {
        // Capacity is at least 1; the zero-filled array starts empty with maxId -1.
        this.size = size <= 0 ? 1 : size;

        array = new int[this.size];
        if (array == null) {
            return false;
        }

        maxId = -1;

        return true;
    }


    /** value数を設定する */
    public void setNumberOfValues(int number) {
        allocate(number);
        // All values then count as present and zero, replacing earlier contents.
        maxId = number - 1;
    }


    /** tuple数を設定する */
    public void setNumberOfTuples(int number) {
        setNumberOfValues(number * dimension);
    }


    /** 指定tuple IDの値を返す */
    public double[] getTuple(int i) {
        // tupleT is a shared buffer, so the result is overwritten by the next getTuple(i).
        if (tupleT.length != dimension) {
            tupleT = new double[dimension];
        }

        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            tupleT[j] = ((int[]) array)[k++];
        }

        return tupleT;
    }


    /** 指定tuple IDの値を返す */
    public void getTuple(int i, double[] tuple) {
        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            tuple[j] = ((int[]) array)[k++];
        }
    }


    /** 指定tuple IDに値を設定する */
    public void setTuple(int i, double[] tuple) {
        // The int cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2; NaN becomes 0
        // and out-of-range values clamp to the int limits.
        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            ((int[]) array)[k++] = (int) tuple[j];
        }
    }


    /** 指定tuple IDに値を設定する */
    public void insertTuple(int i, double[] tuple) {
        int k = i * dimension;
        // ensureSpace receives the starting value index k and the count dimension before the loop
        // writes them.
        ensureSpace(k, dimension);
        for (int j = 0; j < dimension; j++) {
            ((int[]) array)[k++] = (int) tuple[j];
        }
    }


    /** 次のtuple IDに値を設定する */
    public int insertNextTuple(double[] tuple) {
        int j = maxId + 1;
        ensureSpace(j, dimension);

        for (int i = 0; i < dimension; i++) {
            ((int[]) array)[j++] = (int) tuple[i];
        }

        return maxId / dimension;
    }


    /** 指定ID番目の値を返す */
    public int getValue(int id) {
        return ((int[]) array)[id];
    }


    /** 指定ID番目に値を設定する */
    public void setValue(int id, int value) {
        ((int[]) array)[id] = value;
    }


    /** 指定ID番目に値を設定する */
    public void insertValue(int id, int i) {
        // Capacity 4 with id 4 calls resize(5) and grows to 9.
        if (id >= size) {
            resize(id + 1);
        }
        ((int[]) array)[id] = i;

        if (id > maxId) {
            maxId = id;
        }
    }


    /** 次に値を設定する */
    public int insertNextValue(int i) {
        // maxId moves first, so the return value is the index just written.
        insertValue(++maxId, i);
        return maxId;
    }


    /** 指定tupleID番目のcomponentID番目の値を返す */
    public double getElement(int i, int j) throws ArrayIndexOutOfBoundsException {
        // With dimension 3, tuple 1, component 2 reads index 5.
        if (i < 0 || i >= getNumberOfTuples() || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            return getValue(i * dimension + j);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void setElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        // Only negative indices and the component range are rejected; a tuple past the capacity
        // fails at the array access itself.
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            setValue(i * dimension + j, (int) e);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void insertElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            insertValue(i * dimension + j, (int) e);
        }
    }


    /** データタイプを返す */
    public int getDataType() {
        return MtDataType.INT;
    }

}
