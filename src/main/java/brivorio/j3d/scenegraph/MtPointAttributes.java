/*
 * Wraps PointAttributes so that setting the point size or the antialiasing flag stores the value
 * through the superclass and then fires a property change with the old and new values. The
 * constructor's capabilities allow both to be read and written after the attributes are live.
 */
package brivorio.j3d.scenegraph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.j3d.PointAttributes;

/**
 * A point attributes bean: pointSize and pointAntialiasingEnable, each a bound property. Its
 * capabilities let a live scene change it.
 */
public class MtPointAttributes extends PointAttributes {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public MtPointAttributes() {
        setCapability(ALLOW_SIZE_READ);
        setCapability(ALLOW_SIZE_WRITE);
        setCapability(ALLOW_ANTIALIASING_READ);
        setCapability(ALLOW_ANTIALIASING_WRITE);
    }

    public void setPointSize(float size) {
        float old = getPointSize();
        super.setPointSize(size);
        // Sizes are boxed as Float, so an equal size fires nothing; the new value reported is the
        // argument, not a value read back.
        changes.firePropertyChange("pointSize", Float.valueOf(old), Float.valueOf(size));
    }

    public void setPointAntialiasingEnable(boolean state) {
        boolean old = getPointAntialiasingEnable();
        super.setPointAntialiasingEnable(state);
        changes.firePropertyChange("pointAntialiasingEnable", old, state);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
