/*
 * Stores float values in the inherited flat array, grouped into tuples of dimension components, so
 * component j of tuple i sits at index i * dimension + j. size is the allocated capacity and maxId
 * the highest index in use, -1 when empty. allocate and setNumberOfValues replace the storage,
 * insertValue and insertNextValue grow it through resize, and setValue and setTuple only write
 * existing slots. Tuples and elements travel as double, so each write narrows to float and each
 * read widens back, which can change values that float cannot represent exactly.
 */
package brivorio.data;

/** Float型データ配列クラス */
public class MtFloatArray extends MtDataArray
{

    public MtFloatArray(int dim) {
        super(dim);
    }

    public MtFloatArray() {
        this(1);
    }

    public MtFloatArray(MtDataArray da) {
        this(da.dimension);
        copy(da);
    }

    public void copy(MtDataArray da) {
        super.copy(da);

        // Element data is copied only from another float array that has storage; for any other
        // source only the inherited copy step runs.
        if (da instanceof MtFloatArray && da.array != null) {
            MtFloatArray fa = (MtFloatArray) da;
            System.arraycopy((float[]) fa.array, 0, (float[]) array, 0, ((float[]) fa.array).length);
        }
    }


    /** データ配列インスタンスを生成する */
    public MtDataArray makeObject() {
        return new MtFloatArray(dimension);
    }

    public void setArray(float[] array) {
        // The caller's array is kept by reference, so changes through either side are shared;
        // every element counts as in use.
        this.array = array;
        size = ((float[]) this.array).length;
        maxId = size - 1;
    }

    /** 内部データ配列を再サイズ設定する */
    protected Object resize(int size) {
        int newSize;

        // Growing adds the request to the capacity (capacity 10 asked for 11 becomes 21), while a
        // smaller request truncates to exactly that length.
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

        float[] newArray = new float[newSize];

        if (newArray == null) {
            return null;
        }

        if (array != null) {
            // Copies the smaller of old capacity and request, so truncation drops the tail.
            System.arraycopy((float[]) array, 0, newArray, 0, size >= this.size ? this.size : size);
        }

        this.size = newSize;
        array = newArray;

        return array;
    }


    /** 内部配列のメモリを確保する */
    public boolean allocate(int size) {
        // Capacity is at least 1; the fresh array is zero-filled and maxId -1 marks it empty.
        this.size = size <= 0 ? 1 : size;

        array = new float[this.size];
        if (array == null) {
            return false;
        }

        maxId = -1;

        return true;
    }


    /** データタイプを返す */
    public int getDataType() {
        return MtDataType.FLOAT;
    }


    /** tuple数を設定する */
    public void setNumberOfTuples(int number) {
        setNumberOfValues(number * dimension);
    }


    /** 指定tuple IDの値を返す */
    public double[] getTuple(int i) {
        // tupleT is reused, so the returned array is overwritten by the next getTuple(i).
        if (tupleT.length != dimension) {
            tupleT = new double[dimension];
        }

        int k = i * dimension;
        // Each float widens to double exactly.
        for (int j = 0; j < dimension; j++) {
            tupleT[j] = ((float[]) array)[k++];
        }

        return tupleT;
    }


    /** 指定tuple IDの値を返す */
    public void getTuple(int i, double[] tuple) {
        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            tuple[j] = ((float[]) array)[k++];
        }
    }


    /** 指定tuple IDに値を設定する */
    public void setTuple(int i, double[] tuple) {
        // Each double is cast to float, so values such as 0.1 come back slightly different and
        // very large magnitudes become infinity.
        int k = i * dimension;
        for (int j = 0; j < dimension; j++) {
            ((float[]) array)[k++] = (float) tuple[j];
        }
    }


    /** 指定tuple IDに値を設定する */
    public void insertTuple(int i, double[] tuple) {
        int k = i * dimension;
        // ensureSpace receives the first value index k and the count dimension before the loop
        // writes those slots.
        ensureSpace(k, dimension);
        for (int j = 0; j < dimension; j++) {
            ((float[]) array)[k++] = (float) tuple[j];
        }
    }


    /** 次のtuple IDに値を設定する */
    public int insertNextTuple(double[] tuple) {
        int j = maxId + 1;
        ensureSpace(j, dimension);

        for (int i = 0; i < dimension; i++) {
            ((float[]) array)[j++] = (float) tuple[i];
        }

        return maxId / dimension;
    }


    /** 指定ID番目の値を返す */
    public float getValue(int id) {
        return ((float[]) array)[id];
    }


    /** 指定ID番目に値を設定する */
    public void setValue(int id, float value) {
        ((float[]) array)[id] = value;
    }


    /** value数を設定する */
    public void setNumberOfValues(int number) {
        allocate(number);
        // Every value then counts as present and zero, and earlier contents are gone.
        maxId = number - 1;
    }


    /** 指定ID番目に値を設定する */
    public void insertValue(int id, float i) {
        // With capacity 4, id 4 calls resize(5), giving capacity 9.
        if (id >= size) {
            resize(id + 1);
        }
        ((float[]) array)[id] = i;

        if (id > maxId) {
            maxId = id;
        }
    }


    /** 次に値を設定する */
    public int insertNextValue(float i) {
        // maxId is advanced first, so the returned index is where the value went.
        insertValue(++maxId, i);
        return maxId;
    }


    /** 指定tupleID番目のcomponentID番目の値を返す */
    public double getElement(int i, int j) throws ArrayIndexOutOfBoundsException {
        // The float value widens to double on return; with dimension 3, tuple 1, component 2 is
        // index 5.
        if (i < 0 || i >= getNumberOfTuples() || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            return getValue(i * dimension + j);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void setElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        // Only negative indices and the component range are checked; a tuple beyond the capacity
        // fails at the array access itself.
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            setValue(i * dimension + j, (float) e);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void insertElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            insertValue(i * dimension + j, (float) e);
        }
    }

}
