/*
 * Paints a colour sample panel built with a null sample and expects at least one pure red pixel,
 * which is how the panel shows it has nothing to sample.
 */
package brivorio.ui.color;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MtColorSamplePanelTest {

    @Test
    public void panelWithoutASampleShowsItsWarning() {
        MtColorSamplePanel panel = new MtColorSamplePanel(null);
        BufferedImage img = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        panel.paint(g);
        g.dispose();
        boolean red = false;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 80; x++) {
                // Color(int) takes only RGB, so a pixel matches only at exactly 255, 0, 0.
                red |= new Color(img.getRGB(x, y)).equals(Color.red);
            }
        }
        assertTrue(red);
    }
}
