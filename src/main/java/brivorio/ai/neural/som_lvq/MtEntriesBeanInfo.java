package brivorio.ai.neural.som_lvq;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * Describes MtEntries to bean tools: its icons, the one property shown and the Entries change
 * event.
 */
public class MtEntriesBeanInfo
    extends brivorio.bean.MtSimpleBeanInfo
{
    /* Bean Resources */
    /**
     * The bean class.
     */
    final static private Class beanClass
        = (MtEntriesBeanInfo.MtEntriesClass == null
            ? (MtEntriesBeanInfo.MtEntriesClass = MtEntriesBeanInfo.classForName("brivorio.ai.neural.som_lvq.MtEntries"))
            : MtEntriesBeanInfo.MtEntriesClass);

    /**
     * Filename of the 16x16 color icon.
     */
    private static String iconColor16x16Filename
        = "resources/MtEntries/IconColor16.gif";

    /**
     * Filename of the 32x32 color icon.
     */
    private static String iconColor32x32Filename
        = "resources/MtEntries/IconColor32.gif";

    /**
     * Filename of the 16x16 monochrome icon.
     */
    private static String iconMono16x16Filename
        = null;

    /**
     * Filename of the 32x32 monochrome icon.
     */
    private static String iconMono32x32Filename
        = null;

    /**
     * Only the colour icons have files; the mono kinds and any unknown kind return null.
     */
    public java.awt.Image getIcon(int iconKind)
    {
        java.awt.Image img = null;
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                if(iconColor16x16Filename != null)
                {
                    img = loadImage(iconColor16x16Filename);
                }
                break;
            case BeanInfo.ICON_COLOR_32x32:
                if(iconColor32x32Filename != null)
                {
                    img = loadImage(iconColor32x32Filename);
                }
                break;
            case BeanInfo.ICON_MONO_16x16:
                if(iconMono16x16Filename != null)
                {
                    img = loadImage(iconMono16x16Filename);
                }
                break;
            case BeanInfo.ICON_MONO_32x32:
                if(iconMono32x32Filename != null)
                {
                    img = loadImage(iconMono32x32Filename);
                }
                break;
        }

        return img;
    } // getIcon(int)

    /**
     *
     * @param name The system name of the property.
     * @param properties Optional properties to specify when
     * creating the property descriptor.  They go in pairs,
     * name followed by value.  An example is "default",
     * followed by the new default value.
     */
    protected PropertyDescriptor createPropertyDescriptor(String name,
        Object[] properties)
    {
        // Every property descriptor is tied to MtEntries, not to this class.
        return super.createPropertyDescriptor(MtEntriesBeanInfo.beanClass,
                                              name,
                                              properties);
    } // createPropertyDescriptor(String, Object[])

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = createBeanDescriptor(MtEntriesBeanInfo.beanClass,
            new Object[] {
                "preferred",     Boolean.TRUE,
                "isContainer",   Boolean.FALSE,
                "shortDescription", "A component that holds entries (vectors) for Kohonen's " +
                    "self-organizing map." });

        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/ai/neural/som_lvq/resources/" +
                    "MtEntries/jhelpset.hs");

        return bd;
    } // getBeanDescriptor()

    /**
     * Only lastValueLabel is listed, so tools using this BeanInfo show no other property.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return new PropertyDescriptor[]
        {
            createPropertyDescriptor("lastValueLabel", new Object[]
            {
                "bound",             Boolean.TRUE,
                "preferred",         Boolean.TRUE,
                "visualUpdate",      Boolean.TRUE,
                "shortDescription",  "Set the flag to indicate the last value is a label."
            }),
        };
    } // getPropertyDescriptors()

    public EventSetDescriptor[] getEventSetDescriptors()
    {
        EventSetDescriptor contentsChanged;

        try
        {
            String eventSetName = "Entries";
            String listenerMethods[] = { "stateChanged" };
            String addListenerMethod = "addEntriesListener";
            String removeListenerMethod = "removeEntriesListener";
            // These names must match addEntriesListener and removeEntriesListener on MtEntries and
            // the stateChanged method of ChangeListener. A mismatch raises IntrospectionException,
            // and this method then returns null.
            contentsChanged = new EventSetDescriptor(
                (MtEntriesClass == null
                    ? (MtEntriesClass = MtEntriesBeanInfo.classForName("brivorio.ai.neural.som_lvq.MtEntries"))
                    : MtEntriesClass),
                eventSetName,
                (changeListenerClass == null
                    ? (changeListenerClass = MtEntriesBeanInfo.classForName("javax.swing.event.ChangeListener"))
                    : changeListenerClass),
                listenerMethods,
                addListenerMethod,
                removeListenerMethod);

            EventSetDescriptor[] rv = { contentsChanged };

            return rv;

        }
        catch(IntrospectionException ie)
        {
            ie.printStackTrace();

            // A null result makes the Introspector find event sets by reflection instead.
            return null;
        }
    } // getEventSetDescriptors()

    /**
     * Returns the {@link java.lang.Class} instance that corresponds
     * to the specified class name.
     *
     * @param classname The name of the {@link java.lang.Class}
     * instance to return.
     * @return A {@link java.lang.Class} instance representing
     * the specified class.
     * @throws NoClassDefFoundError If a {@link java.lang.Class}
     * instance could not be created.
     */
    static Class classForName(java.lang.String classname)
    {
        try {
            // Turns a missing class into an unchecked error, so it can be used in the static field
            // initializer above.
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } // classForName(java.lang.String)

    /* Bean Resources */
    static Class changeListenerClass;
    /**
     * This field has no initializer, so the value assigned to it while beanClass is initialized,
     * earlier in class initialization, is kept.
     */
    static Class MtEntriesClass;
} // public class MtEntriesBeanInfo
