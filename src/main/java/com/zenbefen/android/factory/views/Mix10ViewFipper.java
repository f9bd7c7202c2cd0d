/*
 * ViewFlipper of the two-per-page list (cssid 1): flips to the next page every 3 seconds with a
 * slide-up animation, and stops while the list's window is not visible (value 1).
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.modmixliststyle10.R;

public class Mix10ViewFipper extends ViewFlipper {

    public Mix10ViewFipper(Context context) {
        this(context, null);
    }

    public Mix10ViewFipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setAutoStart(true);
        setInAnimation(context, R.anim.mix10_slide_in_bottom);
        setOutAnimation(context, R.anim.mix10_slide_out_top);
    }

    /**
     * 1 停止翻页，其他值恢复翻页（只有一页时不翻）
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        if (visibility == 1) {
            stopFlipping();
        } else if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
