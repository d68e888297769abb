package brivorio.j3d.universe;

import java.util.Vector;

/**
 * Implemented by objects that provide branch groups which can be
 * detached from the universe's scene graph.
 */
interface MtBranchGroupDetachable {
  
  /**
   * @return Vector Vector of BranchGroup's.
   */
  public Vector getDetachableBranchGroups();
  
}
