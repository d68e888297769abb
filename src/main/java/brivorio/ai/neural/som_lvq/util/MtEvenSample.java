/*
 * Balances the number of samples per class by oversampling the smaller classes. The input is first
 * split by MtSeparateClasses into one file per class, whose names are taken from getFiles after it
 * runs. The line count of each class file is then measured, and every class is written to
 * base_even.suffix until it reaches the data-line count of the largest class. Classes with fewer
 * lines are reread from the start, so their lines repeat in file order.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import brivorio.io.MtFilenameUtil;
import brivorio.io.MtReader;

/**
 * 学習データ内のクラス毎のデータ数をバランスするようにサンプルする．
 * クラス毎に分離されたファイルからデータをサンプルする．
 * 
 */

public class MtEvenSample {
	/**
	 * 入力ファイルの配列.
	 */
	private String[] files = null;
    /**
     * Path of the labelled input file; it is also the basis of the output file name.
     */
    private String original = null;
    
    /**
     * Class count as given on the command line, passed unchanged to MtSeparateClasses and parsed
     * as an integer when writing.
     */
    private String class_num;

	/**
	 * @param args 入力ファイル名，クラス数
	 */
	public MtEvenSample(String[] args) {
		String Usage = "Usage: java MtEvenSample file class_num";
		if (args.length < 2) {
			System.out.println(Usage);
			System.exit(-1);
		}
        original = args[0].intern();
        class_num = args[1].intern();
	}

	public void execute() {
        String[] args = new String[2];
        args[0] = original;
        args[1] = class_num;
        MtSeparateClasses sc = new MtSeparateClasses(args);
        sc.execute();
        files = sc.getFiles();

        int[] counts = countDataLengthOfFiles(files);
        // Line counts include each class file's header, so one is subtracted; counts {5, 3} give
        // maxnum 4.
        int maxnum = findMax(counts) - 1;
        
		try {
            String base_name = MtFilenameUtil.getBaseName(original);
            String suffix = MtFilenameUtil.getSuffix(original);
            String out_file = base_name + "_even." + suffix;
            
			FileOutputStream fos;
            OutputStreamWriter output;
            
            // 出力ファイルを開く
            fos = new FileOutputStream(out_file);
            output = new OutputStreamWriter(fos);
            
			String line = null;

            int classNum = Integer.parseInt(class_num);
			for (int i = 0; i < classNum; i++){
				// 各ファイルから，指定したデータ数を読み込む
				int cnt = 0;
				// Each pass reopens the class file; with count 3 the file holds 2 data lines, so
				// two passes are needed to reach 4, and each line is written twice.
				while (cnt < maxnum) {
					MtReader input;
					input = new MtReader(new FileInputStream(files[i]));
					
					line = input.readLine("#");
					// Only the header of the first class file is written, once, at the top of the
					// output.
					if (i == 0 && cnt == 0) {
						output.write(line + "\n");
					}
					
					for (int j = 0; j < counts[i] - 1; j++) {
						if (cnt < maxnum) {
							line = input.readLine("#");
							output.write(line + "\n");
	
							cnt++;
						}
					}
					input.close();
					// A class file without data lines can't fill its share.
					if (counts[i] <= 1) break;
				}
			}
            output.close();
		} catch (IOException ioe) {
			System.err.println(ioe);
		}
	}

    private boolean isInTheList(int[] list, int num) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == num) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int findMax(int[] counts) {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > max) {
                max = counts[i];
            }
        }
        return max;
    }
    
    /**
     * 各ファイル中のデータの総数を格納する．
     */
    private int[] countDataLengthOfFiles(String[] files) {
        int[] counts = new int[files.length];

        for (int i = 0; i < files.length; i++) {
            counts[i] = countDataLength(files[i]);
        }

        return counts;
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
	 * @param args 入力ファイル名，クラス数
	 */
	public static void main(String[] args) {
		MtEvenSample divsample =  new MtEvenSample(args);
		divsample.execute();
	}
}
