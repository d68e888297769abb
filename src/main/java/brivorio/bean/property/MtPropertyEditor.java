/*
 * Wraps an MtPropertyPanel in a scroll pane with a Close button; setBean fills the panel and sizes
 * the dialog to it.
 */
package brivorio.bean.property;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialog with a property sheet for one bean.
 */
public class MtPropertyEditor extends JDialog {

    private final MtPropertyPanel panel = new MtPropertyPanel();

    public MtPropertyEditor() {
        setTitle("Properties");
        getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close only hides the dialog, so it can be shown again for another bean.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setBean(Object bean) {
        panel.setBean(bean);
        // The title names the bean's class, e.g. "Properties of java.lang.String".
        setTitle("Properties of " + (bean == null ? "null" : bean.getClass().getName()));
        // Packing after the rows are built makes the dialog fit the new bean's properties.
        pack();
    }
}
