package brivorio.ui.icon.plaf.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import brivorio.ui.icon.MtAbstractDirectionIcon;

/**
 * An <code>MtBasicArrowIcon</code> creates a simple triangular arrow icon which
 * may be drawn in any of 4 directions.
 */
public class MtBasicArrowIcon extends MtAbstractDirectionIcon {
	
	/**
	 * <code>Icon</code> size.  Only one is used since icon will be a triangle.  
	 * <code>size</code> should be an <b>odd</b> number.  Default is 7.
	 */
	private int size;
	
	/**
	 * Constructs an <code>MtBasicArrowIcon</code> using <code>controlDkShadow</code>.
	 */
	public MtBasicArrowIcon() {
		this(7, SwingConstants.SOUTH, UIManager.getColor("controlDkShadow"));
	}

	/**
	 * Constructs an <code>MtBasicArrowIcon</code> using <code>controlDkShadow</code>
	 * and specified direction.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 */
	public MtBasicArrowIcon(int dir) {
		this(7, dir, UIManager.getColor("controlDkShadow"));
	}

	/**
	 * Constructs an <code>MtBasicArrowIcon</code> with specified fill color.
	 * 
	 * @param fg fill color of arrow
	 */
	public MtBasicArrowIcon(Color fg) {
		this(7, SwingConstants.SOUTH, fg);
	}

	/**
	 * Constructs an <code>MtBasicArrowIcon</code> with specified direction and
	 * fill color.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 * @param fg fill color of arrow
	 */
	public MtBasicArrowIcon(int dir, Color fg) {
		this(7, dir, fg);
	}

	/**
	 * Constructs an <code>MtBasicArrowIcon</code> with specified size and direction.
	 * Draw using <code>controlDkShadow</code>.  <code>size</code> should be an
	 * <b>odd</b> number.
	 * 
	 * @param sz <code>Icon</code> size
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 */
	public MtBasicArrowIcon(int sz, int dir) {
		this(sz, dir, UIManager.getColor("controlDkShadow"));
	}

	/**
	 * Constructs an <code>MtBasicArrowIcon</code> with specified size, direction and
	 * fill color.  <code>size</code> should be an <b>odd</b> number.
	 * 
	 * @param sz <code>Icon</code> size
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>,
	 * <code>WEST</code>
	 * @param fg fill color of arrow
	 */
	public MtBasicArrowIcon(int sz, int dir, Color fg) {
		// size is not checked. An even size leaves a two-pixel tip instead of a single point.
		size = sz;
		setDirection(dir);
		setForeground(fg);
		setBackground(UIManager.getColor("control"));
		setOpaque(false);
	}
	
	/**
	 * Query the size of this icon.
	 * 
	 * @return the size of this icon
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Set the size of this icon.
	 * 
	 * @param sz icon size
	 */
	public void setSize(int sz) {
		size = sz;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		int dir = this.getDirection();
		// The long side equals size and the short side is (size + 1) / 2. Size 7 gives 7 by 4 when
		// pointing north or south, and 4 by 7 when pointing east or west.
		if (dir == SwingConstants.NORTH || dir == SwingConstants.SOUTH)
			return size;
		else
			return (size + 1) / 2;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		int dir = this.getDirection();
		if (dir == SwingConstants.EAST || dir == SwingConstants.WEST)
			return size;
		else
			return (size + 1) / 2;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see brivorio.ui.icon.MtAbstractDirectionIcon#paintArrow(java.awt.Component, java.awt.Graphics, int, int, int)
	 */
	protected void paintArrow(Component c, Graphics g, int dir, int w, int h) {
		// Row lengths come from the stored size, while the row count comes from the passed width
		// or height.
		int sz = getSize();
		switch (dir) {
			case SwingConstants.NORTH : {
				// Each row is one pixel shorter at both ends than the one before, so size 7 draws
				// rows 7, 5, 3 and 1 pixels long. Here the widest row is at the bottom.
				for (int i=0; i<h; i++)
					g.drawLine(i, h - 1 - i, sz - i - 1, h - 1 - i);
				break;
			}
			case SwingConstants.SOUTH : {
				// The widest row is at y = 0, narrowing downward to the tip.
				for (int i=0; i<h; i++)
					g.drawLine(i, i, sz - i - 1, i);
				break;
			}
			case SwingConstants.EAST : {
				// This uses columns instead of rows: widest at x = 0, with the tip at the right.
				for (int i=0; i<w; i++)
					g.drawLine(i, i, i, sz - i - 1);
				break;
			}
			case SwingConstants.WEST : {
				for (int i=0; i<w; i++)
					g.drawLine(w - 1 - i, i, w - 1 - i, sz - i - 1);
				break;
			}
			// An unrecognised direction paints nothing.
			default : {
				break;
			}
		}
	}
}
