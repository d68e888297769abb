package brivorio.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for ResourceBundle which has
 * <code>{@value brivorio.util.MtResourceBundleUtil#getResourceValue(String, String)}</code>.
 *
 */
public final class MtResourceBundleUtil {

    /**
     * Declare no instanciation
     */
    private MtResourceBundleUtil() {
    }

    /**
     * Extract string value by key string from specific resource
     * @param resource string to specify resource name
     * @param key key string
     * @return Matched string from resource if succeeded
     */
    public final static String getResourceValue(String resource, String key) {
        // Bundles are cached by resource name, so ResourceBundle.getBundle runs once per name.
        if (sBundles == null) {
            sBundles = (Map) Collections.synchronizedMap(new HashMap());
        }
        // sBundle is a local variable that holds the bundle of this call.
        ResourceBundle sBundle = (ResourceBundle) sBundles.get(resource);
        if (sBundle == null) {
            try {
                sBundle = ResourceBundle.getBundle(resource);
                sBundles.put(resource, sBundle);
            } catch (MissingResourceException e) {
                e.printStackTrace();
                // A missing bundle is reported to the caller.
                throw e;
            }
        }

        // A missing key prints a message and returns this initial value, not null.
        String value = "";
        try {
            // A value that is not a String throws ClassCastException.
            value = (String) sBundle.getObject(key);
        } catch (MissingResourceException e) {
            e.printStackTrace();
            System.out.println("MtResourceBundleUtil.getResourceValue:Could not find " + key);
        }
        return value;
    }
    // Map for ResouceBundles
    private static Map sBundles;
}
