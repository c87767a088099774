package com.quaralia.core.util.common;

/** Stand-in for the maker's framework: lenient number parsing. */
public class ParseUtil {
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
