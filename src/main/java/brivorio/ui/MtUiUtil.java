/*
 * Static Swing helpers with no state: one places a component at the centre of another showing
 * component or of the screen, and another builds a button with its listener and mnemonic.
 */
package brivorio.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Small helpers of the Swing components: centring and buttons.
 */
public final class MtUiUtil {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private MtUiUtil() {
    }

    /**
     * Centres the component on the screen.
     */
    public static void centerComponent(Component c) {
        centerComponent(c, null);
    }

    /**
     * Centres the component on another one that is showing, or on the screen.
     */
    public static void centerComponent(Component c, Component relativeTo) {
        Dimension size = c.getSize();
        Point origin;
        Dimension area;
        // A component that isn't showing has no location on screen (getLocationOnScreen throws
        // IllegalComponentStateException), so this case falls back to the screen.
        if (relativeTo != null && relativeTo.isShowing()) {
            origin = relativeTo.getLocationOnScreen();
            area = relativeTo.getSize();
        } else {
            origin = new Point(0, 0);
            area = Toolkit.getDefaultToolkit().getScreenSize();
        }
        // Centred from c's current size, so c must be sized (for example by pack) first. With a
        // 1920×1080 screen and a 400×300 frame, the frame goes to (760, 390). A component larger
        // than the area gets a negative offset.
        c.setLocation(origin.x + (area.width - size.width) / 2, origin.y + (area.height - size.height) / 2);
    }

    /**
     * @return a button with the text, the listener and the mnemonic
     */
    public static JButton createButton(String text, ActionListener l, int mnemonic) {
        JButton button = new JButton(text);
        button.addActionListener(l);
        button.setMnemonic(mnemonic);
        return button;
    }
}
