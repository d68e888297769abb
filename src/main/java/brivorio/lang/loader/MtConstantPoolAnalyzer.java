/*
 * Parses a class file's constant pool into MtCP_Info entries and mines it for dependencies.
 * readConstantPool gets the bytes from the class file loader, checks the magic number, skips the
 * version and builds an array indexed like the pool. getDependentClasses collects dotted class
 * names from Class entries and from the descriptors of NameAndType and MethodType entries.
 * getDependentResourceFiles keeps String constants that look like file names. Both return sorted
 * arrays without duplicates.
 */
package brivorio.lang.loader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the constant pool of a class file: the classes it names (by Class constants and by the
 * descriptors of what it calls) and the resource files its string constants name.
 */
public class MtConstantPoolAnalyzer {

    public static String lineSeparator = System.getProperty("line.separator");

    /**
     * Indexed by tag number; null marks the tags with no constant kind (0, 2, 13, 14).
     */
    private static final String[] TAG_NAMES = {
        null, "CONSTANT_Utf8", null, "CONSTANT_Integer", "CONSTANT_Float", "CONSTANT_Long",
        "CONSTANT_Double", "CONSTANT_Class", "CONSTANT_String", "CONSTANT_Fieldref",
        "CONSTANT_Methodref", "CONSTANT_InterfaceMethodref", "CONSTANT_NameAndType", null, null,
        "CONSTANT_MethodHandle", "CONSTANT_MethodType", "CONSTANT_Dynamic",
        "CONSTANT_InvokeDynamic", "CONSTANT_Module", "CONSTANT_Package"
    };

    /** A class named in a descriptor, e.g. "Ljava/lang/String;". */
    private static final Pattern DESCRIPTOR_CLASS = Pattern.compile("L([^;<]+);");

    /** A string that names a file: no blanks, a suffix of two to four letters or digits. */
    private static final Pattern RESOURCE = Pattern.compile("[^\\s]+\\.[a-z][a-z0-9]{1,3}");

    private final MtBRIVORIOClassFileLoader loader;

    public MtConstantPoolAnalyzer() {
        loader = new MtBRIVORIOClassFileLoader();
    }

    public MtConstantPoolAnalyzer(String classpath) {
        loader = new MtBRIVORIOClassFileLoader(classpath);
    }

    public static String getConstantTagAsString(short tag) {
        // Out-of-range or unassigned tags get a placeholder: 7 yields "CONSTANT_Class", while 13
        // yields "CONSTANT_Unknown(13)".
        if (tag < 0 || tag >= TAG_NAMES.length || TAG_NAMES[tag] == null) {
            return "CONSTANT_Unknown(" + tag + ")";
        }
        return TAG_NAMES[tag];
    }

    /**
     * @return the names of the classes the class refers to, without itself
     */
    public String[] getDependentClasses(String className) throws ClassNotFoundException, IOException {
        MtCP_Info[] pool = readConstantPool(className);
        Set names = new TreeSet();
        // Starts at 1 because pool entry 0 does not exist, and skips the null slots after longs
        // and doubles. Field and method references need no case of their own: their class comes
        // through the Class entry they point at, and their types through their NameAndType entry.
        for (int i = 1; i < pool.length; i++) {
            if (pool[i] == null) {
                continue;
            }
            switch (pool[i].getTag()) {
            case 7:
                String name = utf8(pool, ((MtCONSTANT_Index_Info) pool[i]).indexes[0]);
                // Array classes are named by descriptor: "[Ljava/lang/String;" yields
                // java.lang.String, while "[I" yields nothing.
                if (name.startsWith("[")) {
                    addDescriptorClasses(name, names);
                } else {
                    names.add(name.replace('/', '.'));
                }
                break;
            case 12:
                // Masking with 0xFFFF reads the index as unsigned, 0 to 65535.
                addDescriptorClasses(utf8(pool, ((MtCONSTANT_NameAndType_Info) pool[i]).descriptorIndex & 0xFFFF), names);
                break;
            case 16:
                addDescriptorClasses(utf8(pool, ((MtCONSTANT_Index_Info) pool[i]).indexes[0]), names);
                break;
            default:
                break;
            }
        }
        // The removal matches only if className is given in the dotted form stored here, such as
        // "a.b.C".
        names.remove(className);
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * @return the string constants of the class that look like file names
     */
    public String[] getDependentResourceFiles(String className) throws ClassNotFoundException, IOException {
        MtCP_Info[] pool = readConstantPool(className);
        Set names = new TreeSet();
        for (int i = 1; i < pool.length; i++) {
            if (pool[i] != null && pool[i].getTag() == 8) {
                String s = utf8(pool, ((MtCONSTANT_Index_Info) pool[i]).indexes[0]);
                // For example, "images/logo.png" matches, but "logo.PNG" and "my file.txt" do not:
                // the suffix must start with a lower-case letter and blanks are not allowed.
                if (RESOURCE.matcher(s).matches()) {
                    names.add(s);
                }
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    private static void addDescriptorClasses(String descriptor, Set names) {
        Matcher m = DESCRIPTOR_CLASS.matcher(descriptor);
        while (m.find()) {
            names.add(m.group(1).replace('/', '.'));
        }
    }

    private static String utf8(MtCP_Info[] pool, int index) {
        // The index must point at a Utf8 entry; a pool whose index points elsewhere raises
        // ClassCastException, and an out-of-range index raises ArrayIndexOutOfBoundsException.
        return ((MtCONSTANT_Utf8_Info) pool[index]).value;
    }

    /**
     * @return the pool, indexed as the class file indexes it (entry 0 and the slot after a long or
     *         double are null)
     */
    MtCP_Info[] readConstantPool(String className) throws ClassNotFoundException, IOException {
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(loader.getByteCode(className)));
        // This is the class-file magic number; anything else is rejected before any pool parsing.
        if (din.readInt() != 0xCAFEBABE) {
            throw new IOException(className + " is not a class file");
        }
        // These are the minor and major version, which are not needed to read the pool.
        din.readUnsignedShort();
        din.readUnsignedShort();
        // The count is one more than the number of slots used, so an array of that length can be
        // indexed directly by pool index.
        MtCP_Info[] pool = new MtCP_Info[din.readUnsignedShort()];
        for (int i = 1; i < pool.length; i++) {
            byte tag = din.readByte();
            switch (tag) {
            case 1: pool[i] = new MtCONSTANT_Utf8_Info(din); break;
            case 3: pool[i] = new MtCONSTANT_Integer_Info(din); break;
            case 4: pool[i] = new MtCONSTANT_Float_Info(din); break;
            // Longs and doubles take two slots: i++ stores at i and steps past the next slot,
            // which stays null. With a count of 5 and a Long at 1, the loop goes on at 3.
            case 5: pool[i++] = new MtCONSTANT_Long_Info(din); break;
            case 6: pool[i++] = new MtCONSTANT_Double_Info(din); break;
            case 9: pool[i] = new MtCONSTANT_Fieldref_Info(din); break;
            case 10: pool[i] = new MtCONSTANT_Methodref_Info(din); break;
            case 11: pool[i] = new MtCONSTANT_InterfaceMethodref_Info(din); break;
            case 12: pool[i] = new MtCONSTANT_NameAndType_Info(din); break;
            case 7: case 8: case 15: case 16: case 17: case 18: case 19: case 20:
                pool[i] = new MtCONSTANT_Index_Info(tag, din);
                break;
            default:
                // Entries have no length prefix, so an unknown tag leaves no way to find the next
                // entry, and parsing must stop.
                throw new IOException(className + ": unknown constant tag " + tag + " at " + i);
            }
        }
        return pool;
    }
}
