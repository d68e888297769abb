/*
 * Reads the palette configuration XML and returns a Vector of MtPaletteObject, one for each
 * PALETTE child of the root whose FILE attribute parses as a URL. The URL and file-name read
 * methods both reach the private MtReader overload. That overload parses with DOM, accepts the
 * document only when its upper-cased root tag equals PALETTE_CONFIG, and loads each listed palette
 * through MtXMLPaletteReader. The public read methods catch exceptions, print them and return
 * null. On a parse error, the file named by MtStudio.getPaletteConfigName is deleted if empty;
 * otherwise an alert dialog is shown.
 */
package brivorio.studio.module.palette;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import brivorio.io.MtFileIO;
import brivorio.io.MtReader;
import brivorio.studio.MtStudio;
import brivorio.util.debug.MtDebugManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Palette 設定情報の xml ファイルを読み込みます。
 **/ 

public class MtXMLPaletteConfigReader extends MtXMLPaletteConfigIO{
    private final static String DEBUG_KEY =
	"brivorio.studio.module.palette.MtXMLPaletteConfigReader.Debug";
    /**
     * Fixed when the class loads, so later changes to the flag under DEBUG_KEY have no effect
     * here.
     */
    private final static boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    /**
     * URL から xml ファイルの読み込みを行います。
     *
     * @param url xmlファイル の URL
     * @return Vector パレットの設定情報
     */ 
    public static Vector read(URL url){
	if(url == null)
	    return null;
	// File URLs are handed on as their path part, unchanged, and read like a file name; any other
	// scheme is read from the opened stream.
	if(url.getProtocol().equals("file"))
	    return read(url.getFile());
	try{
	    return read(new MtReader(url.openStream()));
	}catch(Exception e){
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * ファイルパスから xml ファイルの読み込みを行います。
     *
     * @param filename xmlファイル のファイル名文字列
     * @return Vector パレットの設定情報
     */ 
    public static Vector read(String filename){
	// Null or empty names return null without touching the file system; an exception inside the
	// try also leaves object null.
	if((filename == null) || (filename.length() == 0))
	    return null;

	Vector object = null;
	try{
	    MtFileIO fio = new MtFileIO(filename, "r");
    	    object = read(fio.getReader());
	    fio.close();
	}catch(Exception ex){
	    ex.printStackTrace();
	}
	return object;
    }

    /**
     * DOM による、xmlファイルの読み込みを行います。
     *
     * @param ir 読み込み用 Reader
     * @return Document
     */ 
    private static Document parse(MtReader ir){
	DocumentBuilderFactory factory = null;
	DocumentBuilder builder = null;
	Document document = null;
	
	factory = DocumentBuilderFactory.newInstance();
	// 外部エンティティ・外部 DTD を読み込まない
	try{
	    // One try covers all three features, so if the parser rejects the first one the other two
	    // are not attempted.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}catch(ParserConfigurationException e){
	    // この機能を持たないパーサではそのまま続行する
	}
	// With expansion off, entity references stay as reference nodes instead of being replaced by
	// their text.
	factory.setExpandEntityReferences(false);

	try{
	    builder = factory.newDocumentBuilder();
	    document = builder.parse(new InputSource(ir));
	}catch(SAXParseException spe){
	    // The message names the configured palette file whichever source was parsed, and the
	    // emptiness check and deletion below act on that same file.
	    String message = "\n" +
		"** Parsing error, line " + spe.getLineNumber() + ", " +
		"uri " + spe.getSystemId() + "\n" +
		"   " + spe.getMessage() + "\n" +
		"(problem with " + MtStudio.getPaletteConfigName() + ")\n";
	    System.err.println(message);

	    // 設定ファイルが空の場合は削除する
	    try {
		
		File f = new File(MtStudio.getPaletteConfigName());
		BufferedReader in =
		    new BufferedReader(new FileReader(f));
		// Only a zero-length file counts as empty here; a file holding one blank line gives an
		// empty string, not null. A non-empty file throws so that the catch below shows the
		// dialog.
		boolean isEmpty = (in.readLine() == null);
		in.close();

		if(!isEmpty)
		    throw new Exception();

		System.err.println("" + MtStudio.getPaletteConfigName() +
		                   " is empty; deleting...");
		f.delete();

		// A failed delete is reported only on standard error, and no dialog is shown in that case.
		if(f.exists()) {
    		    System.err.println();
		    System.err.println("STUDIO:  Warning!  The file still exists!");
		    System.err.println("HOWARD DEAN:  YYYEEEAAARRRGGGHHH!!!");
		    System.err.println();
		}

	    } catch(Exception e) {

		// 空でない、または読めない場合はエラーを表示する
		JOptionPane.showMessageDialog(null,
			      message,
			      "ALERT",
			      JOptionPane.ERROR_MESSAGE);

	    }

	    // The wrapped cause is printed when present, instead of the parse exception itself.
	    Exception x = spe;
	    if (spe.getException() != null)
		x = spe.getException();
	    x.printStackTrace();
	}catch(SAXException sxe){
	    Exception x = sxe;
	    if (sxe.getException() != null)
		x = sxe.getException();
	    x.printStackTrace();
	}catch(ParserConfigurationException pce){
	    pce.printStackTrace();
	}catch(IOException ioe){
	    ioe.printStackTrace();
	}

	// Stays null after any caught failure.
	return document;
    }
    
    /**
     * tagName のエレメントを調べる。
     * 
     * @param node Node
     * @param tagName tag 名の String
     * @return true/false
     */
    private static boolean isElementWithTag(Node node, String tagName){
	// Non-element nodes, such as whitespace text between tags, give false. Only the element's tag
	// is upper-cased, so tagName must already be in upper case; a root written as palette-config
	// then matches PALETTE-CONFIG.
	if(node.getNodeType() != Node.ELEMENT_NODE)
	    return false;

	Element element = (Element)node; 
	String tag = element.getTagName();
	tag = tag.toUpperCase().intern();
	if(DEBUG)
	    System.out.println("tag = " + tag);
	return tag.equals(tagName);
    }
    
    /**
     * パレット設定 xml ファイルの読み込みを行います。
     *
     * @param ir 読み込み xml ファイルのリードクラスが渡されます
     * @return Vector パレット設定を行う、MtPaletteObject が返されます
     */ 
    private static Vector read(MtReader ir){
	
	Document document = parse(ir);
	Element element = (Element)document.getDocumentElement();
	// normalize merges adjacent text nodes before the children are walked.
	element.normalize();

	// A root tag other than PALETTE_CONFIG leaves this null rather than an empty Vector.
	Vector paletteObjects = null;
	if(isElementWithTag(element, PALETTE_CONFIG)){
	    paletteObjects = parsePaletteConfig(element);
	}
	return paletteObjects;
    }
    
    /**
     * paletteConfig エレメントからのパレット読み込みを行います。
     * 設定ファイルで指定された palette が出力されます。
     *
     * @param element PALETTE_CONFIG Element
     * @return Vector パレット定義ファイルの読み込み情報
     */
    private static Vector parsePaletteConfig(Element element){
	// Only direct children are examined, and palettes that load as null are skipped. For example,
	// a root with two PALETTE children, one of them with a bare file path, yields a Vector of one.
	NodeList nodelist = element.getChildNodes();
	int length = nodelist.getLength();
	Node node = null;
	Vector palettes = new Vector();
	MtPaletteObject palette = null;
	
	for(int i = 0; i < length ; i++){
	    node = nodelist.item(i);
	    
	    if(isElementWithTag(node, PALETTE)){
		palette = parsePalette((Element)node);
		if(palette != null)
		    palettes.addElement(palette); 							
	    }
	}
	return palettes;
    }
    
    /**
     * palette エレメントからのパレットオブジェクト生成を行います。
     * 設定ファイルで指定された palette がロードされます。
     *
     * @param element PALETTE Element
     * @return MtPaletteObject パレット設定を行う、MtPaletteObject が返されます
     */ 
    private static MtPaletteObject parsePalette(Element element){
	
	// A value that is not an absolute URL, such as a plain file path, raises MalformedURLException
	// and this palette is skipped.
	String filename = element.getAttribute(FILE);
	
	MtPaletteObject palette = null;
	try{
	    URL url = new URL(filename);
	    palette = readPalette(url);
	}catch(MalformedURLException e){
	    // URL 形式でなければスキップ
	}
	return palette;
    }
    
    /**
     * URL からの xml パレットの読み込みを行います。
     *
     * @param url パレット設定 xml ファイルの URL
     * @return MtPaletteObject パレット設定を行う、MtPaletteObject が返されます
     */ 
    private static MtPaletteObject readPalette(URL url){
	if(url == null)
	    return null;
	if(DEBUG){
	    System.out.println("reading palette from : " + url);
	}
	return (MtPaletteObject)MtXMLPaletteReader.read(url);
    }

    /**
     * ファイル名からの xml パレットの読み込みを行います。
     *
     * @param filename パレット設定 xml ファイルのファイル名
     * @return MtPaletteObject パレット設定を行う、MtPaletteObject が返されます
     */ 
    private static MtPaletteObject readPalette(String filename){
	return (MtPaletteObject)MtXMLPaletteReader.read(filename);
    }
    
    /**
     * Takes exactly one file name and exits with status 1 otherwise. The result is discarded, so a
     * run only prints errors and, with DEBUG on, tags and palette URLs.
     */
    public static void main(String[] argv){
	
	if(argv.length != 1){
	    System.err.println("Usage: java brivorio.studio.module.palette.MtXMLPaletteConfigReader filename");
	    System.exit(1);
	}
	
	MtXMLPaletteConfigReader.read(argv[0]);
    }
}
