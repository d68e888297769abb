/*
 * Describes one entry to write into a jar: its name, plus content from a file, from a stream, or
 * none for a mark-only entry. Time, length and content each come from the file when one is set.
 * Otherwise they are the current time, a length of 0, and the given stream, which is null for
 * mark-only entries.
 */
package brivorio.util.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import brivorio.util.debug.MtDebugManager;

final class MtJarEntrySource {

    private static final String DEBUG_MANAGER_KEY = "brivorio.util.jar.MtJarEntrySource.Debug";
    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_MANAGER_KEY);
    
    private boolean markOnly = false;

    private String name;

    private InputStream is;
    private File file;

    private long modifiedTime;

    // ファイルから生成
    public MtJarEntrySource(File file) {
        // Separators become /, so dir\a.txt on Windows gives dir/a.txt, the form jar entry names
        // use.
        this.name = file.getPath().replace(File.separatorChar, '/');
        this.file = file;
    }

    // ファイルから生成
    public MtJarEntrySource(String name, File file) {
        this.name = name;
        this.file = file;
    }

    // ストリームから生成
    public MtJarEntrySource(String name, InputStream is) {
        this.name = name;
        this.is = is;
    }

    // マークのみのエントリ生成
    public MtJarEntrySource(String name) {
        this.markOnly = true;
        this.name = name;
    }

    public final boolean isMarkOnly() {
        return markOnly;
    }

    public final long getTime() {
    // ファイルなら最終更新日時、それ以外は現在時刻
        if(file != null) {
            return file.lastModified();
        } else {
            return System.currentTimeMillis();
        }
    }

    public final long getLength() {
        return (file != null) ? file.length() : 0;	// ファイルでない場合0とする
    }

    public final String getName() {
        return name;
    }

    // ファイルの場合はアクセスのたびに生成
    // それ以外はコンストラクタで渡されたストリームを返す
    public final InputStream getInputStream() {
        // A file source opens a new FileInputStream on every call, which the caller must close,
        // and returns null if the file cannot be opened. A stream source returns the same stream
        // each time, so its content is consumed by the first reader.
        InputStream is = this.is;

        if(file != null) {
            try { is = new FileInputStream(file); } catch(Exception ex) { is = null;}
        }
        if(DEBUG) {
            System.out.println("_file = " + file);
            System.out.println("_is = " + this.is);
            System.out.println("is = " + is);
        }
        return is;
    }

}
