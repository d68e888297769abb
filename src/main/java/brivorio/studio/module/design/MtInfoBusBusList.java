/*
 * AWT list of the bus names that the model's getInfoBusNames enumeration yields, in that order. It
 * fills itself on construction and rebuilds on every action event it receives.
 */
package brivorio.studio.module.design;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * A list of available busnames.
 *
 */
class MtInfoBusBusList extends List
            implements ActionListener {

    private MtInfoBusModel model;

    MtInfoBusBusList(MtInfoBusModel model) {
        this.model = model;
        display();
    }

    protected void display() {
        // Clearing first keeps each refresh from adding the names again below the old ones.
        removeAll();
        Enumeration e = model.getInfoBusNames();
        while (e.hasMoreElements()) {
            String ibName = (String) e.nextElement();
            add(ibName);
        }
    }

    public void actionPerformed(ActionEvent e) {
        display();
    }
}

/* End of MtInfoBusBusList.java */
