/*
 * Gives MtTuple3Editor the Point3f conversion: three numbers to a point and back, narrowing
 * doubles to float.
 */
package brivorio.j3d.bean.editor;

import javax.vecmath.Point3f;

/**
 * Edits a Point3f as the text "x, y, z".
 */
public class MtPoint3fEditor extends MtTuple3Editor {

    public MtPoint3fEditor() {
    }

    Object create(double x, double y, double z) {
        return new Point3f((float) x, (float) y, (float) z);
    }

    double[] numbers(Object tuple) {
        Point3f t = (Point3f) tuple;
        return new double[] {t.x, t.y, t.z};
    }

    String[] javaType() {
        // The "f" suffix also makes format print at float precision, e.g. 0.1 instead of
        // 0.10000000149011612.
        return new String[] {"javax.vecmath.Point3f", "f"};
    }
}
