package brivorio.ui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

final class MtColorSamplePanel extends JPanel {
    MtColorSamplePanel(Color color) {
        // Sized from the static defaults (80 by 40 unless changed) before the first sample is set.
        setSize(getPreferredSize());
        setSample(color);
    }

    MtColorSamplePanel() {
        this(Color.white);
    }

    void setSample(Color newColor) {
        current = newColor;
        if (current != null) {
            // The background drops the alpha value of the sample.
            setBackground(new Color(current.getRed(), current.getGreen(), current.getBlue()));
        } else {
            setBackground(Color.white);
        }
        repaint();
    }

    /**
     * Where there is no sample, the warning is drawn over the white background on every paint.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (current == null) {
            Font old = g.getFont();
            g.setFont(NEF);
            int w = g.getFontMetrics().stringWidth(WARNING);
            g.setColor(Color.red);
            Dimension dim = getSize();
            // Centres the warning horizontally: with a width of 80 and text 60 pixels wide, x is
            // (80 - 60) / 2 = 10.
            g.drawString(WARNING, (dim.width - w) / 2, dim.height / 2 - 1);
            g.setFont(old);
        }
    }

    Color getSample() {
        return current;
    }

    /**
     * These are static fields, so the new size applies to every sample panel, not only this one.
     */
    void setDefaultSize(int width, int height) {
        DEFAULT_WIDTH = width;
        DEFAULT_HEIGHT = height;
    }

    public Dimension getMinimumSize() {
        return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public Insets getInsets() {
        return new Insets(4, 4, 4, 4);
    }

    /**
     * Override to remove flashing from repainting method...
     */
    public void update(Graphics g) {
        // Paints without clearing first.
        paint(g);
    }

    protected static int DEFAULT_WIDTH = 80;

    protected static int DEFAULT_HEIGHT = 40;

    private Color current;

    private static final String WARNING = "Invalid RGB...";

    private static final Font NEF = new Font("Helvetica", Font.PLAIN, 12);
}
