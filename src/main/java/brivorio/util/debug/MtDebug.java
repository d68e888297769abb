package brivorio.util.debug;

/**
 * Utility class for printing debug message.
 *
 */
public final class MtDebug {

    /**
     * Integer which represent debug(not at all)
     */
    public static final int OFF = 0;
    /** 
     * Integer which represents summary.
     */
    public static final int SUMMARY = 1;
    /**
     *  Integer which represents moderate detail debug.
     */
    public static final int MODERATE = 2;
    /**
     * Integer which represents detail.
     */
    public static final int DETAILED = 3;
    /**
     * Integer which represents trace.
     */
    public static final int TRACE = 4;

    /**
     * no instantiation
     */
    private MtDebug() {
    }

    /**
     * Turn on debug switch with SUMMARY output.
     */
    public static final void turnOnDebug() {
        // Sets the field directly, so SUMMARY needs no clamping.
        sDebugLevel = SUMMARY;
    }

    /**
     * Turn on debug switch with specified level.
     */
    public static final void turnOnDebug(int level) {
        setDebugLevel(level);
    }

    /**
     * Turn off debug switch.
     */
    public static final void turnOffDebug() {
        sDebugLevel = OFF;
    }

    /**
     * Set debug level to print debug message.
     */
    public static final void setDebugLevel(int level) {
        // Levels above TRACE are clamped, so 9 becomes 4. Levels below OFF are kept, and -1 stays
        // -1, which every check treats as off.
        sDebugLevel = (level <= TRACE) ? level : TRACE;
    }

    /**
     * Judge if debug is turned on or off
     * @return <code>true</code> if debug switch is on, else <code>false</code>.
     */
    public static final boolean isDebugOn() {
        // Any positive level counts as on.
        return sDebugLevel > OFF;
    }

    /**
     * Get current debug level.
     * @return current debug level
     */
    public static final int getDebugLevel() {
        return sDebugLevel;
    }

    /**
     * Judge if debug is turned on or off and debug level.
     * @param level specified debug level
     * @return <code>true</code> if debug level is at least the specified level, else <code>false</code>.
     */
    public static final boolean isLevel(int level) {
        // isLevel(OFF) is true whenever the level is not negative, even with debugging off.
        return sDebugLevel >= level;
    }

    /**
     * Judge if debug is turned on or off.
     * @return <code>true</code> if debug switch is summary, else <code>false</code>.
     */
    public static final boolean isSummary() {
        // This needs an exact match, so isSummary is false at MODERATE and above.
        return sDebugLevel == SUMMARY;
    }

    /**
     * Judge if debug is turned on or off.
     * @return <code>true</code> if debug switch is set to moderate, else <code>false</code>.
     */
    public static final boolean isModerate() {
        return sDebugLevel == MODERATE;
    }

    /**
     * Judge if debug is turned on or off.
     * @return <code>true</code> if debug switch is detailed, else <code>false</code>.
     */
    public static final boolean isDetailed() {
        return sDebugLevel == DETAILED;
    }

    /**
     * Judge if debug is turned on or off.
     * @return <code>true</code> if debug switch is trace, else <code>false</code>.
     */
    public static final boolean isTrace() {
        return sDebugLevel == TRACE;
    }

    public static final void println(Object obj) {
        // The unleveled print methods print at any positive level.
        if (sDebugLevel > OFF) {
            System.out.println(" MtDebug: " + obj);
        }
    }

    public static final void println(Object obj, String str) {
        if (sDebugLevel > OFF) {
            // obj must be non-null; its class name prefixes the message.
            System.out.println(obj.getClass().getName() + ": " + str);
        }
    }

    public static final void print(Object obj) {
        if (sDebugLevel > OFF) {
            System.out.print(" MtDebug: " + obj);
        }
    }

    public static final void print(Object obj, String str) {
        if (sDebugLevel > OFF) {
            System.out.print(obj.getClass().getName() + ": " + str);
        }
    }

    public static final void println(int level, Object obj) {
        // Prints when the current level reaches the given one. A level of 0 or less prints even
        // with debugging off.
        if (sDebugLevel >= level) {
            System.out.println(" MtDebug: " + obj);
        }
    }

    public static final void println(int level, Object obj, String str) {
        if (sDebugLevel >= level) {
            System.out.println(obj.getClass().getName() + ": " + str);
        }
    }

    public static final void print(int level, Object obj) {
        if (sDebugLevel >= level) {
            System.out.print(" MtDebug: " + obj);
        }
    }

    public static final void print(int level, Object obj, String str) {
        if (sDebugLevel >= level) {
            System.out.print(obj.getClass().getName() + ": " + str);
        }
    }
    /**
     * Debugging starts off.
     */
    private static int sDebugLevel = 0;
}
