/*
 * Describes the MtConstant bean to bean tools: its icons, a bean descriptor with help attributes,
 * one "constant" property, and one event set tied to MtConstant's addConstantListener and
 * removeConstantListener. The Class objects for MtConstant and ActionListener are looked up by
 * name only on first use and cached in static fields shared by every instance. If a lookup fails,
 * the result is a NoClassDefFoundError. Property descriptors are built through the superclass
 * helper, always against beanClass.
 */
package brivorio.math;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtConstantBeanInfo extends MtSimpleBeanInfo{

   /**
    * Only the two color icon kinds have file names set, so the mono kinds and any unknown kind
    * return null.
    */
   public Image getIcon(int iconKind) {
      switch ( iconKind ) {
         case ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
         case ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
         case ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
         case ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
      }
      return null;
   }
   /**
    * Resolved once per instance at construction, but it fills the same static cache that
    * getEventSetDescriptors reads.
    */
   Class beanClass        = mtConstantClass==null?(mtConstantClass=classForName("brivorio.math.MtConstant")):mtConstantClass;
   static Class mtConstantClass;
   
   String      iconColor16x16Filename  = "resources/MtConstant/IconColor16.gif";
   String      iconColor32x32Filename  = "resources/MtConstant/IconColor32.gif";
   String      iconMono16x16Filename;
   String      iconMono32x32Filename;

   /** Creates a property descriptor for the named property of the bean class.
       * @param propertyName the property name
       * @param attrs alternating attribute names and values
       * @return Property descriptor
   */
   protected PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attrs) {
      return super.createPropertyDescriptor(beanClass, propertyName, attrs);
   }
   
   public BeanDescriptor getBeanDescriptor() {
      // Attributes are given as alternating name and value pairs; the two setValue calls below add
      // further named attributes to the finished descriptor.
      BeanDescriptor bd = createBeanDescriptor(beanClass, new Object[] {
         "preferred", Boolean.TRUE,
         "isContainer", Boolean.FALSE,
         "shortDescription", "A component that acts as a constant."
      } );
      bd.setValue("hidden-state", Boolean.TRUE);
      bd.setValue("helpSetName", "brivorio/math/resources/MtConstant/jhelpset.hs");
      return bd;
   }

   /**
    * Gets the component's property descriptors.
    * @return Property descriptors
    */
   public PropertyDescriptor[] getPropertyDescriptors() { 
      // This is the only property exposed; it maps to MtConstant's getConstant and setConstant
      // through the name "constant".
      PropertyDescriptor constant_pd = createPropertyDescriptor("constant", new Object[] {
         "bound"            , Boolean.TRUE,
         "preferred"        , Boolean.TRUE,
         "visualUpdate"     , Boolean.TRUE,
         "shortDescription" , "Set the constant value."
      } ); 
      final PropertyDescriptor rv[] = {
      constant_pd,
      };
      return rv;
   }

   /**
    * Gets the component's event set descriptors.
    * @return Event set descriptors
    */
   public EventSetDescriptor[] getEventSetDescriptors() { 
      try {
         String[] cvt_event_listenerResults = {
            "actionPerformed",
         };
         // The listener method name and the add and remove method names are given as strings, so
         // they must match ActionListener.actionPerformed and MtConstant's listener methods
         // exactly, or the constructor throws IntrospectionException.
         EventSetDescriptor cvt_setDescriptor = new EventSetDescriptor(
            mtConstantClass==null?(mtConstantClass=classForName("brivorio.math.MtConstant")):mtConstantClass,
            "Constant Produced",
            actionListenerClass==null?(actionListenerClass=classForName("java.awt.event.ActionListener")):actionListenerClass,
            cvt_event_listenerResults,
            "addConstantListener",
            "removeConstantListener"
         );

         final EventSetDescriptor rv[] = {
            cvt_setDescriptor,
         };

         return rv;
      }catch(IntrospectionException ie) {
         // On failure the stack trace is printed and the method falls through to return null
         // instead of an array.
         ie.printStackTrace();
      }

      return null;
   }
   static Class actionListenerClass;
   
   /**
    * A missing class becomes NoClassDefFoundError carrying only the original message.
    */
   static Class classForName(String name){
      try{
         return Class.forName(name);
      }catch(ClassNotFoundException cnfe){
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }
}
