/*
 * Pager adapter over ready-made page views (the cssid 9 banner). The holder hands over its whole
 * page list on every bind, so appendData takes that list as the new content.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MixCss9ViewPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    public void appendData(List data) {
        views.clear();
        if (data != null) {
            views.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据整体替换后所有页重建
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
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
}
