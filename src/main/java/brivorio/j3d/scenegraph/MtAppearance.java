/*
 * Wraps Appearance so that each of its eight attribute setters records the previous component,
 * stores the new one through the superclass and then fires a property change named after that
 * component. The constructor grants read and write capability for every such component; Java 3D
 * needs these before a component may be read or replaced once the appearance is live or compiled.
 * Listeners here see whole components being replaced, not edits made inside a component. Such
 * edits reach only that component's own listeners, if it is one of the beans such as MtMaterial.
 */
package brivorio.j3d.scenegraph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransparencyAttributes;

/**
 * An appearance bean: each of its attribute components is a bound property, so a shape that
 * uses it can follow its changes. Its capabilities let a live scene change it.
 */
public class MtAppearance extends Appearance {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public MtAppearance() {
        // Capabilities must be set while the appearance is not yet live or compiled, hence in the
        // constructor; the READ bits are what let each setter fetch the old value from a live
        // appearance.
        setCapability(ALLOW_COLORING_ATTRIBUTES_READ);
        setCapability(ALLOW_COLORING_ATTRIBUTES_WRITE);
        setCapability(ALLOW_LINE_ATTRIBUTES_READ);
        setCapability(ALLOW_LINE_ATTRIBUTES_WRITE);
        setCapability(ALLOW_MATERIAL_READ);
        setCapability(ALLOW_MATERIAL_WRITE);
        setCapability(ALLOW_POINT_ATTRIBUTES_READ);
        setCapability(ALLOW_POINT_ATTRIBUTES_WRITE);
        setCapability(ALLOW_RENDERING_ATTRIBUTES_READ);
        setCapability(ALLOW_RENDERING_ATTRIBUTES_WRITE);
        setCapability(ALLOW_TEXTURE_READ);
        setCapability(ALLOW_TEXTURE_WRITE);
        setCapability(ALLOW_TEXTURE_ATTRIBUTES_READ);
        setCapability(ALLOW_TEXTURE_ATTRIBUTES_WRITE);
        setCapability(ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        setCapability(ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
    }

    public void setColoringAttributes(ColoringAttributes value) {
        // The old value is read before the superclass call replaces it; in the other order the new
        // component would be reported as the old one. Passing the same component again fires
        // nothing, since PropertyChangeSupport skips equal non-null values, while replacing null
        // with null still fires.
        ColoringAttributes old = getColoringAttributes();
        super.setColoringAttributes(value);
        changes.firePropertyChange("coloringAttributes", old, value);
    }

    public void setLineAttributes(LineAttributes value) {
        LineAttributes old = getLineAttributes();
        super.setLineAttributes(value);
        changes.firePropertyChange("lineAttributes", old, value);
    }

    public void setMaterial(Material value) {
        Material old = getMaterial();
        super.setMaterial(value);
        changes.firePropertyChange("material", old, value);
    }

    public void setPointAttributes(PointAttributes value) {
        PointAttributes old = getPointAttributes();
        super.setPointAttributes(value);
        changes.firePropertyChange("pointAttributes", old, value);
    }

    public void setRenderingAttributes(RenderingAttributes value) {
        RenderingAttributes old = getRenderingAttributes();
        super.setRenderingAttributes(value);
        changes.firePropertyChange("renderingAttributes", old, value);
    }

    public void setTexture(Texture value) {
        Texture old = getTexture();
        // Listeners run after the superclass already holds the new texture, so they can read it
        // back with getTexture.
        super.setTexture(value);
        changes.firePropertyChange("texture", old, value);
    }

    public void setTextureAttributes(TextureAttributes value) {
        TextureAttributes old = getTextureAttributes();
        super.setTextureAttributes(value);
        changes.firePropertyChange("textureAttributes", old, value);
    }

    public void setTransparencyAttributes(TransparencyAttributes value) {
        TransparencyAttributes old = getTransparencyAttributes();
        super.setTransparencyAttributes(value);
        changes.firePropertyChange("transparencyAttributes", old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Events sent to these listeners carry this appearance as their source.
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
