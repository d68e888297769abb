/*
 * Constant-pool entry with tag 6, read as two 32-bit words by MtCONSTANT_LD_Info.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_Double_Info extends MtCONSTANT_LD_Info {

    MtCONSTANT_Double_Info(DataInput din) throws IOException {
	super((byte) 6, din);
    }
}
