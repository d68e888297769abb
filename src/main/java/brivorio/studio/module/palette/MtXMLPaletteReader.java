/*
 * Reads a palette from a URL or a file into an MtPaletteObject, using a DOM parser. The root
 * element's direct FOLDER children become MtPaletteFolders, and each folder's direct BEAN children
 * become its entries. Tag names are matched without regard to case, and any other child is
 * skipped. Any failure is printed and read returns null instead of throwing.
 */
package brivorio.studio.module.palette;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a palette file: a STUDIO-PALETTE root (or the root tag set by setPaletteTag) holding
 * FOLDERs of BEANs, as the DTD of MtXMLPaletteIO declares.
 */
public class MtXMLPaletteReader extends MtXMLPaletteIO {

    /**
     * @return the palette, or null when the file can't be read or has another root
     */
    public static MtPaletteObject read(URL url) {
        if (url == null) {
            return null;
        }
        try {
            InputStream in = url.openStream();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // The external DTD a file declares is not fetched. This feature name belongs to
                // the Apache parser family; a factory that does not support it throws
                // ParserConfigurationException, which the catch below turns into a null result.
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Entity references stay in the tree as nodes and are not replaced by their text.
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Parsing sits inside the inner try so that the stream is closed in the finally
                // block whether parsing returns or throws.
                return parsePalette(builder.parse(in).getDocumentElement());
            } finally {
                // An error while closing is also caught by the outer catch and gives null.
                in.close();
            }
        } catch (Exception e) {
            System.err.println("can't read palette " + url + ": " + e);
            return null;
        }
    }

    public static MtPaletteObject read(String filename) {
        try {
            // The path becomes a file: URL so that both overloads share one reader. read(URL)
            // catches its own exceptions, so this catch only covers the conversion.
            return read(new File(filename).toURI().toURL());
        } catch (Exception e) {
            return null;
        }
    }

    private static MtPaletteObject parsePalette(Element root) {
        // The root name is upper-cased before it is compared with the two accepted root names.
        String tag = root.getTagName().toUpperCase();
        if (!tag.equals(PALETTE) && !tag.equals(PALETTE_COMMON_STR)) {
            System.err.println("not a palette: " + root.getTagName());
            return null;
        }
        MtPaletteObject palette = new MtPaletteObject(root.getAttribute(NAME), root.getAttribute(VERSION));
        // Only direct children are searched. Whitespace text and comment nodes are dropped by
        // element, and a FOLDER nested deeper is never seen.
        NodeList folders = root.getChildNodes();
        for (int i = 0; i < folders.getLength(); i++) {
            Element folder = element(folders.item(i), FOLDER);
            if (folder == null) {
                continue;
            }
            // By DOM rules, a missing NAME attribute gives an empty label, not null.
            MtPaletteFolder pf = new MtPaletteFolder(folder.getAttribute(NAME), childValue(folder, DESCRIPTION));
            NodeList beans = folder.getChildNodes();
            for (int j = 0; j < beans.getLength(); j++) {
                Element bean = element(beans.item(j), BEAN);
                if (bean != null) {
                    pf.addBean(bean.getAttribute(CLASS), childValue(bean, DESCRIPTION), childValue(bean, TOOLTIP));
                }
            }
            palette.addFolder(pf);
        }
        return palette;
    }

    private static Element element(Node node, String tag) {
        // Any node that is not an element, or whose tag differs ignoring case, gives null.
        if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equalsIgnoreCase(tag)) {
            return (Element) node;
        }
        return null;
    }

    /**
     * @return the VALUE of the first child with the tag, or null
     */
    private static String childValue(Element parent, String tag) {
        // Only the first matching child counts, and later duplicates are ignored. A child that has
        // the tag but no VALUE attribute gives an empty string.
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Element e = element(children.item(i), tag);
            if (e != null) {
                return e.getAttribute(VALUE);
            }
        }
        return null;
    }
}
