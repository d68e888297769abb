/*
 * Exercises the UI beans one by one: colour conversion, multi-thumb slider, colour table chooser,
 * arrow icons, rotated and scrolling labels, toolbar, thumb dial and property files. Most tests
 * paint into a BufferedImage and check pixels, which needs no screen. The rotated-label and
 * scroll-label tests also run code on the Swing event thread through invokeAndWait, and the
 * rotated-label test builds a JFrame, which fails in a headless JVM.
 */
package brivorio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivorio.ui.color.MtColorPlate;
import brivorio.ui.color.MtColorTableChooser;
import brivorio.ui.color.MtColorUtil;
import brivorio.ui.dial.MtThumbDial;
import brivorio.ui.icon.plaf.basic.MtBasicArrowIcon;
import brivorio.ui.label.MtLabel;
import brivorio.ui.label.MtScrollLabel;
import brivorio.ui.slider.MtMultiSlider;
import brivorio.ui.toolbar.MtToolBar;
import brivorio.ui.toolbar.MtToolBarGripper;
import brivorio.util.property.MtProperties;
import brivorio.util.property.MtPropertyManager;

public class MtUiComponentsTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void colorConversionsRoundTrip() {
        // Converting RGB to CIE XYZ and back must return the inputs within 1e-4 per channel.
        float[] xyz = MtColorUtil.RGBToCIEXYZ(0.5f, 0.2f, 0.1f, null);
        float[] rgb = MtColorUtil.CIEXYZToRGB(xyz[0], xyz[1], xyz[2], null);
        assertArrayEquals(new float[] {0.5f, 0.2f, 0.1f}, rgb, 1e-4f);
    }

    @Test
    public void multiSliderMovesItsCurrentThumbBetweenItsNeighbours() {
        // Starts with thumbs at 0 and 255; raising the count to three puts the new thumb between
        // them at (0 + 255) / 2 = 127 with integer truncation.
        MtMultiSlider slider = new MtMultiSlider(MtMultiSlider.HORIZONTAL, 0, 255, new int[] {0, 255});
        slider.setNumberOfThumbs(3);
        assertEquals(0, slider.getValueAt(0));
        assertEquals(127, slider.getValueAt(1));
        assertEquals(255, slider.getValueAt(2));
        // With bounding on, the current thumb cannot pass its neighbour. Index 0 may move to 40,
        // but asking for 200 stops it at 127, the middle thumb's value. The listener also sees 0
        // as the value before the first change.
        slider.setBounded(true);
        List<Integer> before = new ArrayList<>();
        slider.addChangeListener(e -> before.add(((MtMultiSlider) e.getSource()).getValueBeforeStateChange()));
        slider.setValue(40);
        assertEquals(List.of(0), before);
        assertEquals(40, slider.getValue());
        assertEquals(0, slider.getCurrentThumbIndex());
        slider.setValue(200);
        assertEquals(127, slider.getValue());
        assertTrue(slider.getTrackBuffer() >= 0);
    }

    @Test
    public void colorTableChooserShowsATableOfAnySize() {
        // Sixteen reds stepping by 16, from 0 to 240, to check that a table need not have a fixed
        // size.
        Color[] table = new Color[16];
        for (int i = 0; i < table.length; i++) {
            table[i] = new Color(i * 16, 0, 0);
        }
        MtColorTableChooser chooser = new MtColorTableChooser(table);
        assertEquals(16, chooser.getSizeOfTable());
        // Setting a colour that is not in the table must leave the table at 16 entries.
        chooser.setColor(Color.GREEN);
        assertEquals(16, chooser.getColors().length);
        assertEquals(new Dimension(25, 25), new MtColorPlate().getPreferredSize());
    }

    @Test
    public void arrowsStayInsideTheirIcons() {
        // Each direction's size-7 arrow is painted at (5, 5) on a transparent 20 by 20 image.
        // Every pixel outside the icon's reported width and height must stay 0, fully transparent.
        for (int dir : new int[] {SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.EAST, SwingConstants.WEST}) {
            MtBasicArrowIcon icon = new MtBasicArrowIcon(7, dir, Color.BLACK);
            BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            icon.paintIcon(null, g, 5, 5);
            g.dispose();
            for (int y = 0; y < 20; y++) {
                for (int x = 0; x < 20; x++) {
                    boolean inside = x >= 5 && y >= 5 && x < 5 + icon.getIconWidth() && y < 5 + icon.getIconHeight();
                    assertTrue(dir + " at " + x + "," + y, inside || img.getRGB(x, y) == 0);
                }
            }
        }
    }

    @Test
    public void rotatedLabelCentresItsContentAndFollowsItsChanges() throws Exception {
        // The label is turned a quarter turn with TOP alignment and painted black on white. Dark
        // pixels are those whose blue byte is under 128, and their mean x must lie within 4 px of
        // the middle of the width.
        MtLabel label = new MtLabel("MMMMMMMM");
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setForeground(Color.BLACK);
        label.setAngle(Math.toRadians(90));
        Dimension d = label.getPreferredSize();
        label.setSize(d);
        BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, d.width, d.height);
        label.paint(g);
        g.dispose();
        long sum = 0, n = 0;
        for (int y = 0; y < d.height; y++) {
            for (int x = 0; x < d.width; x++) {
                if ((img.getRGB(x, y) & 0xFF) < 128) {
                    sum += x;
                    n++;
                }
            }
        }
        assertTrue(n > 0);
        assertEquals(d.width / 2.0, sum / (double) n, 4);

        // A font or border changed after the size was asked for gives a new size.
        label.setFont(label.getFont().deriveFont(40f));
        Dimension big = label.getPreferredSize();
        assertTrue(big.height > d.height);
        // A right inset of 30 must raise the preferred height, because the label is turned a
        // quarter and its width runs vertically.
        label.setBorder(new EmptyBorder(0, 0, 0, 30));
        assertTrue(label.getPreferredSize().height > big.height);

        // A new angle on a shown label lays it out again at its new size.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.getContentPane().setLayout(new FlowLayout());
            MtLabel shown = new MtLabel("MMMMMMMM");
            frame.getContentPane().add(shown);
            frame.pack();
            shown.setAngle(Math.toRadians(90));
            frame.validate();
            frame.dispose();
            assertEquals(shown.getPreferredSize(), shown.getSize());
        });
    }

    @Test
    public void scrollLabelPaintsFreshAndHasItsSpeeds() throws Exception {
        // Painting with default settings must not throw. Introspector keeps "YSpeed" capitalised
        // because its first two letters are upper case, and the property needs both a getter and a
        // setter.
        MtScrollLabel label = new MtScrollLabel();
        label.setSize(100, 40);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        label.paint(g);
        g.dispose();
        for (PropertyDescriptor pd : Introspector.getBeanInfo(MtScrollLabel.class).getPropertyDescriptors()) {
            if (pd.getName().equals("YSpeed")) {
                assertNotNull(pd.getReadMethod());
                assertNotNull(pd.getWriteMethod());
                return;
            }
        }
        throw new AssertionError("no YSpeed property");
    }

    /**
     * Counts every MtScrollLabel.run frame on every live thread's stack, so it shows how many
     * threads are inside the label's loop at that moment.
     */
    private static int scrollThreads() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(MtScrollLabel.class.getName()) && e.getMethodName().equals("run")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void scrollLabelMovesOnOneThreadAndTakesFewerLabels() throws Exception {
        MtScrollLabel label = new MtScrollLabel();
        label.setSize(200, 200);
        label.setXSpeed(1000);
        label.setYSpeed(1);
        label.setNumberOfLabels(3);
        // Two labels scroll left and the third scrolls down.
        label.setMoveTypes(new String[] {MtScrollLabel.LEFT, MtScrollLabel.LEFT, MtScrollLabel.DOWN});
        // Stopped and started again within one delay, the label moves on one thread.
        label.start();
        label.stop();
        label.start();
        label.setDelay(1);
        Thread.sleep(300);
        assertEquals(1, scrollThreads());
        // The third label is on its way down when the count drops to one.
        SwingUtilities.invokeAndWait(() -> {
            label.setNumberOfLabels(1);
            label.setScrollTexts(new String[] {"only"});
        });
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> assertEquals("only", ((MtLabel) label.getComponent(0)).getText()));
        label.stop();
    }

    @Test
    public void newToolBarHasItsGripper() {
        // The constructor alone must add a gripper among the bar's components.
        MtToolBar bar = new MtToolBar("tools");
        boolean gripper = false;
        for (Component c : bar.getComponents()) {
            gripper |= c instanceof MtToolBarGripper;
        }
        assertTrue(gripper);
    }

    @Test
    public void thumbDialTurnsWhereverItIsPlaced() {
        // With a null layout the dial sits at (50, 50). The mouse events carry coordinates
        // relative to the dial, and a 15 px drag from (5, 5) to (20, 5) must fire at least one
        // change.
        JPanel panel = new JPanel(null);
        MtThumbDial dial = new MtThumbDial();
        panel.add(dial);
        dial.setBounds(50, 50, 64, 16);
        assertEquals(new Dimension(64, 16), dial.getPreferredSize());
        int[] changes = new int[1];
        dial.addChangeListener(e -> changes[0]++);
        // Arguments are source, id, time 0, no modifiers, x, y, one click and no popup trigger;
        // the handlers are called directly, not dispatched by AWT.
        dial.mousePressed(new MouseEvent(dial, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        dial.mouseDragged(new MouseEvent(dial, MouseEvent.MOUSE_DRAGGED, 0, 0, 20, 5, 1, false));
        assertTrue(changes[0] > 0);
    }

    @Test
    public void propertiesStoreAndLoad() throws Exception {
        MtProperties p = new MtProperties();
        // The value is stored as the text "3" and must come back as the int 3 through toInt.
        p.setProperty("count", "3");
        File f = new File(tmp.getRoot(), "p.properties");
        p.store(f.getPath());
        assertEquals(3, MtPropertyManager.load(f.getPath()).toInt("count"));
    }
}
