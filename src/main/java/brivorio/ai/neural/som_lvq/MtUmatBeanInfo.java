/*
 * Describes MtUmat's single change-event set to the JavaBeans introspector through explicitly
 * named listener methods.
 */
package brivorio.ai.neural.som_lvq;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

import javax.swing.event.ChangeListener;

import brivorio.bean.MtSimpleBeanInfo;

/**
 * Declares MtUmat's "Umat" event set, reached through addUmatListener and removeUmatListener,
 * names that the introspector does not pair with ChangeListener by itself. Properties and
 * methods are left to the introspector.
 */
public class MtUmatBeanInfo extends MtSimpleBeanInfo {

    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            // Construction looks up addUmatListener and removeUmatListener on MtUmat; if either is
            // renamed or missing, the constructor throws and null is returned.
            return new EventSetDescriptor[] {
                new EventSetDescriptor(MtUmat.class, "Umat", ChangeListener.class,
                        new String[] {"stateChanged"}, "addUmatListener", "removeUmatListener")
            };
        } catch (IntrospectionException ie) {
            // Null leaves the events to the introspector.
            ie.printStackTrace();
            return null;
        }
    }
}
