/*
 * A button that carries an optional popup menu and hands its look to an MtComboButtonUI chosen
 * from the current look and feel. Changing the popup fires the "popup" property so that the
 * installed UI can move its listeners.
 */
package brivorio.ui.button;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

import brivorio.ui.button.plaf.basic.MtBasicComboButtonUI;
import brivorio.ui.button.plaf.motif.MtMotifComboButtonUI;

public final class MtComboButton extends AbstractButton{

	public static final String POPUP_CHANGED_PROPERTY = "popup";
	private JPopupMenu popup;

	public MtComboButton() {
		this(null, null, null);
	}

	public MtComboButton(String text) {
		this(text, null, null);
	}
	
	public MtComboButton(Icon icon) {
		this(null, icon, null);
	}

	public MtComboButton(JPopupMenu popup){
		this(null, null, popup);
	}

	public MtComboButton(String text, JPopupMenu popup){
		this(text, null, popup);
	}

	public MtComboButton(Icon icon, JPopupMenu popup){
		this(null, icon, popup);
	}

	public MtComboButton(String text, Icon icon, JPopupMenu popup) {
		init(text, icon);
		// The model is set before updateUI, so the UI installs over a complete button.
		setModel(new DefaultButtonModel());
		setPopup(popup);
		updateUI();
	}

	public void setEnabled(boolean b){
		super.setEnabled(b);
		// Reinstalls the UI so that the child buttons are rebuilt with the new enabled state.
		updateUI();
	}

	public void setMainButtonEnabled(boolean b){
		super.setEnabled(b);
	}

	public void updateUI() {
		ComponentUI ui = getMtComboButtonUI();
		setUI((ButtonUI)ui);
	}

	private static final String uiClassID = "MtComboButtonUI";
	
	public String getUIClassID(){
		return uiClassID;
	}

	private ComponentUI getMtComboButtonUI(){
		return getMtComboButtonUI(
			UIManager.getLookAndFeel()
		);
	}

	private ComponentUI getMtComboButtonUI(LookAndFeel laf){

		// Without a look-and-feel entry, the name check picks the Motif UI or else the basic one.
		if(laf.getDefaults().get("MtComboButtonUI") == null){
			String name = laf.getName();
			if(name == "CDE/Motif")
				return MtMotifComboButtonUI.createUI(this);
			else
				return MtBasicComboButtonUI.createUI(this);
		}

		try{
			String uiClassName = (String)laf.getDefaults().get("MtComboButtonUI");
			// The entry names a UI class that is created through its no-argument constructor; any
			// failure, including a missing class or a wrong type, falls through to the basic UI.
			return (ComponentUI) Class.forName(uiClassName).newInstance();
		}catch(Exception e){}

		return MtBasicComboButtonUI.createUI(this);
	}

	public JPopupMenu getPopup(){
		return popup;
	}

	public void setPopup(JPopupMenu popup){
		JPopupMenu old = this.popup;
		this.popup = popup;
		firePropertyChange(POPUP_CHANGED_PROPERTY, old, popup);
	}

}
