/*
 * Bundles a pick result with the mouse event that caused it; both fields are transient, so a
 * serialized copy comes back with both null.
 */
package brivorio.j3d.util.picking.behavior;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import com.sun.j3d.utils.picking.PickResult;

/**
 * A pick: what was picked, and the mouse event that picked it.
 */
public class MtPickMouseEvent extends EventObject {

    private final transient PickResult pickResult;
    private final transient MouseEvent mouseEvent;

    public MtPickMouseEvent(Object source, PickResult pickResult, MouseEvent mouseEvent) {
        super(source);
        this.pickResult = pickResult;
        this.mouseEvent = mouseEvent;
    }

    public PickResult getPickResult() {
        return pickResult;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }
}
