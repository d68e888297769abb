/*
 * Fills the gaps between the non-null entries of a Color array in place with evenly stepped
 * colors, treating those entries as anchors. Each color component and alpha is stepped linearly
 * between every pair of consecutive anchors. When slots lie before the first or after the last
 * anchor, a further run starts at the last anchor and wraps past the array end back to the first.
 * Anchor lists are filtered by removeEmptyAnchors before use, and calcStep supplies the per-slot
 * increment.
 */
package brivorio.ui.color;

import java.awt.Color;

import brivorio.util.debug.MtDebugManager;

/**
 * 与えられた Color の配列に対して線形の色補間を行うクラス.
 */
public class MtLinearColorInterpolator implements MtColorInterpolator {

	// DEBUG
	private static final String DEBUG_KEY = "brivorio.ui.color.MtLinearColorInterpolator.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	/**
	 * Override
	 */
	public void interpolate(Color[] ca) {
		// Uses only the first and last slots as anchors; if either is null, fewer than two anchors
		// remain and the array is left unchanged.
		int[] ia = {	0,
						ca.length - 1
				   };
		interpolate(ca, ia);
	}

	/**
	 * Override
	 */
	public void interpolate(Color[] ca, int[] ia) {
		// 空アンカーを削除し、円周処理のために少なくとも2つのアンカーが必要
		if (DEBUG)System.out.println("Start interpolation.");
		ia = removeEmptyAnchors(ca, ia);
		// With fewer than two non-null anchors there is nothing to interpolate between, so the
		// array stays as given.
		if (ia.length < 2)return;
		// 与えられたアンカーから補間色をテーブルに作成する.
		int gaps = ia.length - 1;
		for (int i = 0; i < gaps; i++) {
			// アンカー間隔を計算する
			int start = ia[i];
			int end = ia[i + 1];
			// length counts both anchors: anchors 2 and 5 give 4 points, so slots 3 and 4 receive
			// start+step and start+2·step, each step being a third of the difference.
			int length = end - start + 1;
			// 色の分量ごとの値を算出する
			float[] compS = new float[4];
			float[] compE = new float[4];
			Color tmpColor = (ca[start] == null)
							? Color.black
							: ca[start];
			tmpColor.getComponents(compS);
			tmpColor = (ca[end] == null)
						? Color.black
						: ca[end];
			tmpColor.getComponents(compE);
			float redStep = calcStep(compS[0], compE[0], length);
			// Each component starts one step past the start anchor, so the first filled slot
			// already differs from the anchor.
			compS[0] += redStep;
			float greenStep = calcStep(compS[1], compE[1], length);
			compS[1] += greenStep;
			float blueStep = calcStep(compS[2], compE[2], length);
			compS[2] += blueStep;
			float alphaStep = calcStep(compS[3], compE[3], length);
			compS[3] += alphaStep;
			for (int j = start + 1; j < end; j++) {
				ca[j] = new Color(compS[0], compS[1], compS[2], compS[3]);
				compS[0] += redStep;
				compS[1] += greenStep;
				compS[2] += blueStep;
				compS[3] += alphaStep;
			}
		}
		// 円周処理
		boolean needCircular = needCircular(ia[0], ia[ia.length-1], ca.length);
		if (DEBUG)System.out.println("needCircular = " + needCircular);
		// Wrap example: 10 slots with anchors 3 and 7 give length 3+1+(10−7)=7 points
		// (7,8,9,0,1,2,3); slots 8 and 9 are filled, then 0 to 2.
		if (needCircular) {
			int start = ia[ia.length - 1];
			int end = ia[0];
			// 色の線形歩数を算出する
			int length = end + 1 + (ca.length - start);
			// 色の分量ごとの値を算出する
			float[] compS = new float[4];
			float[] compE = new float[4];
			ca[start].getComponents(compS);
			ca[end].getComponents(compE);
			float redStep = calcStep(compS[0], compE[0], length);
			compS[0] += redStep;
			float greenStep = calcStep(compS[1], compE[1], length);
			compS[1] += greenStep;
			float blueStep = calcStep(compS[2], compE[2], length);
			compS[2] += blueStep;
			float alphaStep = calcStep(compS[3], compE[3], length);
			compS[3] += alphaStep;
			for (int i = start + 1; i < ca.length; i++) {
				ca[i] = new Color(compS[0], compS[1], compS[2], compS[3]);
				compS[0] += redStep;
				compS[1] += greenStep;
				compS[2] += blueStep;
				compS[3] += alphaStep;
			}
			// Continues from the values left by the previous loop and stops before the first
			// anchor, so that anchor is not overwritten.
			for (int i = 0; i < end; i++) {
				ca[i] = new Color(compS[0], compS[1], compS[2], compS[3]);
				compS[0] += redStep;
				compS[1] += greenStep;
				compS[2] += blueStep;
				compS[3] += alphaStep;
			}
		}
	}

	/**
	 * 補間される色の歩数.
	 * 始点と終点の色を歩数に分割して歩数分の色に変換する.
	 * @param start 始点色
	 * @param end 終点色
	 * @param length 歩数
	 */
	private static float calcStep(float start, float end, int length) {
		// Example: going from 0.0 to 1.0 over 5 points gives 0.25 per slot; length is the point
		// count including both ends.
		return (end - start) / (length - 1);
	}

	/**
	 * 配列内の非null要素の添え字を返す.
	 */
	private static int[] findAnchors(Color[] ca) {
		int tmp[] = new int[ca.length];
		int count = 0;
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] != null)tmp[count++] = i;
		}
		int[] ia = new int[count];
		System.arraycopy(tmp, 0, ia, 0, count);
		if (DEBUG) {
			for (int i = 0; i < count; i++) {
				System.out.println("i("+i+") = "+ia[i]);
			}
		}
		return ia;
	}

	/**
	 * アンカー配列から空のアンカーを削除する.
	 * 配列の要素数が変化するので新しい配列が返される.
	 * @param ca 色配列
	 * @param ia アンカー配列
	 */
	private static int[] removeEmptyAnchors(Color[] ca, int[] ia) {
		// Compacts the caller's array in place, keeping order, then returns a copy trimmed to the
		// kept count.
		int size = ia.length;
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (ca[ia[i]] != null) {
				ia[count++] = ia[i];
			}
		}
		int[] tmp = new int[count];
		System.arraycopy(ia, 0, tmp, 0, count);
		return tmp;
	}

	/**
	 * 円周の処理が必要か調べる.
	 * 円周でないならば処理は不要なので false を返す.
	 * 円周ならば true を返す.
	 */
	private boolean needCircular(int start, int end, int length) {
		// True when any slot lies before the first anchor or after the last, meaning those slots
		// need the wrap-around run.
		if (start > 0) {
			return true;
		}
		else if (end < (length - 1)) {
			return true;
		}
		return false;
	}
}
