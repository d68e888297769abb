package brivorio.ui.desktop;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import brivorio.util.debug.MtDebugManager;

/**
 * The MtSnapDesktopPane is a desktop pane that allows the user
 * to drag and resize internal frames within the desktop pane and optionally
 * requires that the resulting location and size of the internal frames is
 * "snapped" to grid bounds. Snapping an internal frame's bounds
 * to a grid is useful in applications that, for instance, allow 
 * the users to design their own custom interfaces.
 */

public class MtSnapDesktopPane extends JDesktopPane {
	private static final String DEBUG_KEY = "brivorio.ui.desktop.MtSnapDesktopPane.Debug";
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
	private static final long serialVersionUID = 8216505233872999500L;

	/**
	 * Constant for snapping location only.
	 */
	public static final int SNAP_LOCATION = 1;

	/**
	 * Constant for snapping location and size.
	 */
	public static final int SNAP_LOCATION_SIZE = 2;
	
	/**
	 * The color of the background.
	 */
	private Color canvasColor = null;

	/**
	 * The color of the thick grid lines.
	 */
	private Color gridThickColor = Color.darkGray;

	/**
	 * The color of the thin grid lines.
	 */
	private Color gridThinColor = Color.lightGray;

	/**
	 * Whether the grid is showing.
	 */
	private boolean showGrid = true;
	
	/**
	 * The spacing of the thick grid lines in pixel units.
	 */
	private static final int DEFAULT_GRID_SIZE = 36;
	
	/**
	 * The grid size in pixel units.
	 */
	private int gridSize = DEFAULT_GRID_SIZE / 4;

	/**
	 * Constructs a snap desktop pane
	 */
	public MtSnapDesktopPane() {
		super();
		// Snap type, grid size and snap on/off all live in this manager. The setters below only
		// forward when the manager is an MtSnapDesktopManager, so installing another manager turns
		// them into silent no-ops.
		MtSnapDesktopManager manager = new MtSnapDesktopManager();
		manager.setGridSize(gridSize);
		setDesktopManager(manager);
		showGrid = true;
	}

	/**
	 * Sets the type of snap to use. SNAP_LOCATION or SNAP_LOCATION_SIZE.
	 * @param type the type of snap to use
	 */
	public void setSnapType(int type) {
		DesktopManager dm = this.getDesktopManager();
		if (dm instanceof MtSnapDesktopManager) {
			((MtSnapDesktopManager)dm).setSnapType(type);
		}
	}

	/**
	 * Sets the background color of the canvas.
	 * @param color the color to set the canvas background
	 */
	public void setCanvasColor(Color color) {
		this.canvasColor = color;
	}

	/**
	 * Gets the background color of the canvas.
	 * @return the color of the canvas background
	 */
	public Color getCanvasColor() {
		return this.canvasColor;
	}

	/**
	 * Sets the color used to draw the thick grid lines.
	 * @param color the color to set the grid lines
	 */
	public void setGridThickColor(Color color) {
		this.gridThickColor = color;
	}

	/**
	 * Gets the color used to draw the thick grid lines.
	 * @return the color of the grid lines
	 */
	public Color getGridThickColor() {
		return this.gridThickColor;
	}

	/**
	 * Sets the color used to draw the thin grid lines.
	 * @param color the color to set the grid lines
	 */
	public void setGridThinColor(Color color) {
		this.gridThinColor = color;
	}

	/**
	 * Gets the color used to draw the thin grid lines.
	 * @return the color of the grid lines
	 */
	public Color getGridThinColor() {
		return this.gridThinColor;
	}

	/**
	 * Display a grid overtop the canvas.
	 */
	public void showGrid() {
		this.showGrid = true;
		// Update the canvas.
		this.repaint();
	}

	/**
	 * Hide the grid overtop the canvas.
	 */
	public void hideGrid() {
		this.showGrid = false;
		// Update the canvas.
		this.repaint();
	}

	/**
	 * Gets whether the grid is being displayed or not.
	 * @return true if the grid is being shown, false otherwise
	 */
	protected boolean isShowingGrid() {
		return showGrid;
	}

	/**
	 * Sets the grid size to use for arranging the components.
	 * @param size the size in pixels to arrange the components
	 */
	public void setGridSize(int size) {
		// The pane keeps its own copy because the grid painting reads it even when no snap manager
		// is installed. The drawn grid and the snap grid only stay in step through this setter.
		gridSize = size;
		DesktopManager dm = this.getDesktopManager();
		if (dm instanceof MtSnapDesktopManager) {
			((MtSnapDesktopManager)dm).setGridSize(size);
		}
	}

	/**
	 * Gets the grid size to use for arranging the components.
	 * @return the size in pixels to arrange the components
	 */
	public int getGridSize() {
		return this.gridSize;
	}

	/**
	 * Turn the snap grid on. Grid has no effect unless turned on.
	 */
	public void snapOn() {
		DesktopManager dm = this.getDesktopManager();
		if (dm instanceof MtSnapDesktopManager) {
			((MtSnapDesktopManager)dm).snapOn();
		}
	}

	/**
	 * Turn the snap grid off. Grid has no effect unless turned on.
	 */
	public void snapOff() {
		DesktopManager dm = this.getDesktopManager();
		if (dm instanceof MtSnapDesktopManager) {
			((MtSnapDesktopManager)dm).snapOff();
		}
	}

	/**
	 * Returns whether the snap grid on.
	 * @return true if snap grid on, false otherwise
	 */
	public boolean isSnapOn() {
		DesktopManager dm = this.getDesktopManager();
		if (dm instanceof MtSnapDesktopManager) {
			return ((MtSnapDesktopManager)dm).isSnapOn();
		}
		// Without a snap manager there is nothing to snap with, so snapping is reported as off.
		return false;
	}

	/**
	 * Repaints the entire desktop pane.
	 * @param g the Graphics context in which to paint
	 */
	public void update(Graphics g) {
		// Skips the default clear-then-paint; paintComponent fills the background itself.
		paint(g);
	}
	
	/**
	 * Paints the desktop pane.
	 * @param g the Graphics context in which to paint
	 */
	protected void paintComponent(Graphics g) {
		// Let the desktop pane paint normally.
		super.paintComponent(g);

		// Cast to a 2D graphics context.
		Graphics2D gg = (Graphics2D)g;
		// Forces overwrite mode in case the context was left in XOR mode.
		gg.setPaintMode();

		// Clear the canvas
		if (this.canvasColor != null) {
			// Painted after super.paintComponent, so a non-null canvas color covers the default
			// desktop background. A null color leaves that background showing.
			gg.setColor(this.canvasColor);
			gg.fillRect(0, 0, this.getWidth(), this.getHeight());
		}

		// Paint the grid
		if (showGrid) {
			int w = this.getWidth();
			int h = this.getHeight();
			drawGridLines(gg, w, h);
		}
	}

	/**
	 * Draws the grid lines on the desktop pane.
	 * @param gg the graphics canvas to draw the grid
	 * @param w the width of the desktop pane
	 * @param h the height of the desktop pane
	 */
	protected void drawGridLines(Graphics2D gg, int w, int h) {
		gg.setPaintMode();
		gg.setColor(this.gridThinColor); 
		// The grid size must be positive; a step of zero or less never moves past w.
		for (int xBegin = 0; xBegin < w; xBegin += this.getGridSize()) {
			gg.drawLine(xBegin, 0, xBegin, h);
		}

		for (int yBegin = 0; yBegin < h; yBegin += this.getGridSize()) {
			gg.drawLine(0, yBegin, w, yBegin);
		}

		gg.setColor(this.gridThickColor); 
		// Thick lines fall on every fourth thin line. With the default size of 9 that is every 36
		// pixels, the value of DEFAULT_GRID_SIZE.
		for (int xBegin = 0; xBegin < w; xBegin += this.getGridSize() * 4) {
			gg.drawLine(xBegin, 0, xBegin, h);
		}

		for (int yBegin = 0; yBegin < h; yBegin += this.getGridSize() * 4) {
			gg.drawLine(0, yBegin, w, yBegin);
		}
	}

	/**
	 * Tests this desktop pane in its own frame.
	 * @param args the command line arguments
	 */  
	public static void main(String[] args) {

		// Create a frame
		JFrame f = new JFrame();
		MtSnapDesktopPane pd = new MtSnapDesktopPane();
		// Demonstrates the toggle; the frame runs with snapping off.
		pd.snapOn();
		pd.snapOff();
		JInternalFrame ff = new JInternalFrame();
		ff.setResizable(true);
		ff.setBounds(10, 10, 100, 100);
		ff.setVisible(true);
		pd.add(ff);

		// Show the frame.
		f.setContentPane(pd);
		f.setSize(300, 300);
		f.setVisible(true);
	}
}
