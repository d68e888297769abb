/*
 * Makes a Shape3D that follows scene objects. objectCreated and objectChanged route an event's
 * source by its type to setGeometry or setAppearance, and ignore sources of any other type. Every
 * call of either setter, whether from an event or made directly, sends an objectChanged event with
 * this shape as source to the registered listeners.
 */
package brivorio.j3d.scenegraph;

import java.util.EventObject;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * A shape bean. It takes the geometry a modeler hands on (an event whose source is a Geometry),
 * or the geometry and appearance of a shape a glyph hands on (a Shape3D source), and an
 * appearance; each change is an objectChanged event.
 */
public class MtShape3D extends Shape3D implements MtSceneGraphObjectListener {

    private final Vector listeners = new Vector();

    public MtShape3D() {
        // Geometry and appearance capabilities let both be read and replaced while the shape is
        // live.
        setCapability(ALLOW_GEOMETRY_READ);
        setCapability(ALLOW_GEOMETRY_WRITE);
        setCapability(ALLOW_APPEARANCE_READ);
        setCapability(ALLOW_APPEARANCE_WRITE);
    }

    public void setGeometry(Geometry geometry) {
        super.setGeometry(geometry);
        // Fires on every call, even with the same geometry object, so an event does not mean the
        // geometry actually differs.
        fireObjectChanged();
    }

    public void setAppearance(Appearance appearance) {
        super.setAppearance(appearance);
        fireObjectChanged();
    }

    public void objectCreated(EventObject e) {
        Object source = e.getSource();
        if (source instanceof Geometry) {
            setGeometry((Geometry) source);
        } else if (source instanceof Shape3D) {
            // A Shape3D source produces two events here, one after the geometry and one after the
            // appearance; getGeometry takes only the source's first geometry.
            setGeometry(((Shape3D) source).getGeometry());
            setAppearance(((Shape3D) source).getAppearance());
        } else if (source instanceof Appearance) {
            setAppearance((Appearance) source);
        }
    }

    public void objectChanged(EventObject e) {
        objectCreated(e);
    }

    public void addSceneGraphObjectListener(MtSceneGraphObjectListener l) {
        listeners.addElement(l);
    }

    public void removeSceneGraphObjectListener(MtSceneGraphObjectListener l) {
        listeners.removeElement(l);
    }

    private void fireObjectChanged() {
        EventObject e = new EventObject(this);
        // Listeners run in registration order; an MtBranchGroup listening here adds this shape as
        // a child on the first event only.
        for (int i = 0; i < listeners.size(); i++)
            ((MtSceneGraphObjectListener) listeners.elementAt(i)).objectChanged(e);
    }
}
