/*
 * Gives one palette bean a button. Pressing the button passes the bean's class name to the palette
 * component, which creates and places the bean, as MtGUIBox.addBean does.
 */
package brivorio.studio.module.palette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A palette button: shows the bean's icon, or its short name where it has none, and hands the
 * bean's class to its palette component when pressed.
 */
public class MtPaletteButton extends JButton {

    private final String beanClassName;
    private final String description;

    public MtPaletteButton(Icon icon, String beanClassName, String description, String tooltip,
            final MtPaletteComponent comp) {
        super(icon);
        this.beanClassName = beanClassName;
        this.description = description;
        if (icon == null) {
            // Only without an icon does the button get text. "a.b.Label" shows as "Label", and a
            // name with no dot is shown whole.
            setText(beanClassName.substring(beanClassName.lastIndexOf('.') + 1));
        }
        // Without a tooltip the description is used; if both are null, no tooltip is shown.
        setToolTipText(tooltip != null ? tooltip : description);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without a palette component the button does nothing when it is pressed.
                if (comp != null) {
                    comp.addBean(MtPaletteButton.this.beanClassName);
                }
            }
        });
    }

    public String getBeanClassName() {
        return beanClassName;
    }

    public String getDescription() {
        return description;
    }
}
