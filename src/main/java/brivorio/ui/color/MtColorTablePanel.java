/*
 * Draws a colour table as a row of equal vertical strips inside an outlined box, inset by pad
 * pixels on the left and right. The colors array is held by reference, so a caller that edits it
 * in place calls setColors again to repaint.
 */
package brivorio.ui.color;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import brivorio.util.debug.MtDebugManager;

/**
 * A panel that displays the color of each part of a color table.
 */
class MtColorTablePanel extends JPanel {
    private static final String DEBUG_KEY = "brivorio.ui.color.MtColorTablePanel.Debug";

    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

    MtColorTablePanel() {
        this(null);
    }

    MtColorTablePanel(Color[] colors) {
        this.colors = colors;
    }

    void setPad(int newPad) {
        pad = newPad;
    }

    int getPad() {
        return pad;
    }

    void setColors(Color[] colors) {
        this.colors = colors;
        repaint();
    }

    Color[] getColors() {
        return colors;
    }

    final static int WIDTH = 200;

    final static int HEIGHT = 25;

    private transient Color[] colors;

    private int pad;

    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // pad is 0 unless setPad is called, so by default the box spans the full width.
        int width = getWidth() - 2 * pad;
        int height = getHeight();
        g2d.drawRect(pad, 0, width, height);
        // With no table, only the outline is drawn.
        if (colors == null) {
            return;
        }
        // Each entry gets width / length pixels. For example, 200 pixels and 256 colours give
        // strips 0.78125 wide, so neighbouring entries fall in the same pixel column.
        float step = (float) width / colors.length; // can be < 1.
        float x = 0;
        float y = 0;
        for (int i = 0; i < colors.length; i++) {
            Color c = colors[i];
            g2d.setColor(c);
            x = pad + i * step;
            g2d.fill(new Rectangle2D.Float(x, y, step, height));
        }
    }
}
