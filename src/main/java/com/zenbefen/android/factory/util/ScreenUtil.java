/*
 * Returns the status bar height in pixels from the system dimen, else 25dp rounded to the nearest
 * pixel: density 2.75 gives 68.75 + 0.5, so 69.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

public class ScreenUtil {
    /**
     * 状态栏高度(px), 取系统 status_bar_height 资源, 没有时按 25dp 计算
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
