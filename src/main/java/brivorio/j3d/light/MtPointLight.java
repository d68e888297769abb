/*
 * Wraps Java 3D's PointLight for editing. Each setter reads the current value through MtLights
 * into a new object, passes the new value to the superclass, then fires a property change with
 * both. The getters go through MtLights so they return values instead of filling a caller's
 * object.
 */
package brivorio.j3d.light;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Light;
import javax.media.j3d.PointLight;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * A point light bean: color, position and attenuation, each a bound property. Its capabilities let a live scene change it.
 */
public class MtPointLight extends PointLight {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * The read capabilities let the getters, which every setter calls first, work on a live or
     * compiled light. The write capabilities let the setters change it.
     */
    public MtPointLight() {
        setCapability(Light.ALLOW_COLOR_READ);
        setCapability(Light.ALLOW_COLOR_WRITE);
        setCapability(PointLight.ALLOW_POSITION_READ);
        setCapability(PointLight.ALLOW_POSITION_WRITE);
        setCapability(PointLight.ALLOW_ATTENUATION_READ);
        setCapability(PointLight.ALLOW_ATTENUATION_WRITE);
        // A Java 3D light without influencing bounds affects nothing; the default sphere gives it
        // some.
        setInfluencingBounds(new BoundingSphere());
    }

    public Color getColor() {
        return MtLights.getColor(this);
    }

    public void setColor(Color color) {
        Color old = getColor();
        super.setColor(new Color3f(color));
        changes.firePropertyChange("color", old, color);
    }

    public Point3f getPosition() {
        return MtLights.getPosition(this);
    }

    public void setPosition(Point3f position) {
        // old is a new Point3f, so changing the light cannot change it. PropertyChangeSupport
        // fires only if the old and new values differ.
        Point3f old = getPosition();
        super.setPosition(position);
        changes.firePropertyChange("position", old, position);
    }

    public Point3f getAttenuation() {
        return MtLights.getAttenuation(this);
    }

    public void setAttenuation(Point3f attenuation) {
        Point3f old = getAttenuation();
        super.setAttenuation(attenuation);
        changes.firePropertyChange("attenuation", old, attenuation);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
