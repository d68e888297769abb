package brivorio.studio.adapter;

/**
 *  MtAdapterHelper
 */

public class MtAdapterHelper extends brivorio.bean.adapter.MtAdapterHelper {

    /**
     * isReady()
     * ready状態を調べて、true, false を返却します。
     *
     * @return boolean ready状態のフラグ
     **/
    protected boolean isReady() {
	// Overriding here makes the protected check callable from classes in this package.
	return super.isReady();
    }
}
