/*
 * Constant-pool entry with tag 9, read as two indexes by MtCONSTANT_FMIRef_Info.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_Fieldref_Info extends MtCONSTANT_FMIRef_Info {

    MtCONSTANT_Fieldref_Info(DataInput din) throws IOException {
	super((byte) 9, din);
    }
}
