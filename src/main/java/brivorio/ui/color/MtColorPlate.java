/*
 * Shows a colour swatch inside a raised bevel border, and lets the user change it. Releasing the
 * mouse inside the swatch opens the shared colour chooser dialog seeded with the current colour.
 * The result goes through setColor, which repaints the swatch and notifies every ChangeListener.
 * The listener list and the event object are created lazily by checkListeners before any add,
 * remove or fire.
 */
package brivorio.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.ui.MtSharedUi;
import brivorio.util.debug.MtDebugManager;

/**
 * カラーを持つボタン
 */

public class MtColorPlate extends JPanel {
    private static final String DEBUG_KEY = "brivorio.ui.color.MtColorPlate.Debug";

    /** <b>**FOR DEBUGGING**</b> */
    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    //-----------------------------------------------------------
    // Fields
    //-----------------------------------------------------------
    private static final int WIDTH = 25;
    private static final int HIGHT = 25;
    /**
     * Static and overwritten by each constructor with the border's top inset; offset is twice pad,
     * so the swatch leaves pad on every side. For example, pad 5 on a 25 by 25 plate gives a
     * swatch at (5, 5) of size 15 by 15.
     */
    private static int pad = 5;
    private static int offset = pad*2;

    private transient JColorChooser chooser;
    private transient EventListenerList listenerList;
    private transient ChangeEvent changeEvent;
    private Color color = Color.white;

    static Class changeListenerClass;

    //-----------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------
    /**
     * 普通はダイアログと組み合わせるため
     * ボタンを生成する
     */
    public MtColorPlate() {
        Border border = new BevelBorder(BevelBorder.RAISED);
        setBorder(border);
        // The insets are read after the border is set, so pad follows the bevel actually used.
        Insets insets = border.getBorderInsets(this);
        pad = insets.top;
        offset = pad*2;
        setLayout(new BorderLayout());
        this.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Only releases inside the swatch open the dialog; clicks on the border are
                // ignored.
                if (chooseColor(e.getX(), e.getY())) {
                    Color c = MtSharedUi.showColorChooser(null,"Select Color", color);
                    setColor (c);
                }
            }
        });
    }
    //-----------------------------------------------------------
    // Manipulations
    //-----------------------------------------------------------
    /**
     * @param c Color
     */
    public void setColor(Color c) {
        // Every call repaints and fires, even when the colour is unchanged.
        this.color = c;
        this.repaint();
        this.fireStateChanged();
    }

    /**
     * @return Color
     */
    public Color getColor () {
        return color;
    }

    private boolean chooseColor(int x, int y) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Uses the same rectangle that paintChildren fills, so the clickable area matches what is
        // drawn.
        Rectangle rect = new Rectangle(pad, pad, width - offset  , height - offset);
        return rect.contains(x,y);
    }

    /**
     * Painting here puts the swatch after the component and border painting, so it lies over any
     * children. The previous colour is restored for later drawing.
     */
    protected void paintChildren(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(pad, pad, width - offset  , height - offset);
        g.setColor(old);
    }

    //-----------------------------------------------------------
    // Event Handling
    //-----------------------------------------------------------

    private void checkListeners(){
        // These fields are transient and so null after deserialization; each add, remove and fire
        // recreates them on demand.
        if (listenerList == null){
            listenerList = new EventListenerList();
        }
        if(changeEvent == null) {
            changeEvent = new ChangeEvent(this);
        }
    }

    /**
     * Adds a ChangeListener to the list.
     *
     * @param l ChangeListener
     * @see #removeChangeListener
     */
    public void addChangeListener(ChangeListener l) {
        checkListeners();
        listenerList.add(changeListenerClass == null ?
                               (changeListenerClass = classForName(
                                       "javax.swing.event.ChangeListener")) :
                                   changeListenerClass,
                                   l);
    }

    /**
     * Removes a ChangeListener from the list.
     *
     * @param l ChangeListener
     * @see #addChangeListener
     */
    public void removeChangeListener(ChangeListener l) {
        checkListeners();
        listenerList.remove(changeListenerClass == null ?
                            (changeListenerClass = classForName(
                                    "javax.swing.event.ChangeListener")) :
                                changeListenerClass,
                                l);
    }

    /**
     * Notifies listeners when the model changes.
     */
    private void fireStateChanged(){
        checkListeners();
        Object[] listeners = listenerList.getListenerList();
        // Pairs are walked from last to first, and all listeners receive the same event object.
        for (int i = listeners.length -2; i >= 0; i -=2 ) {
            if (listeners[i] ==  (changeListenerClass == null ?
                                  (changeListenerClass = classForName(
                                          "javax.swing.event.ChangeListener")) :
                                      changeListenerClass)) {
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }
        }

    }


    /**
     * Fixed at 25 by 25, whatever the border insets.
     */
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HIGHT);
    }


    /**
     * Returns the Class object associated with the class or interface with the given string name.
     * @param className - the fully qualified name of the desired class.
     * @return the Class object for the class with the specified name.
     * @throws NoClassDefFoundError
     * @see java.lang.Class#forName(String)
     */
    static Class classForName(String className) {
        // The checked exception is rethrown as NoClassDefFoundError with the original as its
        // cause.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
