/*
 * Holds a four-byte Integer or Float pool entry as its raw int, read big-endian; for a Float the
 * bits are kept unconverted.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

/**
 * A four-byte constant: an Integer or a Float.
 */
class MtCONSTANT_IF_Info extends MtCP_Info {
    int bytes;

    MtCONSTANT_IF_Info(byte tag, DataInput din) throws IOException {
	super(tag);
	bytes = din.readInt();
    }

    public String toString() {
	return super.toString()+", _bytes = "+bytes+"]";
    }
}
