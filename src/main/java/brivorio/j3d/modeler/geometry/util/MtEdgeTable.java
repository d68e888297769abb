/*
 * Indexes a flat triangle index list by directed edge, so a lookup returns the array position of
 * the vertex opposite that edge. For triangle {4, 7, 9} at position 0, edge (4, 7) maps to 2, (7,
 * 9) to 0 and (9, 4) to 1.
 */
package brivorio.j3d.modeler.geometry.util;

import java.util.Hashtable;

  public class MtEdgeTable {
    private Hashtable edgeTable;

    public MtEdgeTable(int[] triangleVertexIndices) {
      // maps each directed edge to the array position of the triangle's opposite vertex
      edgeTable = new Hashtable(2*triangleVertexIndices.length, (float)0.51);
      for(int i=0; i<triangleVertexIndices.length; i+=3) {
        for(int j=0; j<3; j++) {
          MtEdge edge = new MtEdge(triangleVertexIndices[i+j],triangleVertexIndices[i+(j+1)%3]);
          // The first triangle to use a directed edge keeps it, and later ones are skipped. A
          // length that is not a multiple of three overruns the array.
          if( edgeTable.get(edge)==null )
            edgeTable.put(edge,new Integer(i+(j+2)%3));
        }
      }
    }

    /**
     * Returns null when no triangle has the edge from a to b in that order.
     */
    public Integer get(int a, int b) {
      return (Integer)edgeTable.get(new MtEdge(a,b));
    }

    public Integer get(MtEdge edge) {
      return (Integer)edgeTable.get(edge);
    }
  }
