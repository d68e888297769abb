/*
 * Supplies the Motif look of the combo button: Swing calls the static createUI factory for each
 * component, and the only change from the basic UI is a south-pointing Motif arrow icon.
 */
package brivorio.ui.button.plaf.motif;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

import brivorio.ui.button.plaf.basic.MtBasicComboButtonUI;
import brivorio.ui.icon.plaf.motif.MtMotifArrowIcon;

/**
 * The combo button under the Motif look and feel: the basic one with a Motif arrow.
 */
public class MtMotifComboButtonUI extends MtBasicComboButtonUI {

    /**
     * Returns a new instance on each call, so no state is shared between buttons.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MtMotifComboButtonUI();
    }

    /**
     * Called by the basic UI when it needs its default arrow.
     */
    protected Icon createDefaultArrowIcon() {
        return new MtMotifArrowIcon(SwingConstants.SOUTH);
    }
}
