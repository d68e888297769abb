/*
 * Holds the shared state of the direction icons (direction, colours and opacity) and fixes how
 * painting is set up. paintIcon moves the origin to the icon's position and selects the foreground
 * colour. It then calls the subclass's paintArrow with the icon's own size and afterwards undoes
 * both changes.
 */
package brivorio.ui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The base of the arrow icons: a direction and colours; paintIcon hands translated graphics in
 * the foreground colour to paintArrow.
 */
public abstract class MtAbstractDirectionIcon implements MtDirectionIcon {

    private int direction;
    private Color foreground = Color.black;
    /**
     * paintIcon neither fills this background nor reads opaque; it only uses the foreground.
     */
    private Color background;
    private boolean opaque;

    public void setDirection(int dir) {
        direction = dir;
    }

    public int getDirection() {
        return direction;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public Color getBackground() {
        return background;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color old = g.getColor();
        // Translating lets paintArrow draw from (0, 0) whatever x and y are.
        g.translate(x, y);
        g.setColor(foreground);
        paintArrow(c, g, getDirection(), getIconWidth(), getIconHeight());
        // The translation and colour are put back so the caller's Graphics is left as it was,
        // which matters when it is shared with other painting.
        g.translate(-x, -y);
        g.setColor(old);
    }

    /**
     * Paints the arrow into (0, 0, w, h) of the translated graphics.
     */
    protected abstract void paintArrow(Component c, Graphics g, int dir, int w, int h);
}
