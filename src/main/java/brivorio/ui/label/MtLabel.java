/*
 * Draws a Swing label turned by an angle in radians, and reports a preferred size big enough to
 * hold the turned content. The size is worked out lazily. computeSize takes the unturned preferred
 * size from JLabel, rotates its four corners and keeps their bounding box. It then stores the
 * center and the alignment offset that paint applies before JLabel draws. A flag marks the cached
 * size stale: setAngle and the overridden setters set it, and getPreferredSize recomputes only
 * while it is set. paint uses the center and offset left by the last computeSize, so a layout pass
 * that asks for the preferred size normally comes before painting.
 */
package brivorio.ui.label;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.plaf.LabelUI;

public class MtLabel extends JLabel
{
    private static final long serialVersionUID = 6859886838124438398L;
    /**
     * Angle in radians; main converts from degrees with Math.toRadians.
     */
    private double     angle         = 0.0;
    private int        rotCenter     = 0;
    private double[]   center        = new double[2];
    private double[]   offset        = new double[2];
    /**
     * Cached turned size, valid while needToComputeSize is false.
     */
    private int        myWidth       = 0;
    private int        myHeight      = 0;
    private boolean    needToComputeSize = true;
    /**
     * The four corners as x,y pairs before and after rotation, reused on each recomputation.
     */
    private double[] cornersSrc = new double[8];
    private double[] cornersDst = new double[8];

    private AffineTransform at = new AffineTransform();

    public MtLabel()
    {
        super();
    }

    public MtLabel(Icon image)
    {
        super(image);
    }

    public MtLabel(Icon image, int horizontalAlignment)
    {
        super(image, horizontalAlignment);
    }

    public MtLabel(String text)
    {
        super(text);
    }

    public MtLabel(String text, Icon image, int horizontalAlignment)
    {
        super(text, image, horizontalAlignment);
    }
    
    public MtLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
    }

    public void setAngle(double angle)
    {
        this.angle = angle;
        this.needToComputeSize = true;
        // revalidate makes the container ask for the new preferred size; repaint redraws at the
        // new angle.
        revalidate();
        repaint();
    }

    public double getAngle()
    {
        return angle;
    }

    /**
     * Places the center in the enlarged box and finds how far to shift the drawing so the content
     * keeps its alignment there. It needs myWidth and myHeight set first. Example: myWidth 120
     * with an unturned width of 100 gives a center of 60. LEFT or LEADING then gives an offset of
     * 60 - 50 = 10, RIGHT or TRAILING gives -10, and CENTER gives 0. An alignment not listed
     * leaves the earlier offset.
     */
    private void computeCenterOffset()
    {
        center[0] = myWidth / 2.0;
        center[1] = myHeight / 2.0;

        // get the super preferred size
        Dimension pdim = super.getPreferredSize();

        int aliX = super.getHorizontalAlignment();
        int aliY = super.getVerticalAlignment();

        switch (aliX)
        {
            case LEADING:
            case LEFT:
                offset[0] = center[0] - pdim.width / 2.0;
                break;
            case TRAILING:
            case RIGHT:
                offset[0] = -(center[0] - pdim.width / 2.0);
                break;
            case CENTER:
                offset[0] = 0;
        }

        switch (aliY)
        {
            case TOP:
                offset[1] = center[1] - pdim.height / 2.0;
                break;
            case BOTTOM:
                offset[1] = -(center[1] - pdim.height / 2.0);
                break;
            case CENTER:
                offset[1] = 0;
                break;
        }
    }

    private void computeSize()
    {
        // Skips the work while the cached size is still valid.
        if (! needToComputeSize) return;
        // get the super preferred size
        Dimension pdim = super.getPreferredSize();

        int w = pdim.width, h = pdim.height;
        double wc = w / 2.0, hc = h / 2.0;

        center[0] = wc;
        center[1] = hc;

        // set rotation transform
        at.setToRotation(-angle, wc, hc);

        // set four corners
        cornersSrc[0] = 0.0;
        cornersSrc[1] = 0.0;
        cornersSrc[2] = 0.0;
        cornersSrc[3] = h;
        cornersSrc[4] = w;
        cornersSrc[5] = h;
        cornersSrc[6] = w;
        cornersSrc[7] = 0.0;

        // Sentinels, so the first corner replaces each bound.
        int maxh = - Integer.MAX_VALUE,
      	    maxw = - Integer.MAX_VALUE,
            minh = Integer.MAX_VALUE,
            minw = Integer.MAX_VALUE;

        // find the dimensions, which is big enough to include the
        // rotated component.
        at.transform(cornersSrc, 0, cornersDst, 0, 4);

        // find the bounding box of all rotated corners
        for (int i = 0; i < 4; i++)
        {
            // Coordinates are cut to int only when they replace a bound.
            if (cornersDst[i*2+0] < minw)
                minw = (int) cornersDst[i*2+0];
            if (cornersDst[i*2+0] > maxw)
                maxw = (int) cornersDst[i*2+0];
            if (cornersDst[i*2+1] < minh)
                minh = (int) cornersDst[i*2+1];
            if (cornersDst[i*2+1] > maxh)
                maxh = (int) cornersDst[i*2+1];
        }

        // set dimension
        myWidth = maxw - minw;
        // Example: a 100 by 20 label at pi/2 turns about (50,10) into a box about 20 wide and 100
        // high.
        myHeight = maxh - minh;

        // myWidth and myHeight must be not less then w and h
        myWidth = (myWidth <= w) ? w : myWidth;
        myHeight = (myHeight <= h) ? h : myHeight;

        // compute center and offset
        computeCenterOffset();

	// Cleared here so later getPreferredSize calls reuse the cached size.
	needToComputeSize = false;
    }

    /** Paints the label rotated by the current angle. */
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        // Rotates about the center of the enlarged box, then shifts by the offset. The shift is
        // applied in the rotated coordinates, so swapping these two calls moves the content
        // elsewhere.
        g2d.rotate(- angle, center[0], center[1]);
	g2d.translate(offset[0], offset[1]);
        super.paint(g);
    }

    public Dimension getPreferredSize()
    {
	// Recomputes only when a change marked the size stale.
	computeSize();

        return new Dimension(myWidth, myHeight);
    }

    public Dimension getMinimumSize()
    {
        // The minimum equals the preferred size, so it also covers the turned content.
        return getPreferredSize();
    }

    public void setUI(LabelUI ui)
    {
	// Each setter marks the size stale before passing the change on, so the next getPreferredSize
	// measures the changed label.
	needToComputeSize = true;
	super.setUI(ui);
    }

    public void setFont(Font font)
    {
	needToComputeSize = true;
	super.setFont(font);
    }

    public void setBorder(Border border)
    {
	needToComputeSize = true;
	super.setBorder(border);
    }

    public void setText(String text)
    {
	needToComputeSize = true;
	super.setText(text);
    }

    public void setIcon(Icon icon)
    {
	needToComputeSize = true;
	super.setIcon(icon);
    }

    public void setDisabledIcon(Icon disabledIcon)
    {
	needToComputeSize = true;
	super.setDisabledIcon(disabledIcon);
    }

    public void setDisplayedMnemonic(int key)
    {
	needToComputeSize = true;
	super.setDisplayedMnemonic(key);
    }

    public void setDisplayedMnemonic(char aChar)
    {
	needToComputeSize = true;
	super.setDisplayedMnemonic(aChar);
    }

    public void setIconTextGap(int iconTextGap)
    {
	needToComputeSize = true;
	super.setIconTextGap(iconTextGap);
    }

    public void setVerticalAlignment(int alignment)
    {
	needToComputeSize = true;
	super.setVerticalAlignment(alignment);
    }

    public void setHorizontalAlignment(int alignment)
    {
	needToComputeSize = true;
	super.setHorizontalAlignment(alignment);
    }

    public void setVerticalTextPosition(int textPosition)
    {
	needToComputeSize = true;
	super.setVerticalTextPosition(textPosition);
    }

    public void setHorizontalTextPosition(int textPosition)
    {
	needToComputeSize = true;
	super.setHorizontalTextPosition(textPosition);
    }

    public void setLabelFor(Component c)
    {
	needToComputeSize = true;
	super.setLabelFor(c);
    }

    /** Test module */
    public static void main(String [] args)
    {
        // Expects text, an image path and an angle in degrees in args; the second label stays
        // unturned for comparison.
        JFrame frame = new JFrame ("MtLabel");
        frame.getContentPane().setLayout(new FlowLayout ());
        MtLabel mylabel = new MtLabel (args[0], new ImageIcon(args[1]), CENTER);
        mylabel.setAngle(Math.toRadians((new Double(args[2])).doubleValue()));
        frame.getContentPane().add(mylabel);
        MtLabel mylabel2 = new MtLabel (args[0], new ImageIcon(args[1]), CENTER);
        frame.getContentPane().add(mylabel2);

        frame.setSize (300,300);
        frame.show ();
    }
}
