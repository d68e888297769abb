/*
 * Keeps translation, scale and three Euler angles as separate bean properties, and rebuilds the
 * whole transform from all of them whenever any one is set. Every setter stores its value and
 * calls changed. changed composes T·Rz·Ry·Rx·S and installs it with setTransform, then fires the
 * property change and sends an objectChanged event with this group as source to the scene-graph
 * listeners. Vectors are copied on the way in and on the way out, so callers never hold the stored
 * ones.
 */
package brivorio.j3d.transform;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * A transform group bean: its transform scales by scale, turns by rotXAngle, then rotYAngle,
 * then rotZAngle (degrees) and moves by translation. Each change is a bound property and an
 * objectChanged event.
 */
public class MtTransformGroup extends TransformGroup {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Vector listeners = new Vector();
    private Vector3d translation = new Vector3d();
    private Vector3d scale = new Vector3d(1, 1, 1);
    /**
     * Angles are in degrees and start at 0, and scale starts at (1,1,1); these match the identity
     * transform a TransformGroup starts with, until the first setter runs.
     */
    private double rotXAngle, rotYAngle, rotZAngle;

    public MtTransformGroup() {
        // Transform read and write let the setters work on a live group; the CHILDREN capabilities
        // let children be added or replaced then.
        setCapability(ALLOW_TRANSFORM_READ);
        setCapability(ALLOW_TRANSFORM_WRITE);
        setCapability(ALLOW_CHILDREN_EXTEND);
        setCapability(ALLOW_CHILDREN_WRITE);
    }

    public Vector3d getTranslation() {
        return new Vector3d(translation);
    }

    public void setTranslation(Vector3d v) {
        Vector3d old = translation;
        translation = new Vector3d(v);
        // The event's new value is the caller's vector, not the stored copy. Equal vectors fire no
        // property change, but the transform is still rebuilt and objectChanged is still sent.
        changed("translation", old, v);
    }

    public Vector3d getScale() {
        return new Vector3d(scale);
    }

    public void setScale(Vector3d v) {
        Vector3d old = scale;
        scale = new Vector3d(v);
        changed("scale", old, v);
    }

    public double getRotXAngle() {
        return rotXAngle;
    }

    public void setRotXAngle(double angle) {
        double old = rotXAngle;
        rotXAngle = angle;
        changed("rotXAngle", Double.valueOf(old), Double.valueOf(angle));
    }

    public double getRotYAngle() {
        return rotYAngle;
    }

    public void setRotYAngle(double angle) {
        double old = rotYAngle;
        rotYAngle = angle;
        changed("rotYAngle", Double.valueOf(old), Double.valueOf(angle));
    }

    public double getRotZAngle() {
        return rotZAngle;
    }

    public void setRotZAngle(double angle) {
        double old = rotZAngle;
        rotZAngle = angle;
        changed("rotZAngle", Double.valueOf(old), Double.valueOf(angle));
    }

    private void changed(String property, Object old, Object value) {
        Transform3D t = new Transform3D();
        // Rotation and scale are multiplied on the right, so a point is scaled first, then turned
        // about X, Y and Z, then moved. With scale (2,1,1), rotZAngle 90 and translation (1,0,0),
        // the point (1,0,0) becomes (2,0,0), then (0,2,0), then (1,2,0).
        t.setTranslation(translation);
        Transform3D r = new Transform3D();
        // rotZ, rotY and rotX each overwrite r with a pure rotation, so one Transform3D can be
        // reused for all three.
        r.rotZ(Math.toRadians(rotZAngle));
        t.mul(r);
        r.rotY(Math.toRadians(rotYAngle));
        t.mul(r);
        r.rotX(Math.toRadians(rotXAngle));
        t.mul(r);
        Transform3D s = new Transform3D();
        s.setScale(scale);
        t.mul(s);
        setTransform(t);
        // The transform is installed before anything is announced, so listeners that read
        // getTransform see the new value.
        changes.firePropertyChange(property, old, value);
        EventObject e = new EventObject(this);
        for (int i = 0; i < listeners.size(); i++)
            ((MtSceneGraphObjectListener) listeners.elementAt(i)).objectChanged(e);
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
