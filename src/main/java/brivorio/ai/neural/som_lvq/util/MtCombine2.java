/*
 * Joins several line-oriented data files column-wise, but trims each file's vectors to the length
 * its header declares. The first file's line count sets the number of rows, and all files are read
 * in step. Row 0 parses each header as an integer, stores it per file in tmpdim and prints their
 * sum. Later rows are split into space-separated tokens, and only the leading tmpdim[j] tokens of
 * each file are kept.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

/**
 * 行指向のデータファイルを読み出し，ベクトルをスペースで結合する．
 * 
 */

public class MtCombine2 {
	/**
	 * 入力ファイルの配列.
	 */
	private String[] files = null;
	
	/**
	 * @param args 入力ファイル名
	 */
	public MtCombine2(String[] args) {
		String Usage = "Usage: java Combine2 file1 file2 .... > outfile";
		if (args.length < 2) {
			System.out.println(Usage);
			System.exit(-1);
		}
		files = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			files[i] = args[i].intern();
		}
	}

	public void execute() {
		int fileNum = files.length;
		// Declared dimension per file, filled from row 0 and used to trim every later row, so the
		// header row must be read first.
		int[] tmpdim = new int[fileNum];

		try {
			int dataLen = countDataLength(files[0]);

			FileInputStream[] fis = new FileInputStream[fileNum];
			MtReader[] input = new MtReader[fileNum];

			// 入力ファイルを開く
			for (int j = 0; j < fileNum; j++) {
				fis[j] = new FileInputStream(files[j]);
				input[j] = new MtReader(fis[j]);
			}

			String line = null;
			MtStringReader sr = new MtStringReader(" ");
			String token = null;
			for (int i = 0; i < dataLen; i++){
				int dim = 0;

				for (int j = 0; j < fileNum; j++) {
					line = input[j].readLine("#");
					if (i == 0) {
						tmpdim[j] = Integer.parseInt(line);
						dim += tmpdim[j];
					} else {
						sr.reset(line);
						token = sr.hasMoreTokens() ? sr.readToken() : null;
						int cnt = 0;
						while (token != null) {
							// The last file keeps one token past its declared dimension, and the
							// printed sum does not count it: with tmpdim 2, the line "0.1 0.2 3 x"
							// prints 0.1, 0.2 and 3, while an earlier file with tmpdim 3 and the
							// line "a b c d" drops d.
							if (cnt < tmpdim[j] || (j == fileNum-1 && cnt == tmpdim[j])) {
								System.out
										.print(token + " ");
							}
							token = sr.hasMoreTokens() ? sr.readToken() : null;
							cnt++;
						}
					}

				}
				if (i == 0) {
					System.out.print(dim);
				}
				System.out.println("");
			}

			// 入力ファイルを閉じる
			for (int j = 0; j < fileNum; j++) {
				fis[j].close();
			}
		} catch (IOException ioe) {
			System.err.println(ioe);
		}
	}

	/**
	 * ファイル中のデータの総数をカウントする．
	 * 
	 * @param file 入力ファイル
	 * @return ファイル中のデータの総数
	 */
	private int countDataLength(String file) {
		int num = 0;

		try {
			FileInputStream fis = new FileInputStream(file);
			MtReader input = new MtReader(fis);

			String line = null;
			
			while (true) {
				line = input.readLine("#");
				if (line == null) {
					break;
				}
				num++;
			}

			fis.close();

			System.err.print("Data length = " + num);
			System.err.println("");
		} catch (IOException ioe) {
			System.err.println(ioe);
		}

		return num;
	}
	
	/**
	 * 
	 * @param args 入力ファイル名
	 */
	public static void main(String[] args) {
		MtCombine2 comb =  new MtCombine2(args);
		comb.execute();
	}
}
