/*
 * Keeps the geometry a modeler made last and tells its geometry listeners of each new one.
 * Subclasses build a Geometry and call fireObjectCreated, and fire their own bound properties
 * through changes.
 */
package brivorio.j3d.modeler.geometry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;
import java.util.Vector;

import javax.media.j3d.Geometry;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * The base of the modelers: its "Geometry" listeners hear objectCreated, with the new geometry
 * as the event's source, and its properties are bound.
 */
public abstract class MtGeometryModeler {

    protected final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Vector listeners = new Vector();
    /**
     * Null until a subclass first calls fireObjectCreated.
     */
    private Geometry geometry;

    /**
     * @return the geometry made last, or null
     */
    public Geometry getGeometry() {
        return geometry;
    }

    protected void fireObjectCreated(Geometry geometry) {
        // Stored before the listeners are told, so a listener that calls getGeometry gets the new
        // geometry.
        this.geometry = geometry;
        // The geometry is the event's source, so listeners such as MtNormalModeler read it from
        // getSource and choose what to do by its type.
        EventObject e = new EventObject(geometry);
        for (int i = 0; i < listeners.size(); i++)
            ((MtSceneGraphObjectListener) listeners.elementAt(i)).objectCreated(e);
    }

    public void addGeometryListener(MtSceneGraphObjectListener l) {
        listeners.addElement(l);
    }

    public void removeGeometryListener(MtSceneGraphObjectListener l) {
        listeners.removeElement(l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
