/*
 * Reads a Utf8 pool entry: readUTF takes a u2 byte length followed by modified UTF-8 bytes, which
 * is the layout class files use.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

/**
 * Tag 1: a string in modified UTF-8.
 */
final class MtCONSTANT_Utf8_Info extends MtCP_Info {
    String value;

    MtCONSTANT_Utf8_Info(DataInput din) throws IOException {
	super((byte) 1);
	value = din.readUTF();
    }

    public String toString() {
	return super.toString()+", _value = "+value+"]";
    }
}
