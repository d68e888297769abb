package brivorio.ui.dial;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.ui.MtPanel;

/**
 * This MtDial class is the base class for implementing circular dial
 * functionality, such as rotary encoders and thumb dials.
 */

public class MtDial extends MtPanel
	implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = -3987917825127782131L;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	// The orientation of the dial, HORIZONTAL or VERTICAL
	int orientation = HORIZONTAL;
	
	/**
	 * angle holds the last increment applied; current holds the running total, kept in [0, 2*PI)
	 * by updateRotationAngle.
	 */
	double angle = 0.0;
	double current = 0.0;
	
	/* Not Serializable */
	transient Vector dialImages = null;
	int currentImageIndex = 0;

	// Determined from the current dialImage
	int imageWidth;
	int imageHeight;

	private static final double PI2 = 2 * Math.PI;

	transient Point startPoint;
	transient Point firstPoint;
	transient EventListenerList listenerList;
	transient ChangeEvent changeEvent;
	/**
	 * Set from the most recent drag step after clamping in rotate.
	 */
	int mouseMovement;	// In pixels.

	// Cached ChangeListener class, loaded on first use
	static Class changeListenerClass;

	public MtDial(int orientation) {
		super();
		this.orientation = orientation;
		initialize();
	}
	
	public MtDial() {
		this(HORIZONTAL);
	}
	
	private void initialize() {
		listenerList = new EventListenerList();
		changeEvent = new ChangeEvent(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		// Subclass hook that supplies the images, run before the orientation is applied.
		generateDialImages();
		setOrientation(orientation);
	}
	
	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException {
			
		s.defaultReadObject();
		// Listeners, the event, the images and the points are transient, so they are rebuilt here
		// and the mouse listeners are registered again.
		initialize();
	}
	
	public static MtDial horizontalDial() {
		return new MtDial(HORIZONTAL);
	}
	
	public static MtDial verticalDial() {
		return new MtDial(VERTICAL);
	}
	
	public void setOrientation(int orientation) {
		int oldValue = this.orientation;
		this.orientation = orientation;
		if (this.orientation == HORIZONTAL) {
			setHorizontal();
		}
		else {
			setVertical();
		}
		firePropertyChange("orientation", oldValue, this.orientation);
		if (this.orientation != oldValue) {
			repaint();
		}
	}
	
	public int getOrientation() {
		return orientation;
	}

	private void setVertical() {
		orientation = VERTICAL;
		setDialImages();
		currentImage();
	}
	
	private void setHorizontal() {
		orientation = HORIZONTAL;
		setDialImages();
		currentImage();
	}
	
	public double getRotationAngle() {
		return angle;
	}
	
	public double getCurrentAngle() {
		return current;
	}
	
	public int getMouseMovement() {
		return mouseMovement;
	}
	
	public void setMouseMovement(int mousemovement) {
		mouseMovement = mousemovement;
	}
	
	public void setCurrentAngle(double current) {
		this.current = current;
	}
	
	public void updateRotationAngle(double angle) {
		this.angle = angle;
		// A single wrap is enough while the increment is under 2*PI, which rotate ensures because
		// atan stays within (-PI/2, PI/2). Example: 6.0 + 0.5 = 6.5 >= 6.283, so current becomes
		// about 0.217.
		current += this.angle;
		if (current < 0) {
			current += PI2;
		}
		else if (current >= PI2) {
			current -= PI2;
		}
		sendDialAngle();
	}
	
	public Image currentImage() {
		Image current = null;
		// With no images this returns null and leaves imageWidth and imageHeight unchanged.
		if (dialImages.size() > 0) {
			current = (Image)dialImages.elementAt(currentImageIndex);
			imageWidth = current.getWidth(this);
			imageHeight = current.getHeight(this);
		}
		return current;
	}
	
	public int getCurrentImageIndex() {
		return currentImageIndex;
	}
	
	public int incrementIndex() {
		if (currentImageIndex >= dialImages.size() - 1) {
			// Wrapping forward from the last image lands on index 1, so forward rotation never
			// shows index 0.
			currentImageIndex = 1;
		}
		else {
			currentImageIndex++;
		}
		return currentImageIndex;
	}
	
	public int decrementIndex() {
		if (currentImageIndex == 0) {
			// Wrapping backward from index 0 lands on the last image.
			currentImageIndex = dialImages.size() - 1;
		}
		else {
			currentImageIndex--;
		}
		return currentImageIndex;
	}
	
	public Rectangle getDialRegion() {
		// The dial's own area: paint and mouse coordinates are the component's, not its parent's.
		return new Rectangle(0, 0, getWidth(), getHeight());
	}
	
	public void paintCurrentImage(Graphics g) {
		if (!isShowing())
			return;
		Rectangle region = getDialRegion();
		g.clipRect(region.x, region.y, region.width, region.height);
		g.drawImage(currentImage(), region.x, region.y, this);
	}
	
	/**
	 * Drawing happens only in updateImage, directly through getGraphics.
	 */
	public void paint(Graphics g) {	// Ignore paint
	}
	
	public void setDialImages(Image[] images) {
		dialImages = new Vector();
		for (int i = 0; i < images.length; i++) {
			dialImages.addElement(images[i]);
		}
	}
	
	public void setDialImages() {
		dialImages = new Vector();
	}
	
	// Could be optimized by calculating actual rotation angle, instead of 10.
	public void updateImage(double newAngle) {
		if (!isShowing())
			return;
		Graphics g = getGraphics();
		// The int cast applies before the division. Example: 1.2 gives 1 / 10 + 1 = 1 step. Angles
		// from rotate are below PI/2 in size, so they always give one step.
		int times = (int)Math.abs(newAngle) / 10 + 1;
		if (newAngle > 0.0) {
			for (int i = 0; i < times; i++) {
				incrementIndex();
				paintCurrentImage(g);
			}
		}
		else {
			for (int i = 0; i < times; i++) {
				decrementIndex();
				paintCurrentImage(g);
			}
		}
		// Releases the context obtained from getGraphics above.
		g.dispose();
	}
	
	protected void generateDialImages() {
	}
	
	protected void sendDialAngle() {
		fireStateChanged();
	}
	
	/**
	 * Adds a listener to the list that's notified each time a change
	 * to the data model occurs.
	 * @param l the ChangeListener to add.
	 */
	public void addChangeListener(ChangeListener l) {
		// The class is looked up once, then cached in the static field.
		listenerList.add(changeListenerClass == null ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : changeListenerClass, l);
	}

	/**
	 * Removes a ChangeListener from the list that's notified each time a change
	 * to the data model occurs.
	 * @param l the ChangeListener to remove
	 */  
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(changeListenerClass == null ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : changeListenerClass, l);
	}

	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * @see EventListenerList
	 */  
	protected void fireStateChanged() {
		Object[] listeners = listenerList.getListenerList();
		// Entries come in (class, listener) pairs, walked from the end, so the most recently added
		// listener is notified first. One ChangeEvent is shared by every notification.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (changeListenerClass == null ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : changeListenerClass)) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
			}
		}
	}

	public void mouseClicked(MouseEvent event) {
	}
	
	public void mouseEntered(MouseEvent event) {
	}
	
	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent e) {
		startPoint = e.getPoint();
		// firstPoint stays fixed for the whole drag. A drag counts only if the press fell inside
		// getDialRegion.
		firstPoint = e.getPoint();
	}
	
	public void mouseReleased(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent event) {
	}

	public void mouseDragged(MouseEvent event) {
		Point current = event.getPoint();
		Point previous = getStartPoint();
		Rectangle region = getDialRegion();
		
		if (!region.contains(firstPoint))
			return;

		if ((current.x != previous.x) || (current.y != previous.y)) {
			mouseDraggedFromTo(previous, current);
			// Copies the coordinates into the Point created by mousePressed rather than replacing
			// it.
			setStartPoint(current);
		}
	}
	
	protected void mouseDraggedFromTo(Point previous, Point current) {
		rotate(current.x - previous.x, current.y - previous.y);
	}
	
	// Half the height of the dial image.
	public double getRadius() {
		// Integer division: a height of 25 gives 12.0.
		return imageHeight / 2;
	}
	
	public int calcMouseMoveFromAngle(double a) {
		// Reverse of the atan mapping in rotate. A radius of 20 and an angle of PI/4 give 20
		// pixels.
		return (int)(getRadius() * Math.tan(a));
	}

	public void rotate(int dx, int dy) {
		double angle;
		if (orientation == VERTICAL) {
			double radius = imageHeight / 2;	// Should precalculate this value
			int diameter = imageHeight / 2;
			// Positive movement is capped at half the image height, so the angle is at most
			// atan(1) = PI/4. Example: height 40 and dy 30 give dy 20 and an angle of PI/4.
			if (dy > diameter) {
				dy = diameter;
			}
			mouseMovement = dy;
			angle = Math.atan(dy / radius);
		}
		else {
			double radius = imageWidth / 2;	// Should precalculate this value
			int diameter = imageWidth / 2;
			if (dx > diameter) {
				dx = diameter;
			}
			angle = Math.atan(dx / radius);
			mouseMovement = dx;
		}
		
		updateRotationAngle(angle);
		// A zero angle still updates the total and notifies listeners, but the image is not
		// changed.
		if (angle == 0)
			return;
		updateImage(angle);
	}

	protected Point getStartPoint() {
		return startPoint;
	}
	
	protected void setStartPoint(Point startPoint) {
		if (startPoint != null) {
			this.startPoint.x = startPoint.x;
			this.startPoint.y = startPoint.y;
		}
	}
	
	protected void setStartPoint(int x, int y) {
		startPoint.x = x;
		startPoint.y = y;
	}

	/** 
	 * Converts a string to a Class object.
	 * @param className the String containing the name of the class object to
	 * create.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// Turns the checked exception into an error that keeps the original as its cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
}
