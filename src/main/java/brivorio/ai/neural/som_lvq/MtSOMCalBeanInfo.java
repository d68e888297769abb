/*
 * Gives JavaBeans tools the metadata for MtSOMCal: icons, a bean descriptor with a help set, three
 * bound properties and one "Labeling" event set. The event set is wired to addCalibrationListener
 * and removeCalibrationListener. Class objects are looked up by name through classForName and
 * cached in static fields.
 */
package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtSOMCalBeanInfo extends MtSimpleBeanInfo {

	/**
	 * Static initializers run in textual order, so mtSOMCalClass is still null here; the class is
	 * looked up and stored in it, and getEventSetDescriptors later reuses that cached value.
	 */
	private final static Class beanClass = MtSOMCalBeanInfo.mtSOMCalClass == null ?
	(MtSOMCalBeanInfo.mtSOMCalClass = classForName("brivorio.ai.neural.som_lvq.MtSOMCal")) :
	 MtSOMCalBeanInfo.mtSOMCalClass;

    private static String iconColor16x16Filename = "resources/MtSOMCal/IconColor16.gif";
    private static String iconColor32x32Filename = "resources/MtSOMCal/IconColor32.gif";
    /**
     * Left null, so getIcon returns null for both monochrome kinds.
     */
    private static String iconMono16x16Filename;
    private static String iconMono32x32Filename;
    
    public Image getIcon(int iconKind) {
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

    /**
     * Ties every property descriptor to MtSOMCal rather than to this BeanInfo class.
     */
    protected PropertyDescriptor createPropertyDescriptor(String propertyName,
    Object[] options) {
		return super.createPropertyDescriptor(
			beanClass, propertyName, options );
    }

    public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor bd = createBeanDescriptor( beanClass,
    	new Object[] {
    		"preferred",		Boolean.TRUE,
    		"isContainer",		Boolean.FALSE,
    		"shortDescription",	"A component that calibrate" +
    	    	                " codebook vectors." } );

		// Marks the bean as having hidden state, so builder tools should serialize it instead of
		// rebuilding it from properties alone.
		bd.setValue( "hidden-state", Boolean.TRUE );

        bd.setValue( "helpSetName",
        	"brivorio/ai/neural/som_lvq/resources/MtSOMCal/jhelpset.hs" );
			
		return bd;
    }



    /**
     * Each name needs a matching getter and setter pair on MtSOMCal, such as getBuffer and
     * setBuffer, or descriptor creation fails.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        return new PropertyDescriptor[] {


			createPropertyDescriptor( "maxNumberOfLabels", new Object[] {
                    	"bound",		Boolean.TRUE,
    					"preferred",	Boolean.TRUE,
    					"visualUpdate",	Boolean.TRUE,
    				    "shortDescription",
    				    "Set the maximum number of labels for each neuron." } )
    				    ,
 
			createPropertyDescriptor( "outputFile", new Object[] {
                    	"bound",		Boolean.TRUE,
    					"preferred",	Boolean.TRUE,
    					"visualUpdate",	Boolean.TRUE,
    				    "shortDescription",
    				    "the output filename." } )
    				    ,
   			createPropertyDescriptor( "buffer", new Object[] {
                    	"bound",		Boolean.TRUE,
    					"preferred",	Boolean.TRUE,
    					"visualUpdate",	Boolean.TRUE,
    				    "shortDescription",
    				    "the size of buffer." } )
    				    };
    }

	static Class actionListenerClass;
	static Class mtSOMCalClass;
	
	/**
	* @return an array of <code>EventSetDescriptor</code>s describing
	* the kinds of events fired by this bean.
	*/
	public EventSetDescriptor[] getEventSetDescriptors() {
		// On an IntrospectionException the stack trace is printed and null is returned instead of
		// an array.
		try {
			// Create the listener method descriptors.
			String[] lmnames = { "actionPerformed" };

			EventSetDescriptor calib = new EventSetDescriptor(
			mtSOMCalClass == null ? 
			(mtSOMCalClass = classForName("brivorio.ai.neural.som_lvq.MtSOMCal")) :
			 mtSOMCalClass,
				"Labeling",
				actionListenerClass == null ? 
				(actionListenerClass = classForName("java.awt.event.ActionListener")) :
				 actionListenerClass,
				lmnames,
				"addCalibrationListener", 
				"removeCalibrationListener"
				);

			// Create the event set descriptor array.
			EventSetDescriptor[] rv = { calib };
			return rv;
		} catch (IntrospectionException ie) {
			ie.printStackTrace();
		}
		return null;
	}


    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails with an
     * unchecked error at the point of first lookup.
     */
    static Class classForName(String name) {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
