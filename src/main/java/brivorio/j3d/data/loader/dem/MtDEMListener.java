/*
 * One-method callback interface through which MtDEM tells registered listeners that a model has
 * been created.
 */
package brivorio.j3d.data.loader.dem;

import java.util.EventListener;
import java.util.EventObject;

/**
 * This class handles DEM (Digital Elevation Model) creation events.  Implementors of this method will be notified when MtDEMs they are listening to are done loading.
 */
public interface MtDEMListener extends EventListener {
	/**
	 * The event's source is the MtDEM that fired it.
	 */
	void demCreated( EventObject o );
}
