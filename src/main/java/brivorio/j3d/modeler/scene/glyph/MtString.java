/*
 * Builds text geometry for a value. setValue turns the value into text and builds either a flat
 * Text2D or an extruded Text3D shape from the current font, alignment and path. It keeps that
 * shape as the last one and passes it, with the listener list, to MtGlyphs.fireObjectCreated. The
 * property setters only store a value and fire a bound-property change; none of them rebuilds the
 * shape, so a changed font or type shows only at the next setValue. Scene-graph listeners get
 * shapes and property listeners get property changes; the two lists are kept apart.
 */
package brivorio.j3d.modeler.scene.glyph;

import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import com.sun.j3d.utils.geometry.Text2D;

import brivorio.j3d.event.MtSceneGraphObjectListener;

/**
 * A text glyph: setValue makes a Shape3D of the value's text, flat (STRING_2D) or extruded
 * (STRING_3D, with alignment and path), and hands it on (objectCreated). A null value is drawn
 * as stringForNull.
 */
public class MtString {

    /**
     * setValue tests only for STRING_3D, so any type value other than STRING_3D gives flat text,
     * not just STRING_2D.
     */
    public static final int STRING_2D = 0;
    public static final int STRING_3D = 1;

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Vector listeners = new Vector();
    private int type = STRING_2D;
    private Font font = new Font("SansSerif", Font.PLAIN, 12);
    /**
     * alignment and path are read only in the STRING_3D branch; the flat Text2D ignores them.
     */
    private int alignment = Text3D.ALIGN_FIRST;
    private int path = Text3D.PATH_RIGHT;
    private String stringForNull = "null";
    private Shape3D shape;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        int old = this.type;
        this.type = type;
        // PropertyChangeSupport fires nothing when the boxed old and new values are equal, so
        // setting the same type twice notifies listeners once.
        changes.firePropertyChange("type", old, type);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        Font old = this.font;
        this.font = font;
        changes.firePropertyChange("font", old, font);
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        int old = this.alignment;
        this.alignment = alignment;
        changes.firePropertyChange("alignment", old, alignment);
    }

    public int getPath() {
        return path;
    }

    public void setPath(int path) {
        int old = this.path;
        this.path = path;
        changes.firePropertyChange("path", old, path);
    }

    public String getStringForNull() {
        return stringForNull;
    }

    public void setStringForNull(String s) {
        String old = stringForNull;
        stringForNull = s;
        changes.firePropertyChange("stringForNull", old, s);
    }

    /**
     * @return the shape made last, or null
     */
    public Shape3D getShape() {
        return shape;
    }

    public void setValue(Object value) {
        // A null value shows stringForNull, which is "null" by default; any other value uses its
        // toString.
        String text = (value == null) ? stringForNull : value.toString();
        if (type == STRING_3D) {
            // A default FontExtrusion gives the glyphs depth, and the Text3D is placed at the
            // origin.
            Font3D font3d = new Font3D(font, new FontExtrusion());
            shape = new Shape3D(new Text3D(font3d, text, new Point3f(), alignment, path));
        } else {
            // Flat text is always white and takes its name, size and style from font; this branch
            // dereferences font, so font must be non-null by the time setValue runs.
            shape = new Text2D(text, new Color3f(1f, 1f, 1f), font.getName(), font.getSize(), font.getStyle());
        }
        // The shape is stored before listeners are told, so a listener calling getShape sees the
        // new shape.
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
