package brivorio.ai.neural.som_lvq;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class is to visualize sammon projection in Data Class 
 */
@SuppressWarnings("serial")
public class _SammonMap extends JPanel {
	private transient boolean debug=false;

	/**
	 * Multiplied into y because screen y grows downward, so larger values are drawn higher.
	 */
	private int upsidedown=-1;

	private transient float    points_x[]=null;
	private transient float    points_y[]=null;
	private transient String[] labels=null;
	
	/** Color field for preserving colors of each point */
	private Color[] pointColors=null;
	
	/**
	 * (mask & BIT) is true when the point of 'index' is selected.
	 * selectedPoints[index/32] & (0x01 << (index%32)) is true if point_no. index is selected.
	 */
	private transient int selectedPoints[]=null;
	/**
	 * For example, point 37 lives in selectedPoints[1], bit 5.
	 */
	private transient int selectionCount=0;
	
	/** x axis's min and max values, difference */
	private transient double xmax=-0x80000000;
	/**
	 * Start values are swapped extremes, so the first point replaces both bounds.
	 */
	private transient double xmin=0x7fffffff;

	/** y axis's min and max values, difference */
	private transient double ymax=-0x80000000;
	private transient double ymin=0x7fffffff;
	private transient double height;
	
	private transient double width;

	/** The selected path. */
	private transient GeneralPath selectedPath=null;
	

	transient private Color   selectionColor=Color.yellow;

	/*******************************************************************************************************************
	 * Public methods
	 ******************************************************************************************************************/
	
	/**
	 * Builds a new SammonMap
	 */
	public _SammonMap() {
		super();
		setPreferredSize(new Dimension(600,600));
	}
	
	
	public void setPoints(float[] xs, float[] ys, String[] lbs) {
		points_x = xs;
		points_y = ys;
		labels = lbs;
		
		xmax=-0x80000000;
		xmin= 0x7fffffff;
		ymax=-0x80000000;
		ymin= 0x7fffffff;

		// points_y and labels must be at least as long as points_x.
		for (int i = 0; i < points_x.length; i++) {
			double tempx, tempy;

			tempx = points_x[i];
			// Bounds are taken on the flipped y, matching how drawPoints places points.
			tempy = upsidedown * points_y[i];
			if (tempx > xmax) xmax = tempx;
			if (tempx < xmin) xmin = tempx;
			if (tempy > ymax) ymax = tempy;
			if (tempy < ymin) ymin = tempy;
		}
		
		height=ymax - ymin;
		width=xmax - xmin;
		
		repaint();
	}
	
	

	/*******************************************************************************************************************
	 * Drawing methods
	 ******************************************************************************************************************/
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (points_x==null) {
			return;
		}
		
		Dimension size=getSize();
		// These locals shadow the fields: here they are pixels, while this.width and this.height
		// are data ranges.
		double width = size.getWidth() ;
		double height= size.getHeight();

		// 16 pixels go to margins, 8 on each side, matching the +8 in drawPoints. For example, a
		// 600-pixel panel and a data range of 10 give (600 - 16) / 10 = 58.4 pixels per unit.
		double xratio = (width -16.0) /this.width;
		double yratio = (height-16.0) /this.height;

		// Both axes take the smaller ratio so the projection keeps its aspect ratio.
		if (xratio > yratio) { xratio = yratio; }
		else                 { yratio = xratio; }

		Graphics2D g2d=(Graphics2D)g;
		
		drawPoints(g2d, xratio, yratio);
	}


	/**
	 * Draws the points with their labels.
	 * 
	 * @param g the graphics to draw on
	 * @param xratio the x scale
	 * @param yratio the y scale
	 */
	private void drawPoints(Graphics2D g, double xratio, double yratio) {
		Color previousColor = g.getColor();
		int n = points_x.length;
		int i;
		int x, y;
		float px, py;
		
		g.setColor(Color.blue);
		for (i = 0; i < n; i++) {
			px = points_x[i];
			py = points_y[i];
			
			// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values.
			x = (int)((px - xmin) * xratio + 0.5) + 8;
			y = (int)((upsidedown * py - ymin) * yratio + 0.5) + 8;

			g.fill3DRect(x+1, y+1, 5, 5, true);
			
			g.drawString(labels[i], x, y);
		}
		g.setColor(previousColor);
	}


	/**
	 * Gets the display x.
	 * 
	 * @param realx the realx
	 * @param min the min
	 * @param max the max
	 * @return the display x
	 */
	private int getDisplayX(double realx,
	                        double min, double max,
	                        double xratio) {
		return (int)((realx - min) * xratio + 0.5);
	}

	
	/**
	 * Gets the display y.
	 * 
	 * @param realy the realy
	 * @param min the min
	 * @param max the max
	 * @return the display y
	 */
	private int getDisplayY(double realy,
	                        double min, double max,
	                        double yratio) {
		return (int)((realy - min) * yratio + 0.5);
	}

	
	
	public void visualize() {
		JFrame f=new JFrame();
		// Each call opens a new frame. Adding this panel there takes it out of any earlier parent.
		f.getContentPane().add(this);
		f.pack();
		f.setVisible(true);
	}
	
}
