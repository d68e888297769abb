/*
 * Checks through the standard Introspector that the BeanInfo for MtSimpleArithmetic exposes a
 * bound function property. The property must have an enumerationValues list and a setFunction
 * write method, and the bean must have an Evaluated event set with its add-listener method.
 */
package brivorio.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.junit.Test;

import brivorio.math.MtSimpleArithmetic;

public class MtSimpleBeanInfoTest {

    @Test
    public void beanInfoDescribesItsBeanThroughTheIntrospector() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(MtSimpleArithmetic.class);
        PropertyDescriptor function = null;
        for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
            if (pd.getName().equals("function")) {
                function = pd;
            }
        }
        assertNotNull(function);
        assertTrue(function.isBound());
        // Under the java.beans convention, enumerationValues holds name, value and initializer
        // triples. Index length - 3 is therefore the display name of the last choice.
        Object[] values = (Object[]) function.getValue("enumerationValues");
        assertEquals("+", values[values.length - 3]);
        assertEquals("setFunction", function.getWriteMethod().getName());
        EventSetDescriptor[] events = info.getEventSetDescriptors();
        assertEquals("Evaluated", events[0].getName());
        assertEquals("addArithListener", events[0].getAddListenerMethod().getName());
        // Passes if the bean descriptor is either marked preferred or carries a short description.
        assertTrue(info.getBeanDescriptor().isPreferred() || info.getBeanDescriptor().getShortDescription() != null);
    }
}
