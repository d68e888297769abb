/*
 * Sends one objectCreated event, with the shape as source, to every listener in the given Vector;
 * every element must be a MtSceneGraphObjectListener.
 */
package brivorio.j3d.modeler.scene.glyph;

import java.util.EventObject;
import java.util.Vector;

import javax.media.j3d.Shape3D;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * Hands a glyph's shape on to its listeners.
 */
final class MtGlyphs {

    private MtGlyphs() {
    }

    static void fireObjectCreated(Vector listeners, Shape3D shape) {
        EventObject e = new EventObject(shape);
        for (int i = 0; i < listeners.size(); i++)
            ((MtSceneGraphObjectListener) listeners.elementAt(i)).objectCreated(e);
    }
}
