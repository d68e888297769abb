/*
 * Adapts the shared tuple editor to Vector3f: create builds a vector from three parsed numbers,
 * and numbers hands its components back as doubles.
 */
package brivorio.j3d.bean.editor;

import javax.vecmath.Vector3f;

/**
 * Edits a Vector3f as the text "x, y, z".
 */
public class MtVector3fEditor extends MtTuple3Editor {

    public MtVector3fEditor() {
    }

    Object create(double x, double y, double z) {
        // Narrowing to float rounds each value, so numbers may return 0.1 as 0.10000000149011612.
        return new Vector3f((float) x, (float) y, (float) z);
    }

    double[] numbers(Object tuple) {
        Vector3f t = (Vector3f) tuple;
        return new double[] {t.x, t.y, t.z};
    }

    String[] javaType() {
        return new String[] {"javax.vecmath.Vector3f", "f"};
    }
}
