/*
 * Each method turns a parse failure into a neutral default and never throws it back.
 */
package com.zenbefen.android.util;

import java.math.BigDecimal;

/**
 * Lenient conversions of server text; anything unreadable gives 0 or false.
 */
public class ConvertUtils {
    public static int toInt(Object value) {
        try {
            // Parsing through double accepts decimals and truncates them: "12.7" gives 12, while
            // "abc" or null (read as "null") gives 0. Values beyond the int range clamp to its
            // limits.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(Object value) {
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String s = String.valueOf(value).trim();
        if (s.length() == 0) {
            return defaultValue;
        }
        // Only "1" or "true" in any case counts as true; other non-blank text such as "yes" gives
        // false even when defaultValue is true.
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static float round(float value, int scale) {
        // Going through Float.toString rounds the printed decimal and not its binary expansion;
        // 2.675f becomes "2.675" and rounds to 2.68 at scale 2.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Null and empty strings are skipped, and a null array or no usable value gives "".
     */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String v : values) {
                if (v != null && v.length() > 0) {
                    return v;
                }
            }
        }
        return "";
    }
}
