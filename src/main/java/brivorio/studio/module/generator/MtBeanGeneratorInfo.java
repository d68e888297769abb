package brivorio.studio.module.generator;

/**
 * Bean Generator の設定情報
 **/
class MtBeanGeneratorInfo {

    /**
     * Defaults are no applet, no application, empty names, no Java 1.3 compatibility class, and
     * design files included.
     */
    boolean  needApplet      = false;
    boolean  needApplication = false;
    String   dirName         = "";

    String   jarName         = "";

    String   packageName     = "";
    String   className       = "";
    /**
     * Off by default. When set, the generator also creates the AdapterOwner class for Java 1.3.
     */
    boolean  v13Compatible   = false; 
    /**
     * On by default. Turning it off skips the Design Label and the Syar Jar file.
     */
    boolean  includeDesign   = true;

    MtBeanGeneratorInfo() {}

    /**
     * Applet を必要とするかどうかの設定
     *
     * @param b true:必要/false:不要
     */
    void setNeedApplet(boolean b) {
	needApplet = b;
    }
    boolean needApplet() {
	return needApplet;
    }

    /**
     * Application を必要とするかどうかの設定
     *
     * @param b true:必要/false:不要
     */
    void setNeedApplication(boolean b) {
	needApplication = b;
    }
    boolean needApplication() {
	return needApplication;
    }

    /**
     * Bean Local Name を設定
     *  (Design Label と Syar Jar ファイルのファイル名用)
     *
     * @param name Bean Local Name
     */
    void setDirName(String name) {
	dirName = name;
    }
    String getDirName() {
	return dirName;
    }

    /**
     * Bean Name を設定
     *
     * @param name Bean Name
     */
    void setJarName(String name) {
	jarName = name;
    }
    String getJarName() {
	return jarName;
    }

    /**
     * Bean Package Name を設定
     *
     * @param name Bean Package Name
     */
    void setPackageName(String name) {
	packageName = name;
    }
    String getPackageName() {
	return packageName;
    }

    /**
     * Bean class Name を設定
     *
     * @param name Bean class Name
     */
    void setClassName(String name) {
	className = name;
    }
    String getClassName() {
	return className;
    }

    /**
     * Sun Java1.3 対応のためのAdapterOnwer用Class作成の実施を指定
     *
     * @param b true:実行
     *          false:不実行(デフォルト)
     */
    void setV13Compatible(boolean b) {
	v13Compatible = b;
    }
    boolean v13Compatible() {
	return v13Compatible;
    }

    /**
     * Desing Label と Syar Jar ファイルの作成を指定
     *
     * @param b true:作成(デフォルト)
     *          false:不実行
     */
    void setIncludeDesign(boolean b) {
	includeDesign = b;
    }
    boolean includeDesign() {
	return includeDesign;
    }

    /**
     * 設定情報の String 化
     *
     * @return コーディング情報の String表現
     */
    public String toString() {
	// Lists every field as "name = value" separated by commas, e.g. "needApplet = false,
	// needApplication = true, ...".
	StringBuffer buf = new StringBuffer("MtBeneratorInfo: ");
	buf.append("needApplet = " + needApplet + ", ");
	buf.append("needApplication = " + needApplication + ", ");
	buf.append("dirName = " + dirName + ", ");
	buf.append("jarName = " + jarName + ", ");
	buf.append("packageName = " + packageName + ", ");
	buf.append("className = " + className + ", ");
	buf.append("v13Compatible = " + v13Compatible + ", ");
	buf.append("includeDesign = " + includeDesign);
	return buf.toString();
    }
}
