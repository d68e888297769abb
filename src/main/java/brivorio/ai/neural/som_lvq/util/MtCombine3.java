/*
 * Joins several line-oriented data files column-wise and writes them to standard output under a
 * single header line. That header is the file count minus one, so the last file's column is not
 * counted as a dimension. The first file's line count sets the number of rows, and every file is
 * read in step with its lines printed side by side, each followed by a space.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;

/**
 * 行指向のデータファイルを読み出し，ベクトルをスペースで結合する．
 * ただし，出力する次元数には最後のファイルを含めない
 * 
 */

public class MtCombine3 {
	/**
	 * 入力ファイルの配列.
	 */
	private String[] files = null;
	
	/**
	 * @param args 入力ファイル名
	 */
	public MtCombine3(String[] args) {
		String Usage = "Usage: java Combine3 file1 file2 .... > outfile";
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
			// Printed once before any row; with four input files the header is 3. No input line is
			// treated as a header here, so each file's first line is joined like any other.
			System.out.println(fileNum - 1);
			for (int i = 0; i < dataLen; i++){
				int dim = 0;

				for (int j = 0; j < fileNum; j++) {
					line = input[j].readLine("#");

					System.out.print(line + " ");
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
		MtCombine3 comb =  new MtCombine3(args);
		comb.execute();
	}
}
