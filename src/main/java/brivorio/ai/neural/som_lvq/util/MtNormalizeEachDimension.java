/*
 * Scales every column of a data file by that column's Euclidean norm over all data lines, printing
 * the header and the scaled lines to standard output. execute first takes the column count from
 * the first data line. getNormOfEachDimension then reads the whole file once to fill one square
 * root of a sum of squares per column, and a final pass divides each token by its column's value.
 * Columns whose 1-based numbers follow the file name are printed as parsed numbers without
 * scaling.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

/**
 * 教師ありデータファイルを読み出し，各次元毎に正規化してベクトルの大きさが１の単位ベクトルとする．
 * 引数で指定した次元番号の次元は正規化対象外である．
 * 
 */

public class MtNormalizeEachDimension {
	/**
	 * 入力ファイル.
	 */
	private String file = null;
	
	/**　除外する次元番号．負の値であれば除外しない．各次元にたいするカウンタがかぶる．　 */
    private int[] elementNo = null;

	/**
	 * @param args 入力データのファイル名と，除外する次元番号
	 */
	public MtNormalizeEachDimension(String[] args) {
		String Usage = "Usage: java NormalizeEachDimension file #1 #2 ... #n > outfile";
		if (args.length < 1) {
			System.out.println(Usage);
			System.exit(-1);
		}

		file = args[0].intern();
		
		if (args.length > 1) {
			// Remains null when only the file name is given, which isInArray treats as an empty
			// list.
			elementNo = new int[args.length-1];
			for (int i = 0; i < elementNo.length; i++) {
				elementNo[i] = Integer.parseInt(args[i+1]);
			}
		}
	}

	public void execute() {
		int dim = countDataDimension(file);
		double[] sum = new double[dim];
		
		getNormOfEachDimension(file, sum);

		try {
			FileInputStream fis = new FileInputStream(file);
			MtReader input = new MtReader(fis);

			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;

			// ヘッダを出力する
			System.out.println(line);

			line = input.readLine("#");
			while (line != null) {
				int cnt = 0;
				sr.reset(line);
				token = sr.hasMoreTokens() ? sr.readToken() : null;
				while (token != null) {
					// The column number is incremented before the check, so numbers in elementNo
					// are 1-based while sum is indexed from 0 through cnt-1.
					cnt++;
					
					if (isInArray(elementNo, cnt)) {
						System.out.print(Double.parseDouble(token)+ " ");
					} else {
						// A column holding 3 and 4 has norm 5 and prints 0.6 and 0.8; a column of
						// all zeros has norm 0 and, under double division, prints NaN.
						System.out.print(Double.parseDouble(token)/sum[cnt-1]+ " ");
					}
					token = sr.hasMoreTokens() ? sr.readToken() : null;
				}
				System.out.println("");
				line = input.readLine("#");
			}
			fis.close();
		} catch (IOException ioe) {
			System.err.println(ioe);
		}
	}

    /**
     * Linear search; returns false when the list is null or empty.
     */
    private boolean isInArray(int[] elements, int index) {
        boolean ret = false;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == index) {
                    ret = true;
                    return ret;
                }
            }
        }
        
        return ret;
    }
    
	/**
	 * ファイル中のデータの次元数をカウントする．
	 * 
	 * @param file 入力ファイル
	 * @return ファイル中のデータの次元数
	 */
	private int countDataDimension(String file) {
		int cnt = 0;

		try {
			FileInputStream fis = new FileInputStream(file);
			MtReader input = new MtReader(fis);

			input.readLine("#");
			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;

			// This counts the tokens of the first data line, after the header. A file without
			// data gives 0.
			if (line != null) {
				cnt = 0;
                token = sr.hasMoreTokens() ? sr.readToken() : null;
				while (token != null) {
					cnt++;
					token = sr.hasMoreTokens() ? sr.readToken() : null;
				}
			}
			fis.close();

			System.err.println("Data dimension = " + cnt);
		} catch (IOException ioe) {
			System.err.println(ioe);
		}
		return cnt;
	}

	/**
	 * ファイル中のデータ１行あたりの２乗和を次元毎に計算．
	 * 
	 * @param file 入力ファイル名
	 * @param sum 各次元毎のデータの２乗和
	 */
	private void getNormOfEachDimension(String file, double[] sum) {
		try {
			FileInputStream fis = new FileInputStream(file);
			MtReader input = new MtReader(fis);

			input.readLine("#");
			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;

			while (line != null) {
				int cnt = 0;
				sr.reset(line);
				token = sr.hasMoreTokens() ? sr.readToken() : null;
				while (token != null) {
					double value = Double.parseDouble(token);
					// Sums are accumulated by column position over every data line, the header
					// skipped; the array length comes from the first data line, so no line may
					// have more tokens than that one.
					sum[cnt] += (value * value);
					token = sr.hasMoreTokens() ? sr.readToken() : null;
					cnt++;
				}
				line = input.readLine("#");
			}
			fis.close();
		} catch (IOException ioe) {
			System.err.println(ioe);
		}
        
        // 各次元毎に平方根を取る．
        for (int i = 0; i < sum.length; i++) {
            // Squares 9 and 16 sum to 25, which becomes 5 here.
            sum[i]=Math.sqrt(sum[i]);
        }
	}
	
	public static void main(String[] args) {
		MtNormalizeEachDimension ne = new MtNormalizeEachDimension(args);
		ne.execute();
	}
}
