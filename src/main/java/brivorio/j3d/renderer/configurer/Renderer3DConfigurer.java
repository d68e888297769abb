/*
 * Shows two buttons that open colour choosers. Each chosen colour becomes a
 * Renderer3DConfigurationChangedEvent, tagged BACKGROUND or HEADLIGHTCOLOR, and is sent to every
 * registered listener. No colour is stored here; each set call just fires an event.
 */
package brivorio.j3d.renderer.configurer;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Chooses the renderer's background and headlight colours, and tells its listeners of each
 * choice.
 */
public class Renderer3DConfigurer extends JPanel {

    private final Vector listeners = new Vector();

    public Renderer3DConfigurer() {
        JButton background = new JButton("Background...");
        background.addActionListener(e -> {
            // The chooser is modal and starts from black each time; a null result means the user
            // cancelled, and then no event is sent.
            Color c = JColorChooser.showDialog(this, "Background", Color.BLACK);
            if (c != null)
                setBackgroundColor(c);
        });
        JButton headlight = new JButton("Headlight...");
        headlight.addActionListener(e -> {
            Color c = JColorChooser.showDialog(this, "Headlight", Color.WHITE);
            if (c != null)
                setHeadlightColor(c);
        });
        add(background);
        add(headlight);
    }

    public void setBackgroundColor(Color color) {
        // Every call fires, even with the colour sent last time, because nothing is remembered to
        // compare against.
        fire(new Renderer3DConfigurationChangedEvent(this, Renderer3DConfigurationChangedEvent.BACKGROUND, color));
    }

    public void setHeadlightColor(Color color) {
        fire(new Renderer3DConfigurationChangedEvent(this, Renderer3DConfigurationChangedEvent.HEADLIGHTCOLOR, color));
    }

    public void addRenderer3DConfigurationChangedListener(Renderer3DConfigurationChangedListener l) {
        listeners.addElement(l);
    }

    public void removeRenderer3DConfigurationChangedListener(Renderer3DConfigurationChangedListener l) {
        listeners.removeElement(l);
    }

    private void fire(Renderer3DConfigurationChangedEvent e) {
        // Listeners are called in registration order, and one added twice is called twice.
        for (int i = 0; i < listeners.size(); i++)
            ((Renderer3DConfigurationChangedListener) listeners.elementAt(i)).configurationChanged(e);
    }
}
