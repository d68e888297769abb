/*
 * Reads one field or method entry from a class-file stream in file order: three 16-bit values,
 * then an unsigned count, then that many attributes, each parsed by MtAttribute_Info. toString
 * prints the three values and then each attribute on its own line.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

/**
 * The shared layout of a field and a method: access flags, name, descriptor and attributes.
 */
class MtFM_Info {
    short accessFlags;
    short nameIndex;
    short descriptorIndex;
    MtAttribute_Info[] attributes;

    /**
     * The stream must sit at the start of an entry; on return it sits just past the entry's last
     * attribute, ready for the next one.
     */
    MtFM_Info(DataInput din) throws IOException {
	accessFlags = din.readShort();
	nameIndex = din.readShort();
	descriptorIndex = din.readShort();
	attributes = new MtAttribute_Info[din.readUnsignedShort()];
	for (int i = 0; i < attributes.length; i++) {
	    attributes[i] = new MtAttribute_Info(din);
	}
    }

    public String toString() {
	StringBuffer sb = new StringBuffer("_access_flags = "+accessFlags+", _name_index = "+nameIndex
		+", _descriptor_index = "+descriptorIndex);
	for (int i = 0; i < attributes.length; i++) {
	    sb.append(MtConstantPoolAnalyzer.lineSeparator).append(attributes[i]);
	}
	return sb.toString();
    }
}
