/*
 * Reads one class-file attribute: a two-byte name index, a four-byte length, then exactly that
 * many bytes, with readFully throwing EOFException if the input ends early.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

final class MtAttribute_Info {
    short attributeNameIndex;
    byte[] info;

    MtAttribute_Info(DataInput din) throws IOException {
	attributeNameIndex = din.readShort();
	int attribute_length = din.readInt();
	info = new byte[attribute_length];
	din.readFully(info);
    }

    public String toString() {
	return "_attribute_name_index = "+attributeNameIndex+", _info = "+info;
    }
}
