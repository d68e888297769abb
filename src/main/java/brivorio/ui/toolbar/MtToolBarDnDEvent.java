/*
 * An immutable event that carries a tool bar's name, the mouse offset from the press point, and
 * the mode code. Its source is the object that raised it, as with any EventObject.
 */
package brivorio.ui.toolbar;

import java.util.EventObject;

/**
 * A drag or drop of a tool bar by its gripper: the tool bar's name, the mouse's distance from
 * where it was pressed, and the mode (1 a plain drag, 2 with the middle or right button, 3 with
 * Ctrl).
 */
public class MtToolBarDnDEvent extends EventObject {

    private final String name;
    /**
     * The deltas are measured from where the mouse was pressed, not from the last event, so a
     * listener can place the bar directly at press location plus delta.
     */
    private final int deltaX;
    private final int deltaY;
    /**
     * The value is stored as given; the constructor doesn't check that it is 1, 2 or 3.
     */
    private final int mode;

    public MtToolBarDnDEvent(Object source, String name, int deltaX, int deltaY, int mode) {
        super(source);
        this.name = name;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getDeltaX() {
        return deltaX;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public int getMode() {
        return mode;
    }
}
