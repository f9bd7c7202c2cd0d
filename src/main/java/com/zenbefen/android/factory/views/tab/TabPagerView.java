/*
 * Base pager view. It inflates the given layout into itself, takes its ViewPager and creates a
 * column bar from module_data through CompUtil.getColumnBar. It gives that bar the data and this
 * view, then places it in the bar container at the bar's height. The pager reports scroll progress
 * to the bar's move, and each selected page to updatePosition and then to the optional
 * OnPageSelectListener. Subclasses only supply an adapter. The constructor ends with
 * enableTabBar(true), so pages start with top padding.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.Map;

/**
 * 顶部栏目栏 + ViewPager 的分页视图基类。布局(layoutId)中需要
 * R.id.tag_pager_viewpager (ViewPager) 和 R.id.tag_pager_column_bar (放栏目栏的 FrameLayout)。
 * 栏目栏按 module_data 的 attrs/CompColumnBar/compUIStyleUniqueid 创建。
 */
public class TabPagerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected ViewPager mViewPager;
    protected CompColumnBarBase mCompColumnBarBase;
    protected OnPageSelectListener pageSelectListener;

    /**
     * mViewPager must be found before the bar is built and before enableTabBar runs, because
     * enableTabBar uses both.
     */
    public TabPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mViewPager = (ViewPager) findViewById(R.id.tag_pager_viewpager);
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        mCompColumnBarBase.setModule_data(module_data);
        mCompColumnBarBase.setTagPagerView(this);
        ((ViewGroup) findViewById(R.id.tag_pager_column_bar)).addView(mCompColumnBarBase,
                new LayoutParams(LayoutParams.MATCH_PARENT, mCompColumnBarBase.getColumnBarHeight()));
        enableTabBar(true);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * 显示栏目栏时页面内容下移栏目栏的高度
     */
    public void enableTabBar(boolean isEnable) {
        // Visibility and padding change together; a bar 44px high gives a top padding of 44 when
        // shown and 0 when hidden.
        mCompColumnBarBase.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        mViewPager.setPadding(0, isEnable ? mCompColumnBarBase.getColumnBarHeight() : 0, 0, 0);
    }

    /**
     * 是否允许左右滑动翻页
     */
    public void setEnablePager(boolean enable) {
        // This has an effect only when the layout's pager is SwitchViewPager.
        if (mViewPager instanceof SwitchViewPager) {
            ((SwitchViewPager) mViewPager).canScroll = enable;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left, and positionOffset runs from 0 to 1 toward position +
        // 1.
        mCompColumnBarBase.move(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // The bar moves to the new page before the listener is called.
        mCompColumnBarBase.updatePosition(position, true);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 可以关闭手势翻页的 ViewPager(布局中以 TabPagerView$SwitchViewPager 使用)
     */
    public static class SwitchViewPager extends ViewPager {
        /**
         * Package-private so that setEnablePager and
         * FragmentStatePagerViewOfTabLayout.setCanScroll in the same package can change it.
         */
        boolean canScroll = true;

        public SwitchViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When canScroll is false, both methods return false without calling ViewPager. Swipes
            // then do nothing, while children still get touches and setCurrentItem still changes
            // pages.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
