/*
 * Splits a labelled data file into one file per class, the class being the last token of each data
 * line. The constructor derives the output names from the input's base name and suffix, numbering
 * them from 1 to the class count. getFiles exposes that array so a caller can read the files after
 * execute has written them. execute copies the header line into every output and then appends each
 * data line to the file for its label.
 */
package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import brivorio.io.MtFilenameUtil;
import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

/**
 * クラス毎に分離されたファイルを作成する．
 * 
 */

public class MtSeparateClasses {
	/**
	 * 入力ファイル.
	 */
	private String original = null;
    
    /**
     * One output path per class, index i holding the name numbered i+1; getFiles returns this
     * array itself rather than a copy.
     */
    private String[] files = null;

    /**
	 * @param args 入力データのファイル名，クラス数
	 */
    public MtSeparateClasses(String[] args) {
		String Usage = "Usage: java MtSeparateClasses file class_num";
		if (args.length < 2) {
			System.out.println(Usage);
			System.exit(-1);
		}

		original = args[0].intern();

        int file_num = Integer.parseInt(args[1]);
        files = new String[file_num];
        String base_name = MtFilenameUtil.getBaseName(args[0]);
        String suffix = MtFilenameUtil.getSuffix(args[0]);
        for (int i = 0; i < file_num; i++) {
            // With base name data, suffix txt and 3 classes, the names are data_1.txt, data_2.txt
            // and data_3.txt.
            files[i] = new String(base_name + "_" + (i+1) + "." + suffix);
        }
	}

    public String[] getFiles() {
        return this.files;
    }
    
	public void execute() {
		int fileNum = files.length;
        
        try {
			// The returned count is not used; the call only reports the line count on standard
			// error.
			countDataLength(original);

			MtReader input;
            input = new MtReader(new FileInputStream(original));
            
            FileOutputStream[] fos;
            OutputStreamWriter[] output;
            OutputStreamWriter tmpWriter = null;
            
            // 出力ファイルを開く
			fos = new FileOutputStream[fileNum];
            output = new OutputStreamWriter[fileNum];
            for (int j = 0; j < fileNum; j++) {
                fos[j] = new FileOutputStream(files[j]);
                output[j] = new OutputStreamWriter(fos[j]);
            }
            
			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;
			String value = null;

			// ヘッダを出力する
            for (int j = 0; j < fileNum; j++) {
                output[j].write(line + "\n");
            }

            line = input.readLine("#");
            while (line != null) {
                sr.reset(line);
                token = sr.hasMoreTokens() ? sr.readToken() : null;
                while (token != null) {
                    value=token;
                    token = sr.hasMoreTokens() ? sr.readToken() : null;
                }
                int indx = Integer.parseInt(value);
                // Labels are 1-based, so "0.3 0.7 2" goes to output[1], the second file; each
                // label must lie between 1 and the class count.
                output[indx-1].write(line + "\n");
                
                line = input.readLine("#");
            }
            input.close();
            
            // Closing flushes each writer's buffered text to its file.
            for (int j = 0; j < fileNum; j++) {
                output[j].close();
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
	 * @param args 入力ファイル名，クラス数
	 */
	public static void main(String[] args) {
		MtSeparateClasses sepcls = new MtSeparateClasses(args);
		sepcls.execute();
	}
}
