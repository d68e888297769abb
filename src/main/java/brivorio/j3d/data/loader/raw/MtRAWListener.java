/*
 * Callback for objects notified by MtRAW.fireRAWCreated; the event's source is the MtRAW instance
 * that fired it.
 */
package brivorio.j3d.data.loader.raw;

import java.util.EventListener;
import java.util.EventObject;

public interface MtRAWListener extends EventListener {
//****************************************************************************0
// Triggered when an RAW has been created.
//****************************************************************************0
    public abstract void rawCreated(EventObject e);
}
