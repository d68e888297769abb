package brivorio.ui.toolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import brivorio.ui.border.MtBorderFactory;
import brivorio.ui.button.MtComboButton;
import brivorio.ui.icon.plaf.basic.MtBasicArrowIcon;
import brivorio.ui.icon.plaf.motif.MtMotifArrowIcon;
import brivorio.util.debug.MtDebugManager;

/**
 *  <code>MtToolBarInnerLayout</code> arranges toolbar components in a row.
 *  Components that do not fit are offered in a popup behind a hidden button.
 */
public class MtToolBarInnerLayout implements LayoutManager2, Serializable
{
    private static final long serialVersionUID = 5647444105967149935L;
    private static final String DEBUG_KEY = "brivorio.ui.toolbar.MtToolBarInnerLayout.Debug";
    /**
     * Keeps the hidden button highlighted while its popup is open; rollover is cleared on exit
     * only when the popup is closed.
     */
    class MouseHandler extends MouseAdapter
    {
        public void mouseEntered(MouseEvent e)
        {
            if (hidden != null)
            {
                ButtonModel model = hidden.getModel();

                model.setRollover(true);
                hidden.validate();
            }
        }

        public void mouseExited(MouseEvent e)
        {
            if (!isPopupVisible())
            {
                if (hidden !=  null)
                {
                    ButtonModel model = hidden.getModel();
                    model.setRollover(false);
                    hidden.validate();
                }
            }
        }
    }
  
    class HiddenActionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Toggle popup visibility
            setPopupVisible(hidden, !isPopupVisible());
        }
    }
  
    /**
     * Popup entries forward to the original component with doClick, so its own listeners fire and
     * a toggle changes state even while the button is not visible.
     */
    class MenuItemHandler implements ActionListener
    {
        private AbstractButton    myButton;
        public void actionPerformed(ActionEvent e)
        {
            myButton.doClick();
        }
        MenuItemHandler(AbstractButton button)
        {
            myButton = button;
        }
    }
  
    /** Create a toolbar layout with gaps 5. */
    public MtToolBarInnerLayout()
    {
        this(5,5, true);
    }

    /** Create a toolbar layout with a gaps. */
    public MtToolBarInnerLayout(int hgap, int vgap)
    {
        this(hgap, vgap, true);
    }

    /** Create a toolbar layout with a gaps. */
    public MtToolBarInnerLayout(int hgap, int vgap, boolean flexible)
    {
        this.hgap = hgap;
        this.vgap = vgap;
        buttons        = new Vector<Component>();
        setFlexible(flexible);
    }

    /** Set the layout flexible or not. */
    public void setFlexible(boolean f)
    {
        flexible = f;
    }

    /**  Get the layout flexible or not. */
    public boolean getFlexible()
    {
        return flexible;
    }

    /**  Returns whether if flexible property does. */
    public boolean isFlexible()
    {
        return getFlexible();
    }

    // From LayoutManager2
    /**
    * Adds the specified component to the layout, using the specified
    * constraint object.
    * @param component the component to be added
    * @param constraints  where/how the component is added to the layout.
    */
    public void addLayoutComponent(Component component, Object constraints)
    {
        // Unknown strings fall back to BUTTON. A null or other constraint throws, which is what a
        // plain Container.add without constraints leads to.
        if (constraints instanceof String)
        {
            String name = (String)constraints;
            // Assure that all the contraints are valid. Use Button as default.

            if (!(name.equals(GRIPPER) || name.equals(HIDDEN) || name.equals(BUTTON)))
              name = BUTTON;
            addLayoutComponent(name, component);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Adds the specified component to the layout, using the specified
     * name as a constraint.
     * @param name the name that specifies the component
     * to be added
     * @param component the component to be added
     */
    public void addLayoutComponent(String name, Component component)
    {
        // GRIPPER and HIDDEN are single slots, and a later component replaces the earlier one.
        // BUTTON entries keep insertion order, which is both the left-to-right order and the popup
        // order. A HIDDEN component must be an AbstractButton.
        synchronized (component.getTreeLock())
        {
             if (GRIPPER.equals(name))
             {
                 gripper = component;
             }
             else if(HIDDEN.equals(name))
             {
                 hidden = (AbstractButton)component;
             }
             else if(BUTTON.equals(name))
             {
                 buttons.addElement(component);
             }
             else
             {
                 throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + name);
             }
        }
    }

    /**
    * Returns the alignment along the x axis.  This specifies how
    * the component would like to be aligned relative to other
    * components.  The value should be a number between 0 and 1
    * where 0 represents alignment along the origin, 1 is aligned
    * the furthest away from the origin, 0.5 is centered, etc.
    */
    public float getLayoutAlignmentX(Container target)
    {
        return Component.LEFT_ALIGNMENT;
    }

    /**
     * Returns the alignment along the y axis.  This specifies how
     * the component would like to be aligned relative to other
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    public float getLayoutAlignmentY(Container target)
    {
        return Component.CENTER_ALIGNMENT;
    }

    /**
     * Invalidates the layout, indicating that if the layout manager
     * has cached information it should be discarded.
     */
    public void invalidateLayout(Container target) {
    }

    // From LayoutManager

    /**
     * Lays out the container in the specified panel.
     * @param target the panel which contains the component.
     */
    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock())
        {
            Insets insets   = target.getInsets();
            Dimension size  = target.getSize();
            int cHeight     = size.height;
            int ypos    = size.height - insets.bottom - 1;
            int xpos    = insets.left;
            int width   = size.width - ( insets.left + insets.right ) - hgap;
            // From here width is the right-hand x limit that xpos is compared against, not a span:
            // size 200 with right inset 4 gives 196.
            width   = size.width - insets.right;
            int height  = ypos - insets.top;
            int numComp = buttons.size();

            // Creates the hidden button on first use so the flexible branch can read its size.
            checkHiddenButton(target);
            if(isFlexible())
            {
                // The hidden button is hidden on every pass and reappears only on overflow.
                hidden.setVisible(false);
                Dimension hiddenDim = hidden.getPreferredSize();
                // Reserves room for the hidden button: a limit of 196 with a 12-wide button and
                // hgap 2 becomes 182.
                width = width - hiddenDim.width - hgap;
            }

            // Height for the gripper and the hidden button: the usable height less one vgap above
            // and one below.
            int compHeight = ypos - insets.top - 2*vgap;
            // Add the GRIPPER to the left
            if(gripper != null)
            {
                if(gripper.isVisible())
                {
                    Dimension gripDim = gripper.getPreferredSize();
                    gripper.setBounds(xpos, insets.top + vgap, gripDim.width, compHeight);
                    xpos += gripDim.width;
                    xpos += hgap;
                }
            }

            // Layout the buttons in a row
            int row = -1;
            for (row = 0 ; row < numComp; row++)
            {
                // Each component is preceded by one hgap, so the gripper and the first button end
                // up two gaps apart.
                xpos += hgap;
                Component comp = (Component)buttons.elementAt(row);
                comp.getMinimumSize();
                Dimension dim2 = comp.getPreferredSize();
                if (DEBUG) System.out.println("compDim2 = "+ dim2);
                // Use the preferred width, limited to the row height
                int r_w   = dim2.width;
                int r_h = Math.min(height, dim2.height);

                // Special case when there is not enough room
                if((xpos < width && (xpos + r_w) > width 
                        && (width - xpos) <= r_w) || xpos >= width) 
                {
                    if(isFlexible())
                    {
                        Dimension hiddenDim = hidden.getPreferredSize();
                        // Add Hidden component to place is last available spot
                        hidden.setBounds(xpos, insets.top + vgap, hiddenDim.width, compHeight);
                        hidden.setVisible(true);
                        setHiddenPopup(row);
                        // Stopping here skips the remaining components, which setHiddenPopup has
                        // just hidden.
                        return;
                    }
                    else
                    {
                        // Make the component fit - shrink it
                        r_w   = width - xpos;
                    }
                }
                // Components hidden by an earlier overflowing pass become visible again once they
                // fit.
                comp.setVisible(true);
                // Centred on the whole container height using the preferred height: 34 high with a
                // 24-high button gives y = 5. The bounds height is capped to the usable height.
                comp.setBounds(xpos, (cHeight - dim2.height)/2, r_w, r_h);
                // Advances by the preferred width even when the component was narrowed.
                xpos += dim2.width;
            }
        }
    }

    // Sets the components for the popup menu and its pull-down menus
    private void setHiddenPopup(int start)
    {
        // Look at buttons from start until the end of list and use
        // their actionPerformed().
        int numComp = buttons.size();
        Component comp;
        // The popup is rebuilt from scratch on each overflowing pass; i walks the button list from
        // start, j is the matching popup position.
        popup.removeAll();
        JMenu    menu;

        for(int i = start, j = 0; i < numComp; i++, j++)
        {
            comp = (Component)buttons.elementAt(i);
            comp.setVisible(false);

            // Components that are neither separators nor buttons are hidden but get no popup
            // entry.
            if(comp instanceof JToolBar.Separator)
            {
              	{
              		popup.insert(new JToolBar.Separator(), j);
              	}
            }
            else if(comp instanceof MtComboButton)
            {
            	MtComboButton b = (MtComboButton)comp;
            	JPopupMenu pop = b.getPopup();
            	// A combo button without a popup has no items to show.
            	int size = (pop == null) ? 0 : pop.getComponentCount();
            	menu = new JMenu();
            	menu.addActionListener(new MenuItemHandler(b));
                menu.setText(b.getText());
                menu.setIcon(b.getIcon());
                popup.insert(menu, j);
            	for(int k = 0; k < size; k++)
            	{
            		// Every item in a combo button's popup must be a JMenuItem, or this cast
            		// fails.
            		JMenuItem item = (JMenuItem)pop.getComponent(k);
            		JMenuItem menuItem = new JMenuItem(item.getText(), item.getIcon());
                    menuItem.addActionListener(new MenuItemHandler(item));
                    menu.add(menuItem);
               }
            }
            else if(comp instanceof AbstractButton)
            {
              	// Text and icon are copied at rebuild time; a toggle button becomes a plain item
              	// and its selected state is not mirrored.
              	AbstractButton b = (AbstractButton)comp;
              	JMenuItem menuItem= new JMenuItem();
                menuItem.addActionListener(new MenuItemHandler(b));
                menuItem.setText(b.getText());
                menuItem.setIcon(b.getIcon());
                if (DEBUG) System.out.println("isSelected = "+b.isSelected());
                popup.insert(menuItem, j);
            }
        }
        // Resizes the popup to its new content.
        popup.pack();
    }

    /**
     * Returns the maximum dimensions for this layout given the components
     * in the specified target container.
     * @param target the component which needs to be laid out
      * @see Container
      * @see #minimumLayoutSize(Container)
      * @see #preferredLayoutSize(Container)
     */
    public Dimension maximumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            int compcnt = buttons.size();

            if (gripper != null)
            {
                if (gripper.isVisible())
                {
                    Dimension gripDim = gripper.getPreferredSize();
                    dim.width += gripDim.width;
                    dim.width += hgap;
                }
            }

            checkHiddenButton(target);
            if(isFlexible())
            {
                Dimension hiddenDim = hidden.getPreferredSize();
                dim.width += hiddenDim.width;
                dim.width += hgap;
            }

            Component comp = null;
            for (int i = 0 ; i < compcnt ; i++)
            {
                Component c = (Component)buttons.elementAt(i);
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    dim.width += d.width;
                    dim.height = Math.max(dim.height, d.height);
                    dim.width += hgap;
                    comp = c;
                }
            }

			// Let the last visible component grow to its maximum size
            if (comp != null)
            {
            	Dimension pd = comp.getPreferredSize();
            	Dimension md = comp.getMaximumSize();
            	// Compares references. When both sizes are equal in value, the substitution leaves
            	// the width unchanged. Example: preferred 40 and maximum 100 add 60.
            	if(pd != md)
                {
                	dim.width = dim.width - pd.width + md.width;
                	dim.height = Math.max(dim.height, md.height);
                }
            }

            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
            return dim;
        }
    }

    /**
     * Returns the minimum dimensions needed to layout the components
     * contained in the specified target container.
     * @param target the component which needs to be laid out
     * @see #preferredLayoutSize(Container)
     */
    public Dimension minimumLayoutSize(Container target) {
        // Minimum equals preferred, so overflow only happens when the parent grants less room than
        // the components need.
        return preferredLayoutSize(target);
    }

    /**
     * Returns the preferred dimensions needed to layout the components
     * contained in the specified target container.
     * @param target the component which needs to be laid out
     * @see #minimumLayoutSize(Container)
     */
    public Dimension preferredLayoutSize(Container target)
    {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);

            int compcnt = buttons.size();

            if(gripper != null)
            {
                if(gripper.isVisible())
                {
                    Dimension gripDim = gripper.getPreferredSize();
                    dim.width += gripDim.width;
                    dim.width += hgap;
                }
            }

            // Only visible components count, so components moved to the popup drop out of later
            // size requests.
            for (int i = 0 ; i < compcnt ; i++)
            {
                Component c = (Component)buttons.elementAt(i);
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    dim.width += d.width;
                    // Height is that of the tallest visible component; the gripper's height is not
                    // counted.
                    dim.height = Math.max(dim.height, d.height);
                    dim.width += hgap;
                }
            }

            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
        
			// The hidden button's width is reserved whenever the layout is flexible, whether or
			// not the button is shown.
			checkHiddenButton(target);
			if(isFlexible())
			{
				Dimension hiddenDim = hidden.getPreferredSize();
				dim.width += hiddenDim.width;
				dim.width += hgap;
			}
            return dim;
        }
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()) {
            if (gripper == comp)
                gripper = null;
            else if (hidden == comp)
                hidden = null;
            else
                buttons.removeElement(comp);
        }
    }

    /** Check that the hidden button exists */
    private void checkHiddenButton(Container target)
    {
        // Created lazily and only for a flexible layout. Configuring needs the field set, so it
        // runs before the add; the add with HIDDEN comes back through addLayoutComponent and
        // stores the same button again.
        if(isFlexible() && hidden == null)
        {
            hidden = createHiddenButton();
            configureHiddenButton();
            target.add(hidden, HIDDEN);
        }
    }

    private AbstractButton createHiddenButton()
    {
      	return createHiddenButton(UIManager.getLookAndFeel());
    }

    private AbstractButton createHiddenButton(LookAndFeel l)
    {
        JButton b = new JButton();
        b.setIcon(createDefaultArrowIcon(l));
        b.setBorder(MtBorderFactory.createFlatButtonBorder());
    	return b;
    }

    private Icon createDefaultArrowIcon(LookAndFeel l)
    {
        int direction = SwingConstants.EAST;
        String lnfName = l.getName();

        if(lnfName == "CDE/Motif")
          return new MtMotifArrowIcon(direction);

          return new MtBasicArrowIcon(direction);
  }

  private void configureHiddenButton()
  {
      if (hidden != null)
      {
          hidden.setMargin(new java.awt.Insets(0, 0, 1, 1));
          // Clicking the button does not request focus, so keyboard focus stays where it was.
          hidden.setRequestFocusEnabled(false);
          hidden.addActionListener(new HiddenActionHandler());
          hidden.addMouseListener(new MouseHandler());

          // Create the popup menu
          popup   = new JPopupMenu();
      }
  }

  /**
   * No popup exists until the hidden button is configured, so until then this reads false and
   * showing does nothing.
   */
  private boolean isPopupVisible()
  {
      if (popup != null)
      {
      	return popup.isVisible();
      }
      return false;
  }

  private void setPopupVisible(AbstractButton invoker, boolean visible)
  {
      if (popup != null)
      {
          if (visible)
          {
              // Opens just below the invoker's lower edge.
              popup.show(invoker, 0, invoker.getHeight());
          } else
          {
              popup.setVisible(false);
          }
      }
  }

  /**
   * Demo. args[0] is the button count for each panel, and the method throws without it. The second
   * panel adds a separator after every even-numbered button and ends with a three-item combo
   * button.
   */
  public static void main(String[] args) {
      JFrame frame = new JFrame("MtToolBarGripper Test");
      JPanel space = new JPanel();
      space.setLayout(new MtToolBarInnerLayout());
      MtToolBarGripper gripper = new MtToolBarGripper(1);

      space.add(gripper, MtToolBarInnerLayout.GRIPPER);
      int n = Integer.parseInt(args[0]);
      for (int i = 0; i < n; i++)
          space.add(new javax.swing.JButton("B" + i), "Button");
      frame.getContentPane().add(space, "West");

      space = new JPanel();
      space.setLayout(new MtToolBarInnerLayout());
      gripper = new MtToolBarGripper(2);
      space.add(gripper, MtToolBarInnerLayout.GRIPPER);

	      for (int i = 0; i < n; i++)
	      {
	          space.add(new javax.swing.JButton("B" + i), "Button");
	          if ((i % 2) == 0)
	              space.add(new javax.swing.JToolBar.Separator(), "Button");
	      }

        MtComboButton b = new MtComboButton();
        JPopupMenu jPopupMenu1 = new JPopupMenu();
        JMenuItem jMenuItem1 = new JMenuItem("menu1");
        JMenuItem jMenuItem2 = new JMenuItem("menu2");
        JMenuItem jMenuItem3 = new JMenuItem("menu3");
        jPopupMenu1.add(jMenuItem1);
        jPopupMenu1.add(jMenuItem2);
        jPopupMenu1.add(jMenuItem3);
        b.setPopup(jPopupMenu1);
        b.setText("MainButton");
        space.add(b, "Button");

      frame.getContentPane().add(space, "Center");
      frame.pack();
      frame.setVisible(true);
  }

    /**
     * Read once when the class loads.
     */
    private static final boolean DEBUG =
        MtDebugManager.getDebugFlag(DEBUG_KEY);
    /**
     * Constraints are compared with equals, so an equal literal such as "Button" works too.
     */
    public static final String GRIPPER =
      "Gripper";
    public static final String BUTTON =
      "Button";
    private static final String HIDDEN =
      "Hidden";
    private Component gripper;
    private Vector buttons;

    /** Horizontal gap. */
    private int hgap;
    /** Vertical gap. */
    private int vgap;

    /**
     * Every constructor overwrites this.
     */
    private boolean flexible = true;
    private  AbstractButton hidden; // Pressing this brings up hidden buttons in popup
    private  JPopupMenu    popup;
}
