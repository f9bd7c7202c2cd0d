/*
 * Shows a Toast and silently skips a null context or message; the duration depends only on whether
 * time is positive.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static void showToast(Context context, String msg) {
        showToast(context, msg, 0);
    }

    /** time above 0 shows the toast for longer */
    public static void showToast(Context context, String msg, int time) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, time > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * type is accepted but not used.
     */
    public static void showToast(Context context, String msg, int time, int type) {
        showToast(context, msg, time);
    }

    public static void showToast(Context context, int resId, int time, int type) {
        // Looks up the string resource, then takes the same path as the other overloads.
        showToast(context, context.getString(resId), time);
    }
}
