package brivorio.j3d.renderer.configurer;

import java.awt.Color;
import java.util.EventObject;

/**
 * Carries which setting changed and its new value. When built from the source alone, the type
 * stays -1 and the parameters stay null.
 */
public class Renderer3DConfigurationChangedEvent
    extends EventObject
{
    public static final int BACKGROUND = 0;
    public static final int HEADLIGHTCOLOR = 1;
    public static final int HEADLIGHTDIRECTION = 2;
    
    int type = -1;
    Object[][] paras;

    public Renderer3DConfigurationChangedEvent(Object source) {
        super(source);
    }
    /**
     * Constructs a Renderer3DConfigurationChangedEvent with the type
     * and one color.
     * @param sender The Object object that initiated the event.
     * Must not be null.
     * @param type Which property is set.
     * @param clr  The new color.
     */
    public Renderer3DConfigurationChangedEvent(Object sender, int type, Color clr) {
        // EventObject rejects a null sender with IllegalArgumentException.
        super(sender);
        paras = new Object[1][1];
        // The color sits at [0][0] of a one-by-one array.
        paras[0][0] = clr;
        this.type = type;
    }
    /**
     * Return the event type.
     */
    public int getEventType() {
        return this.type;
    }
    /**
     * Gets the event parameters.
     */
    public Object[][] getParameters() {
        // Returns the array the event holds, not a copy.
        return this.paras;
    }
}
