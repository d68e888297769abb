/*
 * Joins several line-oriented data files column-wise and writes the result to standard output. The
 * number of rows comes from counting the lines of the first file, and every file is then read in
 * step, one line per file per row. Row 0 holds each file's header, which is parsed as an integer
 * and summed into a single dimension count. Every later row prints the files' lines side by side,
 * each followed by a space.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;

/**
 * 行指向のデータファイルを読み出し，ベクトルを結合する．
 * 
 */

public class MtCombine {
	/**
	 * 入力ファイルの配列.
	 */
	private String[] files = null;
	
	/**
	 * @param args 入力ファイル名
	 */
	public MtCombine(String[] args) {
		String Usage = "Usage: java Combine file1 file2 .... > outfile";
		// At least two input files are required; otherwise the usage text is printed and the
		// process exits with status -1.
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
			for (int i = 0; i < dataLen; i++){
				int dim = 0;

				for (int j = 0; j < fileNum; j++) {
					line = input[j].readLine("#");
					if (i == 0) {
						// Headers 3 and 2, for example, add up to dim 5, which is the only value
						// printed on the first output line.
						dim += Integer.parseInt(line);
					} else {
						System.out.print(line + " ");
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
		MtCombine comb =  new MtCombine(args);
		comb.execute();
	}
}
