/*
 * Resolves string resources, either through the application-wide instance when the caller has no
 * Context, or through a given Context.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

public class ResourceUtils {
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
