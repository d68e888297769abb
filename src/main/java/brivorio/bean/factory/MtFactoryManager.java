/*
 * Looks up a factory class named after a type by convention and makes an instance of it through
 * its no-argument constructor.
 */
package brivorio.bean.factory;

/**
 * Finds the factory of a type: the class named after the type with "Factory" appended, as
 * java.beans.PropertyEditorManager finds editors.
 */
public final class MtFactoryManager {

    private MtFactoryManager() {
    }

    /**
     * @return the factory of the type, or null when the type has none
     */
    public static MtFactory findFactory(Class type) {
        if (type == null) {
            return null;
        }
        try {
            // Loads through the type's own class loader; for a type a.B this tries the class
            // a.BFactory.
            Class c = Class.forName(type.getName() + "Factory", true, type.getClassLoader());
            // A class of that name that is no MtFactory is ignored.
            if (MtFactory.class.isAssignableFrom(c)) {
                return (MtFactory) c.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            // no factory for this type
        }
        // A missing class, a failed load and a failed construction all give null; a new factory is
        // made on every call.
        return null;
    }
}
