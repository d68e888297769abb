package brivorio.ui.toolbar;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import brivorio.ui.util.MtBumps;

/**
 * JToolBar with Drag and Drop for Mt JavaLib.
 *
 * @see javax.swing.JToolBar
 */
public class MtToolBar extends JToolBar implements MouseInputListener {
    private static final long serialVersionUID = 8245669167665457885L;

    /** The basic height without horizontal scroll bar */
    public static final int BASIC_HEIGHT = 34;
    /** Tolerance for the height of a rolling */
    static final int HEIGHT_TOLERANCE =5;
    static final int TOP = 0;
    static final int LEFT = 3;
    static final int BOTTOM = 0;
    static final int RIGHT = 3;

  /** The JToolBar with a border */
  public class MtToolBarBorder extends AbstractBorder implements UIResource, SwingConstants
  {

      public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
      {
          g.translate(x, y);
          // Bumps are painted only on a floatable toolbar, as a 10-pixel strip inset by 2.
          // Orientation 0 is SwingConstants.HORIZONTAL; right-to-left moves the strip to the right
          // edge.
          if(((JToolBar)c).isFloatable())
            if(((JToolBar)c).getOrientation() == 0)
            {
                bumps.setBumpArea(10, c.getSize().height - 4);
                if(c.getComponentOrientation().isLeftToRight())
                  bumps.paintIcon(c, g, 2, 2);
                else
                  bumps.paintIcon(c, g, c.getBounds().width - 12, 2);
            } else
            {
                bumps.setBumpArea(c.getSize().width - 4, 10);
                bumps.paintIcon(c, g, 2, 2);
            }
          // Restores the origin so later painting is not shifted.
          g.translate(-x, -y);
      }

      public Insets getBorderInsets(Component c)
      {
          Insets borderInsets = new Insets(2, 2, 2, 2);
          // The 16-pixel side leaves room for the bump strip. The margin is added on top, and a
          // null margin adds nothing.
          if(((JToolBar)c).isFloatable())
            if(((JToolBar)c).getOrientation() == 0)
                borderInsets.left = 16;
            else
                borderInsets.top = 16;
          Insets margin = ((JToolBar)c).getMargin();
          if(margin != null)
          {
              borderInsets.left += margin.left;
              borderInsets.top += margin.top;
              borderInsets.right += margin.right;
              borderInsets.bottom += margin.bottom;
          }
          return borderInsets;
      }

      protected MtBumps bumps;

      public MtToolBarBorder()
      {
          bumps = new MtBumps(10, 10, MetalLookAndFeel.getControlHighlight(), MetalLookAndFeel.getControlDarkShadow(), MetalLookAndFeel.getMenuBackground());
      }
  }


    /**
     * The movable state.
     * @see #setFloatable(boolean)
     */
    private boolean movable;

    /** Drag and Drop */
    private MtToolBarDnDListener listener;
    private boolean dragging;
    private Point startPoint;

    /** Constructs a new toolbar. */
    public MtToolBar() {
        this(null, SwingConstants.HORIZONTAL);
    }

    /**
     * Constructs a new ToolBar with the specified orientation.
     * The orientation must be either SwingConstants.HORIZONTAL or
     * SwingConstants.VERTICAL.
     * @param orientation an orientation
     */
    public MtToolBar(int orientation) {
        this(null, orientation);
    }

    /**
     * Constructs a new toolbar with the specified name.
     * @param name a String
     */
    public MtToolBar(String name) {
        this(name, SwingConstants.HORIZONTAL);
        setBorderPainted(true);
    }

    /**
     * Constructs a new toolbar with the specified name and orientation.
     * @param name a String
     * @param orientation an orientation
     */
    public MtToolBar(String name, int orientation) {
        this(name, orientation, true);
    }

    /**
     * Constructs a new toolbar with the specified name, orientation, movability.
     * @param name a String
     * @param orientation an orientation
     * @param movable whether the toolbar is movable
     */
    public MtToolBar(String name, int orientation, boolean movable)
    {
        super(name, orientation);

        setBorderPainted(true);
        setFlexible(true);

        setMovable(movable);
        addGrip();

        // The bump border sits outside the etched line.
        setBorder(new CompoundBorder(new MtToolBarBorder(), new EtchedBorder()));

        dragging = false;
    }

    /**
     * Sets the <i>movable</i> property.
     * The movable property indicates whether the toolbar can be
     * moved by dragging.
     * If movable is true, the toolbar is not floatable.
     */
    public void setMovable(boolean flag)
    {
        movable = flag;
        // Making the toolbar movable turns floating off; clearing the flag leaves floating as it
        // was.
        if(movable)
          setFloatable(false);

    }

    /**
     * Sets the floatable property, which indicates whether the toolbar can
     * be undocked.
     */
    public void setFloatable(boolean b) 
    {
        super.setFloatable(b);
        // Flexible and floatable exclude each other. Each setter calls the other only with false,
        // and that call does not call back, so the pair never recurses.
        if(b)
          setFlexible(! b);
    }

    /**
     * Sets the flexible property, which indicates the toolbar
     * is flexible.
     */
    public void setFlexible(boolean b)
    {
        // Each call installs a new layout with 2-pixel gaps. Components already in the toolbar are
        // not registered with it, so flexibility should be set before components are added.
        setLayout(new MtToolBarInnerLayout(2, 2, b));

        if(b) {
            setFloatable(! b);
        }
    }

    /** Returns the <i>movable</i> property. */
    public boolean isMovable() 
    {
        return movable;
    }
    
    /** Appends the specified component to the end of this toolbar. 
     * This method also handles the toolbar components in the list of 
     * constraints.
     */
    public Component add(Component component) 
    {
        // The inner layout throws on a null or non-String constraint, so every plain add goes
        // through BUTTON and joins the button row.
        add(component, MtToolBarInnerLayout.BUTTON);
        return component;
    }

    /** Add the gripper with a listener. */
    void addGrip() 
    {
      // Only a movable toolbar gets a gripper, and its mouse events drive the drag and drop
      // callbacks. The layout holds one gripper slot, so a later gripper replaces it.
      if(movable)
      {
        MtToolBarGripper gripper = new MtToolBarGripper();
        gripper.addMouseListener(this);
        gripper.addMouseMotionListener(this);
        add(gripper, MtToolBarInnerLayout.GRIPPER);
      }
    }

    /** Fires a toolbar had dragged event via the Toolbar Listener. */
    protected void fireDragToolBar(int deltax, int deltay, int mode)
    {
        // Without a listener the event is dropped; only one listener is held, and setDnDListener
        // replaces it.
        if(listener != null)
          listener.dragToolBar(new MtToolBarDnDEvent(this, getName(), deltax, deltay, mode));
    }

    /** Fires a toolbar had dropped event via the Toolbar Listener. */
    protected void fireDropToolBar(int deltax, int deltay, int mode)
    {
        if(listener != null)
          listener.dropToolBar(new MtToolBarDnDEvent(this, getName(), deltax, deltay, mode));
    }

    /** For MouseInputListener */
    public void mouseClicked(MouseEvent mouseevent) {
    }
    /** For MouseInputListener, this event fires a drag action occurred. */
    public void mouseDragged(MouseEvent evt)
    {
        int mod = evt.getModifiers();
        // Action code: 1 for a plain drag, 2 for the middle or right button, 3 with Ctrl held.
        // Ctrl takes precedence over the button.
        byte action = 1;
        // CTRL+DRAG
        if(evt.isControlDown()) {
			action = 3;
        } else if((mod & InputEvent.BUTTON2_MASK) != 0 || (mod & InputEvent.BUTTON3_MASK) != 0) {
			action = 2;
        }

        // A drag with no preceding press has no start point; the first drag position then becomes
        // the origin, giving a zero delta.
        if(startPoint == null) {
			// Get point of mouse-down
			startPoint = new Point(evt.getX(), evt.getY());
		}

		// delta from the mouse-down point
		fireDragToolBar(evt.getX() - startPoint.x, evt.getY() - startPoint.y, action);
		dragging = true;
    }
    
    /** For MouseInputListener */
    public void mouseEntered(MouseEvent mouseevent){
    }
    /** For MouseInputListener */
    public void mouseExited(MouseEvent mouseevent){
    }
    /** For MouseInputListener */
    public void mouseMoved(MouseEvent mouseevent){
    }
    /** For MouseInputListener, this event save a start position. */
    public void mousePressed(MouseEvent evt){
		// Deltas are measured from this point in the event source's coordinates.
		startPoint = new Point(evt.getX(), evt.getY());
    }
    /** For MouseInputListener, this event fires a drop action occurred. */
    public void mouseReleased(MouseEvent evt)
    {
		// A drop is reported only after at least one drag, so a plain click fires nothing. The
		// mode is always 1, whatever keys or buttons were used while dragging.
		if(dragging)
		{
	        fireDropToolBar(evt.getX() - startPoint.x, evt.getY() - startPoint.y, 1);
			dragging = false;
		}
    }

    /**
     * All components are removed and then the gripper is
     * added again automatically.
     *
     * @see #addGrip()
     */
    public void removeAll() 
    {
        // removeAll also removes the gripper; it is put back only while the toolbar is movable.
        super.removeAll();
        addGrip();
    }

    /** Calculate the line number with a toolbar width */
    public static int rowCount(int width) 
    {
        // Each full 39 pixels (BASIC_HEIGHT 34 plus tolerance 5) beyond the first adds a row: 39
        // gives 1, 40 gives 2, 79 gives 3. Zero or a negative width gives 1.
        int row = 1;
        int threshold = BASIC_HEIGHT + HEIGHT_TOLERANCE;
        while (width > threshold)
        {
          ++row;
          width -= threshold;
        }
        return row;
    }

    /** Sets a toolbar Drag and Drop Listener */
    public void setDnDListener(MtToolBarDnDListener mtl)
    {
        listener = mtl;
    }

    /** 
     *  Creates a button in toolbar. You can use a jar resource icon image with packeage name.
     *  e.g.com/company/package/images/icon_img.gif
     */ 
    private JButton createButton(Class c, String description, String filename, Action action)
    {
        JButton b = null;
        // Class.getResource resolves a relative name against the package of c and a name with a
        // leading slash against the classpath root. When nothing is found, the name is used as a
        // file path.
        java.net.URL icon_url = c.getResource(filename);

        if (icon_url != null) { // For jar file
            b = new JButton(new ImageIcon(icon_url, description));
        } else { // File access
            b = new JButton(new ImageIcon(filename, description));
        }
        b.setToolTipText(description);
        // A zero margin keeps the button tight around its icon.
        b.setMargin(new Insets(0,0,0,0));
        // Only the action's listener is attached; its name, icon and enabled state are not applied
        // to the button.
        if(action != null)
            b.addActionListener(action);

        return b;
    }

    /** Adds a button in toolbar. */
    public JButton addButton(Class c, String description, String filename, Action action) 
    {
        JButton b = createButton(c, description, filename, action);
        add(b);
        return b;
    }

    /** Adds a toggle button in toolbar. */
    public JToggleButton addToggleButton(Class c, String description, String filename, Action action) 
    {
        JToggleButton b = createToggleButton(c, description, filename, action);
        add(b);
        return b;
    }

    /** Creates a toggle button in a toolbar. */
    private JToggleButton createToggleButton(Class c, String description, String filename, Action action) 
    {
        JToggleButton b = null;
        java.net.URL icon_url = c.getResource(filename);

        if (icon_url != null) { // For jar file
            b = new JToggleButton(null, new ImageIcon(icon_url, description));
        } else { // File access
            b = new JToggleButton(null, new ImageIcon(filename, description));
        }
        b.setToolTipText(description);
        b.setMargin(new Insets(0,0,0,0));
        if(action != null)
            b.addActionListener(action);
        return b;
    }

    /**
     *  Adds toggle button items as radio button to toolbar.
     *  The item at the given index is selected.
     */
    public ButtonGroup addRadioButtonItems(Class c, String[] description, String[] filename, Action[] action, int current)
    {
        // The count comes from description. filename and action need at least as many entries, and
        // action entries may be null. A current index out of range selects nothing.
        int len = description.length;

        ButtonGroup group = new ButtonGroup();
        JToggleButton tb = null;
        for(int i = 0; i < len ; i++)
        {
            tb = createToggleButton(c, description[i], filename[i], action[i]);
            if(i == current)
                tb.setSelected(true);
            // The group keeps at most one toggle selected at a time.
            group.add(tb);
            add(tb);
        }
        return group;
    }

}
