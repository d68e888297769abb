/*
 * An applet that draws one BufferedImage at its top-left corner and takes that image's size as its
 * preferred size; setImage swaps the picture and asks for a repaint.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;

public class MtUmat2DViewer extends JApplet {
    private BufferedImage bimage;

    public MtUmat2DViewer() {}

    public void setImage(BufferedImage image) {
        bimage = image;
        // The viewer asks for the room of the whole image.
        if (image != null)
            setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        repaint();
    }

    public void paint(Graphics g) {
        g.drawImage(bimage,0,0,this);
    }
}
