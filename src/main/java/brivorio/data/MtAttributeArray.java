package brivorio.data;

import brivorio.lang.MtObjectImpl;
import brivorio.util.debug.MtDebugManager;

/**
 * Base for attribute holders that wrap one MtDataArray, reached through the data field; the
 * wrapped array's concrete class is picked by a type code.
 */
public abstract class MtAttributeArray extends MtObjectImpl {

    //  Construct object backed by a data array of the given type.
    public MtAttributeArray(int dataType) {
        this.setDataType(dataType);
    }

    //  Construct object with a float data type.
    public MtAttributeArray() {
        // Type code 6 selects MtFloatArray in setDataType.
        this(6);
    }

    //  Copy constructor.
    public MtAttributeArray(MtAttributeArray aa) {
        this(aa.getDataType());
        // The type already matches here, so setDataType inside copy keeps the new array and only
        // the contents are copied.
        this.copy(aa);
    }

    //  Copy the attributes of aa.
    public void copy(MtAttributeArray aa) {
        // The type is set first so both arrays share a concrete class; the subclass copy methods
        // shown copy contents only when the classes match.
        this.setDataType(aa.getDataType());
        this.data.copy(aa.getData());
        this.modified();
    }
    
    //  Create object of proper derived class.
    public abstract MtAttributeArray makeObject();

    //  Allocate memory for the given number of attributes, each with the
    //  dimension of the current data. Returns true on success; false otherwise.
    public boolean allocate(int numOfAtt) {
        // Space is counted in values, not attributes: 10 attributes of dimension 3 ask for 30
        // values.
        int dim = this.data.getDimension();
        return this.data.allocate(numOfAtt * dim);
    }

    //  Clear out and initialize.
    public void initialize() {
        this.data.initialize();
    }

    //  Return number of components in attribute defined by this array.
    public int getDimension() { return this.data.getDimension(); }

    //  Return type of data (int, float, short, etc.)
    public int getDataType() { return this.data.getDataType(); }

    //  Set data (array) type of data used to represent attribute. Type codes:
    //  1 bit, 2 char, 3 short, 4 int, 5 long, 6 float, 8 string; any other
    //  value selects double. Caution: method replaces previous data.
    public void setDataType(int dataType) {
        // Asking for the current type keeps the existing array and its contents and does not call
        // modified(). The null test covers the first call, from the constructor.
        if ( this.data != null && dataType == this.data.getDataType() ) {
            return;
        }
        this.modified();

        // Any other type selects a new, empty array, dropping the old contents and dimension. The
        // default label sits above case 8, but Java matches case labels regardless of order, so 8
        // still gives a string array and 7 or any unknown code gives double.
        switch (dataType) {
        case 1:
            this.data = new MtBitArray();
            break;
        case 2:
            this.data = new MtCharArray();
            break;
        case 3:
            this.data = new MtShortArray();
            break;
        case 4:
            this.data = new MtIntArray();
            break;
        case 5:
            this.data = new MtLongArray();
            break;
        case 6:
            this.data = new MtFloatArray();
            break;
        default:
            this.data = new MtDoubleArray();
            break;
        case 8:
            this.data = new MtStringArray();
            break;
        }
    }

    //  Sets the data for this instance. A sanity check is made to be sure that the data being set matches the number of components of the previous data.
    public void setData(MtDataArray data) {
        // Passing the array already held, or null, does nothing.
        if (data != this.data && data != null) {
            // On a dimension mismatch the current data is kept and nothing is reported unless the
            // debug flag is set.
            if (data.getDimension() != this.data.getDimension()) {
                if (DEBUG) {
                    System.out
                    .println("Number of components is different...can't set data");
                }
                return;
            }
            this.data = data;
            this.modified();
        }
    }

    //  Get pointer to data.
    public MtDataArray getData() { return this.data; }

    //  Instantiate bit data to represent attribute. Previous data will be deleted.
    public void setDataTypeToBit() { this.setDataType(1); }

    //  Instantiate char data to represent attribute. Previous data will be deleted.
    public void setDataTypeToChar() { this.setDataType(2); }

    //  Instantiate short data to represent attribute. Previous data will be deleted.
    public void setDataTypeToShort() { this.setDataType(3); }

    //  Instantiate int data to represent attribute. Previous data will be deleted.
    public void setDataTypeToInt() { this.setDataType(4); }

    //  Instantiate long data to represent attribute. Previous data will be deleted.
    public void setDataTypeToLong() { this.setDataType(5); }

    //  Instantiate float data to represent attribute. Previous data will be deleted.
    public void setDataTypeToFloat() { this.setDataType(6); }

    //  Instantiate double data to represent attribute. Previous data will be deleted.
    public void setDataTypeToDouble() { this.setDataType(7); }

    //  Instantiate string data to represent attribute. Previous data will be deleted.
    public void setDataTypeToString() { this.setDataType(8); }

    //  Reclaim unused memory (if any).
    public void squeeze() {
        this.data.squeeze();
    }

    //  Reset data structures for new insertions.
    public void reset() {
        this.data.reset();
    }

	/**
	 * The flag is read once, when the class loads.
	 */
	private static final boolean DEBUG = MtDebugManager.getDebugFlag("brivorio.data.MtAttributeArray.Debug");
    static private final String DEBUG_KEY = "brivorio.data.MtAttributeArray.Debug";

    //  Actual data.
    protected MtDataArray data;

	private static final long serialVersionUID = 8817898063130280170L;

}
