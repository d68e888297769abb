/*
 * Holds one palette folder's label, description and bean entries as the palette reader adds them.
 */
package brivorio.studio.module.palette;

import java.util.Vector;

/**
 * A folder of a palette: its label, description and beans.
 */
public class MtPaletteFolder {

    private final String label;
    private final String description;
    private final Vector beans = new Vector();

    public MtPaletteFolder(String label, String description) {
        this.label = label;
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public void addBean(String className, String description, String tooltip) {
        // Each entry is a three-element array in the fixed order class name, description, tooltip;
        // the reader passes null for a description or tooltip that is missing from the file.
        beans.addElement(new String[] {className, description, tooltip});
    }

    /**
     * @return each bean as {class name, description, tooltip}, in file order
     */
    public Vector getBeans() {
        // This is the live vector, not a copy, so a caller's changes show in the folder.
        return beans;
    }
}
