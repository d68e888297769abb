/*
 * Shows, as a multiple-selection AWT list, the names of the modules on the bus picked in another
 * list, and moves the selected modules to another bus. itemStateChanged hears the bus list and
 * records its pick in busName. actionPerformed hears the bus name field and moves the selected
 * members through the model. Both methods then redraw the list from the model.
 */
package brivorio.studio.module.design;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * The members of the selected bus. Enter in the bus field moves the selected members to the bus
 * typed there.
 */
class MtInfoBusMemberList extends List implements ItemListener, ActionListener {

    private final MtInfoBusModel model;
    private String busName;

    MtInfoBusMemberList(MtInfoBusModel model) {
        // The list shows 8 visible rows and allows more than one selected row.
        super(8, true);
        this.model = model;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Only a selection, not a deselection, changes the shown bus.
            busName = ((List) e.getItemSelectable()).getSelectedItem();
            display();
        }
    }

    public void actionPerformed(ActionEvent e) {
        String target = e.getActionCommand().trim();
        if (busName == null || target.length() == 0)
            return;
        Vector members = model.getMembers(busName);
        // The list indexes match the member vector because display adds the names in member order.
        int[] selected = getSelectedIndexes();
        Object[] moving = new Object[selected.length];
        for (int i = 0; i < selected.length; i++)
            moving[i] = members.elementAt(selected[i]);
        // The modules are collected before any move because setBus removes them from this same
        // live vector, which would shift the later indexes.
        for (int i = 0; i < moving.length; i++)
            model.setBus((MtModule) moving[i], target);
        // If the bus was emptied and dropped, getMembers gives an empty vector and the list is
        // cleared.
        display();
    }

    private void display() {
        removeAll();
        Vector members = model.getMembers(busName);
        for (int i = 0; i < members.size(); i++)
            add(((MtModule) members.elementAt(i)).getName());
    }
}
