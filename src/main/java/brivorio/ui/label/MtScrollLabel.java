/*
 * Scrolls a series of labels across a panel one at a time. Each label enters from one edge and
 * moves in its own direction until it leaves the area; then the next label starts, wrapping around
 * to the first. Each label is an MtLabel, and entry i of each parallel array setter configures
 * label i. A worker thread started by start ticks every delay milliseconds and hands each step to
 * the event thread through updateLocation. That method moves the current label, swaps it into the
 * panel when a new one begins, and advances currentIndex. paint fills the panel with the current
 * label's background color and resets the start position when the panel size changes.
 */
package brivorio.ui.label;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import brivorio.util.debug.MtDebugManager;

public class MtScrollLabel extends JPanel implements Runnable, Serializable {
    private static final long serialVersionUID = -7472473445765974159L;
    private static final String DEBUG_KEY = "brivorio.ui.label.MtScrollLabel.Debug";
    private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);
	
    /**
     * Move type values, compared ignoring case, so "Left" also matches.
     */
    public static final String DOWN  = "down";
    public static final String UP    = "up";
    public static final String LEFT  = "left";
    public static final String RIGHT = "right";
	
    private static final String DEFAULT_DIR = LEFT;
    private static final int DEFAULT_DELAY = 200;
    private static final int DEFAULT_XSPEED = 2;
    private static final int DEFAULT_YSPEED = 2;
    private static final Color DEFAUTL_TEXT_COLOR = Color.black;
    private static final Color DEFAUTL_BG_COLOR = Color.white;
	
    private int      delay;
    private int      xspeed;
    private int      yspeed;
    /**
     * Last panel size seen. The constructor sets -1, which no real size matches, so the first
     * paint sets the start offsets.
     */
    private int      xsize;
    private int      ysize;
    /**
     * Position of the shown label in panel coordinates.
     */
    private int      xOffset;
    private int      yOffset;
    /**
     * Number of labels; the length of scrollLabels and moveTypes.
     */
    private int      index;
    private MtLabel[] scrollLabels;
    private String[] moveTypes;
    private Color[]  bgColors;

    // transient data
    private transient int scrollWidth;
    private transient int scrollHeight;
    private transient int currentIndex;
    private transient Thread runner;
    private transient boolean running = false;
    /**
     * True when the shown label must be put into the panel on the next step.
     */
    private transient boolean textChanged = true;
	
    public MtScrollLabel()
    {
        super();
	
	delay = DEFAULT_DELAY;
	xspeed = DEFAULT_XSPEED;
	yspeed = DEFAULT_YSPEED;
	
	xsize   = -1;
	ysize   = -1;
	// A fresh label has one empty line to show.
	setNumberOfLabels(1);
	initialize();
    }
	
    private void initialize()
    {
        // The null layout lets updateLocation place the label freely with setLocation.
        this.setLayout(null);
    }
	
    private void readObject(ObjectInputStream s)
	throws ClassNotFoundException, IOException
    {
        s.defaultReadObject();
        initialize();
    }
	
    public void setDelay(int delay)
    {
	// Non-positive values fall back to the defaults, so delay and both speeds stay positive.
	this.delay = (delay <= 0) ? DEFAULT_DELAY : delay;
    }
	
    public int  getDelay()
    {
	return delay;
    }
	
    public void setXSpeed(int speed)
    {
	this.xspeed = (speed <= 0) ? DEFAULT_XSPEED : speed;
    }
	
    public int getXSpeed()
    {
	return xspeed;
    }
	
    public void setYSpeed(int speed)
    {
	this.yspeed = (speed <= 0) ? DEFAULT_YSPEED : speed;
    }
	
    public int getYSpeed()
    {
	return yspeed;
    }
	
    public void setNumberOfLabels(int num)
    {
	// Replaces all labels with fresh empty ones and resets every move type to LEFT, discarding
	// earlier texts, icons, colors and fonts. num must be at least 1, because paint and
	// updateLocation index the current label.
	index = num;
	scrollLabels = new MtLabel[index];
	moveTypes = new String[index];

	for (int i = 0; i < index; i++) {
	    scrollLabels[i] = new MtLabel();
	    moveTypes[i] = DEFAULT_DIR;
	}
	// The next tick starts over with the first new label in place of the one shown.
	currentIndex = 0;
	textChanged = true;
    }

    public int getNumberOfLabels()
    {
	return index;
    }
	
    public void setScrollTexts(String[] texts)
    {
	// Only the first min(index, length) labels change. Extra entries are ignored, labels without
	// an entry keep their values, and a null array throws on length.
	int num = Math.min(index, texts.length);
	for (int i = 0; i < num; i++)
	{
	    scrollLabels[i].setText(texts[i]);
	}
    }
	
    public String[] getScrollTexts()
    {
	String[] texts = new String[index];
		
	for (int i = 0; i < index; i++)
	{
	    texts[i] = scrollLabels[i].getText();
	}
		
	return texts;
    }
	
    public void setScrollImages(Image[] images)
    {
	int num = Math.min(index, images.length);
	for (int i = 0; i < num; i++)
	{
	    // Null entries leave the label's current icon in place.
	    if (images[i] != null)
	        scrollLabels[i].setIcon(new ImageIcon(images[i])); 
        }
    }
	
    public Image[] getScrollImages()
    {
	Image[] images = new Image[index];
		
	for (int i = 0; i < index; i++)
	{
	    // The cast holds for icons set here, since setScrollImages wraps each image in an
	    // ImageIcon.
	    ImageIcon icon = (ImageIcon)scrollLabels[i].getIcon();
	    if (icon != null)
	        images[i] = icon.getImage();
	}
		
	return images;
    }
	
    public void setTextColors(Color[] textColors)
    {
	int num = Math.min(index, textColors.length);
	for (int i = 0; i < num; i++)
	{
	    scrollLabels[i].setForeground(textColors[i]);
	}
    }
	
    public Color[] getTextColors()
    {
	Color[] colors = new Color[index];
	for (int i = 0; i < index; i++)
	{
	    colors[i] = scrollLabels[i].getForeground();
	}
		
	return colors;
    }
	
    public void setMoveTypes(String[] moveTypes)
    {
	int num = Math.min(index, moveTypes.length);
	for (int i = 0; i < num; i++)
	{
	    this.moveTypes[i] = moveTypes[i]; 
	}
    }
	
    public String[] getMoveTypes()
    {
	// Returns the internal array, so writes to it change the moves directly.
	return moveTypes;
    }
	
    private void setFonts(Font[] fonts)
    {
	int num = Math.min(index,fonts.length);
	for (int i = 0; i < num; i++)
	{
	    scrollLabels[i].setFont(fonts[i]);
	}
    }
	
    private Font[] getFonts()
    {
	Font[] fonts = new Font[index];
		
	for (int i = 0; i < index; i++)
	{
	    fonts[i] = scrollLabels[i].getFont();
	}
		
	return fonts;
    }
	
    public void setFontNames(String[] names)
    {
	int num = Math.min(index, names.length);
	for (int i= 0; i < num; i++)
	{
	    Font oldfont = (Font) scrollLabels[i].getFont();
	    // Keeps the old style and size and replaces only the name; the style and size setters
	    // below follow the same pattern.
	    Font font = new Font(names[i], oldfont.getStyle(), oldfont.getSize());
	    scrollLabels[i].setFont(font);
	}
    }
	
    public String[] getFontNames()
    {
	String[] names = new String[index];
	for (int i = 0; i < index; i++)
	{
	    Font font = scrollLabels[i].getFont();
	    names[i] = font.getFontName();
	}
		
	return names;
    }
	
    public void setFontStyles(int[] styles)
    {
	int num = Math.min(index, styles.length);
	for (int i= 0; i < num; i++)
	{
	    Font oldfont = (Font) scrollLabels[i].getFont();
	    Font font = new Font(oldfont.getFontName(), styles[i], oldfont.getSize());
	    scrollLabels[i].setFont(font);
	}
    }
	
    public int[] getFontStyles()
    {
	int[] styles = new int[index];
	for (int i = 0; i < index; i++)
	{
	    Font font = scrollLabels[i].getFont();
	    styles[i] = font.getStyle();
	}
		
	return styles;
    }
	
    public void setFontSizes(int[] sizes)
    {
	int num = Math.min(index, sizes.length);
	for (int i= 0; i < num; i++)
	{
	    Font oldfont = (Font) scrollLabels[i].getFont();
	    Font font = new Font(oldfont.getFontName(), oldfont.getStyle(), sizes[i]);
	    scrollLabels[i].setFont(font);
	}
    }
	
    public int[] getFontSizes()
    {
	int[] sizes = new int[index];
	for (int i = 0; i < index; i++)
	{
	    Font font = scrollLabels[i].getFont();
	    sizes[i] = font.getSize();
	}
		
	return sizes;
    }
	
    public void setBackgroundColors(Color[] bgColors)
    {
	int num = Math.min(index, bgColors.length);
	for (int i = 0; i < num; i++)
	{
	    scrollLabels[i].setBackground(bgColors[i]);
	}
    }
	
    public Color[] getBackgroundColors()
    {
	Color[] colors = new Color[index];
	for (int i = 0; i < index; i++)
	{
	    colors[i] = scrollLabels[i].getBackground();  
	}
		
	return colors;
    }
	
    public void setSize(int width, int height)
    {
	if (width != 0 && height != 0)
	{
	    xsize = width;
	    ysize = height;
	}
	
	super.setSize(width, height);
    }
	
    private void setOffset(int index)
    {
	// Finds the start position. DOWN starts at the top edge and UP just below the bottom, both
	// centered horizontally. LEFT starts just past the right edge and RIGHT one label width left
	// of the left edge, both centered vertically. A move type matching none of these keeps the
	// previous offsets.
	Dimension dim = scrollLabels[index].getPreferredSize();
	scrollWidth  = dim.width;
	scrollHeight = dim.height;

        if (moveTypes[index].equalsIgnoreCase(DOWN))
	{
	    xOffset = (xsize - scrollWidth)/2;
	    yOffset = 0;
	}
	else if (moveTypes[index].equalsIgnoreCase(UP))
	{
	    xOffset = (xsize - scrollWidth)/2;
	    yOffset = ysize;
	}
	else if (moveTypes[index].equalsIgnoreCase(LEFT))
	{
	    xOffset = xsize;
	    yOffset = (ysize - scrollLabels[index].getPreferredSize().height)/2;
	}
	else if (moveTypes[index].equalsIgnoreCase(RIGHT))
	{
	    xOffset = -scrollWidth;
	    yOffset = (ysize - scrollLabels[index].getPreferredSize().height)/2;
	}
    }

    /**
     * Creates a thread only if none exists. Stopping clears runner, and the old thread exits at
     * its next check of running and runner, even if start has run again since.
     */
    public void start()
    {
	if (runner == null)
	{
		runner = new Thread(this);
		runner.start();
	}
	running = true;
    }
	
    public void stop()
    {
	running = false;
	runner = null;
    }
	
    public void run()
    {
	// il tracks the scheduled time of each tick rather than the current time, so time spent in the
	// loop does not add up and a late tick sleeps 0. Example: delay 200 starting at 1000 gives
	// wake targets 1200, 1400 and so on.
	long il = System.currentTimeMillis();
	
	setOffset(currentIndex);
	while (true)
	{
	    Thread.currentThread().yield();
	    // Ends this thread when stopped, or when a later start has made a new thread.
	    if (! running || runner != Thread.currentThread())
	    {
		break;
	    }
	
	    // An interrupt cuts the sleep short, and the step still runs.
	    try
	    {
		il += delay;
		Thread.sleep(Math.max(0,il - System.currentTimeMillis()));
	    }
	    catch (InterruptedException exception)
	    {
	    }
			
	    // The label is moved on the event thread, where paint reads the same offsets.
	    SwingUtilities.invokeLater(this::updateLocation);
	    repaint();
	}
    }
	
    private void updateLocation()
    {
	Component lbl = scrollLabels[currentIndex];
	
	// Places the label before moving the offsets, so the first step shows the start position.
	lbl.setLocation(xOffset, yOffset);
		
	if (textChanged)
	{
	    // Removes the previous label at child 0; the new one is added at 0 so the next swap finds
	    // it there.
	    if (getComponentCount() > 0)
	    {
		remove(0);
	    }
				
	    // Under a null layout the label gets no size unless it is set here.
	    lbl.setSize(lbl.getPreferredSize());
	    lbl.setVisible(true);
	    add(lbl,0);
		
	    textChanged = false;
	}	
        // A move type matching none of the four moves nothing, so such a label stays where it is.
        if (moveTypes[currentIndex].equalsIgnoreCase(DOWN))
	{
	    yOffset += yspeed;
        }
	else if (moveTypes[currentIndex].equalsIgnoreCase(UP))
	{
	    yOffset -= yspeed;
	}
	else if (moveTypes[currentIndex].equalsIgnoreCase(LEFT))
	{
	    xOffset -= xspeed;
	}
	else if (moveTypes[currentIndex].equalsIgnoreCase(RIGHT))
	{
	    xOffset += xspeed;
	}
			
	// Exit test. Example: LEFT with xsize 200, label width 80 and xspeed 2 starts at 200 and is at
	// 200 - 2n after n steps. It drops below -80 at n = 141, about 28 seconds at a delay of 200.
	if (yOffset > ysize + scrollHeight || yOffset < -scrollHeight
	    || xOffset > xsize || xOffset < -scrollWidth)
	{
	    lbl.setVisible(false);
	    currentIndex++;
	    // After the last label the cycle wraps to the first.
	    if (currentIndex >= index)
	    {
		currentIndex = 0;		
	    }	
		
	    setOffset(currentIndex);
	    textChanged = true;
	}
    }
	
    public void paint(Graphics g)
    {
        Dimension dim = this.getSize();
        // A resize stores the new size and restarts the current label from its start position.
        if (xsize != dim.width || ysize != dim.height)
	{
		setSize(dim.width, dim.height);
		setOffset(currentIndex);
	}
	
	// A zero size is not stored by setSize, and nothing is drawn.
	if (dim.width == 0 || dim.height == 0) return;
	
	// Fills the whole stored area with the current label's background before the children are
	// drawn.
	g.setColor(scrollLabels[currentIndex].getBackground());
	g.fillRect(0,0,xsize,ysize);
		
        super.paint(g);
    }
	
    // the background is filled in paint()
    protected void paintComponent(Graphics g)
    {
    }
	
    public void update(Graphics g)
    {
        paint(g);
    }
	
    public static void main(String[] args)
    {
        // Shows two labels: a text moving left, then the image at path args[0] moving up.
        JFrame f = new JFrame();
	MtScrollLabel sl = new MtScrollLabel();
	
	ImageIcon icon = new ImageIcon(args[0]);
	String[] labels = {
	    "This is a test.", null
	};
	String[] types = {
	    LEFT, UP
	};
	Image[] images = {
	    null, icon.getImage()
	};
		
	sl.setNumberOfLabels(2);
	sl.setScrollTexts(labels);
	sl.setScrollImages(images);
	sl.setMoveTypes(types);
		
	f.getContentPane().add(sl);
	f.setSize(200,300);
	f.setVisible(true);
		
	sl.start();
    }
}
