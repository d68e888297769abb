/*
 * Draws a 200 by 200 CIE xy chromaticity diagram and lets the user pick a chromaticity (x, y) with
 * the mouse. The constructor computes the diagram raster once into pixels and turns it into an
 * image. paintComponent draws that image shifted with axes, optional wavelength markers, an
 * optional gamut triangle and an XOR crosshair. Presses and drags inside the valid area go through
 * setCIExy, which converts the pixel position, stores it, fires ChangeListeners when it changed
 * and moves the crosshair. In gamut setting mode, presses also collect three triangle corners that
 * can then limit valid positions. prev_x and prev_y are shared by drawCursor and paintComponent.
 */
package brivorio.ui.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.util.debug.MtDebugManager;

final class MtCIExyChromaticityDiagramLabel extends JLabel {

    private final static String DEBUG_KEY =
        "brivorio.ui.color.MtCIExyChromaticityDiagramPanel.Debug";
    private final static boolean DEBUG =
        MtDebugManager.getDebugFlag(DEBUG_KEY);

    /**
     * Size of the computed raster and the preferred size; pixels is indexed y * WIDTH + x over
     * this grid.
     */
    final static int WIDTH = 200;
    final static int HEIGHT = 200;

    /**
     * The image is drawn 20 px right and 20 px up, so raster row 200 lands on component row 180,
     * the x-axis at BOX_HEIGHT; the mouse handlers undo this shift (x - 20, y + 20) before reading
     * raster positions.
     */
    final private static int OFFSET_X = 20;
    final private static int OFFSET_Y = -20;

    /**
     * Pixels per tenth of a chromaticity unit; tick marks are spaced by it.
     */
    final private static int TENTH = 20;
    final private static int BOX_WIDTH = 160;
    final private static int BOX_HEIGHT = 180;

    /**
     * Pixels per whole chromaticity unit, so x = 0.5 maps to 0.5 * 200 + 20 = 120 on the
     * component.
     */
    final private static float TENTH_F = 200.0F; // 200

    final private static int FONT_SIZE = 11;
    /**
     * The constructor replaces this with the label's own font family and style at FONT_SIZE;
     * because it is static, the last instance built sets it for every instance.
     */
    private static Font FONT = new Font("Helvetica", Font.PLAIN, FONT_SIZE);

    private Image img;
    private MtCIExyChromaticityDiagram diagram;
    /**
     * Packed ARGB values filled by the diagram; they are read again to choose the colours of the
     * corner marks.
     */
    int[] pixels;
    // prevent to draw cursor when mouse enter
    // "out of the CIEx, CIEy range".
    // one is too large value to out of BOX range
    private final static int INVALID_POS = -1000;
    // previous x position
    private int prev_x = INVALID_POS;
    // previous y position
    private int prev_y = INVALID_POS;

    /**
     * Triangle corners in raster coordinates; gamutCnt counts the corners set in the current
     * round, and the triangle only counts as complete at 3.
     */
    Point[] gamutPoint;
    int gamutCnt;
    boolean gamutSetting = false;
    /**
     * The same triangle shifted into component coordinates, so areXYValid can test raw mouse
     * positions against it.
     */
    Polygon gamutPoly;

    transient EventListenerList listenerList;
    transient ChangeEvent changeEvent;
    transient ImageIcon imageIcon;

    /**
     * Comparing the current value with the previous one decides whether setCIExy fires a change
     * event.
     */
    float[] currentXY = new float[2];
    float[] prevXY = new float[2];

    private boolean showWaveLength = false;
    private boolean showGamut = false;
    private boolean useGamut = false;

    static MtColorSamplePanel sample = new MtColorSamplePanel ();

    static Class changeListenerClass;

    MtCIExyChromaticityDiagramLabel () {
        super();
        setBackground(Color.white);
        Font myFont = getFont();
        FONT = new Font(myFont.getName(), myFont.getStyle(), FONT_SIZE);

        // Compute the Diagram
        pixels = new int[WIDTH * HEIGHT];
        diagram = new MtCIExyChromaticityDiagram(WIDTH, HEIGHT);
        // The raster must be filled before makeDiagramImage, because MemoryImageSource reads the
        // pixels array.
        diagram.compute(pixels);
        img = makeDiagramImage(pixels);
        imageIcon = new ImageIcon(img);
        setIcon(imageIcon);

        // initial gamut triangle
        gamutCnt = 3;
        gamutPoint = new Point [gamutCnt];
        gamutPoint[0] = new Point(180, 200);
        gamutPoint[1] = new Point(40, 100);
        gamutPoint[2] = new Point(50, 250);
        // Going through setGamut builds gamutPoly, which areXYValid needs as soon as useGamut is
        // switched on.
        setGamut(gamutPoint);

        // interrupt the mouse click
        enableEvents(MouseEvent.MOUSE_EVENT_MASK
                |MouseEvent.MOUSE_MOTION_EVENT_MASK);
        // for change event
        listenerList = new EventListenerList();
        changeEvent = new ChangeEvent(this);
    }

    public void setWaveLengthVisible(boolean visible) {
        showWaveLength = visible;
    }

    public void setGamutVisible(boolean visible) {
        showGamut = visible;
    }

    /**
     * Switching the gamut restriction on or off also shows or hides the triangle.
     */
    public void setUseGamut(boolean visible) {
        useGamut = visible;
        setGamutVisible(useGamut);
    }

    /**
     * Fewer than three points are ignored and only the first three are used; each corner is copied
     * and shifted by +20, -20 into the polygon.
     */
    private void setGamut(Point[] points) {
        if (points.length < 3) {
            return;
        }
        gamutPoly = new Polygon();
        for (int i = 0; i < 3; i++) {
            gamutPoint[i] = points[i];
            gamutPoly.addPoint(gamutPoint[i].x + 20, gamutPoint[i].y - 20);
        }
    }

    public void setGamutSettingMode(boolean setting) {
        gamutSetting = setting;
    }

    public boolean getGamutSettingMode() {
        return gamutSetting;
    }

    private Image makeDiagramImage(final int[] pixels) {
        return this.createImage(new MemoryImageSource(WIDTH, HEIGHT,
                ColorModel.getRGBdefault(), pixels, 0, WIDTH));
    }

    /**
     * A point outside 0..199 on either axis throws ArrayIndexOutOfBoundsException.
     */
    private Color pointColor(Point p) { // get point color
        return new Color(pixels[p.y * WIDTH + p.x]);
    }

    private Color pointColor(int x, int y) { // get point color
        return new Color(pixels[y * WIDTH + x]);
    }

    /**
     * Alpha is dropped and the result is opaque, e.g. (255, 200, 0) becomes (0, 55, 255).
     */
    private Color invertColor(Color c) { // RGB Invert
        int red   = c.getRed();
        int green = c.getGreen();
        int blue  = c.getBlue();
        return new Color (255 - red, 255 - green, 255 - blue);
    }

    // mark the gamut point
    private void markGamutPoint(int index, Color c, Graphics g) {
        g.setColor(invertColor(c));
        int x = gamutPoint[index].x - 5;
        int y = gamutPoint[index].y - 5;
        // Circle of diameter 10 centred on the corner after the shift to component coordinates.
        g.drawOval(x + OFFSET_X, y + OFFSET_Y, 10, 10);
    }

    /**
     * The frame runs from (20, 0) to (180, 180), with a tick every 20 px: x labels 0.0 to 0.7
     * along the bottom, y labels 0.8 down to 0.0 along the left.
     */
    private void drawAxes(Graphics g) {
        g.setColor(Color.black);
        g.setFont(FONT);
        // x-axis
        int x = OFFSET_X + BOX_WIDTH;
        int y = BOX_HEIGHT;
        g.drawLine(OFFSET_X, y, x, y);
        g.drawString("x", x - 5, y + FONT_SIZE + 5);
        // top edge
        y = 0;
        g.drawLine(OFFSET_X, y, x, y);
        // y-axis
        x = OFFSET_X;
        y = OFFSET_X - OFFSET_X;
        g.drawLine(x, BOX_HEIGHT, x, y);
        g.drawString("y", x - 15, y + FONT_SIZE - 6);
        // right edge
        x = OFFSET_X + BOX_WIDTH;
        g.drawLine(x, BOX_HEIGHT, x, y);
        // lines
        y = BOX_HEIGHT;
        int z = OFFSET_X - OFFSET_X;
        for (int i = 0; i < 8; i++) {
            x = OFFSET_X + i * 20;
            g.drawLine(x, y, x, y - 3);
            g.drawString("0." + i, x - 5, y + FONT_SIZE + 5);
            g.drawLine(x, z, x, z + 3);
        }
        // y
        x = OFFSET_X;
        z = BOX_HEIGHT;
        for (int i = 0; i < 9; i++) {
            // For example, i = 0 gives row -20 + 40 = 20, labelled 0.8, and i = 8 gives row 180,
            // labelled 0.0, which matches fy = (180 - y) / 200 in setCIExy.
            y = OFFSET_Y + (2 + i) * TENTH;
            g.drawLine(x, y, x + 3, y);
            g.drawString("0." + (8 - i), x - FONT_SIZE - 5, y + FONT_SIZE / 2);
            g.drawLine(z, y, z - 3, y);
        }
    }


    /**
     * Plots every second sample of diagram.data.xy, i = 0..80, labelled wl = i * 5 + 380, so 380
     * to 780 in steps of 10. The dots use the current colour, which is black after drawAxes in
     * paintComponent.
     */
    private void drawWavelengths(Graphics g) {
        if (!showWaveLength) {
            return;
        }
        g.setFont(FONT);
        for (int i = 0; i < 82; i += 2) {
            int x = (int) (diagram.data.xy[i].x * TENTH_F) + OFFSET_X;
            // 200 - y * 200 - 20 equals 180 - y * 200, the same mapping the cursor uses.
            int y = HEIGHT - (int) (diagram.data.xy[i].y * TENTH_F) - OFFSET_X;
            int wl = i * 5 + 380;
            g.fillOval(x - 2, y - 2, 5, 5);
            // The crowded short end shares one label; 470 to 520 are labelled on the left and 530
            // to 620 on the right.
            if (wl == 460) {
                g.drawString("380-460", x - 40, y + FONT_SIZE / 2);
            } else {
                if (wl >= 470 && wl <= 520) {
                    g.drawString("" + wl, x - 23, y);
                }
                if (wl >= 530 && wl <= 620) {
                    g.drawString("" + wl, x + 5, y);
                }
                if (wl == 720) {
                    g.drawString("650-750", x + 5, y);
                }
            }
        }
    }

    /**
     * Calls paint directly, with no clearing of the background first.
     */
    public void update(Graphics g) {
        paint(g);
    }


    /**
     * super.paintComponent is not called, so the image is drawn here, not by the label's icon
     * painting; the order puts the cursor on top of everything.
     */
    public void paintComponent(Graphics g) {
        g.drawImage(img, OFFSET_X, OFFSET_Y, WIDTH, HEIGHT, this);
        drawAxes(g);
        drawWavelengths(g);
        for (int i = 0; i < gamutCnt; i++) {
        }
        drawGamut(g);
        // A full repaint wipes the old XOR cross, so its position is forgotten; otherwise
        // drawCursor would XOR a stale cross back onto the fresh picture.
        prev_x = INVALID_POS;
        prev_y = INVALID_POS;
        drawCursor(g);
    }


    /**
     * Mouse events arrive here because the constructor enabled them; after the press is handled,
     * the event still goes to super so registered mouse listeners get it.
     */
    protected void processMouseEvent(MouseEvent e) {
        int id = e.getID();

        switch(id) {
        case MouseEvent.MOUSE_PRESSED:
            // mouse pressed
            handleMousePressed(e); // call my handler method
            break;
        default:
            break;
        }
        super.processMouseEvent(e);
    }


    protected void processMouseMotionEvent(MouseEvent e) {
        int id = e.getID();

        switch(id) {
        case MouseEvent.MOUSE_DRAGGED:
            // mouse dragged
            if (diagram == null || !areXYValid(e.getX(), e.getY())) {
                return;
            }
            setCIExy(e.getX(), e.getY());
            break;
        default:
            break;
        }
        super.processMouseMotionEvent(e);
    }

    /**
     * In gamut setting mode, each press stores a corner: once three are stored, the next press
     * resets the count to 0 and starts a new triangle. After the third corner the polygon is
     * rebuilt and drawn, and the selection always moves to the press.
     */
    private void handleMousePressed(MouseEvent e) {
        int x, y;
        if (diagram == null
                || !areXYValid(e.getX(), e.getY())) {
            return; // out of range
        }
        // For example, a press at (120, 80) becomes raster position (100, 100).
        x = e.getX() - 20;
        y = e.getY() - OFFSET_Y;

        // mark gamut point
        Graphics g = getGraphics();

        if (gamutSetting) {
            if (gamutCnt == 3) {
                gamutCnt = 0;
            }
            gamutPoint[gamutCnt] = new Point (x, y);
            Color c = new Color(pixels[y * WIDTH + x]);
            markGamutPoint(gamutCnt, c, g);
            gamutCnt++;
        }
        if (gamutCnt == 3) {
            setGamut(gamutPoint);
            drawGamut(g);
        }
        setCIExy(e.getX(), e.getY());
    }

    // Judge by gamut range
    private boolean areXYValid(int x, int y) {
        return (!useGamut || gamutPoly.contains(x, y))
            && diagram.isInRange(x - 20, y - OFFSET_Y);
    }

    /**
     * In XOR mode, drawing the same cross twice restores the pixels, so the cross at prev_x and
     * prev_y is erased by drawing it again; then the new one is drawn and remembered. setPaintMode
     * restores normal drawing for this Graphics.
     */
    private void drawCursor(int x, int y, Graphics g) {
        if (g == null) {
            return;
        }
        g.setXORMode(Color.blue);
        // Cursor color
        g.setColor(Color.white);
        // 1. remove previous cursor
        if (prev_x != INVALID_POS
            || prev_y != INVALID_POS) {
            g.drawLine(prev_x - 4, prev_y, prev_x + 4, prev_y);
            g.drawLine(prev_x, prev_y - 4, prev_x, prev_y + 4);
        }

        // 2. draw current cursor
        g.drawLine(x - 4, y, x + 4, y);
        g.drawLine(x, y - 4, x, y + 4);
        prev_x = x;
        prev_y = y;
        g.setPaintMode();
    }

    private void drawCursor(int x, int y) {
        Graphics g = getGraphics();
        drawCursor(x, y, g);
    }

    private void drawCursor(Graphics g) {
        // For example, (0.3, 0.3) maps to (80, 120).
        int x = (int)(currentXY[0] * TENTH_F + TENTH);
        int y = (int)(BOX_HEIGHT - currentXY[1] * TENTH_F);
        drawCursor(x, y, g);
    }

    private void setCIExy(int x, int y) {
        // This is the inverse of the cursor mapping: (120, 80) gives (0.5, 0.5).
        float fx = (float)(x - OFFSET_X) / TENTH_F;
        float fy = (float)(BOX_HEIGHT - y) / TENTH_F;
        setCIExy(fx, fy);
    }

    /**
     * The event is fired only when the value changed, but the cursor is redrawn on every call.
     */
    void setCIExy(float x, float y) {
        prevXY[0] = currentXY[0];
        prevXY[1] = currentXY[1];
        currentXY[0] = x;
        currentXY[1] = y;
        if (currentXY[0] != prevXY[0]
            || currentXY[1] != prevXY[1]) {
            fireStateChanged();
        }
        int mx = (int)(x * TENTH_F + TENTH);
        int my = (int)(BOX_HEIGHT - y * TENTH_F);
        drawCursor(mx, my);
    }

    /**
     * Returns the field array itself, so writing into it changes the selection without an event or
     * a redraw.
     */
    float[] getCIExy() {
        return currentXY;
    }

    float getCIEx() {
        return currentXY[0];
    }

    float getCIEy() {
        return currentXY[1];
    }

    /**
     * EventListenerList stores class and listener pairs; the ChangeListener class is looked up on
     * first use and cached.
     */
    public void addChangeListener(ChangeListener listener) {
        listenerList.add(changeListenerClass == null ?
                         (changeListenerClass = classForName(
                                 "javax.swing.event.ChangeListener")) :
                             changeListenerClass,
                             listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(changeListenerClass == null ?
                            (changeListenerClass = classForName(
                                    "javax.swing.event.ChangeListener")) :
                                changeListenerClass,
                                listener);
    }

    /**
     * Notifies all listeners that have registered interest for notification
     * on this event type.  The event instance is lazily created.
     *
     * @see EventListenerList
     */
    private void fireStateChanged() {
        Object[] listeners = listenerList.getListenerList();
        // Pairs are walked from last to first, so the most recently added listener is notified
        // first; i points at the class entry and i + 1 at the listener.
        for (int i = listeners.length -2; i >= 0; i -=2 ) {
            if (listeners[i] ==  (changeListenerClass == null ?
                                  (changeListenerClass = classForName(
                                          "javax.swing.event.ChangeListener")) :
                                      changeListenerClass)) {
                if(changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Fixed at 200 by 200, whatever the font or border.
     */
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    /**
     * Draws nothing while hidden or while the current round has fewer than three corners; edges
     * are white and shifted into component coordinates.
     */
    private void drawGamut(Graphics g) {
        if (!showGamut) {
            return;
        }
        if (gamutCnt == 3) {
            g.setColor(Color.white);
            g.drawLine(gamutPoint[0].x + 20, gamutPoint[0].y - 20,
                    gamutPoint[1].x + 20, gamutPoint[1].y - 20);
            g.drawLine(gamutPoint[1].x + 20, gamutPoint[1].y - 20,
                    gamutPoint[2].x + 20, gamutPoint[2].y - 20);
            g.drawLine(gamutPoint[2].x + 20, gamutPoint[2].y - 20,
                    gamutPoint[0].x + 20, gamutPoint[0].y - 20);
        }
    }

    /**
     * Needs three arguments: "gamut" turns on corner setting, the second is a Y value for the RGB
     * conversion, and "showWL" turns on the markers; fewer arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main (String[] args) {

        JFrame frame = new JFrame();
        MtCIExyChromaticityDiagramLabel cie =
            new MtCIExyChromaticityDiagramLabel ();

        final boolean gamut = args[0].equals("gamut");
        float Y = Float.parseFloat(args[1]);

        cie.setGamutSettingMode(gamut);
        cie.setWaveLengthVisible(args[2].equals("showWL"));

        cie.addChangeListener(new ChangeListener() { // print the selected color
            public void stateChanged(ChangeEvent e) {
                MtCIExyChromaticityDiagramLabel source
                    = (MtCIExyChromaticityDiagramLabel) e.getSource();
                System.out.println ("(x, y) = "
                        + source.getCIEx()
                        + ", "
                        + source.getCIEy());
                // Each change combines the chosen x, y with the fixed Y, converts it to RGB
                // floats, prints it and shows it on the shared sample panel.
                float[] rgb = MtColorUtil.CIEYxyToRGB(
                        Y, source.getCIEx(), source.getCIEy(), null);
                System.out.println ("(rgb) = "
                        + rgb[0] + ", " + rgb[1] + ", " + rgb[2]);
                sample.setSample(new Color (rgb[0], rgb[1], rgb[2]));
            }
        });
        frame.getContentPane().add(cie);
        frame.getContentPane().add(sample, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Returns the Class object associated with the class or interface with the given string name.
     * @param className - the fully qualified name of the desired class.
     * @return the Class object for the class with the specified name.
     * @throws NoClassDefFoundError
     * @see java.lang.Class#forName(String)
     */
    static Class classForName(String className) {
        // The checked ClassNotFoundException is rethrown as NoClassDefFoundError with the original
        // as its cause, so callers need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
