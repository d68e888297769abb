/*
 * Describes MtUmat3D's two change-event sets to the JavaBeans introspector. Each set is bound to
 * explicitly named add and remove methods that take a ChangeListener.
 */
package brivorio.ai.neural.som_lvq;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

import javax.swing.event.ChangeListener;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * Declares MtUmat3D's event sets: "Umat3D" through addUmat3DListener and "Winner" through
 * addWinnerListener, names that the introspector does not pair with ChangeListener by itself.
 * Properties and methods are left to the introspector.
 */
public class MtUmat3DBeanInfo extends MtSimpleBeanInfo {

    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            // The EventSetDescriptor constructor looks these methods up on MtUmat3D and throws
            // IntrospectionException if any is missing. Renaming them there sends this into the
            // catch.
            return new EventSetDescriptor[] {
                new EventSetDescriptor(MtUmat3D.class, "Umat3D", ChangeListener.class,
                        new String[] {"stateChanged"}, "addUmat3DListener", "removeUmat3DListener"),
                new EventSetDescriptor(MtUmat3D.class, "Winner", ChangeListener.class,
                        new String[] {"stateChanged"}, "addWinnerListener", "removeWinnerListener")
            };
        } catch (IntrospectionException ie) {
            // Null leaves the events to the introspector.
            ie.printStackTrace();
            return null;
        }
    }
}
