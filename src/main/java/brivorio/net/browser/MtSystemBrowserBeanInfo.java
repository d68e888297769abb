/*
 * Describes MtSystemBrowser to JavaBeans introspection as a preferred, non-container bean with a
 * single URL property, color icons and no event sets. Descriptor building is delegated to
 * MtSimpleBeanInfo with beanClass as the target.
 */
package brivorio.net.browser;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public final class MtSystemBrowserBeanInfo extends MtSimpleBeanInfo {
	
	/**
	 * Passed to every descriptor created here, so all of them describe MtSystemBrowser.
	 */
	private static final Class beanClass = MtSystemBrowser.class;

  private static String iconColor16x16Filename = "resources/MtSystemBrowser/IconColor16.gif";

  private static String iconColor32x32Filename = "resources/MtSystemBrowser/IconColor32.gif";

  /**
   * The monochrome names are never assigned in this class, so getIcon returns null for both
   * monochrome kinds.
   */
  private static String iconMono16x16Filename;

  private static String iconMono32x32Filename;

  protected PropertyDescriptor createPropertyDescriptor(String name,
                                                        Object[] values) {
    return super.createPropertyDescriptor(beanClass, name, values);
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = createBeanDescriptor(beanClass,
        new Object[] { "preferred", Boolean.TRUE, "isContainer",
            Boolean.FALSE, "shortDescription",
            "A component that provides an access to external system browser."});
    bd.setValue("hidden-state", Boolean.TRUE);
    bd.setValue("helpSetName",
        "brivorio/net/browser/resources/MtSystemBrowser/jhelpset.hs");
    return bd;
  }

	public Image getIcon(int iconKind) {
    switch (iconKind) {
    case BeanInfo.ICON_COLOR_16x16:
      return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename)
          : null;
    case BeanInfo.ICON_COLOR_32x32:
      return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename)
          : null;
    case BeanInfo.ICON_MONO_16x16:
      return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename)
          : null;
    case BeanInfo.ICON_MONO_32x32:
      return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename)
          : null;
    }
    // Any other iconKind also yields null.
    return null; // to satisfy the compiler
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The property is mapped explicitly to the method names setURL and getURL, so renaming those
    // methods on MtSystemBrowser means updating these strings.
    return new PropertyDescriptor[] { createPropertyDescriptor("URL",
            new Object[] { "writeMethod", "setURL", "readMethod", "getURL",
                "bound", Boolean.TRUE, "preferred", Boolean.TRUE,
                "shortDescription", "Set the url to be displayed." }) };
  }

  public EventSetDescriptor[] getEventSetDescriptors() {
    // An empty array, unlike null, tells the Introspector that the bean exposes no event sets
    // instead of letting it search for them by reflection.
    return new EventSetDescriptor[0];
  }
}
