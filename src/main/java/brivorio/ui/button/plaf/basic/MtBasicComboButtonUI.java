/*
 * Draws an MtComboButton as two child buttons in a BorderLayout: a flat JButton in the center and
 * a flat toggle arrow on the east. Main-button clicks are forwarded to the combo's doClick, while
 * selecting the arrow shows the combo's popup just below the combo, and hiding that popup
 * deselects the arrow again. A property listener on the combo re-copies its text, icons and
 * alignment into the main button, or moves the popup listener when the popup is replaced. One
 * mouse handler, shared by both children, keeps their rollover states in step so that the flat
 * borders react together.
 */
package brivorio.ui.button.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;

import brivorio.ui.border.MtBorderFactory;
import brivorio.ui.button.MtComboButton;
import brivorio.ui.button.plaf.MtComboButtonUI;
import brivorio.ui.icon.plaf.basic.MtBasicArrowIcon;

public class MtBasicComboButtonUI extends MtComboButtonUI
{
    protected MtComboButton comboButton;
    protected AbstractButton mainButton;
    protected AbstractButton arrowButton;
    protected ActionListener mainButtonActionListener;
    protected ActionListener arrowButtonActionListener;
    protected PropertyChangeListener propertyChangeListener;
    protected MouseListener mouseListener;
    protected PopupMenuListener popupMenuListener;

	public MtBasicComboButtonUI(){
	}
    
    /**
     * Returns a new UI object on each call; state is held in instance fields, so one object serves
     * one combo.
     */
    public static ComponentUI createUI(final JComponent c)
    {
        return new MtBasicComboButtonUI();
    }
    
    public void installUI(final JComponent c)
    {
        // The component must be an MtComboButton.
        this.comboButton = (MtComboButton)c;
        this.comboButton.setLayout(new BorderLayout());
        // Children come first because installListeners attaches the mouse handler to both of them.
        this.installComponents();
        this.installListeners();
        if (this.arrowButton != null) {
            this.configureArrowButton();
        }
        if (this.mainButton != null) {
            this.configureMainButton();
        }
    }
    
    /**
     * Hides the popup first, while comboButton is still set, then reverses installUI.
     */
    public void uninstallUI(final JComponent c)
    {
        this.setPopupVisible(this.comboButton, false);
        this.comboButton.setLayout(null);
        this.uninstallComponents();
        this.uninstallListeners();
    }
    
    protected void installListeners()
    {
        // Listeners are created once per UI object and reused if it is installed again.
        if (this.propertyChangeListener == null) {
            this.propertyChangeListener = this.createPropertyChangeHandler();
        }
        if(mouseListener == null)
        	this.mouseListener = this.createMouseHandler();
        this.comboButton.addPropertyChangeListener(this.propertyChangeListener);
        this.mainButton.addMouseListener(mouseListener);
        this.arrowButton.addMouseListener(mouseListener);
        // Only the popup present now is hooked; a popup set later is hooked by
        // PropertyChangeHandler.
        final JPopupMenu popup = this.comboButton.getPopup();
        if (popup != null) {
            if (this.popupMenuListener == null) {
                this.popupMenuListener = this.createPopupMenuHandler();
            }
            popup.addPopupMenuListener(this.popupMenuListener);
        }
    }
    
    protected void uninstallListeners()
    {
        if (this.propertyChangeListener != null && this.comboButton != null) {
            this.comboButton.removePropertyChangeListener(this.propertyChangeListener);
        }
        if (this.mouseListener != null) {
            if (this.mainButton != null) {
                this.mainButton.removeMouseListener(this.mouseListener);
            }
            if (this.arrowButton != null) {
                this.arrowButton.removeMouseListener(this.mouseListener);
            }
        }
        if (this.popupMenuListener != null) {
            final JPopupMenu popup = this.comboButton.getPopup();
            if (popup != null) {
                popup.removePopupMenuListener(this.popupMenuListener);
                // A popup that is still showing is hidden once its listener is gone.
                if (this.isPopupVisible(this.comboButton)) {
                    this.setPopupVisible(this.comboButton, false);
                }
            }
        }
    }
    
    protected void installComponents()
    {
        // BorderLayout gives the arrow its preferred width at the right and the main button all
        // the remaining space.
        this.comboButton.add(this.arrowButton = this.createArrowButton(), "East");
        this.comboButton.add(this.mainButton = this.createMainButton(), "Center");
    }
    
    protected void uninstallComponents()
    {
        if (this.arrowButton != null) {
            this.unconfigureArrowButton();
        }
        if (this.mainButton != null) {
            this.unconfigureMainButton();
        }
        // Both children are detached and the fields cleared, so a later installComponents starts
        // fresh.
        this.comboButton.remove(this.mainButton);
        this.comboButton.remove(this.arrowButton);
        this.arrowButton = null;
        this.mainButton = null;
    }
    
    public void configureArrowButton()
    {
        if (this.arrowButton != null) {
        	// The margin part of the flat border turns this into one pixel of padding at the
        	// bottom and right.
        	arrowButton.setMargin(new Insets(0, 0, 1, 1));
            this.arrowButton.setEnabled(this.comboButton.isEnabled());
            // Clicking the arrow never moves focus to it.
            this.arrowButton.setRequestFocusEnabled(false);
            // The action handler is added only on the first call, since property changes call this
            // method again.
            if (this.arrowButtonActionListener == null) {
                this.arrowButtonActionListener = this.createArrowButtonActionHandler();
                this.arrowButton.addActionListener(this.arrowButtonActionListener);
            }
        }
    }
    
    public void unconfigureArrowButton()
    {
        if (this.arrowButton != null && this.arrowButtonActionListener != null) {
            this.arrowButton.removeActionListener(this.arrowButtonActionListener);
        }
    }
    
    protected AbstractButton createArrowButton()
    {
    	// A toggle button, so that its selected state can track whether the popup was opened from
    	// it.
    	JToggleButton b = new JToggleButton();
        b.setIcon(createDefaultArrowIcon());
        b.setBorder(MtBorderFactory.createFlatButtonBorder());
        return b;
    }
    
    protected Icon createDefaultArrowIcon()
    {
    	return new MtBasicArrowIcon();
    }
    
    public void configureMainButton()
    {
        if (this.mainButton != null) {
            // Mirrors the combo's own button properties onto the main button; this runs again
            // after any property change other than popup, so the combo stays the single place to
            // set them.
            this.mainButton.setEnabled(this.comboButton.isEnabled());
            this.mainButton.setRequestFocusEnabled(this.comboButton.isRequestFocusEnabled());
            this.mainButton.setText(this.comboButton.getText());
            this.mainButton.setIcon(this.comboButton.getIcon());
            this.mainButton.setDisabledIcon(this.comboButton.getDisabledIcon());
            this.mainButton.setRolloverIcon(this.comboButton.getRolloverIcon());
            this.mainButton.setPressedIcon(this.comboButton.getPressedIcon());
            this.mainButton.setFocusPainted(this.comboButton.isFocusPainted());        	
            this.mainButton.setHorizontalTextPosition(this.comboButton.getHorizontalTextPosition());
            this.mainButton.setVerticalTextPosition(this.comboButton.getVerticalTextPosition());
            this.mainButton.setHorizontalAlignment(this.comboButton.getHorizontalAlignment());
            this.mainButton.setVerticalAlignment(this.comboButton.getVerticalAlignment());
            // The same once-only guard as for the arrow listener.
            if (this.mainButtonActionListener == null) {
                this.mainButtonActionListener = this.createMainButtonActionHandler();
                this.mainButton.addActionListener(this.mainButtonActionListener);
            }
        }
    }
    
    public void unconfigureMainButton()
    {
        if (this.mainButton != null && this.mainButtonActionListener != null) {
            this.mainButton.removeActionListener(this.mainButtonActionListener);
        }
    }
    
    protected AbstractButton createMainButton()
    {
        JButton b = new JButton();
        b.setBorder(MtBorderFactory.createFlatButtonBorder());
        return b;
    }

    public boolean isPopupVisible(final MtComboButton c)
    {
        // Having no popup counts as not visible.
        final JPopupMenu popup = c.getPopup();
        if (popup != null) {
            return popup.isVisible();
        }
        return false;
    }

    public void setPopupVisible(final MtComboButton c, final boolean v)
    {
        final JPopupMenu popup = c.getPopup();
        if (popup != null) {
            if (v) {
                // Anchors the popup at the combo's lower-left corner, with the installed combo
                // rather than c as the invoker.
                popup.show(this.comboButton, 0, this.comboButton.getHeight());
            }
            else {
                popup.setVisible(false);
            }
        }
    }

    /**
     * Nothing to draw: the two children paint the whole area.
     */
    public void paint(Graphics g, JComponent c){
    }

    protected PropertyChangeListener createPropertyChangeHandler()
    {
        return new PropertyChangeHandler();
    }
    
    protected PopupMenuListener createPopupMenuHandler()
    {
        return new PopupMenuHandler();
    }
    
    protected MouseListener createMouseHandler()
    {
        return new MouseHandler();
    }
    
    protected ActionListener createMainButtonActionHandler()
    {
        return new MainButtonActionHandler();
    }
    
    protected ActionListener createArrowButtonActionHandler()
    {
        return new ArrowButtonActionHandler();
    }
    
    protected class PropertyChangeHandler implements PropertyChangeListener
    {
        public void propertyChange(final PropertyChangeEvent e)
        {
            // Matches MtComboButton.POPUP_CHANGED_PROPERTY; the popup listener is moved from the
            // old menu to the new one, so only the current popup drives the arrow.
            if (e.getPropertyName().equals("popup")) {
                final JPopupMenu oldPopup = (JPopupMenu)e.getOldValue();
                if (oldPopup != null && MtBasicComboButtonUI.this.popupMenuListener != null) {
                    oldPopup.removePopupMenuListener(MtBasicComboButtonUI.this.popupMenuListener);
                }
                final JPopupMenu newPopup = (JPopupMenu)e.getNewValue();
                if (newPopup != null) {
                    if (MtBasicComboButtonUI.this.popupMenuListener == null) {
                        MtBasicComboButtonUI.this.popupMenuListener = MtBasicComboButtonUI.this.createPopupMenuHandler();
                    }
                    newPopup.addPopupMenuListener(MtBasicComboButtonUI.this.popupMenuListener);
                }
            }
            else {
                // Any other property, such as text, icon or enabled, is copied again into both
                // children.
                MtBasicComboButtonUI.this.configureMainButton();
                MtBasicComboButtonUI.this.configureArrowButton();
            }
        }
    }
    
    protected class MouseHandler extends MouseAdapter
    {
        public void mouseEntered(final MouseEvent e)
        {
            // Entering either child marks both as rolled over, so their flat borders raise
            // together unless a button is selected or pressed.
            ButtonModel model = MtBasicComboButtonUI.this.mainButton.getModel();
            model.setRollover(true);
            model = MtBasicComboButtonUI.this.arrowButton.getModel();
            model.setRollover(true);
            MtBasicComboButtonUI.this.comboButton.validate();
        }
        
        public void mouseExited(final MouseEvent e)
        {
            // While the popup is open, leaving keeps the main button rolled over and leaves the
            // arrow's rollover as it is.
            if (!MtBasicComboButtonUI.this.isPopupVisible(comboButton)){
                ButtonModel model = MtBasicComboButtonUI.this.mainButton.getModel();
                model.setRollover(false);
                model = MtBasicComboButtonUI.this.arrowButton.getModel();
                model.setRollover(false);
            }else{
                ButtonModel model = MtBasicComboButtonUI.this.mainButton.getModel();
                model.setRollover(true);
			}
            MtBasicComboButtonUI.this.comboButton.validate();
        }
    }
    
    protected class PopupMenuHandler implements PopupMenuListener
    {
        public void popupMenuWillBecomeVisible(final PopupMenuEvent e)
        {
        }
        
        public void popupMenuWillBecomeInvisible(final PopupMenuEvent e)
        {
            // Acts only while the arrow is selected; deselecting it lets the next arrow click
            // select it and show the popup again.
            if (MtBasicComboButtonUI.this.arrowButton.isSelected()) {
                MtBasicComboButtonUI.this.arrowButton.setSelected(false);
                // Rollover is cleared only when neither child's model is armed.
                if (!MtBasicComboButtonUI.this.mainButton.getModel().isArmed() &&
                    !MtBasicComboButtonUI.this.arrowButton.getModel().isArmed()) {
                    ButtonModel model = MtBasicComboButtonUI.this.mainButton.getModel();
                    model.setRollover(false);
                    model = MtBasicComboButtonUI.this.arrowButton.getModel();
                    model.setRollover(false);
                }
                // The arrow is disarmed so that its pressed look does not linger after the menu
                // closes.
                MtBasicComboButtonUI.this.arrowButton.getModel().setArmed(false);
            }
        }
        
        public void popupMenuCanceled(final PopupMenuEvent e)
        {
        }
    }
    
    protected class MainButtonActionHandler implements ActionListener
    {
        public void actionPerformed(final ActionEvent e)
        {
            if (MtBasicComboButtonUI.this.comboButton != null) {
                // Fires the combo's own action listeners, so clients listen on the combo instead
                // of on the inner button.
                MtBasicComboButtonUI.this.comboButton.doClick();
            }
        }
    }
    
    protected class ArrowButtonActionHandler implements ActionListener
    {
        public void actionPerformed(final ActionEvent e)
        {
            // Shows the popup only when this click selected the arrow; a click that deselects it
            // does nothing here.
            if (MtBasicComboButtonUI.this.arrowButton.isSelected() &&
                !MtBasicComboButtonUI.this.isPopupVisible(MtBasicComboButtonUI.this.comboButton)) {
                MtBasicComboButtonUI.this.setPopupVisible(MtBasicComboButtonUI.this.comboButton, true);
            }
        }
    }

}
