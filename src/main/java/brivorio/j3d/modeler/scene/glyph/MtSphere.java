/*
 * Builds a sphere Shape3D with Java 3D's Sphere utility and tells scene graph listeners each time
 * one is made. Nothing is made until create is called or a property changes. Every setter fires
 * its property change and then calls create, so listeners get a fresh shape for each change.
 */
package brivorio.j3d.modeler.scene.glyph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.media.j3d.Shape3D;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * A sphere glyph: radius and divisions, each a bound property. create() makes the sphere's
 * Shape3D and hands it on (objectCreated); so does every change of a property.
 */
public class MtSphere {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Vector listeners = new Vector();
    private float radius = 1.0f;
    private int divisions = 15;
    /**
     * Replaced by a new Shape3D on every create; shapes already handed to listeners stay as they
     * were.
     */
    private Shape3D shape;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        float old = this.radius;
        this.radius = radius;
        // The event goes out before create, so property listeners hear of the change before the
        // new shape exists.
        changes.firePropertyChange("radius", Float.valueOf(old), Float.valueOf(radius));
        create();
    }

    public int getDivisions() {
        return divisions;
    }

    public void setDivisions(int divisions) {
        int old = this.divisions;
        this.divisions = divisions;
        changes.firePropertyChange("divisions", old, divisions);
        create();
    }

    /**
     * @return the shape made last, or null
     */
    public Shape3D getShape() {
        return shape;
    }

    public void create() {
        // GENERATE_NORMALS gives the geometry normals so that lit appearances shade it, and
        // divisions sets how finely the sphere is cut.
        Sphere sphere = new Sphere(radius, Primitive.GENERATE_NORMALS, divisions);
        Shape3D part = sphere.getShape();
        // The Sphere's own Shape3D already has the Sphere as its parent, and a Java 3D node may
        // have only one parent. A new Shape3D that shares its geometry and appearance has no
        // parent, so a listener can attach it.
        shape = new Shape3D(part.getGeometry(), part.getAppearance());
        MtGlyphs.fireObjectCreated(listeners, shape);
    }

    public void addSceneGraphObjectListener(MtSceneGraphObjectListener l) {
        listeners.addElement(l);
    }

    public void removeSceneGraphObjectListener(MtSceneGraphObjectListener l) {
        listeners.removeElement(l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
