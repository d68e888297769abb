/*
 * Describes the MtMultiSlider component to JavaBeans tools: the icons a builder shows for it, a
 * bean descriptor with its display attributes and help set, and one descriptor per exposed
 * property. Attribute lists are written as flat arrays of alternating names and values. They are
 * handed to helpers from MtSimpleBeanInfo, which build the descriptors against the single bean
 * class held in a static field. The three public methods are queried independently, and none
 * relies on another having run first.
 */
package brivorio.ui.slider;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtMultiSliderBeanInfo extends MtSimpleBeanInfo
{
  /**
   * The class that every descriptor in this file describes; the two-argument
   * createPropertyDescriptor passes it along so the property list below never has to name it.
   */
  private final static Class beanClass = MtMultiSlider.class;
  /**
   * Each icon path is passed to loadImage only when non-null, so clearing a path makes getIcon
   * return null for that icon kind.
   */
  private static String iconColor16x16Filename = "resources/MtMultiSlider/IconClor16.gif";
  private static String iconColor32x32Filename = "resources/MtMultiSlider/IconColor32.gif";
  /**
   * Neither mono path is assigned anywhere in this class, so both monochrome icon kinds always
   * yield null.
   */
  private static String iconMono16x16Filename;
  private static String iconMono32x32Filename;

  public Image getIcon(int iconKind)
  {
    // Each of the four BeanInfo icon kinds maps to one filename; for example, ICON_MONO_32x32
    // reaches its case, finds a null path and returns null without loading anything.
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
      return (iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null);
      case BeanInfo.ICON_COLOR_32x32:
      return (iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null);
      case BeanInfo.ICON_MONO_16x16:
      return (iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null);
      case BeanInfo.ICON_MONO_32x32:
      return (iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null);
    }
    // Any iconKind outside the four constants falls out of the switch and gets no icon.
    return null;
  }

  /**********************************************************************
   **********************************************************************
   *
   * BeanInfo methods
   *
   **********************************************************************
   **********************************************************************/

  public BeanDescriptor getBeanDescriptor()
  {
    // The pairs mark the bean as preferred for prominent display, declare it not a container so
    // tools do not offer to add children, and give the tooltip-style description.
    BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
                                             
        // preferred
        "preferred", Boolean.TRUE,
        
        // isContainer
        "isContainer", Boolean.FALSE,
        
        // short description
        "shortDescription", "A component that supports selecting a integer value from a range.",

    });
    // These two attributes are set on the descriptor after it is created, so they sit alongside
    // the ones from the pair list; helpSetName holds a resource path to the component's help set.
    bd.setValue("hidden-state", Boolean.TRUE);
    bd.setValue("helpSetName", "brivorio/ui/slider/resources/MtMultiSlider/jhelpset.hs");
    return bd;
  }

  /**
   * Overloads, rather than overrides, the inherited three-argument form, binding every property to
   * beanClass so each entry below supplies only a name and its attribute pairs.
   */
  protected PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] features)
  {
    return super.createPropertyDescriptor(beanClass, propertyName, features);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Each enumeration entry is a triple: the display name, the int the property is set to, and
    // the source expression a builder can write out; picking "VERTICAL" therefore sets orientation
    // to 1.
    Object[] orientationValues = {
      "VERTICAL",    new Integer(0x1), "MtMultiSlider.VERTICAL",
      "HORIZONTAL",  new Integer(0x0), "MtMultiSlider.HORIZONTAL"
    };

    // A new array is built on each call, and tools receive the properties in this order. Entries
    // marked bound FALSE (extent, value, valueIsAdjusting) declare that no property-change event
    // is fired for them. Hidden entries (labelTable, UI) are kept off ordinary property sheets.
    // The last two entries, numberOfThumbs and bounded, cover the thumb count and whether adjacent
    // thumbs limit each other's range.
    return new PropertyDescriptor[] {

      createPropertyDescriptor("labelTable", new Object[] {
            "bound", Boolean.TRUE,
            "hidden", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "Specifies what labels will be drawn for any given value."}),

      createPropertyDescriptor("minorTickSpacing", new Object[] {
            "bound", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "Sets the number of values between minor tick marks."}),

      createPropertyDescriptor("majorTickSpacing", new Object[] {
            "bound", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "Sets the number of values between major tick marks."}),

      createPropertyDescriptor("orientation", new Object[] {
            "bound", Boolean.TRUE,
            "enumerationValues", orientationValues,
            "preferred", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "Set the scrollbars orientation to either VERTICAL or HORIZONTAL. "}),

      createPropertyDescriptor("model", new Object[] {
            "bound", Boolean.TRUE,
            "shortDescription", "The sliders BoundedRangeModel."}),

      createPropertyDescriptor("UI", new Object[] {
            "bound", Boolean.TRUE,
            "hidden", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "The UI object that implements the slider's LookAndFeel."}),

      createPropertyDescriptor("paintLabels", new Object[] {
            "bound", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "If true labels are painted on the slider."}),

      createPropertyDescriptor("accessibleContext", new Object[] {
            "shortDescription", "accessibleContext"}),

      createPropertyDescriptor("paintTrack", new Object[] {
            "bound", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "If true, the track is painted on the slider."}),

      createPropertyDescriptor("extent", new Object[] {
            "bound", Boolean.FALSE,
            "expert", Boolean.TRUE,
            "shortDescription", "Size of the range covered by the knob."}),

      createPropertyDescriptor("inverted", new Object[] {
            "bound", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "If true reverses the slider values from their normal order"}),

      createPropertyDescriptor("minimum", new Object[] {
            "bound", Boolean.TRUE,
            "preferred", Boolean.TRUE,
            "shortDescription", "The sliders minimum value."}),

      createPropertyDescriptor("value", new Object[] {
            "bound", Boolean.FALSE,
            "preferred", Boolean.TRUE,
            "shortDescription", "The sliders current value."}),

      createPropertyDescriptor("UIClassID", new Object[] {
            "shortDescription", "UIClassID"}),

      createPropertyDescriptor("paintTicks", new Object[] {
            "bound", Boolean.TRUE,
            "visualUpdate", Boolean.TRUE,
            "shortDescription", "If true tick marks are painted on the slider."}),

      createPropertyDescriptor("maximum", new Object[] {
            "bound", Boolean.TRUE,
            "preferred", Boolean.TRUE,
            "shortDescription", "The sliders maximum value."}),

      createPropertyDescriptor("valueIsAdjusting", new Object[] {
            "bound", Boolean.FALSE,
            "expert", Boolean.TRUE,
            "shortDescription", "True if the slider knob is being dragged."}),

      createPropertyDescriptor("snapToTicks", new Object[] {
            "bound", Boolean.TRUE,
            "shortDescription", "If true snap the knob to the nearest tick mark."}),

      createPropertyDescriptor("numberOfThumbs", new Object[] {
            "bound", Boolean.TRUE,
            "preferred", Boolean.TRUE,
            "shortDescription", "Sets the number of thumbs."}),

      createPropertyDescriptor("bounded", new Object[] {
            "bound", Boolean.TRUE,
            "shortDescription", "If true a thumb's bounds is determined by adjacent thumbs."})

    };
  }
}
