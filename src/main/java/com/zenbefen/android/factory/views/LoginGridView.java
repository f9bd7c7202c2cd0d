/*
 * A GridView that measures to the full height of its content, so every row is laid out and none
 * has to scroll.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 第三方登录平台网格，按内容高度完全展开（不滚动）
 */
public class LoginGridView extends GridView {

    public LoginGridView(Context context) {
        super(context);
    }

    public LoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST limit lets the grid take as much height as it needs. The shift by 2 keeps
        // the value within the 30-bit size field of a measure spec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
