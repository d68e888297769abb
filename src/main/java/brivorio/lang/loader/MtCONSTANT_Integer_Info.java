/*
 * Constant-pool entry with tag 3; the input is handed to MtCONSTANT_IF_Info.
 */
package brivorio.lang.loader;

import java.io.DataInput;
import java.io.IOException;

final class MtCONSTANT_Integer_Info extends MtCONSTANT_IF_Info {

		MtCONSTANT_Integer_Info(DataInput din) throws IOException {
				super((byte) 3, din);
		}
}
