/*
 * Holds one box pane inside a scroll pane; setting a new pane replaces the old one's scroll pane
 * and re-lays out the frame.
 */
package brivorio.studio.module.design;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * A frame that holds one box pane, scrolled.
 */
public class MtBoxFrame extends JFrame {

    private Component boxPane;

    public MtBoxFrame(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public void setBoxPane(Component pane) {
        if (boxPane != null) {
            // Clears the previous scroll pane, so the frame never holds two panes at once.
            getContentPane().removeAll();
        }
        boxPane = pane;
        getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
        validate();
    }

    public Component getBoxPane() {
        return boxPane;
    }
}
