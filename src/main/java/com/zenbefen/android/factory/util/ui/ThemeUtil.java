package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sets local image resources on image views; a view that was waiting for a network image stops
 * waiting for it.
 */
public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        ImageLoaderUtil.loadingImg(imageView != null ? imageView.getContext() : null, resId, imageView, 0);
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        ImageLoaderUtil.loadingImg(context, resId, imageView, 0);
    }
}
