/*
 * Supplies JavaBeans introspection data for the class loaded by name as
 * brivorio.j3d.transform.MtTransformGroup: icons, a bean descriptor, five property descriptors and
 * one listener event set. Class objects are resolved through classForName and kept in static cache
 * fields, so after the first lookup later calls reuse the cached value. Bean and property
 * descriptors are built by inherited helpers from arrays of alternating attribute names and
 * values, and every property descriptor is tied to the same beanClass.
 */
package brivorio.j3d.transform;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public final class MtTransformGroupBeanInfo extends MtSimpleBeanInfo {

  //////////////////////////////////////////////////
  //
  // VARIABLES
  //

  private final static Class beanClass;

  private static String iconColor16x16Filename = "resources/MtTransformGroup/IconColor16.gif";
  private static String iconColor32x32Filename = "resources/MtTransformGroup/IconColor32.gif";

  /**
   * Left null, so getIcon answers null for both monochrome sizes.
   */
  private static String iconMono16x16Filename = null;
  private static String iconMono32x32Filename = null;
  
  static {
    // Reuses transformGroupClass when it is already set, otherwise loads the class and stores it
    // there as well, so the static block and the cache field hold the same Class object.
    beanClass = MtTransformGroupBeanInfo.transformGroupClass == null ? (MtTransformGroupBeanInfo.transformGroupClass = classForName("brivorio.j3d.transform.MtTransformGroup")): MtTransformGroupBeanInfo.transformGroupClass;
  }

  //////////////////////////////////////////////////
  //
  // PUBLIC METHODS
  //

  //
  // Bean info methods.
  //

  /**
   * Gets the bean's <CODE>Icons</CODE>'s.
   *
   * @param	int		Id of the requested icon.
   * @return	java.awt.Image	Image of the bean's icon in the requested format.
   */
  public Image getIcon(int iconKind) {
    // An icon is loaded only when its filename is set; an unknown kind falls out of the switch to
    // the final return of null.
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
      case BeanInfo.ICON_COLOR_32x32:
        return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
      case BeanInfo.ICON_MONO_16x16:
        return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
      case BeanInfo.ICON_MONO_32x32:
        return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
    }
    return null;
  }
  
  //
  // Property Descriptors.
  //
  
  /**
   * Create a new <CODE>PropertyDescriptor</CODE> of the given <CODE>String</CODE>
   * property.
   *
   * @param	String		Property name.
   * @param	Object[]	Property parameters.
   * @return	PropertyDescriptor	Created property descriptor.
   */
  protected PropertyDescriptor createPropertyDescriptor(String property, Object[] parameters) {
    // Fills in beanClass so the property list below only needs the property name and its attribute
    // pairs.
    return super.createPropertyDescriptor(beanClass, property, parameters);
  }

  /**
   * @return	BeanDescriptor		Bean's description.
   */
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
      "preferred",		Boolean.TRUE, 
      "isContainer",		Boolean.FALSE, 
      "shortDescription",	"An BranchGourp component."
    });
    // The "hidden-state" attribute tells builders the bean holds state beyond its properties that
    // must be kept when it is saved.
    bd.setValue("hidden-state",	Boolean.TRUE);
            
    //
    // Set bean's help set.
    //
    
    bd.setValue("helpSetName", "brivorio/j3d/transform/resources/MtTransformGroup/jhelpset.hs");

    //
    // Return bean's descripton object.
    //

    return bd;
  }

  /**
   * All five properties are bound, preferred and flagged visualUpdate; translation and scale share
   * one editor class, fetched on first use and then cached in vector3dEditorClass, while the three
   * rotation angles name no editor.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return new PropertyDescriptor[] {
      createPropertyDescriptor("translation", new Object[] {
        "bound",		Boolean.TRUE,
        "preferred",		Boolean.TRUE,
        "visualUpdate",		Boolean.TRUE,
        "shortDescription",	"Set the translation component.",
        "propertyEditorClass",	vector3dEditorClass == null
                                ? (vector3dEditorClass = MtTransformGroupBeanInfo.classForName("brivorio.j3d.bean.editor.MtVector3dEditor"))
                                : vector3dEditorClass,
      }),
      createPropertyDescriptor("scale", new Object[] {
        "bound",		Boolean.TRUE,
        "preferred",		Boolean.TRUE,
        "visualUpdate",		Boolean.TRUE,
        "shortDescription",	"Set the scale compoennt.",
        "propertyEditorClass",	vector3dEditorClass == null
                                ? (vector3dEditorClass = MtTransformGroupBeanInfo.classForName("brivorio.j3d.bean.editor.MtVector3dEditor"))
                                : vector3dEditorClass,
      }),
      createPropertyDescriptor("rotXAngle", new Object[] {
        "bound",		Boolean.TRUE,
        "preferred",		Boolean.TRUE,
        "visualUpdate",		Boolean.TRUE,
        "shortDescription",	"Set the rotation angle aroung the X axis.",
      }),
      createPropertyDescriptor("rotYAngle", new Object[] {
        "bound",		Boolean.TRUE,
        "preferred",		Boolean.TRUE,
        "visualUpdate",		Boolean.TRUE,
        "shortDescription",	"Set the rotation angle aroung the Y axis.",
      }),
      createPropertyDescriptor("rotZAngle", new Object[] {
        "bound",		Boolean.TRUE,
        "preferred",		Boolean.TRUE,
        "visualUpdate",		Boolean.TRUE,
        "shortDescription",	"Set the rotation angle aroung the Z axis.",
      }),
    };
  }

  //
  // Event Descriptor
  //

  public EventSetDescriptor[] getEventSetDescriptors() {
    // The descriptor finds the add and remove methods and the objectChanged listener method by
    // reflection; if any is missing, the IntrospectionException is printed and null is returned,
    // which the introspector treats as a request to discover event sets by itself.
    try {
      String[] lmnames = { "objectChanged" };
      EventSetDescriptor objectChanged = new EventSetDescriptor(beanClass,
                                         "TransformGroup", 
                                         MtTransformGroupBeanInfo.sceneGraphObjectListenerClass == null
                                           ? (MtTransformGroupBeanInfo.sceneGraphObjectListenerClass = MtTransformGroupBeanInfo.classForName("brivorio.j3d.event.MtSceneGraphObjectListener"))
                                           : MtTransformGroupBeanInfo.sceneGraphObjectListenerClass,
                                         lmnames,
                                         "addSceneGraphObjectListener",
                                         "removeSceneGraphObjectListener");
      EventSetDescriptor[] rv = { objectChanged };
      return rv;
    } catch (IntrospectionException ie) {
      ie.printStackTrace();
      return null;
    }
  }

  //////////////////////////////////////////////////
  //
  // STATIC METHODS AND CLASS CACHE
  //
  
  static Class classForName(String className) {
    // Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the
    // static initializer and the descriptor array expressions can call this without try blocks.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
    
  /**
   * Lazily filled class caches, null until the first lookup and shared by every instance.
   */
  static Class vector3dEditorClass;
  static Class sceneGraphObjectListenerClass;
  static Class transformGroupClass;
    
}
