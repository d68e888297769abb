package brivorio.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A class packed with utility many functions related to <X id="Class"/>'s.
 */
public final class MtClassUtil {
    /**
     * Cached Class of java.lang.Object. It stays null until the first isAssignable call with a
     * class target fills it.
     */
    private static transient Class OBJ_CLASS = null;

    /**
     * Only static members are used, so no instance is ever created.
     */
    private MtClassUtil() {
    }

    /**
     * Function to find if one <X id="Class">class</X> implements or 
     * extends another.
     * 
     * <P>This function walks through the
     * <X id="Class">class</X> hierarchy to find if parameter
     * <B>clazz</B> either implements <B>superType</B> or extends
     * <B>superType</B>. If <B>clazz</B> is equivalent to
     * <B>superType</B> this function returns <code>true</code>.</P>
     * 
     * <P>If <B>clazz</B> neither implements <B>superType</B> nor
     * extends <B>superType</B> it returns <code>false</code>.</P>
     * 
     *
     * @param clazz the derivative <X id="Class"/>.
     * @param superType the base <X id="Class"/>.
     *
     * @return true if <B>clazz</B> implements or extends
     * <B>superType</B>.
     */
    public static final boolean isSubclass(final Class clazz,
                                                    final Class superType) {
        // This runs before the null test, so two nulls, or the same class passed twice, give true.
        if (clazz == superType) {
            return true;
        }

        // Exactly one side is null here, which counts as no relation.
        if ((clazz == null) || (superType == null)) {
            return false;
        }

        // Walks clazz and each superclass until getSuperclass returns null, past java.lang.Object.
        // For an interface or primitive clazz that happens after the first step.
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            if (c == superType) {
                return true;
            } else if (superType.isInterface()) {
                Class[] interfaces = c.getInterfaces();

                for (int i = 0; i < interfaces.length; i++) {
                    if (interfaces[i] == superType)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Depth-first search from clazz through the interfaces it lists and, recursively, the
     * interfaces those extend, then through the superclass of clazz in the same way. Type
     * hierarchies have no cycles, so the recursion ends.
     */
    private static final boolean assignableInterface(Class clazz, Class interfc) {
        if (clazz == interfc) {
            return true;
        }
        Class[] impl = clazz.getInterfaces();
        for (int i = 0; i < impl.length; i++) {
            Class child = impl[i];
            if (assignableInterface(child, interfc)) {
                return true;
            }
        }
        Class sup = clazz.getSuperclass();
        return sup != null && assignableInterface(sup, interfc);
    }


    /**
     * Determines if one <X id="Class">class</X> is by definition 
     * assignable to another. This function basically get to the heart of
     * the <code>instanceof</code> operation.
     *
     * @param source the <code>class</code> we wish to see is assignable.
     * @param target the <code>interface</code> or <code>class</code>
     * we wish to see <B>source</B> is assignable to.
     *
     * @return true if <B>source</B> is assignable to <B>target</B>.
     */
    public static final boolean isAssignable(Class source, Class target) {
        // target must not be null. Interface targets use the recursive search, where a null source
        // throws NullPointerException.
        if (target.isInterface()) {
            return assignableInterface(source, target);
        }

        // Both caches hold the same Class, loaded once through classForName. An unsynchronized
        // race only repeats the lookup.
        if (OBJ_CLASS == null) {
            OBJ_CLASS = (objectClass == null ? 
                         (objectClass = classForName("java.lang.Object")) : objectClass);
        }

        // A class target of Object accepts everything. This is answered before source is looked
        // at, so a null source also gives true.
        if (target == OBJ_CLASS) {
            return true;
        }

        // Superclass walk only. A null source gives false.
        for (Class current = source; current != null;
             current = current.getSuperclass()) {
            if (current == target) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if an object IS an array.
     * 
     *
     * @param o The <X id="Object">Object</X> to be tested.
     *
     * @return true - if @parameter <B>o</B> is an Array.
     *         false - if <B>o</B> is not an array.
     */
    public static final boolean isArray(Object o) {
        // A null o throws NullPointerException.
        Class clazz = o.getClass();
        return clazz.isArray();
    }

    /**
     * Determines if a <X id="Class">class</X> IS an array.
     * 
     *
     * @param c The <X id="Class">Class</X> to be tested.
     *
     * @return true - if @parameter <B>c</B> is an array.
     *         false - if <B>c</B> is not an array.
     */
    public static final boolean isArray(Class c) {
        return c.isArray();
    }


    /**
     * Determines if a <X id="Class">class</X> IS a 2-Dimensional array.
     * 
     *
     * @param c The <X id="Class">Class</X> to be tested.
     *
     * @return true - if @parameter <B>c</B> is 2-Dimensional array or
     * greater.
     *         false - if <B>c</B> is a 1-Dimensional array or not an array.
     */
    public static final boolean is2DArray(Class c) {
        // Array names begin with one '[' per dimension, so a '[' at index 1 or later means at
        // least two. "[[I" gives 1, true; "[I" gives 0 and "java.lang.String" gives -1, both
        // false.
        String nm = c.getName();
        return nm.lastIndexOf("[") >= 1;
    }

    /**
     * Gets the number of dimensions of a given <X id="Class">Class</X>
     * representing an array.
     *
     * @param c The <X id="Class">Class</X> to be tested.
     *
     * @return the number of dimensions within the array.
     */
    public static final int getDimensionOfArray(Class c) {
        int dim = 0;

        if (!isArray(c)) {
            return dim;
        }

        String nm = c.getName();
        int len = nm.length();

        // Counts the leading '[' of the binary name: "[[Ljava.lang.String;" gives 2.
        for (int i = 0; i < len && nm.charAt(i) == '['; i++) {
            dim++;
        }

        return dim;
    }

    /**
     * A way to call a method on an object's instance using the <X
     * id="Reflection">Java Reflection Model</X>.
     *
     * @param obj the object to call a method from (uses
     * obj.getClass() to determine it's own method list).
     * @param methodname the name of the method to perform.
     * @param args an array of objects as the arguments.
     * @param argTypes an array of types for the given arguments.
     *
     * @return null if the method is void, or the Object returned from
     * the method call.
     *
     * @exception NoSuchMethodException 
     * @exception InvocationTargetException
     */
    public static final Object makeObjectPerform(Object obj,
                                                 String methodname,
                                                 Object[] args,
                                                 Class[] argTypes) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // Only public methods, declared or inherited, are found, and argTypes must equal the
        // declared parameter types exactly. A null obj throws NullPointerException.
        Class c = obj.getClass();
        Method m = c.getMethod(methodname, argTypes);
        // A null args means no arguments. A primitive result comes back boxed.
        if (args == null) {
            args = new Object[]{};
        }
        return m.invoke(obj, args);
    }

    /**
     * A way to call a method on an object's instance
     * using the <X id="Reflection">Java Reflection Model</X> except
     * the types are already determined by the object class
     * structure.
     *
     * @param obj the object to call a method from (uses obj.getClass()
     * to determine it's own method list).
     * @param methodname the name of the method to perform.
     * @param args an array of objects as the arguments.
     *
     * @return null if the method is void, or the Object returned from
     * the method call.
     *
     * @exception NoSuchMethodException 
     * @exception InvocationTargetException
     */
    public static final Object makeObjectPerform(Object obj,
                                                 String methodname,
                                                 Object[] args) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // Parameter types are the runtime classes of args. Passing an Integer looks for a method
        // declared with Integer, not int, Number or Object, and a null element throws
        // NullPointerException.
        Class[] argTypes;
        if (args == null) {
            argTypes = new Class[]{};
        } else {
            argTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                argTypes[i] = args[i].getClass();
            }
        }
        return makeObjectPerform(obj, methodname, args, argTypes);
    }


    /**
     * Function for determining if a given method name exists in the
     * referenced <X id="Object">object</X>'s
     * encapsulating <X id="Class"
     * >class</X> (using <X id="Reflection">reflection</X>).
     *
     * @param obj the object with the <X id="Class"
     * >class</X> to look up the method in.
     * @param methodname the method name to look for.
     * @param args object arguments.
     * @param argTypes <X id="Class">class</X> arguments.
     * 
     * @return true if the method exists with the given arguments,
     * otherwise, false.
     *
     */
    public static final boolean respondsToMethod(Object obj,
            String methodname,
            Object[] args,
            Class[] argTypes) {
        // Same lookup as makeObjectPerform: public methods only, exact parameter types. Only
        // NoSuchMethodException becomes false; a null obj still throws.
        Class c = obj.getClass();
        try {
            c.getMethod(methodname, argTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Function for determining if a given method name exists in the
     * given <X id="Object">object</X>'s
     * encapsulating <X id="Class"
     * >class</X> (using <X id="Reflection">reflection</X>).
     * @param obj the object to perform a localized search on.
     * @param methodname the name of the method.
     * @param args the arguments to use.
     *
     * @return true if the method exists with the given arguments,
     * otherwise, false.
     *
     */
    public static final boolean respondsToMethod(Object obj,
            String methodname,
            Object[] args) {
        // Types come from the runtime classes of args, with the same limits as in
        // makeObjectPerform(Object, String, Object[]).
        Class[] argTypes;
        if (args == null) {
            argTypes = new Class[]{};
        } else {
            argTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                argTypes[i] = args[i].getClass();
            }
        }

        return respondsToMethod(obj, methodname, args, argTypes);
    }


    /**
     * A way to call a method on an object's instance
     * using the <X id="Reflection">Java Reflection Model</X> except
     * there are <e>NO</e> object arguments.
     *
     * @param obj the object to call a method from (uses obj.getClass()
     * to determine it's own method list).
     * @param methodname the name of the method to perform.
     *
     * @return null if the method is void, or the Object returned from
     * the method call.
     *
     * @exception NoSuchMethodException 
     * @exception InvocationTargetException
     */
    public static final Object makeObjectPerform(final Object obj,
            final String methodname) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // A null args selects the public no-argument method.
        return makeObjectPerform(obj, methodname, null);
    }


    /**
     * Function for determining if a given method name exists in the
     * referenced <X id="Object">object</X>'s
     * encapsulating <X id="Class"
     * >class</X> (using <X id="Reflection">reflection</X>).
     * @param obj the object to perform a localized search on.
     * @param methodname the name of the method.
     *
     * @return true if the method exists with <B>no</B> arguments, otherwise, false.
     *
     */
    public static final boolean respondsToMethod(final Object obj,
            final String methodname) {
        // Checks for a public no-argument method.
        return respondsToMethod(obj, methodname, null);
    }


    // /////////////////////////////////////////////////////////////
    //       PERFORM IN THREADS-OF-INSTANCE METHODS
    // /////////////////////////////////////////////////////////////

    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given <X id="ThreadGroup">thread group</X>.
     * @param group the <X id="ThreadGroup">thread group</X> to which the
     * <X id="Thread">thread</X> of execution will be performed on. 
     *
     * @param method the method to be executed.
     *
     *
     * @param args an array of objects as the arguments.
     *
     * @param forced currently ignored.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(ThreadGroup group,
            Object object,
            Method method,
            Object[] args,
            boolean forced) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // The check runs in the caller's thread, by the method's name and the runtime classes of
        // args against object's class. A mismatch therefore throws here rather than inside the new
        // thread. A null method also fails it, so method.getName() below never sees null.
        if (!respondsToMethod(object,
                              (method == null ? "" : method.getName()), args)) {
            throw new NoSuchMethodException();
        }

        // The task invokes the method and discards its result. Anything the method throws is
        // printed by the task, not passed back here.
        MtThreadTask task = new MtThreadTask(object, method, args);

        // A null group lets Thread pick its default group. The thread takes the method's name and
        // is already running when returned; join it to wait for the call.
        Thread newThread = new Thread(group, task, method.getName());
        newThread.start();
        return newThread;
    }

    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given <X id="ThreadGroup">thread group</X>.
     * @param group the <X id="ThreadGroup">thread group</X> to which the
     * <X id="Thread">thread</X> of execution will be performed on. 
     *
     * @param method the method to be executed.
     *
     *
     * @param args an array of objects as the arguments.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(ThreadGroup group,
            Object object,
            Method method,
            Object[] args) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        return makeObjectPerformInThread(group, object, method, args, false);
    }

    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given default <X id="ThreadGroup">thread group</X>.
     * @param object the object to call a specific method from
     * where the object's <X id="Thread"
     * >thread</X> of execution to be 
     * performed on. 
     *
     * @param method the method to be executed.
     *
     *
     * @param args an array of objects as the arguments.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(Object object,
            Method method,
            Object[] args) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // A null group means the Thread default group.
        return makeObjectPerformInThread(null, object, method, args);
    }


    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given default <X id="ThreadGroup">thread group</X> using no
     * method parameters.
     * @param object the object to call a specific method from
     * where the object's <X id="Thread"
     * >thread</X> of execution to be 
     * performed on. 
     *
     * @param method the method to be executed.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(Object object,
            Method method) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // A null args means the method is called with no arguments.
        return makeObjectPerformInThread(null, object, method, null);
    }

    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given <X id="ThreadGroup">thread group</X>.
     * @param group the <X id="ThreadGroup">thread group</X> to which the
     * <X id="Thread">thread</X> of execution will be performed on. 
     * @param object the object to call a specific method from
     * where the object's <X id="Thread"
     * >thread</X> of execution to be 
     * performed on.
     * 
     * @param methodname the name of the method to be executed.
     *
     *
     * @param args an array of objects as the arguments.
     *
     * @param forced currently ignored.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(ThreadGroup group,
            Object object,
            String methodname,
            Object[] args,
            boolean forced) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        // The Method is resolved here in the caller's thread from the runtime classes of args.
        // NoSuchMethodException therefore reaches the caller before any thread is made.
        Class[] parameters;
        if (args == null) {
            parameters = new Class[]{};
        } else {
            parameters = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parameters[i] = args[i].getClass();
            }
        }
        Method method = object.getClass().getMethod(methodname, parameters);
        return makeObjectPerformInThread(group, object, method, args, forced);
    }

    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given <X id="ThreadGroup">thread group</X>.
     * @param group the <X id="ThreadGroup">thread group</X> to which the
     * <X id="Thread">thread</X> of execution will be performed on. 
     *
     * @param object the object to call a specific method from
     * where the object's <X id="Thread"
     * >thread</X> of execution to be 
     * performed on. 
     *
     * @param methodname the name of the method to be executed.
     *
     * @param args an array of objects as the arguments.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(ThreadGroup group,
            Object object,
            String methodname,
            Object[] args) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        return makeObjectPerformInThread(group, object, methodname, args,
                                         false);
    }

    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given default <X id="ThreadGroup">thread group</X>.
     * @param object the object to call a specific method from
     * where the object's <X id="Thread"
     * >thread</X> of execution to be 
     * performed on. 
     *
     * @param methodname the name of the method to be executed.
     *
     * @param args an array of objects as the arguments.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(Object object,
            String methodname,
            Object[] args) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {
        return makeObjectPerformInThread(null, object, methodname, args);
    }


    /**
     * Calls an <X id="Object">object</X>'s <X id="Method"
     * >method</X> in a separate <X id="Thread"
     * >thread</X> of execution within
     * a given default <X id="ThreadGroup">thread group</X> using no
     * method parameters.
     * @param object the object to call a specific method from
     * where the object's <X id="Thread"
     * >thread</X> of execution to be 
     * performed on.  
     *
     * @param methodname the name of the method to be executed.
     *
     * @return the <X id="Thread">thread</X>
     * being executed for the given method and 
     * <X id="Object">object</X> arguments.
     *
     */
    public static final Thread makeObjectPerformInThread(Object object,
            String methodname) throws
            NoSuchMethodException, InvocationTargetException,
            IllegalArgumentException, IllegalAccessException {

        return makeObjectPerformInThread(null, object, methodname, null);
    }

    /**
     * Function used to turn a primitive type into its <X id="Class">Wrapper
     * Class</X>. 
     * For example if a class is of type <X id="Class">int.class</X> would be
     * returned as <X id="Class">java.lang.Integer.class</X>... otherwise
     * null is returned.
     *
     */
    public static final Class getWrapperClass(Class primitiveClass) {
        // Each wrapper Class is loaded once through classForName and kept in its static field.
        // void.class, reference types and null match no branch and give null.
        Class wrapper = null;
        if (primitiveClass == boolean.class) {
            wrapper = (booleanClass == null ? 
                      (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
        } else if (primitiveClass == char.class) {
            wrapper = (characterClass == null ? 
                      (characterClass = classForName("java.lang.Character")) : characterClass);
        } else if (primitiveClass == byte.class) {
            wrapper = (byteClass == null ? 
                      (byteClass = classForName("java.lang.Byte")) : byteClass);
        } else if (primitiveClass == short.class) {
            wrapper = (shortClass == null ? 
                      (shortClass = classForName("java.lang.Short")) : shortClass);
        } else if (primitiveClass == int.class) {
            wrapper = (integerClass == null ? 
                      (integerClass = classForName("java.lang.Integer")) : integerClass);
        } else if (primitiveClass == long.class) {
            wrapper = (longClass == null ? 
                      (longClass = classForName("java.lang.Long")) : longClass);
        } else if (primitiveClass == float.class) {
            wrapper = (floatClass == null ? 
                      (floatClass = classForName("java.lang.Float")) : floatClass);
        } else if (primitiveClass == double.class) {
            wrapper = (doubleClass == null ? 
                      (doubleClass = classForName("java.lang.Double")) : doubleClass);
        }

        return wrapper;
    }

    /**
     * Function used get <X id="Class">Wrapper
     * Classes</X> if primitive type. For example if a class is of
     * type <X id="Class">int.class</X> would be returned as <X
     * id="Class">java.lang.Integer.class</X>... otherwise the class
     * passed in becomes the one returned.
     *
     */
    public static final Class[] getWrapperClasses(Class[] primitiveClasses) {
        // Replaces primitive entries in place and returns the same array. void.class counts as
        // primitive but has no wrapper here, so its slot becomes null. A null entry throws
        // NullPointerException.
        int len = primitiveClasses.length;

        for (int i = 0; i < len; i++) {
            if (primitiveClasses[i].isPrimitive()) {
                primitiveClasses[i] = getWrapperClass(primitiveClasses[i]);
            }
        }

        return primitiveClasses;
    }

    /**
     * Function used to get primitive classes by name.  For example
     * "int" would be returned as <X id="Class">int.class</X>; any other
     * name gives null.
     *
     */
    public static final Class getPrimitiveClass(String primitive) {
        // Accepts only the eight primitive keywords, matched case-sensitively. "void" and anything
        // else give null, and a null name throws NullPointerException.
        Class clazz = null;

        if (primitive.equals("boolean")) {
            clazz = boolean.class;
        } else if (primitive.equals("char")) {
            clazz = char.class;
        } else if (primitive.equals("byte")) {
            clazz = byte.class;
        } else if (primitive.equals("short")) {
            clazz = short.class;
        } else if (primitive.equals("int")) {
            clazz = int.class;
        } else if (primitive.equals("long")) {
            clazz = long.class;
        } else if (primitive.equals("float")) {
            clazz = float.class;
        } else if (primitive.equals("double")) {
            clazz = double.class;
        }

        return clazz;
    }

    /**
     * Convert an array of <X id="Class">Classes</X> into a String array of those names.  
     *
     */
    public static final String[] getClassNames(Class[] classes) {
        // Names are in Class.getName form, e.g. "[I" for int[]; getCompilableNames gives the
        // source form.
        int len = classes.length;
        String[] names = new String[len];

        for (int i = 0; i < len; i++) {
            names[i] = classes[i].getName();
        }

        return names;
    }

    /**
     *  Convert an array of <X id="Class">Classes</X> names (Strings) into an array of Class objects.
     */
    public static final Class[] getClasses(String[] names) {
        int len = names.length;
        Class[] classes = new Class[len];

        for (int i = 0; i < len; i++) {
            try {
                // Primitive names are tried first because Class.forName cannot load names like
                // "int". Array names must be in binary form such as "[I".
                Class argclass = getPrimitiveClass(names[i]);

                if (argclass != null) {
                    classes[i] = argclass;
                } else {
                    classes[i] = Class.forName(names[i]);
                }
            } catch (ClassNotFoundException e) {
                // An unknown name leaves null in its slot, and the other names are still
                // converted.
                classes[i] = null;
            }
        }

        return classes;
    }

    /**
     *  Convert a string name into a <X id="Class">Classes</X>. 
     */
    public static final Class getClass(String name) {
        Class clazz = null;

        try {
            // Same order as getClasses: primitive keyword first, then Class.forName. An unknown
            // name gives null.
            clazz = getPrimitiveClass(name);

            if (clazz == null) {
                clazz = Class.forName(name);
            }
        } catch (ClassNotFoundException e) {
            clazz = null;
        }

        return clazz;
    }
    
    /**
     * Get only the final part of a class's complete name.  For example <X
     * id="Class">brivorio.lang.Class</X> would be just <B>Class</B>.
     *
     */
    public static final String getRootName(Class clazz) {
        return getRootName(clazz.getName());
    }

    /**
     * Get only the final part of a class's complete name.  For example <X
     * id="Class">brivorio.lang.Class</X> would be just <B>Class</B>.
     *
     */
    public static final String getRootName(String fullName) {
        // The array form is converted first, so "[Ljava.lang.String;" gives "String[]" rather than
        // the text after its last dot.
        String compName = getCompilableName(fullName);
        int index = compName.lastIndexOf('.');
        // With no dot, lastIndexOf gives -1 and the whole name is kept. Nested classes keep their
        // '$', e.g. "java.util.Map$Entry" gives "Map$Entry".
        compName = compName.substring(index + 1);
        return compName;
    }

    /**
     * Get a compilable version of a class'es name. <P>For example, a
     * Java compiler will give compiler errors if it sees the class
     * name given for an <X id="Class">array</X> creation as 
     * <B>\[Ljava.lang.String;;</B> and not as <B>java.lang.String[]
     * []</B>...</P>
     *
     */
    public static final String getCompilableName(Class clazz) {
        return getCompilableName(clazz.getName());
    }

    /**
     * Get a compilable version of a class'es name. <P>For example, a
     * Java compiler will give compiler errors if it sees the class
     * name given for an <X id="Class">array</X> creation as 
     * <B>\[Ljava.lang.String;;</B> and not as <B>java.lang.String[]
     * []</B>...</P>
     *
     */
    public static final String[] getCompilableNames(Class[] classes) {
        int count = classes.length;
        String[] names = new String[count];

        for (int i = 0; i < count; i++) {
            names[i] = getCompilableName(classes[i].getName());
        }

        return names;
    }

    /**
     * Get a compilable version of a class'es name. <P>For example, a
     * Java compiler will give compiler errors if it sees the class
     * name given for an <X id="Class">array</X> creation as 
     * <B>\[Ljava.lang.String;;</B> and not as <B>java.lang.String[]
     * []</B>...</P>
     *
     */
    public static final String getCompilableName(String fullName) {
        int dim = 0;
        int len = fullName.length();
        int i = 0;

        // Counts leading '[' characters, so i ends at the element type letter.
        for (i = 0; i < len; i++) {
            if (fullName.charAt(i) != '[') {
                break;
            }

            dim++;
        }

        String name = "";

        if (dim > 0) {
            // fullName must be a binary array name. A name made only of '[' characters has no
            // letter at i and throws StringIndexOutOfBoundsException.
            char objLetter = fullName.charAt(i);

            // Letters follow the JVM descriptor codes. An unlisted letter leaves name empty, so
            // only the brackets are returned.
            if (objLetter == 'B') {
                name = "byte";
            } else if (objLetter == 'C') {
                name = "char";
            } else if (objLetter == 'D') {
                name = "double";
            } else if (objLetter == 'F') {
                name = "float";
            } else if (objLetter == 'I') {
                name = "int";
            } else if (objLetter == 'J') {
                name = "long";
            } else if (objLetter == 'S') {
                name = "short";
            } else if (objLetter == 'Z') {
                name = "boolean";
            } else if (objLetter == 'L') {
                // The element form is "L<name>;", so the leading 'L' and the trailing ';' are
                // dropped: "[[Ljava.lang.String;" gives "java.lang.String[][]".
                name = fullName.substring(i + 1, len - 1);
            }

            StringBuffer sbname = new StringBuffer(name);

            // One "[]" per dimension: "[[I" gives "int[][]".
            for (int j = 0; j < dim; j++) {
                sbname.append("[]");
            }

            name = sbname.toString();
        } else {
            // Non-array names, including primitives such as "int", pass through unchanged.
            name = fullName;
        }

        return name;
    }

    /**
     * Format method signature into a standard format {A method
     * signature consists of the returns type name, the methods name
     * and it's parameters names.} 
     * 
     * <P>For example the method <X id="Method">String
     * java.lang.String.substring(int)</X> would be represented
     * as <B>( String )substring( int )</B>.</P>
     *
     * @return the method represented as a normalized signature.
     *
     */
    public static final String formatMethodSignature(Method method) {
        // Return type, name and parameters are joined with no space between them, e.g. "( void
        // )run( )" for a no-argument void method.
        StringBuffer params = new StringBuffer(formatReturnType(method));
        params.append(method.getName());
        params.append(formatParameters(method));
        return params.toString();
    }

    /**
     * Creates a String representation for the parameters of the
     * given <X id="Method">method</X> formatted
     * as a series of comma-delimited, unqualified class names enclosed
     * in parentheses.
     *
     * @return the method's parameter list.
     */
    public static final String formatParameters(Method method) {
        StringBuffer params = new StringBuffer("( ");
        Class[] paramTypes = method.getParameterTypes();

        if (paramTypes != null) {
            // Every name is followed by ", " except the last, which gets " ". So (int, String)
            // gives "( int, String )", and no parameters give "( )".
            for (int i = 0; i < paramTypes.length; i++) {
                params.append(getRootName(paramTypes[i].getName()));
                params.append(i != paramTypes.length - 1 ? ", " : " ");
            }
        }

        params.append(")");
        return params.toString();
    }

    /**
     * Creates classname String representation for the return type of
     * the given <X id="Method">method</X> in
     * other words, the unqualified <B>class name of the return
     * type</B> enclosed in parentheses.
     *
     * @return the method's return type name.
     */
    public static final String formatReturnType(Method method) {
        StringBuffer params = new StringBuffer("( ");
        Class returnType = method.getReturnType();

        if (returnType != null) {
            // Array types show as e.g. "String[]" because getRootName converts them. A void method
            // gives "( void )".
            params.append(getRootName(returnType.getName()));
        }

        params.append(" )");
        return params.toString();
    }

    /**
     * Function to <B>decapitalize</B> a given name:
     *
     * <PRE>Normally the de-capitalisation process is straightforward,
     *      for example "FooBah" de-captialises to "fooBah".
     * However where the first three letters are upper case, then the
     *      capitals are left unchanged,
     * So for example "URL" turns into "URL", not "uRL".</PRE>
     *
     * @param name the given name to de-capitalise.
     *
     * @return the given name de-capitalised or <B><code>name</code></B>
     * itself (<B>if <u>name</u> is <i>null</i> or
     * of length 0</B>).
     *
     */
    public static final String decapitalize(final String name) {
        if ((name == null) || (name.length() == 0)) {
            return name;
        }

        // The name is kept only when its first three characters are all upper case. "URL" stays,
        // but "URl" gives "uRl" and the two-letter "UR" gives "uR".
        if ((name.length() > 2) && Character.isUpperCase(name.charAt(2)) &&
            Character.isUpperCase(name.charAt(1))
                && Character.isUpperCase(name.charAt(0))) {
            return name;
        }

        char[] chars = name.toCharArray();
        chars[0] = Character.toLowerCase(chars[0]);
        return new String(chars);
    }


    /**
     * Function to <B>decapitalize</B> a given name without sparing
     * leading upper case letters.  For
     * example "URL" turns into "uRL".
     *
     * @param name the given name to de-capitalise.
     *
     * @return the given name de-capitalised or <B><code>name</code></B>
     * itself (<B>if <u>name</u> is <i>null</i> or
     * of length 0</B>).
     *
     */
    public static final String forceDecapitalize(final String name) {
        if ((name == null) || (name.length() == 0)) {
            return name;
        }

        // Unlike decapitalize there is no exception for leading capitals; only the first character
        // changes.
        char[] chars = name.toCharArray();
        chars[0] = Character.toLowerCase(chars[0]);
        return new String(chars);
    }

    /**
     * Function to <B>capitalize</B> a given name i.e. "foobah" to
     * "Foobah".
     *
     * @param name the given name to capitalize.
     *
     * @return the given name capitalized or <B>name</B> itself (if
     * it is null or its length is 0).
     *
     */
    public static final String capitalize(final String name) {
        if ((name == null) || (name.length() == 0)) {
            return name;
        }

        // Only the first character is changed: "fooBah" gives "FooBah".
        char[] chars = name.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    /**
     * Returns the part of <B>fullPath</B> that comes before the last
     * occurrence of <B>classFileName</B>.
     *
     * @param fullPath the full path containing the class file name.
     *
     * @param classFileName the class file name to cut off.
     *
     * @return the leading part of the path, or null if
     * <B>classFileName</B> does not occur in <B>fullPath</B>.
     */
    public static final String getRootDirectoryName(final String fullPath,
            String classFileName) {
        // The last occurrence is used, so "/a/Foo/Foo.class" with "Foo.class" gives "/a/Foo/". A
        // null fullPath throws NullPointerException.
        int index = fullPath.lastIndexOf(classFileName);
        if (index >= 0) {
            return fullPath.substring(0, index);
        }
        return null;
    }

    /**
     * Caches for classForName lookups. They are package-private and null until isAssignable or
     * getWrapperClass first needs them.
     */
    static Class objectClass;
    static Class booleanClass;
    static Class characterClass;
    static Class byteClass;
    static Class shortClass;
    static Class integerClass;
    static Class longClass;
    static Class floatClass;
    static Class doubleClass;

	/**
     * A bridge method to load a Class object for a given class name.
     */
    static Class classForName(String className) {
        // ClassNotFoundException is rethrown as NoClassDefFoundError with the cause attached, so
        // callers need not declare it. The cast is needed because initCause returns Throwable.
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
