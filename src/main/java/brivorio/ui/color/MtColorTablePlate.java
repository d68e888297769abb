/*
 * Shows a colour table on a bevelled panel and lets the user replace it. A mouse release inside
 * the border opens the shared table chooser dialog with the current colours, and the result goes
 * through setColors. setColors hands the same array to the inner MtColorTablePanel, validates the
 * layout and notifies every registered ChangeListener with one reused event. The listener storage
 * and the event are created on first use.
 */
package brivorio.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.ui.MtSharedUi;
import brivorio.util.debug.MtDebugManager;

/**
 * A simple bordered panel that provides a plate to set the color table. If you
 * click on the plate, you get a dialog for editing the current color
 * table.
 *
 */
public class MtColorTablePlate extends JPanel {
    private static final String DEBUG_KEY = "brivorio.ui.color.MtColorTablePlate.Debug";

    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    /**
     * pad and offset are static, so all plates share them, and each new plate overwrites them from
     * its own border's insets.
     */
    private static int pad = 5;

    private static int offset = pad * 2;

    private transient MtColorTableChooser chooser;

    private transient MtColorTablePanel tablePanel = new MtColorTablePanel();

    private transient EventListenerList listenerList;

    private transient ChangeEvent changeEvent;

    private Color[] colors;

    public MtColorTablePlate() {
        Border border = new BevelBorder(BevelBorder.RAISED);
        setBorder(border);

        Insets insets = border.getBorderInsets(this);
        // Only the top inset is used and offset doubles it, so the click area assumes equal insets
        // on every side.
        pad = insets.top;
        offset = pad * 2;

        setLayout(new BorderLayout());
        add(tablePanel, BorderLayout.CENTER);

        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (chooseColors(e.getX(), e.getY())) {
                    Color[] colors = MtSharedUi.showColorTableChooser(null,
                                                                      "Select Color Table", MtColorTablePlate.this.colors);
                    // setColors runs with whatever array the dialog returns and then fires a
                    // change event.
                    setColors(colors);
                }
            }
        });
    }

    public void setColors(Color[] colors) {
        // The array is stored and shared with the inner panel by reference, and getColors returns
        // this same array.
        this.colors = colors;
        tablePanel.setColors(this.colors);
        validate();
        fireStateChanged();
    }

    public Color[] getColors() {
        return colors;
    }

    public void setPixelColors(int[][] ca) {
        // A table must already be set. A table of the same length is rewritten in place, so an
        // array obtained earlier from getColors sees the new values.
        if (colors.length != ca.length) {
            colors = new Color[ca.length];
        }
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new Color(ca[i][0], ca[i][1], ca[i][2], ca[i][3]);
        }
        setColors(colors);
    }

    public int[][] getPixelColors() {
        int size = colors.length;
        int[][] result = new int[size][4];
        for (int i = 0; i < size; i++) {
            result[i][0] = colors[i].getRed();
            result[i][1] = colors[i].getGreen();
            result[i][2] = colors[i].getBlue();
            result[i][3] = colors[i].getAlpha();
        }
        return result;
    }

    // see if we should bring up the color chooser...i.e., if the click was
    // within the color bars...
    private boolean chooseColors(int x, int y) {
        int width = getWidth();
        int height = getHeight();
        // With pad 2 on a 100 by 30 plate, the area starts at (2, 2) and is 96 by 26, so releases
        // on the border itself are ignored.
        Rectangle rect = new Rectangle(pad, pad, width - offset, height - offset);
        return rect.contains(x, y);
    }

    // stuff for change events...the notification is simplistic in that every
    // listener gets one...really should store info as to which colors actually
    // changed...
    private void checkListeners() {
        // The one ChangeEvent has this plate as its source and is reused for every notification.
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        if (changeEvent == null) {
            changeEvent = new ChangeEvent(this);
        }
    }

    public void addChangeListener(ChangeListener l) {
        checkListeners();
        listenerList.add(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass, l);
    }

    public void removeChangeListener(ChangeListener l) {
        checkListeners();
        listenerList.remove(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass, l);
    }

    private void fireStateChanged() {
        checkListeners();
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores class and listener pairs, so the walk steps by two from the end
        // and calls the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass)) {
                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    public Dimension getPreferredSize() {
        // At only 1 by 2 pixels, the plate's shown size depends on how the enclosing layout
        // stretches it.
        return new Dimension(1, 2);
    }

    /**
     * Caches the ChangeListener class after the first lookup. It is shared by all plates and
     * compared by identity when events are fired.
     */
    static Class changeListenerClass;

    // Loads a class by name; a missing class becomes a NoClassDefFoundError.
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
