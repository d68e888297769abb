/*
 * Stores double values in the inherited flat array, grouped into tuples of dimension components,
 * so component j of tuple i sits at index i * dimension + j. size holds the allocated capacity and
 * maxId the highest index in use, with -1 meaning empty. allocate and setNumberOfValues replace
 * the storage, insertValue and insertNextValue grow it through resize, and setValue and setTuple
 * only write into slots that already exist. Because tuples are passed as double[], values move
 * with System.arraycopy and are never converted.
 */
package brivorio.data;

/** Double型データ配列クラス */
public class MtDoubleArray extends MtDataArray
{

    public MtDoubleArray(int dim) {
        super(dim);
    }

    public MtDoubleArray() {
        this(1);
    }

    public MtDoubleArray(MtDataArray da) {
        this(da.dimension);
        copy(da);
    }

    public void copy(MtDataArray da) {
        super.copy(da);

        // Element data is copied only when the source is also a double array with storage; for any
        // other source only the inherited copy step runs.
        if (da instanceof MtDoubleArray && da.array != null) {
            MtDoubleArray a = (MtDoubleArray) da;
            System.arraycopy((double[]) a.array, 0, (double[]) array, 0, ((double[]) a.array).length);
        }
    }


    /** データ配列インスタンスを生成する */
    public MtDataArray makeObject() {
        return new MtDoubleArray(dimension);
    }

    public void setArray(double[] array) {
        // The caller's array itself is kept, not a copy, so changes through either reference are
        // shared; every element counts as in use.
        this.array = array;
        size = ((double[]) this.array).length;
        maxId = size - 1;
    }


    /** 内部データ配列を再サイズ設定する */
    protected Object resize(int size) {
        int newSize;

        // Growing adds the request to the current capacity, so capacity 10 asked for 11 becomes
        // 21, which leaves room for later inserts; a smaller request truncates to exactly that
        // length.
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

        double[] newArray = new double[newSize];

        if (newArray == null) {
            return null;
        }

        if (array != null) {
            // Copies as many old values as the smaller of the old capacity and the request, so
            // truncation drops the tail.
            System.arraycopy((double[]) array, 0, newArray, 0, size >= this.size ? this.size : size);
        }

        this.size = newSize;
        array = newArray;

        return array;
    }


    /** 内部配列のメモリを確保する */
    public boolean allocate(int size) {
        // Capacity is clamped to at least 1; the new array is zero-filled and maxId -1 marks it as
        // empty.
        this.size = size <= 0 ? 1 : size;

        array = new double[this.size];
        if (array == null) {
            return false;
        }

        maxId = -1;

        return true;
    }


    /** データタイプを返す */
    public int getDataType() {
        return MtDataType.DOUBLE;
    }


    /** tuple数を設定する */
    public void setNumberOfTuples(int number) {
        setNumberOfValues(number * dimension);
    }


    /** 指定tuple IDの値を返す */
    public double[] getTuple(int i) {
        // tupleT is a buffer reused across calls, so the array returned here is overwritten by the
        // next getTuple(i).
        if (tupleT.length != dimension) {
            tupleT = new double[dimension];
        }

        int k = i * dimension;
        System.arraycopy((double[]) array, k, tupleT, 0, dimension);

        return tupleT;
    }


    /** 指定tuple IDの値を返す */
    public void getTuple(int i, double[] tuple) {
        int k = i * dimension;
        System.arraycopy((double[]) array, k, tuple, 0, dimension);
    }


    /** 指定tuple IDに値を設定する */
    public void setTuple(int i, double[] tuple) {
        int k = i * dimension;
        System.arraycopy(tuple, 0, (double[]) array, k, dimension);
    }


    /** 指定tuple IDに値を設定する */
    public void insertTuple(int i, double[] tuple) {
        int k = i * dimension;
        // ensureSpace gets the first value index k and the count dimension before those slots are
        // written.
        ensureSpace(k, dimension);
        System.arraycopy(tuple, 0, (double[]) array, k, dimension);
    }


    /** 次のtuple IDに値を設定する */
    public int insertNextTuple(double[] tuple) {
        int j = maxId + 1;
        ensureSpace(j, dimension);

        System.arraycopy(tuple, 0, (double[]) array, j, dimension);

        return maxId / dimension;
    }


    /** 指定ID番目の値を返す */
    public double getValue(int id) {
        return ((double[]) array)[id];
    }


    /** 指定ID番目に値を設定する */
    public void setValue(int id, double value) {
        ((double[]) array)[id] = value;
    }


    /** value数を設定する */
    public void setNumberOfValues(int number) {
        allocate(number);
        // Unlike allocate alone, every value counts as present, each 0.0, and earlier contents are
        // discarded; with number 0 the capacity is 1 and maxId is -1.
        maxId = number - 1;
    }


    /** 指定ID番目に値を設定する */
    public void insertValue(int id, double i) {
        // With capacity 4, id 4 calls resize(5), giving capacity 9.
        if (id >= size) {
            resize(id + 1);
        }
        ((double[]) array)[id] = i;

        if (id > maxId) {
            maxId = id;
        }
    }


    /** 次に値を設定する */
    public int insertNextValue(double i) {
        // maxId is advanced before the store, so the returned index is where the value landed.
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
        // Only negative indices and the component range are checked here; a tuple past the
        // capacity surfaces as the array's own exception.
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            setValue(i * dimension + j, e);
        }
    }


    /** 指定tupleID番目のcomponentID番目に値を設定する */
    public void insertElement(int i, int j, double e) throws ArrayIndexOutOfBoundsException {
        if (i < 0 || j < 0 || j >= dimension) {
            throw new ArrayIndexOutOfBoundsException();

        } else {
            insertValue(i * dimension + j, e);
        }
    }

}
