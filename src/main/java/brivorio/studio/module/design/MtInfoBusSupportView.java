package brivorio.studio.module.design;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * A panel presenting 3 views: a list of InfoBus's, a list of
 * associated objects, and a display of the traffic on the selected
 * Infobus. There is also a bar to change a nominated bean to another
 * infobus.
 *
 */
class MtInfoBusSupportView extends JPanel {

    MtInfoBusSupportView(MtInfoBusModel model) {
        setSize(350, 300);
        setLayout(new BorderLayout());

        JPanel c = new JPanel();
        c.setLayout(new BorderLayout());
        MtInfoBusBusList bList = new MtInfoBusBusList(model);
        c.add(bList, "West");
        MtInfoBusMemberList mList = new MtInfoBusMemberList(model);
        c.add(mList, "Center");

        JLabel l = new JLabel("Change bus for selected beans to:");
        JTextField t = new JTextField("", 20);
        JPanel p = new JPanel();
        p.add(l);
        p.add(t);
        c.add(p, "South");

        // The bus list, the member list and the change bar sit north, and the traffic log fills
        // the centre.
        add(c, "North");

        MtInfoBusTrafficLog traffic = new MtInfoBusTrafficLog(model);
        add(traffic, "Center");
        traffic.repaint();

        // wire up model with views
        model.addActionListener(bList);
        // Selecting a bus updates both the member list and the traffic log. Enter in the text
        // field goes to the member list.
        bList.addItemListener(mList);
        t.addActionListener(mList);
        bList.addItemListener(traffic);
    }
}

/* End of MtInfoBusSupportView.java */
