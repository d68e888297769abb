/*
 * Describes MtSimpleFileChooser to JavaBeans builder tools: a bean descriptor naming a help set,
 * four properties declared bound and preferred, one action event set, and colour icons. Property
 * descriptors come from the MtSimpleBeanInfo helper with the bean class fixed, and each is given
 * an array of alternating attribute names and values.
 */
package brivorio.io;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import brivorio.bean.MtSimpleBeanInfo;

public class MtSimpleFileChooserBeanInfo extends MtSimpleBeanInfo {

    /**
     * Target class for every descriptor built here.
     */
    private static final Class beanClass = MtSimpleFileChooser.class;
    private static String iconColor16x16Filename =
            "resources/MtSimpleFileChooser/IconColor16.gif";
    private static String iconColor32x32Filename =
            "resources/MtSimpleFileChooser/IconColor32.gif";
    private static String iconMono16x16Filename = null;
    private static String iconMono32x32Filename = null;

    public MtSimpleFileChooserBeanInfo() {
        super();
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = new BeanDescriptor(beanClass);
        bd.setValue("hidden-state", Boolean.TRUE);
        bd.setValue("helpSetName", "brivorio/io/resources/MtSimpleFileChooser/jhelpset.hs");
        return bd;
    }

    /**
     * Supplies beanClass so each caller passes only the property name and its attribute array.
     */
    protected PropertyDescriptor createPropertyDescriptor(String s, Object[] aobj) {
        return super.createPropertyDescriptor(beanClass, s, (Object[]) aobj);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Entries come in threes: display name, stored value and the source text a builder emits.
        // 0 and 1 match the bean's OPEN_MODE and SAVE_MODE, and setMode turns any other value into
        // save.
        Object[] aobj = {"OPEN", new Integer(0),
            "MtSimpleFileChooser.OPEN_MODE",
            "SAVE", new Integer(1),
            "MtSimpleFileChooser.SAVE_MODE"};
        PropertyDescriptor[] rv = {
            createPropertyDescriptor("fileExtensions", new Object[]{
                "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "Set the file extensions state."}),
            createPropertyDescriptor("description", new Object[]{
                "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "Set the file description."}),
            createPropertyDescriptor("mode", new Object[]{
                "bound", Boolean.TRUE, "enumerationValues", aobj, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "Set the file IO mode."}),
            createPropertyDescriptor("currentPath", new Object[]{
                "bound", Boolean.TRUE, "preferred", Boolean.TRUE, "visualUpdate", Boolean.TRUE, "shortDescription", "Set the current path."})
        };
        return rv;
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            String[] lmnames = {
                "actionPerformed"
            };
            // Binds the action event set to the bean's addActionListener and removeActionListener,
            // whose listeners receive the getFile events from setCurrentPath.
            EventSetDescriptor filechoose = new EventSetDescriptor(beanClass,
                    "action",
                    ActionListener.class,
                    lmnames,
                    "addActionListener",
                    "removeActionListener");
            EventSetDescriptor[] rv = {
                filechoose
            };
            return rv;
        } catch (IntrospectionException ie) {
            ie.printStackTrace();
            // A null result tells introspection to find the events by automatic analysis instead.
            return null;
        }
    }

    /**
     * Colour kinds load the named images; mono kinds return null since no file is named for them;
     * any other kind falls through to the superclass.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return iconColor16x16Filename != null ?
                        loadImage(iconColor16x16Filename) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return iconColor32x32Filename != null ?
                        loadImage(iconColor32x32Filename) : null;
            case ICON_MONO_16x16:
                return iconMono16x16Filename != null ?
                        loadImage(iconMono16x16Filename) : null;
            case ICON_MONO_32x32:
                return iconMono32x32Filename != null ?
                        loadImage(iconMono32x32Filename) : null;
        }
        return super.getIcon(iconKind);
    }
}
