/*
 * Holds an ordered pair of vertex indices as a hash key. Both equals and hashCode depend on order,
 * so (2, 5) and (5, 2) are different edges.
 */
package brivorio.j3d.modeler.geometry.util;

  public class MtEdge {
    private static final int HASHCONST = 0xedcba987;
    int v1;
    int v2;

    MtEdge() { }

    public MtEdge(int a, int b) {
      v1 = a;
      v2 = b;
    }

    MtEdge(MtEdge e) {
      v1 = e.v1;
      v2 = e.v2;
    }

    /**
     * Changing an edge already stored as a table key leaves it under a stale hash.
     */
    void set(int a, int b) {
      v1 = a;
      v2 = b;
    }

    public boolean equals(Object obj) {
      if( !(obj instanceof MtEdge) ) return false;

      MtEdge o = (MtEdge)obj;
      return v1 == o.v1 && v2 == o.v2;
    }

    public int hashCode() {
      // the shift keeps (a, b) and (b, a) apart
      return (v1 * HASHCONST << 2) ^ (v2 * HASHCONST);
    }

    public String toString() {
      return "("+v1+", "+v2+")";
    }
  }
