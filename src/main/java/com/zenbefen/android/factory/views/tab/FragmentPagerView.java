/*
 * Fills the inherited ViewPager with the given fragments through a FragmentPagerAdapter. The tab
 * bar, padding and page listeners all come from TabPagerView.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.List;
import java.util.Map;

/**
 * 每页是一个 Fragment 的分页视图
 */
public class FragmentPagerView extends TabPagerView {

    public FragmentPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
    }

    public void setViews(final List<Fragment> fragments, FragmentManager fm) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older lifecycle, in which the current page is
        // told through setUserVisibleHint. The list is read on each call, so changing it later
        // needs the adapter to be notified.
        mViewPager.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }
}
