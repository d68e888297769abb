/*
 * Shared reader for tags 9, 10 and 11 in the subclasses here: it stores the tag, then reads the
 * class index and then the name-and-type index.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

class MtCONSTANT_FMIRef_Info extends MtCP_Info {
    short classIndex;
    short nameAndTypeIndex;

    MtCONSTANT_FMIRef_Info(byte tag, DataInput din) throws IOException {
	super(tag);
	classIndex       = din.readShort();
	nameAndTypeIndex = din.readShort();
    }

    public String toString() {
	return super.toString()+", _class_index = "+classIndex+", _name_and_type_index = "+nameAndTypeIndex+"]";
    }
}
