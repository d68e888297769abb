/*
 * Starts the full studio once, finds its design area, palette tabs and property panel by walking
 * the open frames, and drives them through palette buttons and simulated dial mouse input. All
 * component access runs on the Swing event thread through invokeAndWait. The static fields filled
 * by startStudio are shared by every test, so a test can see beans that earlier tests placed. The
 * checks cover where beans are placed, how a customizer change flows back to the placed bean, and
 * how the property panel edits the selected bean.
 */
package brivorio.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import brivorio.math.MtSimpleArithmetic;
import brivorio.studio.module.design.DesignNoteBean;
import brivorio.studio.module.design.MtDesign;
import brivorio.studio.module.design.MtGUIBoxFrame;
import brivorio.studio.module.design.MtModule;
import brivorio.studio.module.palette.MtPaletteButton;
import brivorio.studio.module.palette.MtPaletteFolderPane;
import brivorio.studio.module.property.MtPropertyPanel;
import brivorio.ui.dial.MtThumbDial;

public class MtStudioTest {

    private static JTabbedPane tabs;
    private static MtDesign design;
    private static MtPropertyPanel props;

    @BeforeClass
    public static void startStudio() throws Exception {
        // Frames are polled on the event thread every 100 ms, for up to 20 seconds, until a
        // property panel is found; the last matching tab pane and panel found are the ones kept.
        MtStudio.main(new String[0]);
        long until = System.currentTimeMillis() + 20000;
        while (props == null && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof MtGUIBoxFrame) {
                        design = ((MtGUIBoxFrame) f).getTopGUIBox().getDesign();
                    }
                    for (Component c : all(f)) {
                        if (c instanceof JTabbedPane) {
                            tabs = (JTabbedPane) c;
                        } else if (c instanceof MtPropertyPanel) {
                            props = (MtPropertyPanel) c;
                        }
                    }
                }
            });
        }
        assertNotNull(props);
    }

    public static List<Component> all(Container c) {
        // Builds a depth-first list of all descendants of c, not including c itself.
        List<Component> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            list.add(child);
            if (child instanceof Container) {
                list.addAll(all((Container) child));
            }
        }
        return list;
    }

    private static MtPaletteButton button(Component pane, String beanClass) {
        for (Object b : ((MtPaletteFolderPane) pane).getModules()) {
            if (((MtPaletteButton) b).getBeanClassName().equals(beanClass)) {
                return (MtPaletteButton) b;
            }
        }
        // Fails the test, naming the class, when the pane has no button for it.
        throw new AssertionError(beanClass);
    }

    @Test
    public void customizerTurnsThePlacedDialAndANoteShowsItsText() throws Exception {
        Component swing = tabs.getComponentAt(tabs.indexOfTab("Swing"));
        // Clicking a palette button places the bean and selects its module, so the selected
        // module's bean is the note just placed.
        SwingUtilities.invokeAndWait(button(swing, "brivorio.studio.module.design.DesignNoteBean")::doClick);
        DesignNoteBean note = (DesignNoteBean) design.getSelectedModule().getBean();
        assertTrue(all(design.getSelectedModule()).contains(note.getNote()));

        SwingUtilities.invokeAndWait(button(swing, "brivorio.ui.dial.MtThumbDial")::doClick);
        MtModule dialModule = design.getSelectedModule();
        MtThumbDial placed = (MtThumbDial) dialModule.getBean();
        // Clicks every Customize... button in every frame, which opens the customizer for the
        // selected dial.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                for (Component c : all(f)) {
                    if (c instanceof JButton && ((JButton) c).getText().equals("Customize...")) {
                        ((JButton) c).doClick();
                    }
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                for (Component c : all(w)) {
                    // The customizer's own dial is told apart from the placed one by identity and
                    // by its vertical orientation. A press just inside its dial region and an
                    // 8-pixel downward drag turn it, and then its window is closed.
                    if (c instanceof MtThumbDial && c != placed && ((MtThumbDial) c).getOrientation() == MtThumbDial.VERTICAL) {
                        MtThumbDial dial = (MtThumbDial) c;
                        Point p = new Point(dial.getDialRegion().x + 2, dial.getDialRegion().y + 2);
                        dial.mousePressed(new MouseEvent(dial, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, 1, false));
                        dial.mouseDragged(new MouseEvent(dial, MouseEvent.MOUSE_DRAGGED, 0, 0, p.x, p.y + 8, 1, false));
                        w.dispose();
                    }
                }
            }
        });
        // Turning the customizer's dial is expected to change the placed dial's orientation to
        // vertical.
        assertEquals(MtThumbDial.VERTICAL, placed.getOrientation());
        // The module follows the size the turned dial asks for, so the dial is shown whole.
        SwingUtilities.invokeAndWait(() -> { });
        // The empty task runs after any work already queued on the event thread by the orientation
        // change, so the size is read once it has settled.
        assertEquals(placed.getPreferredSize(), placed.getSize());
        // A bean placed next goes below the dial as it stands now, not under it.
        SwingUtilities.invokeAndWait(button(swing, "brivorio.studio.module.design.DesignNoteBean")::doClick);
        assertTrue(design.getSelectedModule().getY() >= dialModule.getY() + dialModule.getHeight());
    }

    @Test
    public void paletteButtonPlacesABeanWhosePropertiesCanBeEdited() throws Exception {
        assertTrue(MtStudio.getPaletteConfigName().endsWith("paletteConfig.xml"));
        List<String> labels = new ArrayList<>();
        MtPaletteFolderPane math = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(tabs.getTitleAt(i));
            if (tabs.getTitleAt(i).equals("Math")) {
                math = (MtPaletteFolderPane) tabs.getComponentAt(i);
            }
        }
        // The tab order follows the palette config; index 2 is Neural, where MtUmat lives.
        assertEquals(List.of("Data", "Math", "Neural", "Network", "3D", "Swing"), labels);
        // A bean without a BeanInfo: the JDK's own property descriptors make plain editors.
        SwingUtilities.invokeAndWait(button(tabs.getComponentAt(2), "brivorio.ai.neural.som_lvq.MtUmat")::doClick);
        assertTrue(all(props).stream().anyMatch(c -> c instanceof JTextField));
        // Placing a bean adds exactly one module and makes its bean both the selected module's
        // bean and the property panel's bean.
        int placed = design.getModules().size();
        SwingUtilities.invokeAndWait(button(math, "brivorio.math.MtSimpleArithmetic")::doClick);
        assertEquals(placed + 1, design.getModules().size());
        final Object bean = design.getSelectedModule().getBean();
        assertTrue(bean instanceof MtSimpleArithmetic);
        assertSame(bean, props.getBean());

        SwingUtilities.invokeAndWait(() -> {
            for (Component c : all(props)) {
                // The function editor is found as the combo box with five choices, and choosing
                // index 2 is expected to set MULTIPLY.
                if (c instanceof JComboBox && ((JComboBox) c).getItemCount() == 5) {
                    ((JComboBox) c).setSelectedItem(((JComboBox) c).getItemAt(2));
                }
            }
        });
        assertEquals(MtSimpleArithmetic.MULTIPLY, ((MtSimpleArithmetic) bean).getFunction());
    }
}
