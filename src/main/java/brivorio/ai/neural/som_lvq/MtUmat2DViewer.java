package brivorio.ai.neural.som_lvq;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;

public class MtUmat2DViewer extends JApplet {
    private BufferedImage bimage;

    public MtUmat2DViewer() {}

    public void setImage(BufferedImage image) {
        bimage = image;
        repaint();
    }

    public void paint(Graphics g) {
        g.drawImage(bimage,0,0,this);
    }
}
