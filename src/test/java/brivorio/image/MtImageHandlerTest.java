/*
 * Draws a 40 x 30 picture, red on the left half and blue on the right. It saves the picture as
 * JPEG at quality 0.9 and reads it back with ImageIO and with MtImageHandler.getImage. The size
 * must be the same both times, and the red part must still be red within a tolerance.
 */
package brivorio.image;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtImageHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedJpegReadsBackAtTheSameSize() throws Exception {
        // The ARGB pixels are fully opaque, so dropping alpha when writing JPEG loses nothing the
        // test checks.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                img.setRGB(x, y, x < 20 ? 0xFFFF0000 : 0xFF0000FF);
            }
        }
        File f = new File(tmp.getRoot(), "a.jpg");
        MtImageHandler.saveImageInJPEG(img, f.getPath(), 0.9f);
        BufferedImage back = ImageIO.read(f);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        // JPEG is lossy, so red is only required to be within 20 of 255.
        assertEquals(255, new Color(back.getRGB(5, 5)).getRed(), 20);
        BufferedImage again = MtImageHandler.getImage(f.getPath());
        assertEquals(40, again.getWidth());
    }
}
