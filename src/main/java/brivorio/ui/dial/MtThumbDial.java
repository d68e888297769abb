/*
 * Draws a thumb wheel as a loop of eight greyscale frames, built once for each orientation and
 * handed to the MtDial base, which picks the current frame. The frames are generated lazily the
 * first time setDialImages is called. paint draws the current frame at its natural size, and
 * getPreferredSize matches that size.
 */
package brivorio.ui.dial;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A thumb wheel: an MtDial whose frames show a ridged wheel turning, lying across (HORIZONTAL)
 * or upright (VERTICAL).
 */
public class MtThumbDial extends MtDial {

    private static final int LENGTH = 64;
    private static final int THICKNESS = 16;
    private static final int FRAMES = 8;
    /**
     * Equal to FRAMES, so the ridges move exactly one spacing over the eight frames and frame 7
     * leads back to frame 0 without a jump.
     */
    private static final int RIDGE_SPACING = 8;

    /**
     * The frame arrays are transient, so a deserialized dial has none; setDialImages rebuilds them
     * when they are null.
     */
    private transient Image[] horizontalFrames;
    private transient Image[] verticalFrames;

    public MtThumbDial() {
        super();
    }

    public MtThumbDial(int orientation) {
        super(orientation);
    }

    protected void generateDialImages() {
        horizontalFrames = new Image[FRAMES];
        verticalFrames = new Image[FRAMES];
        for (int f = 0; f < FRAMES; f++) {
            horizontalFrames[f] = frame(f, true);
            verticalFrames[f] = frame(f, false);
        }
    }

    /**
     * A frame: the wheel shaded lighter at its middle, with ridges moved on by one step a frame.
     */
    private static Image frame(int f, boolean horizontal) {
        int w = horizontal ? LENGTH : THICKNESS;
        int h = horizontal ? THICKNESS : LENGTH;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < LENGTH; i++) {
            // The sine runs over half a period across the length, so the shade rises from about 93
            // at both ends to about 210 in the middle, which gives a rounded look.
            int shade = 90 + (int) (120 * Math.sin(Math.PI * (i + 0.5) / LENGTH));
            // A ridge falls where i + f is a multiple of 8: at frame 0 that is i = 0, 8, 16, and
            // at frame 1 it is i = 7, 15. The ridges therefore move one pixel toward the start on
            // each frame. They are drawn at a third of the local shade.
            boolean ridge = (i + f) % RIDGE_SPACING == 0;
            g.setColor(ridge ? new Color(shade / 3, shade / 3, shade / 3) : new Color(shade, shade, shade));
            if (horizontal)
                g.drawLine(i, 0, i, THICKNESS - 1);
            else
                g.drawLine(0, i, THICKNESS - 1, i);
        }
        g.setColor(Color.darkGray);
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        return image;
    }

    public void setDialImages() {
        // Only horizontalFrames is checked, which is enough because generateDialImages always
        // fills both arrays together.
        if (horizontalFrames == null)
            generateDialImages();
        setDialImages(getOrientation() == HORIZONTAL ? horizontalFrames : verticalFrames);
    }

    public void paint(Graphics g) {
        Image image = currentImage();
        if (image != null)
            g.drawImage(image, 0, 0, this);
    }

    public Dimension getPreferredSize() {
        return getOrientation() == HORIZONTAL ? new Dimension(LENGTH, THICKNESS) : new Dimension(THICKNESS, LENGTH);
    }
}
