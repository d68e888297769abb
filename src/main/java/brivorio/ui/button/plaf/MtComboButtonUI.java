/*
 * Adds popup visibility control to ButtonUI, so that combo button UIs can show, hide and query the
 * popup.
 */
package brivorio.ui.button.plaf;

import javax.swing.plaf.ButtonUI;

import brivorio.ui.button.MtComboButton;

public abstract class MtComboButtonUI extends ButtonUI{

    public abstract void setPopupVisible(final MtComboButton comboButton, final boolean flag);
    public abstract boolean isPopupVisible(final MtComboButton comboButton);

}
