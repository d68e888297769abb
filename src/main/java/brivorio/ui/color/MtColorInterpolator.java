package brivorio.ui.color;

import java.awt.Color;

/**
 * 色を補間するインターフェイス
 *
 * 基本的には2つの色を補間するが、N面体に拡張しても良い
 * !!! なお、補間率は現在の所、中点のみ
 */
public interface MtColorInterpolator {
	/**
	 * 2つ（N面体補間の場合はその数）以上の色の間を等分補間する
	 * @param source
	 * 	用意された色に割り込む
	 */
	public void interpolate(Color[] source);
}
