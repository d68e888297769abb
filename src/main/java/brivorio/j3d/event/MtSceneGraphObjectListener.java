package brivorio.j3d.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * One listener receives both the creation of a scene graph object and its later changes.
 */
public interface MtSceneGraphObjectListener extends EventListener {
//****************************************************************************0
// Triggered when a SceneGraphObject has been created.
//****************************************************************************0
    public abstract void objectCreated(EventObject e);

//****************************************************************************0
// Triggered when a SceneGraphObject has been changed.
//****************************************************************************0
    public abstract void objectChanged(EventObject e);
}
