/*
 * Constants shared by the palette XML format: an inline DTD for a STUDIO-PALETTE document, the
 * element and attribute names it uses, and defaults for the comment, root tag and version number.
 * COMMENT, PALETTE and VERSION_NUMBER are not final and have static setters. In the DTD, FOLDERs
 * hold BEANs. Each BEAN has an optional DESCRIPTION, TOOLTIP and STANDARD and any number of INPUT
 * and OUTPUT entries, each carrying a METHOD with ARG classes.
 */
package brivorio.studio.module.palette;

/**
 * パレット xml ファイルの DTD 宣言とクラス定数を持つクラス
 **/
public abstract class MtXMLPaletteIO {
    /**
     * The DTD's root element is STUDIO-PALETTE, matching PALETTE_COMMON_STR. VERSION is required
     * on the root, NAME on FOLDER, METHOD and EVENT-SET-DESCRIPTOR, and CLASS on BEAN and ARG.
     */
    protected static String DTD =
	"" +
	"<!-- DTD for Palette -->\n" +
	"<!-- DO NOT MODIFY DTD -->\n" +
	"<!DOCTYPE STUDIO-PALETTE[\n" +
	"<!ELEMENT STUDIO-PALETTE (FOLDER*)>\n" +
	"<!ELEMENT FOLDER (DESCRIPTION?, BEAN*)>\n" +
	"<!ELEMENT DESCRIPTION EMPTY>\n" +
	"<!ELEMENT BEAN (DESCRIPTION?, TOOLTIP?, STANDARD?, INPUT*, OUTPUT*)>\n" +
	"<!ELEMENT TOOLTIP EMPTY>\n" +
	"<!ELEMENT STANDARD EMPTY>\n" +
	"<!ELEMENT INPUT (METHOD)>\n" +
	"<!ELEMENT OUTPUT (EVENT-SET-DESCRIPTOR, METHOD)>\n" +
	"<!ELEMENT EVENT-SET-DESCRIPTOR EMPTY>\n" +
	"<!ELEMENT METHOD (ARG*)>\n" +
	"<!ELEMENT ARG EMPTY>\n" +
	"\n" +
	"<!ATTLIST STUDIO-PALETTE\n" +
	"\tVERSION CDATA #REQUIRED\n" +
	"\tNAME CDATA #IMPLIED\n" +
	">\n" +
	"<!ATTLIST FOLDER NAME CDATA #REQUIRED>\n" +
	"<!ATTLIST DESCRIPTION VALUE CDATA #IMPLIED>\n" +
	"<!ATTLIST BEAN CLASS CDATA #REQUIRED>\n" +
	"<!ATTLIST TOOLTIP VALUE CDATA #IMPLIED>\n" +
	"<!ATTLIST STANDARD VALUE CDATA #IMPLIED>\n" +
	"<!ATTLIST METHOD NAME CDATA #REQUIRED>\n" +
	"<!ATTLIST ARG CLASS CDATA #REQUIRED>\n" +
	"<!ATTLIST EVENT-SET-DESCRIPTOR NAME CDATA #REQUIRED>\n" +
	"]>\n" +
	"<!-- DO NOT MODIFY DTD -->\n" +
	"<!-- END of DTD -->\n" +
	"";

    protected static String COMMENT = "JBeanStudio Palette Definition";
    /**
     * Default root tag, which differs from the STUDIO-PALETTE root declared in the DTD;
     * setPaletteTag replaces it.
     */
    protected static String PALETTE = "JBEANSTUDIO-PALETTE";

    protected static String PALETTE_COMMON_STR = "STUDIO-PALETTE";
    protected static final String FOLDER = "FOLDER";
    protected static final String BEAN = "BEAN";
    protected static final String DESCRIPTION = "DESCRIPTION";
    protected static final String TOOLTIP = "TOOLTIP";
    protected static final String STANDARD = "STANDARD";
    /**
     * JAR, like CALL_BACK below, is not declared in the DTD above.
     */
    protected static final String JAR = "JAR";

    protected static final String INPUT = "INPUT";
    protected static final String OUTPUT = "OUTPUT";
    protected static final String CALL_BACK = "CALL_BACK";

    protected static final String ARG = "ARG";

    protected static final String VERSION = "VERSION";
    protected static final String NAME = "NAME";
    protected static final String CLASS = "CLASS";
    protected static final String VALUE = "VALUE";

    protected static final String METHOD = "METHOD";
    protected static final String EVENT_SET_DESCRIPTOR = "EVENT-SET-DESCRIPTOR";

    protected static String VERSION_NUMBER = "1.0";

    /**
     * コメントの設定
     *
     * @param comment xml ファイルの comment
     */
    public static void setComment(String comment){
	MtXMLPaletteIO.COMMENT = comment;
    }

    /**
     * パレット xmlファイルの root tag 名を設定
     * <br>デフォルト JBEANSTUDIO-PALETTE
     *
     * @param tag パレット定義 xml ファイルの root tag
     */
     public static void setPaletteTag(String tag){
	// Sets a static field, so the new tag holds for every later use of the class in this class
	// loader, not for one reader or writer.
	MtXMLPaletteIO.PALETTE = tag;
    }

    /**
     * version number の設定
     *
     * @param version version number
     */
    public static void setVersionNumber(String version){
	MtXMLPaletteIO.VERSION_NUMBER = version;
    }
}
