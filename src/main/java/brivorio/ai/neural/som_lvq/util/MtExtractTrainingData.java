/*
 * Filters a labelled data file down to its labelled samples, printing to standard output. The
 * header line is echoed unchanged, then each later line is tokenized and kept only if its last
 * token, the class value, is not "0".
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

/**
 * 教師ありデータファイルを読み出し，教師がついたデータを出力する．
 * 
 */

public class MtExtractTrainingData {
	/**
	 * 入力ファイル.
	 */
	private String file = null;
	
	/**
	 * @param args 入力データのファイル名
	 */
	public MtExtractTrainingData(String[] args) {
		String Usage = "Usage: java MtExtractTrainingData file1 > outfile";
		if (args.length < 1) {
			System.out.println(Usage);
			System.exit(-1);
		}

		file = args[0];
	}

	public void execute() {
		try {
			FileInputStream fis = new FileInputStream(file);
			MtReader input = new MtReader(fis);

			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;
			String value = null;

			// ヘッダを出力する
			System.out.println(line);

			line = input.readLine("#");
			while (line != null) {
				sr.reset(line);
				token = sr.hasMoreTokens() ? sr.readToken() : null;
				while (token != null) {
					value=token;
					token = sr.hasMoreTokens() ? sr.readToken() : null;
				}
				// The test compares text, so "0.5 1.2 2" is printed and "0.5 1.2 0" is dropped,
				// while a label written as "0.0" would be kept.
				if (!(value.equals("0"))) {
					// 0以外のクラス値はそのまま出力する
					System.out.println(line);
				}
				line = input.readLine("#");
			}
			fis.close();
		} catch (IOException ioe) {
			System.err.println(ioe);
		}
	}
	
	public static void main(String[] args) {
		MtExtractTrainingData etd = new MtExtractTrainingData(args);
		etd.execute();
	}
}
