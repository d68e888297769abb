/*
 * Publishes JavaBeans metadata for a string glyph bean: its descriptor and help set, five bound
 * properties and icons. Three of the properties are limited to fixed choices given as enumeration
 * arrays built inside getPropertyDescriptors. The bean class is resolved once through loadClass
 * into stringClass. Every property descriptor is tied to that class by the
 * createPropertyDescriptor override.
 */
package brivorio.j3d.modeler.scene.glyph;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtStringBeanInfo extends MtSimpleBeanInfo {
  /**
   * stringClass is null when this initializer runs, so the string glyph class is loaded here. If
   * it cannot be found, this BeanInfo fails to initialize.
   */
  private static final Class beanClass =
      (MtStringBeanInfo.stringClass == null)?MtStringBeanInfo.stringClass = loadClass("brivorio.j3d.modeler.scene.glyph.MtString"):MtStringBeanInfo.stringClass;

  private static String iconColor16x16Filename = "resources/MtString/IconColor16.gif";
  private static String iconColor32x32Filename = "resources/MtString/IconColor32.gif";
  private static String iconMono16x16Filename = null;
  /**
   * Mono sizes have no file, so getIcon returns null for them.
   */
  private static String iconMono32x32Filename = null;

  static Class  stringClass;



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
      "shortDescription", "A glyph source that creates Shape3D of a string."
    };
    BeanDescriptor bd = createBeanDescriptor(beanClass,beanAttrs);
    bd.setValue("hidden-state",Boolean.TRUE);
    bd.setValue("helpSetName",
		"brivorio/j3d/modeler/scene/glyph/resources/MtString/jhelpset.hs");

    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Entries come in groups of three: a display label, the integer stored in the property, and a
    // source expression naming the constant. Adding a choice means adding all three in that order.
    Object[] typeEnums = {
      "2D", new Integer(0), "MtString.STRING_2D",
      "3D", new Integer(1), "MtString.STRING_3D"
    };
    // Each integer must equal the value of the constant named beside it, or the editor's choice
    // and the named constant would disagree. For example, LAST stores 2 and names
    // Text3D.ALIGN_LAST.
    Object[] alignmentEnums = {
      "CENTER", new Integer(0), "Text3D.ALIGN_CENTER",
      "FIRST",  new Integer(1), "Text3D.ALIGN_FIRST",
      "LAST",   new Integer(2), "Text3D.ALIGN_LAST"
    };
    // Four path choices stored as 0 to 3.
    Object[] pathEnums = {
      "LEFT",  new Integer( 0), "Text3D.PATH_LEFT",
      "RIGHT", new Integer( 1), "Text3D.PATH_RIGHT",
      "UP",    new Integer( 2), "Text3D.PATH_UP",
      "DOWN",  new Integer( 3), "Text3D.PATH_DOWN"
    };
    // Only type, alignment and path get an enumerationValues attribute. font and stringForNull are
    // edited as ordinary values.
    PropertyDescriptor[] rtn = {
        createPropertyDescriptor("type",new Object[]{
          "bound", Boolean.TRUE,
          "enumerationValues", typeEnums,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Set the type of string shape3d."
	}),
        createPropertyDescriptor("font",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "The base font of String glyph."
	}),
        createPropertyDescriptor("alignment",new Object[]{
          "bound", Boolean.TRUE,
          "enumerationValues", alignmentEnums,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Alignment for Text3D."
	}),
        createPropertyDescriptor("path",new Object[]{
          "bound", Boolean.TRUE,
          "enumerationValues", pathEnums,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "Path for Text3D."
	}),
        createPropertyDescriptor("stringForNull",new Object[]{
          "bound", Boolean.TRUE,
          "preferred", Boolean.TRUE,
          "visualUpdate", Boolean.TRUE,
          "shortDescription", "A string to represents a null value."
	})
      };
    return rtn;
  }

  /**
   * Lets the class lookup run inside a field initializer by rethrowing ClassNotFoundException as
   * an unchecked Error with the same message.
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
