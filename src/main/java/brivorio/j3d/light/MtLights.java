/*
 * Java 3D's light getters fill an object the caller passes in. These helpers make a new object on
 * each call and return it filled, so the light beans can keep an old value while they set the new
 * one.
 */
package brivorio.j3d.light;

import java.awt.Color;

import javax.media.j3d.Light;
import javax.media.j3d.PointLight;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * Readers of the out-parameter getters of Java 3D's lights.
 */
final class MtLights {

    private MtLights() {
    }

    static Color getColor(Light light) {
        Color3f c = new Color3f();
        light.getColor(c);
        return c.get();
    }

    static Point3f getPosition(PointLight light) {
        Point3f p = new Point3f();
        light.getPosition(p);
        return p;
    }

    static Point3f getAttenuation(PointLight light) {
        Point3f p = new Point3f();
        light.getAttenuation(p);
        return p;
    }
}
