/*
 * Box frame that sets its title and studio icon, installs an MtGUIBox built from the given design
 * as its box pane, and shows itself, all on construction.
 */
package brivorio.studio.module.design;

import brivorio.studio.MtStudio;

public class MtGUIBoxFrame extends MtBoxFrame {
    public MtGUIBoxFrame(MtDesign design,
                         int x, int y, int width, int height) {
        super(x, y, width, height);
        setTitle("Studio GUIBox");
        setBoxPane(new MtGUIBox(design));
        setIconImage(MtStudio.getStudioIconImage());
        setVisible(true);
    }

    public MtGUIBox getTopGUIBox() {
        // The cast assumes the box pane is still the MtGUIBox installed by the constructor.
        return (MtGUIBox) getBoxPane();
    }
}
