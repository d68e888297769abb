package brivorio.util;

/**
 * Class which has three members. One is integer
 * to identify type inner int group. Another spcifies string
 * value corresponding nternal int group. And the other is an
 * Object
 *
 */
public final class MtTaggedObject {
    // inner integer id
    private int id;
    // inner name
    private String str;
    // specified Object
    private Object object;

    /**
     * Constructor which sets three members at a stroke.
     * @param id specifies inner integer id
     * @param str specifies inner string.(must be unique for use)
     * @param object specifies an Object to kept with Typed Data.
     */
    public MtTaggedObject(int id, String str, Object object) {
        this.id = id;
        this.str = str;
        this.object = object;
    }

    /**
     * Get an integer by specifing name.
     * @return an integer which listed earlier
     */
    public final int getId() {
        return id;
    }

    /**
     * get a string correspoinding specified ID.
     * @return a String which listed earlier
     */
    public final String getString() {
        return str;
    }

    /** 
     * get a name string
     * @return name string
     */
    public final String getName() {
        // Returns the same field as getString and toString.
        return str;
    }
    
    /**
     * Get an Object corresponding id and name.
     * @return an Object which listed earlier
     */
    public final Object getObject() {
        return object;
    }

    /**
     * Returns a String that represents the value of this object.
     * @return a String representation of this object.
     */
    public final String toString() {
        // Returns the name, so lists and combo boxes show it. A null name yields null.
        return str;
    }

    ////////////////////////////////////////////////////////////////
    /**
     * Extract string from an array of <code>MtTaggedObject</code> class by
     * specifying integer inner id.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param id specifies an integer inner id
     * @return string corresponding specified id
     */
    public static final String getStrById(MtTaggedObject[] type_array,
            int id) {
        // With no match this returns the str of the terminating entry.
        return getTypeById(type_array, id).str;
    }

    /**
     * Extract integer from an array of <code>MtTaggedObject</code> class by
     * specifying string inner name.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param name specifies string value
     * @return integer value corresponding specified string
     */
    public static final int getIdByStr(MtTaggedObject[] type_array,
            String name) {
        // With no match this returns the id of the terminating entry.
        return getTypeByStr(type_array, name).id;
    }

    /**
     * Extract an Object from an array of <code>MtTaggedObject</code> by specified Int value.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param id id to extract Object value
     * @return Object corresponding specified integer inner id.
     */
    public static final Object getObjectById(MtTaggedObject[] type_array,
            int id) {
        // With no match this returns the object of the terminating entry.
        return getTypeById(type_array, id).object;
    }

    /**
     * Extract an Object from an array of <code>MtTaggedObject</code> by specified String name.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param name name to extract Object value
     * @return Object corresponding specified string inner name.
     */
    public static final Object getObjectByStr(MtTaggedObject[] type_array,
            String name) {
        return getTypeByStr(type_array, name).object;
    }

    //////////////////////////////////////////////////////////
    /**
     * Extract class type of <code>MtTaggedObject</code> from an
     * array of <code>MtTaggedObject</code> by specifying inner id.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param id specifies integer inner id
     * @return <code>MtTaggedObject</code> corresponding specified id.
     */
    public static final MtTaggedObject getTypeById(MtTaggedObject[] type_array,
            int id) {
        int i;
        // The array must end with an entry whose str is null. The search returns the first id
        // match, or else that terminator. Example: with {(0,"a",x), (1,"b",y), (-1,null,null)}, id
        // 5 returns the third entry. Without a terminator, a miss throws
        // ArrayIndexOutOfBoundsException.
        for (i = 0; type_array[i].str != null && type_array[i].id != id; i++) {
            ;
        }
        return type_array[i];
    }

    /**
     * Extract class type of <code>MtTaggedObject</code> from an
     * array of <code>MtTaggedObject</code> by specifying string inner name.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param str specifies string inner name
     * @return <code>MtTaggedObject</code> corresponding specified string.
     */
    public static final MtTaggedObject getTypeByStr(MtTaggedObject[] type_array,
            String str) {
        int i;
        // Matching ignores case, so "B" finds "b". A null str never matches and returns the
        // terminator.
        for (i = 0; type_array[i].str != null &&
                (str == null || str.compareToIgnoreCase(type_array[i].str) != 0);
                i++);
        return type_array[i];
    }

    /**
     * Extract class type of <code>MtTaggedObject</code> from an
     * array of <code>MtTaggedObject</code> by specifying inner Object.
     * @param type_array array of <code>MtTaggedObject</code>
     * @param obj specifies Object inner value
     * @return <code>MtTaggedObject</code>
     */
    public static final MtTaggedObject getTypeByObject(MtTaggedObject[] type_array,
            Object obj) {
        int i;
        // Objects are compared by identity, not equals. A null obj returns the terminator.
        for (i = 0; type_array[i].str != null &&
                (obj == null || obj != type_array[i].object);
                i++);
        return type_array[i];
    }
}
