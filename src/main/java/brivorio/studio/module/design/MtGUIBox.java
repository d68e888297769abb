/*
 * Puts beans on a panel with no layout manager as draggable modules and keeps the design's module
 * list and selection in step with them. addBean creates the bean through the bean class loader,
 * names it after its short class name and the module count, and passes it to addModule. addModule
 * places the new module below every module already there, using getPreferredSize, then registers
 * and selects it in the design. One mouse adapter for each module is shared by the module and by
 * those of its descendants that take mouse events; a press selects the module and a drag moves it.
 */
package brivorio.studio.module.design;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import brivorio.bean.MtBeanClassLoader;
import brivorio.studio.module.palette.MtPaletteComponent;

/**
 * The design surface: a bean chosen on the palette is created through the bean class loader and
 * placed here as a module of the design; a click selects a module, a drag moves it.
 */
public class MtGUIBox extends JPanel implements MtPaletteComponent {

    private static final int GAP = 10;

    private final MtDesign design;

    public MtGUIBox(MtDesign design) {
        // With a null layout the bounds set in addModule and the locations set while dragging stay
        // as they are; a layout manager would replace them on the next validation.
        super(null);
        this.design = design;
        setBackground(Color.WHITE);
    }

    public MtDesign getDesign() {
        return design;
    }

    public void addBean(String beanClassName) {
        Object bean;
        try {
            bean = MtBeanClassLoader.getBeanClassLoader().instantiateBean(beanClassName);
        } catch (Exception e) {
            System.err.println("can't create " + beanClassName + ": " + e);
            return;
        }
        // For "a.b.Button" with two modules already in the design the name is "Button3"; a class
        // name with no dot is used whole, because lastIndexOf returns -1.
        String name = beanClassName.substring(beanClassName.lastIndexOf('.') + 1)
                + (design.getModules().size() + 1);
        addModule(new MtModule(bean, name));
    }

    public void addModule(final MtModule module) {
        Dimension size = module.getPreferredSize();
        // getPreferredSize().height is the bottom of the lowest module plus GAP, so every new
        // module goes below all the others; the module is never smaller than 80 by 24.
        module.setBounds(GAP, getPreferredSize().height, Math.max(size.width, 80), Math.max(size.height, 24));
        MouseAdapter mouse = new MouseAdapter() {
            private Point start;

            public void mousePressed(MouseEvent e) {
                // The press may come from a child of the module, and the module itself moves while
                // it is dragged, so every point is converted to the box's coordinates before any
                // distance is measured.
                start = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), MtGUIBox.this);
                design.setSelectedModule(module);
            }

            public void mouseDragged(MouseEvent e) {
                Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), MtGUIBox.this);
                // The module moves by the distance since the last event, and start then moves to
                // the current point, so each step is counted once. For example, a start of (50,50)
                // and a point of (54,47) move the module by (4,-3).
                module.setLocation(module.getX() + p.x - start.x, module.getY() + p.y - start.y);
                start = p;
                // The module's new position changes the box's preferred size, so a scroll pane
                // around the box sees the new extent.
                revalidate();
            }
        };
        add(module);
        // The module itself always gets the listener, because always is true here.
        listen(module, mouse, true);
        design.addModule(module);
        design.setSelectedModule(module);
        revalidate();
        repaint();
    }

    /**
     * Room for every module where it stands, so that the box scrolls to a module that grew and a
     * new module is placed below them all.
     */
    public Dimension getPreferredSize() {
        // An empty box asks for 400 by GAP. Each module widens the size to its right edge plus GAP
        // and lengthens it to its bottom edge plus GAP.
        Dimension size = new Dimension(400, GAP);
        Component[] modules = getComponents();
        for (int i = 0; i < modules.length; i++) {
            size.width = Math.max(size.width, modules[i].getX() + modules[i].getWidth() + GAP);
            size.height = Math.max(size.height, modules[i].getY() + modules[i].getHeight() + GAP);
        }
        return size;
    }

    /**
     * A lightweight part with no mouse listener of its own leaves its mouse events to its parent,
     * so only the module, heavyweight parts and the parts that take mouse events get the design's
     * listener.
     */
    private static void listen(Component c, MouseAdapter mouse, boolean always) {
        if (always || !c.isLightweight() || c.getMouseListeners().length + c.getMouseMotionListeners().length > 0) {
            c.addMouseListener(mouse);
            c.addMouseMotionListener(mouse);
        }
        if (c instanceof java.awt.Container) {
            Component[] children = ((java.awt.Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                // Descendants are visited with always set to false, so they are tested against the
                // lightweight and listener rule.
                listen(children[i], mouse, false);
            }
        }
    }
}
