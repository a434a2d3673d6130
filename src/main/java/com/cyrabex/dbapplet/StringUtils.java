/*
 * Parses setting values, falling back to a default when the text is not understood.
 */
package com.cyrabex.dbapplet;

public class StringUtils {

    public static int stringToInt(String value, int defaultValue) {
        try {
            // Trims first, so " 12 " gives 12; "many" gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        // Case-insensitive: "Yes" is true, "maybe" gives the default.
        value = value.trim().toLowerCase();
        if ("true".equals(value) || "yes".equals(value) || "1".equals(value)) {
            return true;
        } else if ("false".equals(value) || "no".equals(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }
}
