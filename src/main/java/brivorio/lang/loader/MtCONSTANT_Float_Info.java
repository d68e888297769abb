/*
 * Constant-pool entry with tag 4; the input is handed to MtCONSTANT_IF_Info.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_Float_Info extends MtCONSTANT_IF_Info {

    MtCONSTANT_Float_Info(DataInput din) throws IOException {
	super((byte) 4, din);
    }
}
