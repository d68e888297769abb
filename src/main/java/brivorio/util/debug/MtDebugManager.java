package brivorio.util.debug;

/** 
 * Controls debugging mode as follows
 * <ul>
 * <li>If <code>System.Debug</code> variable is set, turn on debugging mode.
 * <li>else, if <code>brivorio.util.debug.MtDebugManager.Debug</code> is set,
 * turn on debugging mode.
 * <li>otherwise, debugging is turned off.
 * </ul>
 * 
 */
public final class MtDebugManager {
    // sytem wide debugging flag
    private final static String SYSTEM_DEBUG = "System.Debug";

    // consults if a property from user is set or not.
    private final static boolean findDebugFlag(String key) {
        // Only the presence of the property counts: any value, even "false", turns debugging on.
        boolean ret = false;
        try {
            String debugString = System.getProperty(key);
            ret = (debugString != null) ? true : false;
        } catch (SecurityException se) {
            // property is not accessible
            ret = false;
        }
        return ret;
    }

    // DebugManager mode private
    private final static boolean DEBUG = findDebugFlag(SYSTEM_DEBUG);
    private final static String DebugManagerKey =
            "brivorio.util.debug.MtDebugManager.Debug";

    private final static String usage = "Usage: java [-D" + SYSTEM_DEBUG + " | -D" + DebugManagerKey + "] brivorio.util.debug.MtDebugManager";
   
    /**
     * Get system wide debugging flag.
     */
    public final static boolean getSystemDebugFlag() {
        // DEBUG is read once when the class initializes, so later System.setProperty calls do not
        // change it.
        return DEBUG;
    }

    /**
     * Get if debugging mode is set or not.
     * @param key key name for specific class to get debugging flag.
     */
    public final static boolean getDebugFlag(String key) {
        // The system flag wins. Otherwise the key's property is read anew on each call.
        return (DEBUG || findDebugFlag(key)) ? true : false;
    }

    public static void main(String[] args) {
        // --help prints the usage and still goes on to check the flag.
        if (args.length > 0 && args[0].equalsIgnoreCase("--help")) {
            System.out.println(usage);
        }
        boolean debug = getDebugFlag(DebugManagerKey);
        if (debug) {
            System.out.println("debugging...");
        }
    }
}
