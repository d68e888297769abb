/*
 * Holds integer type codes used by the data arrays, plus static helpers that inspect Java array
 * classes by reading the runtime name that Class.getName gives for arrays, such as "[[I". The
 * Object overloads pass obj.getClass() to the Class versions, so a null argument fails at that
 * call. checkLength lets subclasses reject two lengths that differ.
 */
package brivorio.data;

/** MtDataType */
public class MtDataType
{

    // Data Type
    public final static int VOID = 0x00;
    public final static int BIT = 0x01;
    public final static int CHAR = 0x02;
    public final static int SHORT = 0x03;
    public final static int INT = 0x04;
    public final static int LONG = 0x05;

    public final static int FLOAT = 0x06;
    public final static int DOUBLE = 0x07;

    public final static int STRING = 0x08;

    public final static int BOOLEAN = 0x09;

    public final static int POLY_DATA = 0x00;


    /** コンストラクタ */
    protected MtDataType() {
    }


    public static boolean isArray(Object obj) {
        return obj.getClass().isArray();
    }


    public static int getArrayDimension(Class clazz) {
        // -1 is returned for a class that is not an array; any array class yields at least 1.
        int dim = -1;
        if (clazz.isArray()) {
            String name = clazz.getName();
            int idx = -1;
            dim = 0;

            // Each pass counts one '[' and cuts the name just past it, so int[][] with name "[[I"
            // gives 2.
            while (true) {
                idx = name.indexOf("[");
                if (idx == -1) {
                    break;
                }
                dim++;

                name = name.substring(idx + 1);
            }
        }
        return dim;
    }


    public static int getArrayDimension(Object obj) {
        return getArrayDimension(obj.getClass());
    }


    public static Class getArrayType(Class clazz) {
        if (! clazz.isArray()) {
            return null;
        }

        String name = clazz.getName();
        // Everything after the last '[' is the element descriptor; "[[D" leaves "D" and so yields
        // double.class.
        int idx = name.lastIndexOf("[");
        name = name.substring(idx + 1);

        if (name.startsWith("B")) {
            return byte.class;

        } else  if (name.startsWith("C")) {
            return char.class;

        } else if (name.startsWith("D")) {
            return double.class;

        } else if (name.startsWith("F")) {
            return float.class;

        } else if (name.startsWith("I")) {
            return int.class;

        } else if (name.startsWith("J")) {
            return long.class;

        } else if (name.startsWith("S")) {
            return short.class;

        } else if (name.startsWith("Z")) {
            return boolean.class;

        } else if (name.startsWith("L")) {
            // Object elements appear as "L<class name>;", so "[Ljava.lang.String;" loads
            // java.lang.String.
            int index = name.indexOf(";");
            name = name.substring(1, index);
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // A class that cannot be loaded is printed and falls through to return null, as an
                // unrecognised descriptor does.
                e.printStackTrace();
            }
        }

        return null;
    }


    public static Class getArrayType(Object obj) {
        return getArrayType(obj.getClass());
    }


    protected static void checkLength(int len1, int len2) throws IndexOutOfBoundsException {
        if (len1 != len2) {
            // The message shows both lengths, e.g. "3 != 4".
            throw new IndexOutOfBoundsException(len1 + " != " + len2);
        }
    }

}
