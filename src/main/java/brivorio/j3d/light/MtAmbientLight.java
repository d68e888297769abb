/*
 * Wraps Java 3D's AmbientLight so that its on/off state and color can be edited. Each setter reads
 * the old value first, changes the light, and fires a property change with the old and new values.
 */
package brivorio.j3d.light;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Light;
import javax.vecmath.Color3f;

/**
 * An ambient light bean: enable and color, each a bound property. Its capabilities let a live
 * scene change it.
 */
public class MtAmbientLight extends AmbientLight {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Without these capabilities getEnable, getColor and their setters throw once the light is
     * live or compiled.
     */
    public MtAmbientLight() {
        setCapability(Light.ALLOW_STATE_READ);
        setCapability(Light.ALLOW_STATE_WRITE);
        setCapability(Light.ALLOW_COLOR_READ);
        setCapability(Light.ALLOW_COLOR_WRITE);
        // A Java 3D light affects nothing outside its influencing bounds, so without bounds it
        // would light nothing.
        setInfluencingBounds(new BoundingSphere());
    }

    public void setEnable(boolean state) {
        // Read before super.setEnable changes it. PropertyChangeSupport fires nothing when the old
        // and new values are equal.
        boolean old = getEnable();
        super.setEnable(state);
        changes.firePropertyChange("enable", old, state);
    }

    public Color getColor() {
        return MtLights.getColor(this);
    }

    public void setColor(Color color) {
        Color old = getColor();
        super.setColor(new Color3f(color));
        changes.firePropertyChange("color", old, color);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
