/*
 * Paints the bump texture as an Icon whose size is the area set by the constructor or by
 * setBumpArea. The three colours are fixed per instance, so a different scheme needs a new object,
 * while the area can be resized in place.
 */
package brivorio.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The grip texture of a tool bar: a staggered pattern of highlight and shadow dots over a
 * background, filling an area of the given size.
 */
public class MtBumps implements Icon {

    private int width;
    private int height;
    private final Color top;
    private final Color shadow;
    private final Color back;

    public MtBumps(int width, int height, Color top, Color shadow, Color back) {
        this.width = width;
        this.height = height;
        this.top = top;
        this.shadow = shadow;
        this.back = back;
    }

    /**
     * This lets one instance be reused for grips of changing size without new allocations.
     */
    public void setBumpArea(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // With a null back, only the dots are drawn and whatever was painted beneath shows
        // through.
        if (back != null) {
            g.setColor(back);
            g.fillRect(x, y, width, height);
        }
        // Rows are two pixels apart and start at x 0 or x 2 in turn. For example, an area 6 × 4
        // gets highlights at (0,0), (4,0) and (2,2).
        for (int j = 0; j < height; j += 2) {
            for (int i = (j % 4 == 0) ? 0 : 2; i < width; i += 4) {
                g.setColor(top);
                g.drawLine(x + i, y + j, x + i, y + j);
                // Each highlight has a shadow one pixel down and to the right: (1,1), (5,1) and
                // (3,3) in the example. The shadow is left out when it would fall outside the
                // area.
                if (i + 1 < width && j + 1 < height) {
                    g.setColor(shadow);
                    g.drawLine(x + i + 1, y + j + 1, x + i + 1, y + j + 1);
                }
            }
        }
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
