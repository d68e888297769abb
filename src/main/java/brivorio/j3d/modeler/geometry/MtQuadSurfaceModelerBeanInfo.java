/*
 * Supplies JavaBeans metadata for a quad-surface modeler bean: its descriptor and help set, four
 * bound properties, a Geometry event set and color icons. Class objects are resolved by name on
 * first use and kept in static fields, so later calls reuse them. createPropertyDescriptor always
 * passes beanClass, so each name in getPropertyDescriptors must match an accessor on that class.
 * Event registration is described against the geometry modeler class, whose addGeometryListener
 * and removeGeometryListener must accept the scene-graph listener type.
 */
package brivorio.j3d.modeler.geometry;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtQuadSurfaceModelerBeanInfo extends MtSimpleBeanInfo {
  /**
   * quadSurfaceModelerClass is still null when this initializer runs, so the bean class is loaded
   * here. A missing class stops this BeanInfo from initializing.
   */
  private static final Class beanClass =
      (MtQuadSurfaceModelerBeanInfo.quadSurfaceModelerClass == null)?MtQuadSurfaceModelerBeanInfo.quadSurfaceModelerClass = loadClass("brivorio.j3d.modeler.geometry.MtQuadSurfaceModeler"):MtQuadSurfaceModelerBeanInfo.quadSurfaceModelerClass;

  private static String iconColor16x16Filename = "resources/MtQuadSurfaceModeler/IconColor16.gif";
  private static String iconColor32x32Filename = "resources/MtQuadSurfaceModeler/IconColor32.gif";
  private static String iconMono16x16Filename = null;
  /**
   * A null filename makes getIcon return null for that icon kind without calling loadImage.
   */
  private static String iconMono32x32Filename = null;

  static Class  sceneGraphObjectListenerClass;
  static Class  geometryModelerClass;

  static Class  quadSurfaceModelerClass;



  public Image getIcon(int iconKind) {
    switch (iconKind) {
    case ICON_COLOR_16x16:
      return (iconColor16x16Filename != null)?loadImage(iconColor16x16Filename):null;
    case ICON_COLOR_32x32:
      return (iconColor32x32Filename != null)?loadImage(iconColor32x32Filename):null;
    case ICON_MONO_16x16:
      return (iconMono16x16Filename != null)?loadImage(iconMono16x16Filename):null;
    case ICON_MONO_32x32:
      return (iconMono32x32Filename != null)?loadImage(iconMono32x32Filename):null;
    default:
        return null;
    }
  }
  protected PropertyDescriptor createPropertyDescriptor(String name, Object[] attrs) {
    return super.createPropertyDescriptor(beanClass,name,attrs);
  }

  public BeanDescriptor getBeanDescriptor() {
    Object[] beanAttrs = {
      "preferred",        Boolean.TRUE,
      "isContainer",      Boolean.FALSE,
      "shortDescription", "A component that generates a Shape3D from an array of coordinates."
    };
    BeanDescriptor bd = createBeanDescriptor(beanClass,beanAttrs);
    // Besides the attributes passed above, two named values are attached to the descriptor
    // afterwards: a hidden-state flag and the resource path of the help set.
    bd.setValue("hidden-state",Boolean.TRUE);
    bd.setValue("helpSetName",
		"brivorio/j3d/modeler/geometry/resources/MtQuadSurfaceModeler/jhelpset.hs");

    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The entries come back to introspection in this order. Every entry is marked bound and
    // preferred.
    PropertyDescriptor[] rtn = {
        createPropertyDescriptor("xSize",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Set the size of data along the X axis."
	}),
        createPropertyDescriptor("ySize",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Set the size of data along the Y axis."
	}),
        createPropertyDescriptor("blanking",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Set the blanking flag."
	}),
        createPropertyDescriptor("voidValue",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Set the blanking flag."
	})
      };
    return rtn;
  }

  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
      String[] onames = {"objectCreated"};
      // A single event set named Geometry, whose one listener method is objectCreated.
      // IntrospectionException is thrown if the source class lacks the add or remove method, or if
      // the listener lacks objectCreated.
      EventSetDescriptor _geometry
	= new EventSetDescriptor(
	  (geometryModelerClass == null)?
	  (geometryModelerClass = loadClass("brivorio.j3d.modeler.geometry.MtGeometryModeler")):geometryModelerClass,
	  "Geometry",
	  (sceneGraphObjectListenerClass == null)?
	  (sceneGraphObjectListenerClass = loadClass("brivorio.j3d.event.MtSceneGraphObjectListener")):sceneGraphObjectListenerClass,
	  onames,
	  "addGeometryListener",
	  "removeGeometryListener");

      EventSetDescriptor rtn[] = {
        _geometry
      };
      return rtn;
    }
    catch(IntrospectionException ex) {
      // Failure is reported only by the printed trace. The null return leaves introspection
      // without explicit event sets.
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Wraps ClassNotFoundException in an unchecked Error so static initializers can call this method
   * without a try block.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
