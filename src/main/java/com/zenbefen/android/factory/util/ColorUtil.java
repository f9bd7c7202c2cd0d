/*
 * Parses a color string into an ARGB int, adding a missing leading "#" and returning black for
 * empty or unparsable input.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    /**
     * 解析 "#rrggbb" / "#aarrggbb" 颜色串, 无法解析时返回黑色
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        // For example, "ff0000" becomes "#ff0000" before parsing.
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
