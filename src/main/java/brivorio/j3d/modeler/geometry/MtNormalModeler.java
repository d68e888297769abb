/*
 * Listens for geometry and turns each GeometryArray into per-vertex normals and a line geometry
 * that shows them. setGeometryArray merges vertices with equal coordinates and splits quads into
 * triangles. It then computes one unit normal per triangle and, at each triangle corner, sums the
 * normals of the triangles around that vertex through fan. The results, scaled to length scale,
 * fill normals and then the lines, which go to this modeler's own geometry listeners.
 * objectCreated handles every new geometry; objectChanged does so only while updateMode is on.
 */
package brivorio.j3d.modeler.geometry;

import java.util.EventObject;
import java.util.HashMap;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import brivorio.j3d.event.MtSceneGraphObjectListener;
import brivorio.j3d.modeler.geometry.util.MtEdgeTable;

/**
 * Makes the per-vertex normals of a triangle or quad geometry it is handed (a quad is two
 * triangles): the mean of the normals of the faces around each vertex, found through the edge
 * table, of length scale. It hands on the normals as lines from each vertex (objectCreated) and
 * keeps them for getNormals. With updateMode it also follows changes of the geometry.
 */
public class MtNormalModeler extends MtGeometryModeler implements MtSceneGraphObjectListener {

    private double scale = 1.0;
    private boolean updateMode = true;
    /**
     * Null before the first geometry, then replaced by a new array for each one, with three floats
     * per geometry vertex.
     */
    private float[] normals;

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        double old = this.scale;
        this.scale = scale;
        changes.firePropertyChange("scale", Double.valueOf(old), Double.valueOf(scale));
    }

    public boolean getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(boolean mode) {
        boolean old = updateMode;
        updateMode = mode;
        changes.firePropertyChange("updateMode", old, mode);
    }

    /**
     * @return x, y, z of the normal of each vertex, in the geometry's vertex order
     */
    public float[] getNormals() {
        return normals;
    }

    public void objectCreated(EventObject e) {
        // Sources that are not a GeometryArray are ignored.
        if (e.getSource() instanceof GeometryArray)
            setGeometryArray((GeometryArray) e.getSource());
    }

    public void objectChanged(EventObject e) {
        if (updateMode)
            objectCreated(e);
    }

    public void setGeometryArray(GeometryArray geometry) {
        int count = geometry.getVertexCount();
        // Reading a live geometry needs its count and coordinate read capabilities, which
        // MtQuadSurfaceModeler sets.
        Point3d[] points = new Point3d[count];
        for (int i = 0; i < count; i++) {
            points[i] = new Point3d();
            geometry.getCoordinate(i, points[i]);
        }
        // Vertices at the same place are one vertex of the surface.
        HashMap ids = new HashMap();
        int[] vertex = new int[count];
        for (int i = 0; i < count; i++) {
            // Point3d compares by value, so equal coordinates map to one id. Two quads that share
            // an edge have 8 geometry vertices but only 6 ids.
            Integer id = (Integer) ids.get(points[i]);
            if (id == null) {
                id = Integer.valueOf(ids.size());
                ids.put(points[i], id);
            }
            vertex[i] = id.intValue();
        }
        // Triangles as indices of the geometry's vertices, and as indices of surface vertices.
        int[] corner;
        if (geometry instanceof QuadArray) {
            // Quad q, q+1, q+2, q+3 becomes triangles (q, q+1, q+2) and (q, q+2, q+3), both with
            // the quad's winding; 8 vertices give 12 corners.
            corner = new int[count / 4 * 6];
            for (int q = 0, t = 0; q < count; q += 4) {
                int[] two = {q, q + 1, q + 2, q, q + 2, q + 3};
                for (int k = 0; k < 6; k++)
                    corner[t++] = two[k];
            }
        } else {
            // Any other GeometryArray is read as a list of separate triangles. Leftover vertices
            // are dropped, so 7 vertices give 6 corners.
            corner = new int[count - count % 3];
            for (int i = 0; i < corner.length; i++)
                corner[i] = i;
        }
        // Surface ids are used instead of geometry indices, so triangles that meet in space share
        // an edge in the edge table even when their vertices are stored twice.
        int[] triangles = new int[corner.length];
        for (int i = 0; i < corner.length; i++)
            triangles[i] = vertex[corner[i]];
        Vector3d[] faceNormals = new Vector3d[corner.length / 3];
        for (int t = 0; t < faceNormals.length; t++) {
            Vector3d a = new Vector3d(), b = new Vector3d();
            // The cross product of the two edges from the first corner points toward the side from
            // which the corners run counterclockwise.
            a.sub(points[corner[3 * t + 1]], points[corner[3 * t]]);
            b.sub(points[corner[3 * t + 2]], points[corner[3 * t]]);
            faceNormals[t] = new Vector3d();
            faceNormals[t].cross(a, b);
            // A degenerate triangle keeps a zero normal and so adds nothing to its neighbours;
            // normalizing it would divide by zero.
            if (faceNormals[t].length() > 0)
                faceNormals[t].normalize();
        }
        MtEdgeTable edges = new MtEdgeTable(triangles);
        normals = new float[3 * count];
        for (int p = 0; p < corner.length; p++) {
            // Every corner is processed, so a quad's first and third vertices, each used by two
            // triangles, are written twice and the later result stays.
            Vector3d n = fan(triangles, edges, faceNormals, p);
            if (n.length() > 0)
                n.normalize();
            // Scaling after normalizing gives each normal length scale, or zero where the sum was
            // zero.
            n.scale(scale);
            int v = corner[p];
            normals[3 * v] = (float) n.x;
            normals[3 * v + 1] = (float) n.y;
            normals[3 * v + 2] = (float) n.z;
        }
        // Two points per geometry vertex, the vertex and the vertex plus its normal, so each line
        // shows both direction and length.
        LineArray lines = new LineArray(2 * count, GeometryArray.COORDINATES);
        for (int v = 0; v < count; v++) {
            lines.setCoordinate(2 * v, points[v]);
            lines.setCoordinate(2 * v + 1, new Point3d(points[v].x + normals[3 * v],
                    points[v].y + normals[3 * v + 1], points[v].z + normals[3 * v + 2]));
        }
        // The lines, not the input geometry, become getGeometry's value and the listeners' event
        // source.
        fireObjectCreated(lines);
    }

    /**
     * The sum of the face normals around the vertex at triangle position p: the triangles met by
     * turning around the vertex across shared edges, both ways where the surface has a border.
     */
    private static Vector3d fan(int[] triangles, MtEdgeTable edges, Vector3d[] faceNormals, int p) {
        int start = p / 3;
        int v = triangles[p];
        Vector3d sum = new Vector3d(faceNormals[start]);
        // Marks the triangles already summed, so each face counts once and a walk around a closed
        // ring stops when it comes back to start.
        boolean[] seen = new boolean[faceNormals.length];
        seen[start] = true;
        // One way: across the edge (v, next), whose neighbour holds (next, v).
        int next = triangles[3 * start + (p + 1) % 3];
        Integer q;
        // The position q that edges.get returns is read as a corner: q / 3 is the neighbouring
        // triangle, and triangles[q] gives the vertex of the next edge to cross.
        while ((q = edges.get(next, v)) != null && !seen[q.intValue() / 3]) {
            seen[q.intValue() / 3] = true;
            sum.add(faceNormals[q.intValue() / 3]);
            next = triangles[q.intValue()];
        }
        // The other way: across the edge (previous, v), whose neighbour holds (v, previous).
        int previous = triangles[3 * start + (p + 2) % 3];
        // Where the triangles around v close a ring, the first walk has already reached them all
        // and this one stops at once. At a border it adds the triangles on the other side of
        // start.
        while ((q = edges.get(v, previous)) != null && !seen[q.intValue() / 3]) {
            seen[q.intValue() / 3] = true;
            sum.add(faceNormals[q.intValue() / 3]);
            previous = triangles[q.intValue()];
        }
        // An unweighted sum of unit face normals; the caller normalizes it into their mean
        // direction.
        return sum;
    }
}
