/*
 * Inflates the layout, takes its ViewPager, builds a TabLayout-style column bar from module_data,
 * links the bar to the pager and adds it to the bar container at its own height.
 * setViewPagerAdapter installs a FragmentStatePagerAdapter and fills the bar with tabs made from
 * the TagBeans. Scroll and selection events from the pager are forwarded to the bar's move and
 * updatePosition. Unlike TabPagerView, the constructor does not call enableTabBar, so the pager
 * has no top padding until enableTabBar is called.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目栏(tablayout实现) + Fragment 分页视图。布局(layoutId)中需要
 * R.id.tag_pager_viewpager 和 R.id.tag_pager_column_bar。
 * 栏目栏的样式数据由子类通过 mCompColumnBarBase.setModuleData 设置。
 */
public class FragmentStatePagerViewOfTabLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected ViewPager mViewPager;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected ArrayList<TagBean> tagBeanList;

    /**
     * Both ids must exist in the inflated layout, because each lookup result is used right away.
     */
    public FragmentStatePagerViewOfTabLayout(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mViewPager = (ViewPager) findViewById(R.id.tag_pager_viewpager);
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(context, module_data);
        mCompColumnBarBase.setViewPager(mViewPager);
        ((ViewGroup) findViewById(R.id.tag_pager_column_bar)).addView(mCompColumnBarBase,
                new LayoutParams(LayoutParams.MATCH_PARENT, mCompColumnBarBase.getColumnBarHeight()));
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * 设置页面和对应的栏目标签；keepAll 为 true 时所有页面都保留在内存中
     */
    public void setViewPagerAdapter(final List<Fragment> fragments, ArrayList<TagBean> tags, boolean keepAll, FragmentManager fm) {
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // primary is the fragment most recently made the current page. shown holds that
            // fragment until its view exists and it can be told it is visible.
            private Fragment primary;
            private Fragment shown;

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // shown is set again only when the current page changes, so repeated calls for the
                // same page do not repeat the visibility call.
                if (object != primary) {
                    primary = (Fragment) object;
                    shown = primary;
                }
                super.setPrimaryItem(container, position, object);
            }

            // 当前页的视图建好之后再通知它可见, 懒加载的页面这时开始加载
            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // This runs after the adapter's pending transaction. If the fragment still has no
                // view, shown is kept and the check runs again on the next finishUpdate.
                if (shown != null && shown.getView() != null) {
                    shown.setUserVisibleHint(true);
                    shown = null;
                }
            }
        });
        // A limit of size minus one keeps every page attached; e.g. 5 fragments give 4 on each
        // side. A single page leaves the default limit.
        if (keepAll && fragments.size() > 1) {
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        // A null tags list still shows the bar, just with no tabs.
        if (tags != null) {
            for (TagBean tag : tags) {
                // The tab text is the tag's name, or its title when the name is empty.
                String title = TextUtils.isEmpty(tag.getName()) ? tag.getTitle() : tag.getName();
                tabs.add(new TabData(title, tag));
            }
        }
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
    }

    public void setCurrentIndex(int index) {
        // The bar is asked to switch only when an adapter is set and index is below its page
        // count.
        if (mViewPager.getAdapter() != null && index < mViewPager.getAdapter().getCount()) {
            mCompColumnBarBase.setCurrentIndex(index);
        }
    }

    public void enableTabBar(boolean isEnable) {
        mCompColumnBarBase.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // The pager content moves down by the bar height while the bar is shown, and has no offset
        // when the bar is hidden.
        mViewPager.setPadding(0, isEnable ? mCompColumnBarBase.getColumnBarHeight() : 0, 0, 0);
    }

    /**
     * 是否允许左右滑动翻页
     */
    public void setCanScroll(boolean canScroll) {
        // This has an effect only when the layout declares TabPagerView.SwitchViewPager; for a
        // plain ViewPager it does nothing.
        if (mViewPager instanceof TabPagerView.SwitchViewPager) {
            ((TabPagerView.SwitchViewPager) mViewPager).canScroll = canScroll;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCompColumnBarBase.move(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.updatePosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
