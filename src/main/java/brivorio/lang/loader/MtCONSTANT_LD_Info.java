/*
 * Reads an eight-byte constant for tags 5 and 6 as two big-endian ints, high word first; toString
 * closes the bracket that MtCP_Info.toString opens.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

class MtCONSTANT_LD_Info extends MtCP_Info {
    int highBytes;
    int lowBytes;

    MtCONSTANT_LD_Info(byte tag, DataInput din) throws IOException {
	super(tag);
	highBytes = din.readInt();
	lowBytes  = din.readInt();
    }

    public String toString() {
	return super.toString()+", _high_bytes = "+highBytes+", _low_bytes = "+lowBytes+"]";
    }
}
