package brivorio.studio.module.palette;

/**
 * MtXMLPaletteConfig のクラス定数を持つクラスです。
 **/
public abstract class MtXMLPaletteConfigIO{

    /**
     * Non-final so the setters can replace these values. A change applies to every reader of this
     * class.
     */
    protected static String COMMENT = "Bean Studio Palette Configuraion";
    protected static String PALETTE_CONFIG = "PALETTE-CONFIG";
    protected static final String PALETTE = "PALETTE";
    protected static final String VERSION = "VERSION";
    protected static final String FILE = "FILE";

    protected static String VERSION_NUMBER = "1.0";

    /**
     * コメントの設定
     *
     * @param comment xml ファイルの comment
     */
    public static void setComment(String comment){
	MtXMLPaletteConfigIO.COMMENT = comment;
    }

    /**
     * パレット設定 xml ファイルの root tag 名を設定
     * <br>デフォルト PALETTE-CONFIG
     *
     * @param tag パレット設定 xml ファイルの root tag
     */
     public static void setPaletteConfigTag(String tag){
	// The reader upper-cases element names before comparing, so a tag with lower-case letters
	// never matches.
	MtXMLPaletteConfigIO.PALETTE_CONFIG = tag;
    }

    /**
     * version number の設定
     *
     * @param version version number
     */
    public static void setVertionNumber(String version){
	MtXMLPaletteConfigIO.VERSION_NUMBER = version;
    }
}
