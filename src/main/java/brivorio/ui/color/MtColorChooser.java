package brivorio.ui.color;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;

import brivorio.util.debug.MtDebugManager;

/**
 * The <code>MtColorChooser</code> provides a pane of controls designed to allow a user to manipulate and select a color.
 * A CIE Yxy chooser panel is added to the standard panels.
 */

public class MtColorChooser extends JColorChooser {

    private static final String DEBUG_KEY = "brivorio.ui.color.MtColorChooser.Debug";

    /** <b>**FOR DEBUGGING**</b> */
    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    /**
     * Appends the CIE Yxy panel after the standard panels, keeping their order. setChooserPanels
     * replaces the whole array, which is why the old panels are copied in first.
     */
    private static void addCIEYxyColorChooser(JColorChooser sJColorChooser) {

        MtCIEYxyColorChooserPanel chooser = new MtCIEYxyColorChooserPanel();
        AbstractColorChooserPanel[] original_panels = sJColorChooser.getChooserPanels();
        AbstractColorChooserPanel[] panels =
            new AbstractColorChooserPanel[original_panels.length+1];
        System.arraycopy(original_panels, 0, panels, 0,
                original_panels.length);
        panels[original_panels.length] = chooser;
        sJColorChooser.setChooserPanels(panels);
    }

    /**
     * Creates a <code>JColorChooser</code> pane with an initial color of white.
     */
    public MtColorChooser() {
        super();
        addCIEYxyColorChooser(this);
    }

    /**
     * Creates a <code>JColorChooser</code> pane with the specified
     * initial color.
     *
     * @param initialColor the initial color set in the chooser
     */
    public MtColorChooser(Color initialColor) {
        // this() adds the Yxy panel before the initial color is set.
        this();
        setColor(initialColor);
    }

    /**
     * Creates a <code>JColorChooser</code> pane with the specified
     * <code>ColorSelectionModel</code>.
     *
     * @param model       the <code>ColorSelectionModel</code> to be used
     */
    public MtColorChooser(ColorSelectionModel model) {
        // this() installs all panels before the given model replaces the default one.
        this();
        setSelectionModel(model);
    }

    /**
     * Sets the current color of the color chooser to the specified color.
     * The <code>ColorSelectionModel</code> will fire a <code>ChangeEvent</code>
     * if the color changes.
     *
     * @param c the color to be set in the color chooser
     * @see #getColor
     */
    public void setColor(Color c) {
        super.setColor(c);
    }
}
