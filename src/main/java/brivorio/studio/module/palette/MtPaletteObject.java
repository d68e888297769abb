/*
 * Holds a palette's name, version and folders in the order the reader adds them, and getFolders
 * returns that live vector, not a copy.
 */
package brivorio.studio.module.palette;

import java.util.Vector;

/**
 * A palette file as MtXMLPaletteReader read it: its name, version and folders.
 */
public class MtPaletteObject {

    private final String name;
    private final String version;
    private final Vector folders = new Vector();

    public MtPaletteObject(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void addFolder(MtPaletteFolder folder) {
        folders.addElement(folder);
    }

    /**
     * @return the MtPaletteFolders in file order
     */
    public Vector getFolders() {
        return folders;
    }
}
