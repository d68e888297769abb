/*
 * Constant-pool entry with tag 11, read as two indexes by MtCONSTANT_FMIRef_Info.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_InterfaceMethodref_Info extends MtCONSTANT_FMIRef_Info {

    MtCONSTANT_InterfaceMethodref_Info(DataInput din) throws IOException {
	super((byte) 11, din);
    }
}
