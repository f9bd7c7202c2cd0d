/*
 * Page transformer for the peeking carousels: the centred page is full size, its neighbours shrink
 * to 90% as they move away.
 */
package com.zenbefen.android.factory.views.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Mix10ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = MIN_SCALE;
        if (position > -1 && position < 1) {
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
