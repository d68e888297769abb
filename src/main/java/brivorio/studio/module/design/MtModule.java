/*
 * Wraps a bean placed in a design in a bordered panel. A Component bean is shown directly, a
 * DesignNoteBean by its note, and any other bean by a label with its name. The module keeps its
 * size at its preferred size and resizes again when a visual bean reports a property change.
 * setSelected only changes the border colour.
 */
package brivorio.studio.module.design;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A bean placed in a design. A visual bean is shown as itself, a design note as its note, any
 * other bean as a box with its name.
 */
public class MtModule extends JPanel {

    private final Object bean;
    private final String name;
    private Dimension asked;

    public MtModule(Object bean, String name) {
        super(new BorderLayout());
        this.bean = bean;
        this.name = name;
        if (bean instanceof Component) {
            // The bean becomes a child of the module, so mouse listeners added by the design box
            // can reach it.
            add((Component) bean, BorderLayout.CENTER);
            // A visual bean whose change makes it ask for another size gets it.
            ((Component) bean).addPropertyChangeListener(e -> {
                ((Component) bean).invalidate();
                // The bean is invalidated first so that the preferred size is recomputed from its
                // new state. Comparing with asked skips setSize and revalidate for changes that
                // keep the same size.
                if (!getPreferredSize().equals(asked)) {
                    asked = getPreferredSize();
                    setSize(asked);
                    revalidate();
                }
            });
        } else if (bean instanceof DesignNoteBean) {
            add(((DesignNoteBean) bean).getNote(), BorderLayout.CENTER);
        } else {
            JLabel label = new JLabel(name, JLabel.CENTER);
            label.setOpaque(true);
            label.setBackground(new Color(0xFFFFE0));
            add(label, BorderLayout.CENTER);
        }
        // The border is set before the size is measured, so its 2 pixels on each side count in the
        // preferred size.
        setSelected(false);
        asked = getPreferredSize();
        setSize(asked);
    }

    public Object getBean() {
        return bean;
    }

    /**
     * This overrides Component.getName and returns the design name given at construction, so
     * setName has no effect on it.
     */
    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        setBorder(BorderFactory.createLineBorder(selected ? Color.BLUE : Color.GRAY, 2));
    }
}
