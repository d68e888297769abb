/*
 * Reads a tag-12 constant-pool entry: a two-byte name index, then a two-byte descriptor index;
 * toString appends both and closes the base's bracket.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_NameAndType_Info extends MtCP_Info {
    short nameIndex;
    short descriptorIndex;

    MtCONSTANT_NameAndType_Info(DataInput din) throws IOException {
	super((byte) 12);
	nameIndex       = din.readShort();
	descriptorIndex = din.readShort();
    }

    public String toString() {
	return super.toString()+", _name_index = "+nameIndex+", _descriptor_index = "+descriptorIndex+"]";
    }
}
