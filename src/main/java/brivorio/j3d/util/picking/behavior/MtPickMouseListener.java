package brivorio.j3d.util.picking.behavior;

import java.util.EventListener;

/**
 * Listener for pick results. Per the docs below, picked reports every hit, and selected reports
 * only hits whose mouse event counts as selection.
 */
public interface MtPickMouseListener extends EventListener {
  
  //////////////////////////////////////////////////
  //
  // PUBLIC METHODS
  //
  
  //
  // Event methods
  //
  
  /**
   * Called by a <code>MtPickMouseBehavior</code> after a Shape3D has been hit.
   *
   * @param evt The MtPickMouseEvent which resulted from the picking.
   */
  public void picked(MtPickMouseEvent evt);
  
  /**
   * Called by a <code>MtPickMouseBehavior</code> after a Shape3D has been hit and
   * the corresponding MouseEvent implies that this Shape3D is
   * "selected".
   *
   * @param evt The MtPickMouseEvent which resulted from the picking.
   */
  public void selected(MtPickMouseEvent evt);
  
}
