/*
 * Divides selected columns of a data file by their sample standard deviation, printing the header
 * and the resulting lines to standard output. execute gets the column count from the first data
 * line. findVariance then makes two full passes over the data, one for the column means and one
 * for the squared deviations, and divides by the data-line count minus one. Only the 1-based
 * column numbers given after the file name are scaled; every other token is copied as read.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

/**
 * データファイルを読み出し，各次元毎に標準偏差で正規化する．
 * データは属性値という扱いである．
 * 
 */

public class MtNormalizeStdDevEachDimension {
	/**
	 * 入力ファイル.
	 */
	private String file = null;
	
	/**　正規化する次元番号．各次元にたいするカウンタがかぶる．　 */
    private int[] elementNo = null;

	/**
	 * @param args 入力データのファイル名と，正規化する次元番号
	 */
	public MtNormalizeStdDevEachDimension(String[] args) {
		String Usage = "Usage: java MtNormalizeStdDevEachDimension file #1 #2 ... #n > outfile";
		if (args.length < 1) {
			System.out.println(Usage);
			System.exit(-1);
		}

		file = args[0].intern();
		
		if (args.length > 1) {
			// With no column numbers elementNo stays null, isInArray returns false for every
			// column, and each line is echoed unchanged.
			elementNo = new int[args.length-1];
			for (int i = 0; i < elementNo.length; i++) {
				elementNo[i] = Integer.parseInt(args[i+1]);
			}
		}
	}

	public void execute() {
		int dim = countDataDimension(file);
		// Filled by findVariance, which adds into it, so it must start at zero as a new array
		// does.
		double[] vari = new double[dim];
        
		findVariance(file, vari);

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
				token = sr.readToken();
                
				while (token != null) {
					cnt++;
					
					// cnt is incremented before the check, so column 1 is the first token and its
					// variance is vari[0].
					if (! isInArray(elementNo, cnt)) {
						System.out.print(token+ " ");
					} else {
						// For a column with variance 4 the divisor is 2, so a value of 6 prints as
						// 3.0.
						System.out.print(Double.parseDouble(token)/Math.sqrt(vari[cnt-1])+ " ");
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
     * Linear search returning false for a null or empty list.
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

			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;

			line = input.readLine("#");
			sr.reset(line);
            // The first data line is echoed to standard error before counting.
            System.err.println(line);
			if (line != null) {
				// Starts at 1 for the token read just below, then adds one for each further token;
				// three tokens give 3.
				cnt = 1;
				token = sr.readToken();
				while (sr.hasMoreTokens()) {
                    cnt++;
                    token = sr.readToken();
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
     * ファイル中のデータの総数をカウントする．
     * 
     * @param file 入力ファイル
     * @return ファイル中のデータの総数
     */
    private int countDataLength(String file) {
        // This counts the data lines: every non-comment line after the header line.
        int num = -1;

        try {
            FileInputStream fis = new FileInputStream(file);
            MtReader input = new MtReader(fis);

            String line = null;
            
            while (true) {
                line = input.readLine("#");
                if (line == null) {
                    break;
                }
                // Starting from -1 makes the header line cancel out: a header plus 4 data lines
                // ends at 4.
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
     * ファイル中に格納されている属性ベクトルの次元ごとの分散を求める．<br>
     * <br>
     * mean: 平均<br>
     * vari: 分散<br>
     * 
     * @param file 入力ファイル
     * @param vari 分散値を格納
     */
    private void findVariance(String file, double[] vari) {
        // 入力ファイルのデータ数を調べる
        int dataLen = countDataLength(file);
        
        try {
            double[] mean = new double[vari.length];
            
            FileInputStream fis = new FileInputStream(file);
            MtReader input = new MtReader(fis);

            input.readLine("#");
            String line = input.readLine("#");
            MtStringReader sr = new MtStringReader(line);
            String token = null;

            while (line != null) {
                int cnt = 0;
                sr.reset(line);
                token = sr.readToken();
                while (token != null) {
                    double value = Double.parseDouble(token);
                    mean[cnt] += value;
                    token = sr.hasMoreTokens() ? sr.readToken() : null;
                    cnt++;
                }
                line = input.readLine("#");
            }
            fis.close();

            // 合計をデータ数で割って平均とする
            for (int i = 0; i < mean.length; i++) {
                // dataLen excludes the header; every token of every data line must parse as a
                // number, since each column gets a mean even when only some columns are scaled.
                mean[i] /= dataLen;
            }
            
            // 分散値を計算する
            fis = new FileInputStream(file);
            input = new MtReader(fis);

            input.readLine("#");
            line = input.readLine("#");
            sr = new MtStringReader(line);
            token = null;

            while (line != null) {
                int cnt = 0;
                sr.reset(line);
                token = sr.readToken();
                while (token != null) {
                        double value = Double.parseDouble(token);
                        // This second pass must follow the division above, since it reads the
                        // finished means.
                        vari[cnt] += (value-mean[cnt])*(value-mean[cnt]);
                        token = sr.hasMoreTokens() ? sr.readToken() : null;
                        cnt++;
                }
                line = input.readLine("#");
            }
            fis.close();
            
        } catch (IOException ioe) {
            System.err.println(ioe);
        }

        // データ数-1で割って分散とする
        for (int i = 0; i < vari.length; i++) {
            // Dividing by dataLen - 1 gives the sample variance: values 1, 2 and 3 have mean 2,
            // squared deviations summing to 2, and variance 1.
            vari[i] /= (double) (dataLen - 1);
        }
    }

	public static void main(String[] args) {
		MtNormalizeStdDevEachDimension nsde = new MtNormalizeStdDevEachDimension(args);
		nsde.execute();
	}
}
