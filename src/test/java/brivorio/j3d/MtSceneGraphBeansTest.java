/*
 * Tests the Java 3D scene-graph beans. Every bean's BeanInfo must give a getter for each property.
 * A transform group must build its transform from scale, rotation and translation. Lights,
 * material and appearance must keep their settings and report changes. A shape must take geometry
 * from events and a branch group must collect the shape, whether or not the group is live. The
 * text editors for points and vectors are also covered. Listeners append into lists, so the order
 * and number of events can be asserted.
 */
package brivorio.j3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.media.j3d.Locale;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.Test;

import brivorio.j3d.bean.editor.MtPoint3fEditor;
import brivorio.j3d.bean.editor.MtVector3dEditor;
import brivorio.j3d.event.MtSceneGraphObjectListener;
import brivorio.j3d.light.MtAmbientLight;
import brivorio.j3d.light.MtPointLight;
import brivorio.j3d.light.MtSpotLight;
import brivorio.j3d.scenegraph.MtAppearance;
import brivorio.j3d.scenegraph.MtBranchGroup;
import brivorio.j3d.scenegraph.MtMaterial;
import brivorio.j3d.scenegraph.MtPointAttributes;
import brivorio.j3d.scenegraph.MtShape3D;
import brivorio.j3d.transform.MtTransformGroup;

public class MtSceneGraphBeansTest {

    /** Counts scene-graph events. */
    private static MtSceneGraphObjectListener counter(List<String> events) {
        // Appends one word per event in order of arrival, so tests can tell the two kinds apart.
        return new MtSceneGraphObjectListener() {
            public void objectCreated(EventObject e) {
                events.add("created");
            }

            public void objectChanged(EventObject e) {
                events.add("changed");
            }
        };
    }

    @Test
    public void everyBeanInfoDescribesItsBean() throws Exception {
        Class<?>[] beans = {MtAmbientLight.class, MtPointLight.class, MtSpotLight.class, MtTransformGroup.class,
            MtAppearance.class, MtMaterial.class, MtPointAttributes.class, MtShape3D.class, MtBranchGroup.class};
        for (Class<?> bean : beans) {
            BeanInfo info = Introspector.getBeanInfo(bean);
            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                assertNotNull(bean + "." + pd.getName(), pd.getReadMethod());
            }
        }
        BeanInfo spot = Introspector.getBeanInfo(MtSpotLight.class);
        // The spot light's bean info exposes exactly four properties.
        assertEquals(4, spot.getPropertyDescriptors().length);
    }

    @Test
    public void transformGroupComposesItsTransform() {
        MtTransformGroup tg = new MtTransformGroup();
        List<String> events = new ArrayList<>();
        List<String> props = new ArrayList<>();
        tg.addSceneGraphObjectListener(counter(events));
        tg.addPropertyChangeListener(e -> props.add(e.getPropertyName()));
        tg.setScale(new Vector3d(2, 2, 2));
        tg.setRotZAngle(90);
        tg.setTranslation(new Vector3d(1, 0, 0));
        Transform3D t = new Transform3D();
        tg.getTransform(t);
        // Scale 2, then 90° about z, then a shift of (1,0,0): the point (1,0,0) becomes (2,0,0),
        // then (0,2,0), then (1,2,0). The reverse order would give different numbers.
        Point3d p = new Point3d(1, 0, 0);
        t.transform(p);
        assertEquals(1.0, p.x, 1e-9);
        assertEquals(2.0, p.y, 1e-9);
        // Each setter fires one property event and one scene-graph event, in call order.
        assertEquals(List.of("scale", "rotZAngle", "translation"), props);
        assertEquals(3, events.size());
    }

    @Test
    public void lightsAndMaterialKeepTheirNodesInStep() {
        MtSpotLight spot = new MtSpotLight();
        List<String> props = new ArrayList<>();
        spot.addPropertyChangeListener(e -> props.add(e.getPropertyName()));
        spot.setColor(Color.RED);
        spot.setPosition(new Point3f(1, 2, 3));
        spot.setDirection(new Vector3f(0, 1, 0));
        Color3f c = new Color3f();
        spot.getColor(c);
        // Color.RED's channel of 255 becomes 1 in Color3f.
        assertEquals(new Color3f(1, 0, 0), c);
        assertEquals(new Point3f(1, 2, 3), spot.getPosition());
        assertEquals(List.of("color", "position", "direction"), props);
        MtAmbientLight ambient = new MtAmbientLight();
        ambient.setEnable(false);
        assertTrue(!ambient.getEnable());

        MtMaterial material = new MtMaterial();
        material.setDiffuseColor(Color.BLUE);
        assertEquals(Color.BLUE, material.getDiffuseColor());
        MtAppearance appearance = new MtAppearance();
        List<String> changed = new ArrayList<>();
        appearance.addPropertyChangeListener(e -> changed.add(e.getPropertyName()));
        appearance.setMaterial(material);
        assertSame(material, appearance.getMaterial());
        // Setting the material fires the "material" event exactly once.
        assertEquals(List.of("material"), changed);
    }

    /**
     * The shape takes the event's QuadArray as its geometry, and the group takes the shape as a
     * child. Each reports one objectChanged, so the list holds two "changed" entries and no
     * "created".
     */
    @Test
    public void shapeTakesGeometryAndBranchGroupCollectsIt() {
        MtShape3D shape = new MtShape3D();
        MtBranchGroup group = new MtBranchGroup();
        List<String> events = new ArrayList<>();
        shape.addSceneGraphObjectListener(counter(events));
        group.addSceneGraphObjectListener(counter(events));
        QuadArray quad = new QuadArray(4, QuadArray.COORDINATES);
        shape.objectCreated(new EventObject(quad));
        assertSame(quad, shape.getGeometry());
        group.objectCreated(new EventObject(shape));
        assertSame(shape, group.getChild(0));
        assertEquals(List.of("changed", "changed"), events);
        // Attached to a scene first, the group still takes a shape made afterwards.
        MtBranchGroup live = new MtBranchGroup();
        // Adding the group to a Locale makes it live. objectCreated then wraps a shape that is not
        // a branch group in a new BranchGroup, so the group has one child and the shape becomes
        // live through it.
        new Locale(new VirtualUniverse()).addBranchGraph(live);
        MtShape3D later = new MtShape3D();
        live.objectCreated(new EventObject(later));
        assertEquals(1, live.numChildren());
        assertTrue(later.isLive());
    }

    @Test
    public void editorsReadAndWriteXyz() {
        MtPoint3fEditor point = new MtPoint3fEditor();
        point.setAsText("1, 2, 3");
        assertEquals(new Point3f(1, 2, 3), point.getValue());
        assertEquals("1.0, 2.0, 3.0", point.getAsText());
        assertEquals("new javax.vecmath.Point3f(1.0f, 2.0f, 3.0f)", point.getJavaInitializationString());
        MtVector3dEditor vector = new MtVector3dEditor();
        vector.setValue(new Vector3d(0.5, 0, -1));
        assertEquals("0.5, 0.0, -1.0", vector.getAsText());
        // Two numbers must raise IllegalArgumentException; reaching the next line fails the test.
        try {
            vector.setAsText("1, 2");
            throw new AssertionError("accepted two numbers");
        } catch (IllegalArgumentException expected) {
        }
    }
}
