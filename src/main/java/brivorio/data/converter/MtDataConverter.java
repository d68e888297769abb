/*
 * Base for converters that declare which classes they accept and produce, and that turn a value
 * into a requested class. The constructor has the subclass fill the two type arrays, the support
 * checks scan them, and convert by name resolves the name before handing off to the subclass's
 * convert by Class. Both arrays are transient, so custom serialization writes and reads them by
 * hand, storing a primitive class as its name.
 */
package brivorio.data.converter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import brivorio.data.MtInvalidDataTypeException;
import brivorio.data.MtUnsupportedTypeException;
import brivorio.lang.MtClassUtil;
import brivorio.lang.MtObjectImpl;

public abstract class MtDataConverter extends MtObjectImpl implements Serializable {

    private static final long serialVersionUID = -1511998673467449273L;

    /**
     * Skipped by default serialization; writeObject and readObject carry these arrays instead.
     */
    protected transient Class[]    sourceTypes;
    protected transient Class[] 	 targetTypes;


    public MtDataConverter () {
	// Runs before any subclass field initializer or constructor body, so setDataTypes can rely
	// only on static state.
	setDataTypes ();
    }

    private void writeObject (ObjectOutputStream out) throws IOException {

	out.defaultWriteObject ();

	// Layout is a count followed by one entry per type: a String name for a primitive, otherwise
	// the Class object. readObject reads back in exactly this order, source array first.
	out.writeInt (sourceTypes.length);
        for (int i = 0; i < sourceTypes.length; i++) {
	    if (sourceTypes[i].isPrimitive ())
	        out.writeObject (sourceTypes[i].getName ());
	    else
	        out.writeObject (sourceTypes[i]);
        }

	out.writeInt (targetTypes.length);
        for (int i = 0; i < targetTypes.length; i++) {
	    if (targetTypes[i].isPrimitive ())
	        out.writeObject (targetTypes[i].getName ());
	    else
	        out.writeObject (targetTypes[i]);
        }
    }

    private void readObject (ObjectInputStream in) throws ClassNotFoundException, IOException {

	// Deserialization does not run this class's constructor, so setDataTypes is never called and
	// the arrays come only from the stream.
	in.defaultReadObject ();

    	int   count = in.readInt ();
	sourceTypes = new Class[count];
        for (int i = 0; i < count; i++) {
	    Object obj = in.readObject ();
	    
	    if (obj instanceof String) {

	        String name = (String)obj;
	        // Maps each primitive name written by writeObject back to its TYPE constant; for
	        // example "int" becomes Integer.TYPE.
	        if (name.equals( "byte" ))
		    sourceTypes[i] = Byte.TYPE;
	        else if (name.equals( "double" ))
		    sourceTypes[i] = Double.TYPE;
	        else if (name.equals( "float" ))
		    sourceTypes[i] = Float.TYPE;
	        else if (name.equals( "int" ))
		    sourceTypes[i] = Integer.TYPE;
	        else if (name.equals( "long" ))
		    sourceTypes[i] = Long.TYPE;
	        else if (name.equals( "short" ))
		    sourceTypes[i] = Short.TYPE;
	        else if (name.equals( "boolean" ))
		    sourceTypes[i] = Boolean.TYPE;

	    } else {
	        sourceTypes[i] = (Class)obj;
	    }
        }

    	count = in.readInt ();
	targetTypes = new Class[count];
        for (int i = 0; i < count; i++) {
	    Object obj = in.readObject ();

	    if (obj instanceof String) {

	        String name = (String)obj;
	        if (name.equals( "byte" ))
		    targetTypes[i] = Byte.TYPE;
	        else if (name.equals( "double" ))
		    targetTypes[i] = Double.TYPE;
	        else if (name.equals( "float" ))
		    targetTypes[i] = Float.TYPE;
	        else if (name.equals( "int" ))
		    targetTypes[i] = Integer.TYPE;
	        else if (name.equals( "long" ))
		    targetTypes[i] = Long.TYPE;
	        else if (name.equals( "short" ))
		    targetTypes[i] = Short.TYPE;
	        else if (name.equals( "boolean" ))
		    targetTypes[i] = Boolean.TYPE;

	    } else {
	        targetTypes[i] = (Class)obj;
	    }
        }

    } // readObject


    protected abstract void setDataTypes ();

    /**
     * Returns the array itself, so changes by the caller affect later support checks and
     * conversions.
     */
    public Class[] getSourceDataTypes () {
        return sourceTypes;
    }

    public Class[] getTargetDataTypes () {
        return targetTypes;
    }

    /**
     * True as soon as MtClassUtil.isAssignable accepts one listed source type, with dataType as
     * its second argument; an empty array gives false.
     */
    public  boolean isSourceDataTypeSupported(Class dataType) {

        for (int i  = 0 ; i < sourceTypes.length; i++) {
        if ( MtClassUtil.isAssignable(sourceTypes[i], dataType))
            return true;
        }
        return false;
    }

    public  boolean isTargetDataTypeSupported(Class dataType) {

        for (int i  = 0 ; i < targetTypes.length; i++) {
        if ( MtClassUtil.isAssignable(targetTypes[i], dataType))
            return true;
        }
        return false;
    }


    /**
     * Lets callers that hold only a type name convert. A name matching a primitive target type
     * goes to the subclass's convert with that primitive class.
     */
    public Object convert (Object obj, String classname)
	throws MtInvalidDataTypeException, MtUnsupportedTypeException {

	try {
	    // A primitive target type name resolves to that target type; other names resolve with
	    // Class.forName. An unknown name is printed and then reported as
	    // MtUnsupportedTypeException.
	    for (int i = 0; i < targetTypes.length; i++) {
	        if (targetTypes[i].isPrimitive () && targetTypes[i].getName ().equals (classname))
	            return convert (obj, targetTypes[i]);
	    }
	    return convert (obj, Class.forName (classname));
	} catch (ClassNotFoundException ex) {
	    ex.printStackTrace ();
	    System.out.println (ex);	    
	    throw new MtUnsupportedTypeException ("MtBasicTypeConverter: Unsupported output type");
	}
    } // convert ()


    /**
     * Implemented by each subclass; the name-based convert passes it an already resolved Class.
     */
    protected abstract Object convert (Object obj, Class targetClass)
        throws MtInvalidDataTypeException, MtUnsupportedTypeException;

} // class MtDataConverter
