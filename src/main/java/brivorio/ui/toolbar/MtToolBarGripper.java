package brivorio.ui.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** 
 * The gripper used by a toolbar.
 *
 * @see MtToolBar
 */
public class MtToolBarGripper extends JPanel
{
    private static final long serialVersionUID = 1206320723296570847L;

    /** Horizontal gap. */
    static final int HGAP = 1;
    /** Vertical gap. */
    static final int VGAP = 1;
    static final int STEP = 1;
    static final int WIDTH = 3;
    private int col;
    private Dimension dim;

    public MtToolBarGripper()
    {
        this(2);
    }

    public MtToolBarGripper(int c)
    {
        col = c;

        // Square side for col bars: 2 + (col-1)*HGAP + col*WIDTH. Two bars give 2+1+6 = 9, one bar
        // gives 5.
        int xy = 2 + (col-1) * HGAP + (col) * WIDTH;
        dim = new Dimension(xy, xy);

        setBorder(new EmptyBorder(VGAP, HGAP, VGAP, HGAP));

        setToolTipText(getName());
    }
    
    /** Returns the dimension of a gripper */
    public Dimension getMinimumSize() 
    {
        return dim;
    }
    
    /** Returns the dimension of a gripper */
    public Dimension getPreferredSize() 
    {
        return getMinimumSize();
    }

    /** Draws the gripper. */
    public void paint(Graphics g) 
    {
        Dimension size = getSize();
        int height = size.height - 2 - VGAP;
        g.setColor(getBackground());
        int w = 1;

        // Bars start at x = 1 and repeat every WIDTH+STEP = 4 pixels, drawn raised from the
        // background colour.
        for(int i = 0; i < col; i++, w += (WIDTH + STEP))
            g.draw3DRect(w, 1, WIDTH, height, true);
    }

}
