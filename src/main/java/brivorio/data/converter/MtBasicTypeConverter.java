/*
 * Converts a value of any of eight wrapper or String types into any other of the same eight types.
 * The MtDataConverter constructor calls setDataTypes, which fills the source and target arrays
 * with the same classes in the order of the index constants. convert then takes the first target
 * slot that MtClassUtil.isAssignable matches against the requested class. Numeric targets parse
 * strings through Double first, a Boolean becomes 1 or 0, and a Number is narrowed with its
 * standard accessors.
 */
package brivorio.data.converter;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;
import brivorio.lang.MtClassUtil;

public final class MtBasicTypeConverter extends MtDataConverter {


    private final static int      basicTypeCount = 8;

    /**
     * These indexes must match the order in which setDataTypes fills the arrays, since convert
     * reads targetTypes by them.
     */
    private final static int      BYTE    = 0;
    private final static int      DOUBLE  = 1;
    private final static int      FLOAT   = 2;
    private final static int      INTEGER = 3;
    private final static int      LONG    = 4;
    private final static int      SHORT   = 5;
    private final static int      BOOLEAN = 6;
    private final static int      STRING  = 7;


    protected void setDataTypes () {

	sourceTypes    = new Class[basicTypeCount];
        sourceTypes[0] = byteClassCache    == null ? (byteClassCache = loadClass ("java.lang.Byte")) : byteClassCache;
        sourceTypes[1] = doubleClassCache  == null ? (doubleClassCache = loadClass ("java.lang.Double")) : doubleClassCache;
        sourceTypes[2] = floatClassCache   == null ? (floatClassCache = loadClass ("java.lang.Float")) : floatClassCache;
        sourceTypes[3] = integerClassCache == null ? (integerClassCache = loadClass ("java.lang.Integer")) : integerClassCache;
        sourceTypes[4] = longClassCache    == null ? (longClassCache = loadClass ("java.lang.Long")) : longClassCache;
        sourceTypes[5] = shortClassCache   == null ? (shortClassCache = loadClass ("java.lang.Short")) : shortClassCache;
        sourceTypes[6] = booleanClassCache == null ? (booleanClassCache = loadClass ("java.lang.Boolean")) : booleanClassCache;
        sourceTypes[7] = stringClassCache  == null ? (stringClassCache = loadClass ("java.lang.String")) : stringClassCache;

	// A separate array holding the same classes, so any type accepted as input is also offered as
	// output.
	targetTypes    = new Class[sourceTypes.length];
	for (int i = 0; i < sourceTypes.length; i++) {
	    targetTypes[i] = sourceTypes[i];
	}
    }

    public final Object convert (Object obj, Class targetClass)
	throws MtInvalidDataTypeException, MtUnsupportedTypeException {

	// obj must be non-null; a null argument throws NullPointerException here before any type
	// check.
	Class objClass = obj.getClass ();
	if (!isSourceDataTypeSupported (objClass))
	    throw new MtInvalidDataTypeException (objClass.getName () + " invalid data type for MtBasicTypeConverter");


	// Branches are tried in index order and the first match wins, so this order decides which type
	// a targetClass matching several slots receives.
	if (MtClassUtil.isAssignable (targetClass, targetTypes [BYTE])) {

	    if (obj instanceof String) {
		// Parsing as double first lets decimal text convert. "300" becomes 300.0 and byteValue
		// narrows it to 44. Malformed text throws NumberFormatException out of convert.
		Double  d = new Double ((String)obj);             // obtain double value first
		return new Byte (d.byteValue ());
	    } else if (obj instanceof Number) {
		return new Byte (((Number)obj).byteValue ());
	    } else {
		return new Byte ((byte)(((Boolean)obj).booleanValue() ? 1 : 0));
	    }
	    
	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [DOUBLE])) {

	    if (obj instanceof String) {
		return new Double ((String)obj);
	    } else if (obj instanceof Number) {
		return new Double (((Number)obj).doubleValue ());
	    } else {
		return new Double ((((Boolean)obj).booleanValue() ? 1.0D : 0.0D));
	    }

	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [FLOAT])) {

	    if (obj instanceof String) {
		return new Float ((String)obj);
	    } else if (obj instanceof Number) {
		return new Float (((Number)obj).floatValue ());
	    } else {
		return new Float ((((Boolean)obj).booleanValue() ? 1.0F : 0.0F));
	    }

	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [INTEGER])) {

	    if (obj instanceof String) {
		Double  d = new Double ((String)obj);
		// The fraction is truncated toward zero, so "3.9" gives 3 and "-3.9" gives -3.
		return new Integer (d.intValue ());
	    } else if (obj instanceof Number) {
		return new Integer (((Number)obj).intValue ());
	    } else {
		return new Integer (((Boolean)obj).booleanValue() ? 1 : 0);
	    }

	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [LONG])) {

	    if (obj instanceof String) {
		Double  d = new Double ((String)obj);
		return new Long (d.longValue ());
	    } else if (obj instanceof Number) {
		return new Long (((Number)obj).longValue ());
	    } else {
		return new Long ((((Boolean)obj).booleanValue() ? 1L : 0L));
	    }

	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [SHORT])) {

	    if (obj instanceof String) {
		Double  d = new Double ((String)obj);
		return new Short (d.shortValue ());
	    } else if (obj instanceof Number) {
		return new Short (((Number)obj).shortValue ());
	    } else {
		return new Short ((short)(((Boolean)obj).booleanValue() ? 1 : 0));
	    }

	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [BOOLEAN])) {

	    if (obj instanceof String) {
		// Boolean(String) yields true only for "true" in any letter case; text such as "yes" or
		// "1" gives false.
		return new Boolean ((String)obj);
	    } else if (obj instanceof Number) {
		// Only a value exactly equal to 1.0 maps to true; 0, 2 and 0.5 all give false.
		return new Boolean ((double)((Number)obj).doubleValue () == 1.0D);
	    } else {
		return new Boolean (((Boolean)obj).booleanValue ());
	    }

	} else if (MtClassUtil.isAssignable (targetClass, targetTypes [STRING])) {

	    if (obj instanceof String) {
		// Returns a new String instance rather than the argument itself.
		return new String ((String)obj);
	    } else {
		return obj.toString ();
	    }

	} else {
	    // Reached when targetClass matches none of the eight slots, for example a Character
	    // target.
	    throw new MtUnsupportedTypeException ("MtBasicTypeConverter: Unsupported output type");
	}

    } // convert


    /**
     * Filled by setDataTypes on first use and then reused by every later instance.
     */
    static Class byteClassCache;
    static Class doubleClassCache;
    static Class floatClassCache;
    static Class integerClassCache;
    static Class longClassCache;
    static Class shortClassCache;
    static Class booleanClassCache;
    static Class stringClassCache;

    static Class loadClass (String classname) {
	try {
	  return Class.forName (classname);
	}
	catch (ClassNotFoundException cnfex) {
	  throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (cnfex);
	}
    }
  
} // class MtBasicTypeConverter
