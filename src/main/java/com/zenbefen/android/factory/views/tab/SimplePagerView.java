/*
 * Shows a list of ready-made views as pages of the inherited ViewPager. The view for a page is
 * added to the container when the pager asks for it and removed when it leaves the kept range.
 * Each view is its own page key.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.ArrayList;
import java.util.Map;

/**
 * 每页是一个普通 View 的分页视图
 */
public class SimplePagerView extends TabPagerView {
    protected ArrayList<View> views = new ArrayList<View>();

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
    }

    public void setViews(ArrayList<View> views) {
        // The adapter reads the list through this field, so it always uses the list passed most
        // recently.
        this.views = views;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SimplePagerView.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key that instantiateItem returns is the view itself, so identity is the only
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = SimplePagerView.this.views.get(position);
                // A view can have only one parent, and addView throws for a view that is still
                // attached. Detaching it from an earlier parent first lets the same views be used
                // again after setViews.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
