/*
 * Gives JavaBeans introspection the metadata of a sphere glyph bean: a descriptor with help set,
 * two bound properties named radius and divisions, and icons. The bean class is loaded by name
 * once and cached in sphereClass. Property descriptors are built through the
 * createPropertyDescriptor override, which always targets that class. Unlike the modeler
 * BeanInfos, this class declares no event set of its own.
 */
package brivorio.j3d.modeler.scene.glyph;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtSphereBeanInfo extends MtSimpleBeanInfo {
  /**
   * sphereClass has no initializer and so is null at this point. The conditional therefore always
   * loads the class here, and a missing class fails initialization with NoClassDefFoundError.
   */
  private static final Class beanClass =
      (MtSphereBeanInfo.sphereClass == null)?MtSphereBeanInfo.sphereClass = loadClass("brivorio.j3d.modeler.scene.glyph.MtSphere"):MtSphereBeanInfo.sphereClass;

  private static String iconColor16x16Filename = "resources/MtSphere/IconColor16.gif";
  private static String iconColor32x32Filename = "resources/MtSphere/IconColor32.gif";
  private static String iconMono16x16Filename = null;
  /**
   * getIcon checks each filename for null, so unset mono entries produce no image instead of a
   * failed load.
   */
  private static String iconMono32x32Filename = null;

  static Class  sphereClass;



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
      "shortDescription", "A glyph source that creates Shape3D of a sphere."
    };
    BeanDescriptor bd = createBeanDescriptor(beanClass,beanAttrs);
    // These two values are set on the descriptor after creation, apart from the attribute array
    // passed above.
    bd.setValue("hidden-state",Boolean.TRUE);
    bd.setValue("helpSetName",
		"brivorio/j3d/modeler/scene/glyph/resources/MtSphere/jhelpset.hs");

    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Both properties are bound and preferred and carry a visualUpdate flag. An accessor missing
    // from the sphere class surfaces through the createPropertyDescriptor call.
    PropertyDescriptor[] rtn = {
        createPropertyDescriptor("radius",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "The radius of the sphere."
	}),
        createPropertyDescriptor("divisions",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "The divisionsof the sphere."
	})
      };
    return rtn;
  }

  /**
   * Converts the checked lookup failure into an Error, keeping the original message, so it can be
   * used in a static field initializer.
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
