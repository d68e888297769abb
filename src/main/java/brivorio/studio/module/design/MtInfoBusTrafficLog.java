/*
 * Panel showing, in its west region, the traffic text area that the model returns for the bus
 * chosen in a list. itemStateChanged reacts only to SELECTED events. It records the chosen name
 * through setMtInfoBusName and then calls display. Until a name is set, a read-only placeholder
 * message is shown instead.
 */
package brivorio.studio.module.design;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * A panel containing a TextArea to display traffic
 * on the nominated Infobus.
 *
 */
class MtInfoBusTrafficLog extends JPanel
            implements ItemListener {

    private Component displayArea;
    private Component displayArea_old;
    private MtInfoBusModel model;
    private String ibName;
    private String ibName_old;

    MtInfoBusTrafficLog(MtInfoBusModel model) {
        this.model = model;
        setLayout(new BorderLayout());
        display();
    }

    String getMtInfoBusName() {
        // no null check
        return ibName;
    }

    /**
     * A null name is ignored and both stored names stay as they were; otherwise the current name
     * moves into ibName_old first.
     */
    void setMtInfoBusName(String ibName) {
        if (ibName != null) {
            this.ibName_old = this.ibName;
            this.ibName = ibName;
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // The cast assumes the event source is an AWT List.
            String ibName = ((List)e.getItemSelectable()).getSelectedItem();
            setMtInfoBusName(ibName);
            display();
        }
    }

    void display() {
        if (ibName == null) {
            displayArea = new TextArea("No Infobus is currently selected.");
            ((TextArea)displayArea).setEditable(false);
            add(displayArea, "West");
        } else {
            // Selecting the same bus again leaves ibName equal to ibName_old, so the shown area is
            // not rebuilt.
            if (!ibName.equals(ibName_old)) {
                this.displayArea_old = this.displayArea;
                // The model's view is cast to TextArea, and the previous area is removed before
                // the new one is added.
                this.displayArea = (TextArea) model.getInfobusTrafficView(ibName);
                if (displayArea_old != null)
                    remove(displayArea_old);
                ((TextArea)displayArea).setEditable(false);
                add(this.displayArea, "West");
            }
        }
        if (getParent() != null)
            getParent().validate();
        displayArea.repaint();
    }

    /**
     * The empty body means calls to update draw nothing.
     */
    public void update(Graphics g) {
    }
}

/* End of MtInfoBusTrafficLog.java */
