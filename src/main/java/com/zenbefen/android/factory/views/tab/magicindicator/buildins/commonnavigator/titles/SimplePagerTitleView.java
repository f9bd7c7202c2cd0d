/*
 * A centered single-line title. onSelected and onDeselected set its text color to selectedColor or
 * normalColor. Both colors are 0 until their setters are called, and the setters do not repaint,
 * so a new color shows on the next state call. onEnter and onLeave do nothing here, and subclasses
 * fill them in.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 栏目标题：选中时显示 selectedColor，否则 normalColor
 */
public class SimplePagerTitleView extends TextView {
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void onSelected() {
        setTextColor(selectedColor);
    }

    public void onDeselected() {
        setTextColor(normalColor);
    }

    /**
     * 页面拖动中本标题正在被选中，fraction 0~1
     */
    public void onEnter(float fraction) {
    }

    /**
     * 页面拖动中本标题正在离开，fraction 0~1
     */
    public void onLeave(float fraction) {
    }
}
