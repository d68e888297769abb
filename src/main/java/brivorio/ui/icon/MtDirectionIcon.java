package brivorio.ui.icon;

import javax.swing.Icon;

/**
 * An Icon whose arrow direction can be changed after construction. The arrow icons here compare
 * the value with the SwingConstants compass constants.
 */
public interface MtDirectionIcon extends Icon {

	/**
	 * Set the direction of the arrow.
	 * 
	 * @param dir one of <code>NORTH</code>, <code>SOUTH</code>, <code>EAST</code>
	 * or <code>WEST</code>
	 */
	public void setDirection(int dir);

}
