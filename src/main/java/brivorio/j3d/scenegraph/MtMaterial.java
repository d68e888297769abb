/*
 * Wraps Material so each setter reads the current value, stores the new one through the superclass
 * and fires a property change. Colours are exposed as java.awt.Color: getters copy the stored
 * Color3f into a fresh object and convert it, and setters convert the given Color into a Color3f.
 */
package brivorio.j3d.scenegraph;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

/**
 * A material bean: lightingEnable, shininess and the four colours, each a bound property. Its
 * capabilities let a live scene change it.
 */
public class MtMaterial extends Material {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public MtMaterial() {
        // Component read and write capabilities let a live or compiled material be read for old
        // values and changed.
        setCapability(ALLOW_COMPONENT_READ);
        setCapability(ALLOW_COMPONENT_WRITE);
    }

    public void setLightingEnable(boolean state) {
        boolean old = getLightingEnable();
        super.setLightingEnable(state);
        changes.firePropertyChange("lightingEnable", old, state);
    }

    public void setShininess(float shininess) {
        float old = getShininess();
        super.setShininess(shininess);
        // The new value is read back after the store, so listeners get what Material actually
        // kept: Java 3D clamps shininess to 1–128, so setting 200 reports 128.
        changes.firePropertyChange("shininess", Float.valueOf(old), Float.valueOf(getShininess()));
    }

    public Color getAmbientColor() {
        Color3f c = new Color3f();
        getAmbientColor(c);
        // A fresh Color3f per call makes the returned Color a snapshot; changing it does not alter
        // the material.
        return c.get();
    }

    public void setAmbientColor(Color color) {
        Color old = getAmbientColor();
        super.setAmbientColor(new Color3f(color));
        // The event's new value is the Color passed in, while the old value has been round-tripped
        // through floats; an opaque colour equal to the current one fires nothing.
        changes.firePropertyChange("ambientColor", old, color);
    }

    public Color getDiffuseColor() {
        Color3f c = new Color3f();
        getDiffuseColor(c);
        return c.get();
    }

    public void setDiffuseColor(Color color) {
        Color old = getDiffuseColor();
        super.setDiffuseColor(new Color3f(color));
        changes.firePropertyChange("diffuseColor", old, color);
    }

    public Color getEmissiveColor() {
        Color3f c = new Color3f();
        getEmissiveColor(c);
        return c.get();
    }

    public void setEmissiveColor(Color color) {
        Color old = getEmissiveColor();
        super.setEmissiveColor(new Color3f(color));
        changes.firePropertyChange("emissiveColor", old, color);
    }

    public Color getSpecularColor() {
        Color3f c = new Color3f();
        getSpecularColor(c);
        return c.get();
    }

    public void setSpecularColor(Color color) {
        Color old = getSpecularColor();
        super.setSpecularColor(new Color3f(color));
        changes.firePropertyChange("specularColor", old, color);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
