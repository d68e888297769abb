/*
 * Static helpers that split and rebuild file names around the last dot of the final path
 * component; a dot in a directory name never counts as a suffix.
 */
package brivorio.io;

import java.io.File;

/**
 * File name helpers. A null name gives null.
 */
public class MtFilenameUtil {

    private MtFilenameUtil() {
    }

    /**
     * @return the name ending in "." + suffix; a name that already ends so is kept
     */
    public static String setSuffix(String name, String suffix) {
        // Example: ("map", "cod") gives "map.cod"; "map.cod" is kept; "map.dat" becomes
        // "map.dat.cod".
        if (name == null || name.endsWith("." + suffix)) {
            return name;
        }
        return name + "." + suffix;
    }

    /**
     * @return the name with its suffix replaced, or the suffix added where it has none
     */
    public static String changeSuffix(String name, String suffix) {
        if (name == null) {
            return null;
        }
        // Example: "out/map.dat" with "vis" gives "out/map.vis", and "out/map" also gives
        // "out/map.vis".
        return getBaseName(name) + "." + suffix;
    }

    /**
     * @return the path without its suffix
     */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        int dot = suffixDot(path);
        // The directory is kept: "a.b/c" has no suffix and comes back whole.
        return dot < 0 ? path : path.substring(0, dot);
    }

    /**
     * @return the suffix without its dot, "" where there is none
     */
    public static String getSuffix(String path) {
        if (path == null) {
            return null;
        }
        int dot = suffixDot(path);
        // A trailing dot gives an empty suffix: "map." gives "".
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /**
     * @return the file name part of the path
     */
    public static String getName(String path) {
        return path == null ? null : new File(path).getName();
    }

    private static int suffixDot(String path) {
        int dot = path.lastIndexOf('.');
        // Both '/' and the platform separator count, so forward-slash paths work on any platform.
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        // Example: "a.b/c" gives -1, since its dot lies before the separator; ".profile" gives 0,
        // so base "" and suffix "profile".
        return dot > sep ? dot : -1;
    }
}
