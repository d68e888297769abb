package brivorio.ui.icon.plaf.motif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import brivorio.ui.icon.MtAbstractDirectionIcon;

/**
 * An <code>MtMotifArrowIcon</code> creates an arrow icon which
 * may be drawn in any of 4 directions.
 */
public class MtMotifArrowIcon extends MtAbstractDirectionIcon {
	/** Color used for upper left shadow */
	private Color lightShadow;
	/** Color used for lower right shadow */
	private Color darkShadow;
	/** The size of the arrow icon */
	private int size;
	/** Is the icon raised or lowered */
	private boolean raised;

	/**
	 * Construct icon facing south and with a raised appearance.
	 */
	public MtMotifArrowIcon() {
		// The default icon has size 11, points south and is raised, with light and dark shadows
		// taken from the look and feel's highlight and shadow colours.
		this(SwingConstants.SOUTH, 11, true, 
			 UIManager.getColor("controlHighlight"),
			 UIManager.getColor("controlShadow"));
	}

	/**
	 * Construct an icon using a specified direction and raised appearance.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 */
	public MtMotifArrowIcon(int dir) {
		this(dir, 11, true, 
			 UIManager.getColor("controlHighlight"),
			 UIManager.getColor("controlShadow"));
	}

	/**
	 * Construct an icon using a specified appearance.
	 * 
	 * @param raised true to raise icon, false to sink icon
	 */
	public MtMotifArrowIcon(boolean raised) {
		this(SwingConstants.SOUTH, 11, raised, 
			 UIManager.getColor("controlHighlight"),
			 UIManager.getColor("controlShadow"));
	}

	/**
	 * Construct an icon using a specified direction and appearance.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 * @param raised true to raise icon, false to sink icon
	 */
	public MtMotifArrowIcon(int dir, boolean raised) {
		this(dir, 11, raised, 
			 UIManager.getColor("controlHighlight"),
			 UIManager.getColor("controlShadow"));
	}

	/**
	 * Construct a raised icon using a specified direction and size.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 * @param size the size of the arrow icon
	 */
	public MtMotifArrowIcon(int dir, int size) {
		this(dir, size, true, 
			 UIManager.getColor("controlHighlight"),
			 UIManager.getColor("controlShadow"));
	}

	/**
	 * Construct an icon using a specified direction, size and appearance.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 * @param size the size of the arrow icon
	 * @param raised true to raise icon, false to sink icon
	 */
	public MtMotifArrowIcon(int dir, int size, boolean raised) {
		this(dir, size, raised, 
			 UIManager.getColor("controlHighlight"),
			 UIManager.getColor("controlShadow"));
	}

	/**
	 * Construct an icon using a specified direction, size and colors.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 * @param size the size of the arrow icon
	 * @param raised true to raise icon, false to sink icon
	 * @param lightShadow colors for upper-left shadow
	 * @param darkShadow colors for lower-right shadow
	 */
	public MtMotifArrowIcon(int dir, int size, boolean raised, Color lightShadow, Color darkShadow) {
		this.lightShadow = lightShadow;
		this.darkShadow = darkShadow;
		this.setDirection(dir);
		this.setSize(size);
		this.setBackground(UIManager.getColor("control"));
		// The icon is not opaque by default, so the interior fill in the paint methods only runs
		// after setOpaque(true).
		this.setOpaque(false);
		this.setRaised(raised);
	}

	/**
	 * Query the size of the arrow icon
	 * 
	 * @return the size of the arrow icon
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Set the size of the arrow icon.
	 * 
	 * @param sz the size of the arrow icon
	 */
	public void setSize(int sz) {
		size = sz;
	}

	/**
	 * Query the "raised" look of the icon.
	 * 
	 * @return <code>true</code> if the icon is raised
	 */
	public boolean isRaised() {
		return raised;
	}

	/**
	 * Set the "raised" look of the icon.
	 * 
	 * @param rs <code>true</code> if the icon is raised
	 */
	public void setRaised(boolean rs) {
		raised = rs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see brivorio.ui.icon.MtAbstractDirectionIcon#paintArrow(java.awt.Component, java.awt.Graphics, int, int, int)
	 */
	protected void paintArrow(Component c, Graphics g, int dir, int w, int h) {
		// Each direction has its own painter. An unknown direction paints nothing.
		switch (dir) {
			case SwingConstants.NORTH :
				paintNorthArrow(c, g, w, h);
				break;
			case SwingConstants.SOUTH :
				paintSouthArrow(c, g, w, h);
				break;
			case SwingConstants.EAST :
				paintEastArrow(c, g, w, h);
				break;
			case SwingConstants.WEST :
				paintWestArrow(c, g, w, h);
				break;
			default : {
				break;
			}
		}
	}

	/**
	 * Paint a south facing arrow.  Translated graphics are passed as arguments.
	 * 
	 * @param c calling <code>Component</code>
	 * @param g <code>Graphics</code> context
	 * @param w icon width
	 * @param h icon height
	 */
	protected void paintSouthArrow(Component c, Graphics g, int w, int h) {
		// top line of arrow
		if (raised)
			g.setColor(lightShadow);
		else
			g.setColor(darkShadow);
		// Rows 0 and 1 form the flat top edge. Row 1 stops two pixels short so that its right end
		// can take the opposite shade.
		g.drawLine(0,         0, w-1, 0);
		g.drawLine(0,         1, w-3, 1);

		// raised puts the light shade on the top and left edges and the dark shade on the right
		// edge and tip. Sunken swaps them.
		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		g.drawLine(w-2, 1, w-1, 1);

		// this loop draws the zig zag part of the arrow
		int x = 1;
		int dx = w-6;
		// Each pass draws two rows, moving the left edge one pixel right and the right edge one
		// pixel left. For size 11, dx starts at 5 and passes run at rows 2, 4, 6 and 8. The right
		// edge starts at columns 8, 7, 6 and 5 on those passes.
		for(int y = 2; y+1 < h; y += 2) {
			if (raised)
				g.setColor(lightShadow);
			else
				g.setColor(darkShadow);
			g.drawLine(x, y, x+1, y);
			g.drawLine(x, y+1, x+1, y+1);

			// This fills only the gap between the edges. Once dx is zero or less, the edges touch
			// or overlap and nothing is filled.
			if (isOpaque() && dx > 0) {
				g.setColor(getBackground());
				g.drawLine(x+2, y, x+1+dx, y);
				g.drawLine(x+2, y+1, x+1+dx, y+1);
			}

			if (raised)
				g.setColor(darkShadow);
			else
				g.setColor(lightShadow);
			g.drawLine(x+dx+2, y, x+dx+3, y);
			g.drawLine(x+dx+2, y+1, x+dx+3, y+1);

			x++;
			dx -= 2;
		}

		// the tip of the arrow
		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		// A single-pixel tip is centred on the last row. For size 11 it is at (5, 10).
		g.drawLine(w/2, h-1, w/2, h-1);
	}

	/**
	 * Paint a north facing arrow.  Translated graphics are passed as arguments.
	 * 
	 * @param c calling <code>Component</code>
	 * @param g <code>Graphics</code> context
	 * @param w icon width
	 * @param h icon height
	 */
	protected void paintNorthArrow(Component c, Graphics g, int w, int h) {
		// This turns h into the last row index, so the flat edge sits at the bottom, mirroring the
		// south arrow.
		h--;
		// bottom line of arrow
		if (raised)
			g.setColor(lightShadow);
		else
			g.setColor(darkShadow);
		g.drawLine(0,         h, w-1, h);
		g.drawLine(0,         h-1, w-3, h-1);

		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		g.drawLine(w-2, h-1, w-1, h-1);

		// this loop draws the zig zag part of the arrow
		int x = 1;
		int dx = w-6;
		// The loop walks upward two rows per pass while y - 1 stays above 0. For size 11 passes
		// run at rows 8, 6, 4 and 2, and row 0 is left empty.
		for(int y=h-2; y-1 > 0; y -= 2) {
			if (raised)
				g.setColor(lightShadow);
			else
				g.setColor(darkShadow);
			g.drawLine(x, y, x+1, y);
			g.drawLine(x, y-1, x+1, y-1);

			if (isOpaque() && dx > 0) {
				g.setColor(getBackground());
				g.drawLine(x+2, y, x+1+dx, y);
				g.drawLine(x+2, y-1, x+1+dx, y-1);
			}

			if (raised)
				g.setColor(darkShadow);
			else
				g.setColor(lightShadow);
			g.drawLine(x+dx+2, y, x+dx+3, y);
			g.drawLine(x+dx+2, y-1, x+dx+3, y-1);

			x++;
			dx -= 2;
		}

		// the tip of the arrow
		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		// The tip sits on row 1, the same row the last pass already reached.
		g.drawLine(w/2, 1, w/2, 1);
	}

	/**
	 * Paint an east facing arrow.  Translated graphics are passed as arguments.
	 * 
	 * @param c calling <code>Component</code>
	 * @param g <code>Graphics</code> context
	 * @param w icon width
	 * @param h icon height
	 */
	protected void paintEastArrow(Component c, Graphics g, int w, int h) {
		// top line of arrow
		if (raised)
			g.setColor(lightShadow);
		else
			g.setColor(darkShadow);
		// The east arrow is the south arrow transposed: columns 0 and 1 form the flat left edge.
		g.drawLine(0, 0, 0, h-1);
		g.drawLine(1, 0, 1, h-3);

		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		g.drawLine(1, h-2, 1, h-1);

		// this loop draws the zig zag part of the arrow
		int y = 1;
		int dy = h-6;
		// Each pass covers two columns, moving the top edge down one pixel and the bottom edge up
		// one.
		for(int x = 2; x+1 < w; x += 2) {
			if (raised)
				g.setColor(lightShadow);
			else
				g.setColor(darkShadow);
			g.drawLine(x, y, x, y+1);
			g.drawLine(x+1, y, x+1, y+1);

			if (isOpaque() && dy > 0) {
				g.setColor(getBackground());
				g.drawLine(x, y+2, x, y+1+dy);
				g.drawLine(x+1, y+2, x+1, y+1+dy);
			}

			if (raised)
				g.setColor(darkShadow);
			else
				g.setColor(lightShadow);
			g.drawLine(x, y+dy+2, x, y+dy+3);
			g.drawLine(x+1, y+dy+2, x+1, y+dy+3);

			y++;
			dy -= 2;
		}

		// the tip of the arrow
		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		// The tip is at the last column, vertically centred.
		g.drawLine(w-1, h/2, w-1, h/2);
	}

	/**
	 * Paint a west facing arrow.  Translated graphics are passed as arguments.
	 * 
	 * @param c calling <code>Component</code>
	 * @param g <code>Graphics</code> context
	 * @param w icon width
	 * @param h icon height
	 */
	protected void paintWestArrow(Component c, Graphics g, int w, int h) {
		// This turns w into the last column index, so the flat edge sits at the right, mirroring
		// the east arrow.
		w--;
		// bottom line of arrow
		if (raised)
			g.setColor(lightShadow);
		else
			g.setColor(darkShadow);
		g.drawLine(w, 0, w, h-1);
		g.drawLine(w-1, 0, w-1, h-3);

		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		g.drawLine(w-1, h-2, w-1, h-1);

		// this loop draws the zig zag part of the arrow
		int y = 1;
		int dy = h-6;
		for(int x=w-2; x-1 > 0; x -= 2) {
			if (raised)
				g.setColor(lightShadow);
			else
				g.setColor(darkShadow);
			g.drawLine(x, y, x, y+1);
			g.drawLine(x-1, y, x-1, y+1);

			if (isOpaque() && dy > 0) {
				g.setColor(getBackground());
				g.drawLine(x, y+2, x, y+1+dy);
				g.drawLine(x-1, y+2, x-1, y+1+dy);
			}

			if (raised)
				g.setColor(darkShadow);
			else
				g.setColor(lightShadow);
			g.drawLine(x, y+dy+2, x, y+dy+3);
			g.drawLine(x-1, y+dy+2, x-1, y+dy+3);

			y++;
			dy -= 2;
		}

		// the tip of the arrow
		if (raised)
			g.setColor(darkShadow);
		else
			g.setColor(lightShadow);
		// The tip is at column 1, so column 0 is left empty, as row 0 is for the north arrow.
		g.drawLine(1, h/2, 1, h/2);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		// Square, unlike the basic arrow icon: both sides equal size whatever the direction.
		return size;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return size;
	}
}
