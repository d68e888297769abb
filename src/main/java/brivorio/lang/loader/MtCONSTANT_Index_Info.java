/*
 * Parses the pool entries whose body is u2 indexes, with the number of indexes decided by the tag.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

/**
 * A constant made of indexes into the pool: Class (7), String (8), MethodType (16), Module (19)
 * and Package (20) hold one; MethodHandle (15) a reference kind and one; Dynamic (17) and
 * InvokeDynamic (18) a bootstrap method and a name-and-type.
 */
final class MtCONSTANT_Index_Info extends MtCP_Info {
    int referenceKind;
    int[] indexes;

    MtCONSTANT_Index_Info(byte tag, DataInput din) throws IOException {
	super(tag);
	// A MethodHandle body is a u1 reference kind followed by a u2 index, so the kind must be read
	// first.
	if (tag == 15) {
	    referenceKind = din.readUnsignedByte();
	}
	// Dynamic and InvokeDynamic read two u2 values, four bytes; every other tag here reads one.
	indexes = new int[(tag == 17 || tag == 18) ? 2 : 1];
	for (int i = 0; i < indexes.length; i++) {
	    indexes[i] = din.readUnsignedShort();
	}
    }

    public String toString() {
	return super.toString()+", _indexes = "+java.util.Arrays.toString(indexes)+"]";
    }
}
