/*
 * Builds the tab-layout form of the column bar: a HorizontalScrollView holding a FrameLayout in
 * which the indicator view lies under a LinearLayout of title views. setModuleData must come
 * first, since it creates this view tree once; showColunmBar then fills the titles from tagsList
 * and, after layout, hands their bounds to the indicator and selects the saved position. A tap on
 * a title goes through setCurrentIndex to updatePosition, which marks the title, moves the
 * indicator, centres the title and switches the ViewPager, while move is fed pager drag offsets to
 * slide the indicator between two titles. A tag whose TagBean carries an outside link opens it
 * instead and keeps the selection.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.TabPagerView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目栏-tablayout实现：横向滚动的标题行，标题后面画指示器，跟随 ViewPager 的拖动过渡。
 * 子类提供标题View和指示器。
 */
public abstract class CompColumnBarBaseOfTabLayout extends CompColumnBarBase {
    protected HorizontalScrollView mScrollView;
    protected LinearLayout mTitleLayout;
    protected IPagerIndicator mIndicator;
    /**
     * One title per tag in tag order, rebuilt by showColunmBar; every index used elsewhere refers
     * to this list.
     */
    protected List<SimplePagerTitleView> titleViews = new ArrayList<SimplePagerTitleView>();
    protected ViewPager mViewPager;
    /**
     * Stays true until setActionBar is called.
     */
    private boolean actionBarVisible = true;

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
    }

    protected abstract SimplePagerTitleView getPagerTitleView();

    protected abstract IPagerIndicator getPagerIndicator();

    protected abstract void addDivider();

    /**
     * 读取样式配置并建立标题行
     */
    public void setModuleData(Map<String, String> module_data) {
        setModule_data(module_data);
        // Fixed 10 dp padding on each side of every title.
        tagPadding = Util.dip2px(10);
        // The view tree is built only on the first call; later calls only reread the style values.
        if (mScrollView == null) {
            mScrollView = new HorizontalScrollView(mContext);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            FrameLayout container = new FrameLayout(mContext);
            mIndicator = getPagerIndicator();
            // The indicator is added before the titles so it draws behind them; an indicator that
            // is not a View still gets position and scroll calls but is not shown.
            if (mIndicator instanceof View) {
                container.addView((View) mIndicator, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            mTitleLayout = new LinearLayout(mContext);
            // Wrap-content width lets the row grow past the screen so the scroll view has
            // something to scroll.
            container.addView(mTitleLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mScrollView.addView(container, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Runs once, after the scroll view is in place, so subclasses can add the divider and
            // fade views on top of it.
            addDivider();
            initFadeView();
        }
    }

    public void setActionBar(HogeActionBar actionBar) {
        // Only a non-null bar that is VISIBLE at this moment counts; later visibility changes are
        // not tracked.
        actionBarVisible = actionBar != null && actionBar.getVisibility() == View.VISIBLE;
    }

    /**
     * 建立栏目栏时标题栏是否可见
     */
    public boolean getActionBarVisibility() {
        return actionBarVisible;
    }

    @Override
    public void showColunmBar() {
        // Does nothing until setModuleData has built the title row.
        if (mTitleLayout == null) {
            return;
        }
        // The width is reread on each call so a changed configuration takes effect.
        initTagWidth();
        mTitleLayout.removeAllViews();
        titleViews.clear();
        for (int i = 0, size = getTagSize(); i < size; i++) {
            SimplePagerTitleView title = getPagerTitleView();
            title.setText(tagsList.get(i).getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
            title.setNormalColor(columnTextColor);
            title.setSelectedColor(columnTextSelectColor);
            title.setPadding(tagPadding, 0, tagPadding, 0);
            // Every title starts deselected; the saved one is marked by the posted updatePosition.
            title.onDeselected();
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                }
            });
            titleViews.add(title);
            mTitleLayout.addView(title, new LinearLayout.LayoutParams(
                    itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the saved position valid when the new list is shorter; with no tags it becomes 0
        // and updatePosition then returns early.
        if (position >= titleViews.size()) {
            position = 0;
        }
        // 标题排好后才有位置数据
        mTitleLayout.post(new Runnable() {
            @Override
            public void run() {
                provideIndicatorPositions();
                updatePosition(position, true);
            }
        });
    }

    /**
     * Bounds are relative to the title row, which shares the FrameLayout with the indicator, so
     * they line up with it; entry i belongs to tag i.
     */
    private void provideIndicatorPositions() {
        if (mIndicator == null) {
            return;
        }
        List<Rect> positions = new ArrayList<Rect>();
        for (View title : titleViews) {
            positions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        mIndicator.onPositionDataProvide(positions);
    }

    @Override
    public CompColumnBarBase updatePosition(int index, boolean isSelected) {
        // Out-of-range indexes, including every index when there are no titles, are ignored.
        if (index < 0 || index >= titleViews.size()) {
            return this;
        }
        // 外链标签：打开链接，栏目保持在原来的位置
        Object tag = tagsList.get(index).getTag();
        if (tag instanceof TagBean && index != position) {
            String link = ((TagBean) tag).getLinkUrl();
            if (!TextUtils.isEmpty(link) && !link.startsWith("mxuinner://")) {
                isOutLinkTag = true;
                Go2Util.goTo(mContext, "", link, "", null);
                if (index != position && mViewPager != null) {
                    mViewPager.setCurrentItem(position, false);
                }
                return this;
            }
        }
        // Cleared here so setCurrentIndex knows the pager may follow.
        isOutLinkTag = false;
        position = index;
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == index) {
                titleViews.get(i).onSelected();
            } else {
                titleViews.get(i).onDeselected();
            }
        }
        // With isSelected false the indicator stays where move last left it.
        if (mIndicator != null && isSelected) {
            mIndicator.onPageScrolled(index, 0f);
        }
        View cur = titleViews.get(index);
        // Lines the title's centre up with the scroll view's centre; a title at left 300 with
        // width 100 in a 400-wide view gives 300 + 50 - 200 = 150, and targets outside the scroll
        // range are clamped by HorizontalScrollView.
        mScrollView.smoothScrollTo(cur.getLeft() + cur.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
        return this;
    }

    @Override
    public CompColumnBarBase move(int index, float positionOffset) {
        if (index < 0 || index >= titleViews.size()) {
            return this;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(index, positionOffset);
        }
        // positionOffset grows from 0 toward 1 as page index gives way to index + 1, so the last
        // title, which has no right neighbour, gets no onLeave/onEnter pair.
        if (positionOffset > 0f && index + 1 < titleViews.size()) {
            titleViews.get(index).onLeave(positionOffset);
            titleViews.get(index + 1).onEnter(positionOffset);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentIndex(int index) {
        // Runs first so isOutLinkTag reflects this tag when checked below; an outside-link tag
        // leaves the pager where it is.
        updatePosition(index, true);
        if (mViewPager != null && !isOutLinkTag) {
            mViewPager.setCurrentItem(index, true);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView view) {
        // view must not be null, since its pager is read at once.
        return setViewPager(view.getViewPager());
    }

    @Override
    public CompColumnBarBase setViewPager(ViewPager viewPager) {
        // Only stores the pager; no page listener is added here, so the indicator follows drags
        // only when move and updatePosition are called from outside.
        mViewPager = viewPager;
        return this;
    }
}
