/*
 * Blends the text color on each drag step. onEnter goes from normalColor to selectedColor as
 * fraction rises, and onLeave goes the other way. A fraction of 0.5 gives the ARGB midpoint of the
 * two colors, and a single evaluator serves every instance.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 拖动页面时文字颜色在 normalColor 与 selectedColor 之间渐变的标题
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float fraction) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, normalColor, selectedColor));
    }

    @Override
    public void onLeave(float fraction) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, selectedColor, normalColor));
    }
}
