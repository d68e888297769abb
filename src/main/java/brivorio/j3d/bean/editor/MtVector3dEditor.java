/*
 * Adapts the shared tuple editor to Vector3d: create builds a vector from three parsed numbers,
 * and numbers hands its components back.
 */
package brivorio.j3d.bean.editor;

import javax.vecmath.Vector3d;

/**
 * Edits a Vector3d as the text "x, y, z".
 */
public class MtVector3dEditor extends MtTuple3Editor {

    public MtVector3dEditor() {
    }

    Object create(double x, double y, double z) {
        // The components are stored as doubles, so numbers returns exactly the values passed in.
        return new Vector3d((double) x, (double) y, (double) z);
    }

    double[] numbers(Object tuple) {
        Vector3d t = (Vector3d) tuple;
        return new double[] {t.x, t.y, t.z};
    }

    String[] javaType() {
        return new String[] {"javax.vecmath.Vector3d", "d"};
    }
}
