/*
 * Builds the tag bar through the base tab-layout class, with each title drawn by a
 * ColorTransitionPagerTitleView and the current tab backed by a WrapPagerIndicator filled with
 * cursorBackground. The divider and fade view hooks are empty, so this class adds neither. Unlike
 * CompColumnBarStyle5, getInstance keeps the given context instead of switching to the application
 * context, and setModuleData only passes the data to the base class.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.Map;

/**
 * 栏目栏-tablayout实现(样式同 CompColumnBarStyle5)
 *
 */
public class CompColumnBarStyle5OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    public CompColumnBarStyle5OfTabLayout(Context context) {
        super(context);
    }

    public static CompColumnBarStyle5OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle5OfTabLayout(context);
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        return new ColorTransitionPagerTitleView(mContext);
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        // The fill colour is read when the indicator is created, so it does not follow later
        // changes to cursorBackground.
        WrapPagerIndicator indicator = new WrapPagerIndicator(mContext);
        indicator.setFillColor(cursorBackground);
        return indicator;
    }

    @Override
    protected void addDivider() {

    }

    @Override
    protected void initFadeView() {

    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
    }

}
