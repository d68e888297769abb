/*
 * Constant-pool entry with tag 10, read as two indexes by MtCONSTANT_FMIRef_Info.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_Methodref_Info extends MtCONSTANT_FMIRef_Info {

    MtCONSTANT_Methodref_Info(DataInput din) throws IOException {
	super((byte) 10, din);
    }
}
