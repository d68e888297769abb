/*
 * Callback that MtDGM's fireDGMCreated calls when a grid has been created.
 */
package brivorio.j3d.data.loader.dgm;

import java.util.EventListener;
import java.util.EventObject;

public interface MtDGMListener extends EventListener { 
	/** Fired when a dgm has been created. */
	public void dgmCreated(EventObject e);
}
