/*
 * Supplies JavaBeans introspection data for the MtSammon class: icons by kind, a bean descriptor
 * with help-set and hidden-state attributes, descriptors for three properties and one event set.
 * The MtSammon and ActionListener Class objects are looked up by name once and kept in static
 * fields. classForName turns a missing class into NoClassDefFoundError. Descriptors are built
 * through inherited helpers from flat arrays of alternating attribute names and values.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtSammonBeanInfo extends MtSimpleBeanInfo
{
   /***********
    * Variables
    ***********/
   static Class  actionListenerClass;     // cached lookup of java.awt.event.ActionListener
   static Class  mtSammonClass;           // cached lookup of MtSammon
   /**
    * Static initializers run in textual order, so mtSammonClass is still null here; this
    * initializer therefore always calls classForName and stores the result in mtSammonClass too,
    * and getEventSetDescriptors later finds it already set.
    */
   private static final Class beanClass = (mtSammonClass != null)?mtSammonClass:(mtSammonClass = classForName("brivorio.ai.neural.som_lvq.MtSammon"));

   private static String iconColor16x16Filename = "resources/MtSammon/IconColor16.gif";
   private static String iconColor32x32Filename = "resources/MtSammon/IconColor32.gif";
   /**
    * The two mono names are never assigned in this class, so getIcon answers null for both mono
    * kinds.
    */
   private static String iconMono16x16Filename;
   private static String iconMono32x32Filename;

   /*******************
    * Accessor methods
    *******************/
   public Image getIcon(int iconKind)
   {
      // Each known kind loads its image only when a file name is set; any other iconKind yields
      // null.
      switch (iconKind)
      {
         case BeanInfo.ICON_COLOR_16x16:
         {
            return (iconColor16x16Filename != null)?loadImage(iconColor16x16Filename):null;
         }
         case BeanInfo.ICON_COLOR_32x32:
         {
            return (iconColor32x32Filename != null)?loadImage(iconColor32x32Filename):null;
         }
         case BeanInfo.ICON_MONO_16x16:
         {
            return (iconMono16x16Filename != null)?loadImage(iconMono16x16Filename):null;
         }
         case BeanInfo.ICON_MONO_32x32:
         {
            return (iconMono32x32Filename != null)?loadImage(iconMono32x32Filename):null;
         }
         default:
         {
            return null;
         }
      }
   }

   /***********************
    * Initialization methods
    ***********************/
   // creates property descriptors for the MtSammon bean class
   protected PropertyDescriptor createPropertyDescriptor(String name, Object [] options)
   {
      // Binds every property of this BeanInfo to beanClass, so callers pass only the property name
      // and its attribute array.
      return super.createPropertyDescriptor(beanClass, name, options);
   }

   public BeanDescriptor getBeanDescriptor()
   {
      /*************
       * Description
       *************/
      Object [] options =
      {
         "preferred",       Boolean.TRUE,
         "isContainer",     Boolean.FALSE,
         "shortDescription", "A component that calibrate codebook vectors."
      };

      BeanDescriptor bd = createBeanDescriptor (beanClass, options );
      // hidden-state and helpSetName are stored as named attributes with setValue, beside those
      // the option array set; the help-set path is a resource path under the package.
      bd.setValue( "hidden-state", Boolean.TRUE );
      bd.setValue("helpSetName", "brivorio/ai/neural/som_lvq/resources/MtSammon/jhelpset.hs");
      return bd;
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      PropertyDescriptor[] propertyDescriptors = null;
      /**********
       * targetDimension: Target dimension of the Sammon map
       **********/
      // define the options tags and values
      Object [] tDim_tags =
      {
         "2D",             new Integer(MtSammon.T2D),    "MtSammon.T2D",
         "3D",             new Integer(MtSammon.T3D),    "MtSammon.T3D"
      };

      // define the options descriptor and create property descriptor
      Object [] tDim_options =
      {
         "bound",             Boolean.TRUE,
         "enumerationValues", tDim_tags,
         "preferred",         Boolean.TRUE,
         "visualUpdate",      Boolean.TRUE,
         "shortDescription", "the target mapping dimension."
      };

      /**********
       * iterationLength: Length of iteration
       **********/
      // define the options descriptor and create property descriptor
      Object [] itLength_options =
      {
         "bound",             Boolean.TRUE,
         "preferred",         Boolean.TRUE,
         "visualUpdate",      Boolean.TRUE,
         "shortDescription", "the length of iteration."
      };

      /**********
       * postscriptOption: Flag for PS/EPS output
       **********/
      // define the options tags and values
      Object [] ePS_tags =
      {
         "PS",             new Integer(0),    "MtSammon.PS",
         "EPS",             new Integer(1),   "MtSammon.EPS"
      };

      // define the options descriptor and create property descriptor
      Object [] ePS_options =
      {
         "bound",             Boolean.TRUE,
         "enumerationValues", ePS_tags,
         "preferred",         Boolean.TRUE,
         "visualUpdate",      Boolean.TRUE,
         "shortDescription", "the flag to indicate PS or EPS."
      };

      // Enumeration tags come in triples of display name, value and Java initializer string.
      // targetDimension takes its values from the MtSammon constants, while postscriptOption pairs
      // the literals 0 and 1 with the strings MtSammon.PS and MtSammon.EPS, so those numbers and
      // strings must describe the same values. Array order is the order the descriptors are
      // returned in.
      propertyDescriptors = new PropertyDescriptor[]
      {
         createPropertyDescriptor("targetDimension", tDim_options),
         createPropertyDescriptor("iterationLength", itLength_options),
         createPropertyDescriptor("postscriptOption", ePS_options)
      };

      return propertyDescriptors;
   }

   public EventSetDescriptor[] getEventSetDescriptors ()
   {
      try
      {
         EventSetDescriptor[] rv = null;

         String [] lmnames =
         {
            "actionPerformed"
         };

         // The constructor looks up addSammonListener and removeSammonListener on MtSammon taking
         // an ActionListener, and actionPerformed on the listener type; if any is missing it
         // throws IntrospectionException.
         EventSetDescriptor visual = new EventSetDescriptor ( (mtSammonClass != null)?mtSammonClass:(mtSammonClass = classForName("brivorio.ai.neural.som_lvq.MtSammon")), "Sammon Mapping",  (actionListenerClass != null)?actionListenerClass:(actionListenerClass = classForName("java.awt.event.ActionListener")), lmnames, "addSammonListener", "removeSammonListener");

         rv = new EventSetDescriptor[] { visual };

         return rv;
      }
      catch(IntrospectionException ie)
      {
         // After printing the trace the method falls through to return null, so callers then see
         // no event sets.
         ie.printStackTrace();
      }
      return null;
   }

   /*********
    * Helpers
    *********/
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         // NoClassDefFoundError is an Error, so callers such as the static beanClass initializer
         // need no checked-exception clause; a missing class then fails class initialization.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
