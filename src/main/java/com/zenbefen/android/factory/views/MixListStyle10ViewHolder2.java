/*
 * Shows the child items in a horizontal ViewPager, where neighbouring pages peek in at the sides
 * and the centre page is zoomed. The constructor sizes the pager from the screen width, wires up
 * the adapter and page transformer, and forwards touches on the container to the pager. On each
 * page change it moves the pager left, right or centre. setData hands the children to the adapter
 * once per bean.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.adapter.Mix10PagerAdapter;
import com.zenbefen.android.factory.views.adapter.Mix10ZoomOutPageTransformer;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * @des 轮播
 */
public class MixListStyle10ViewHolder2 extends MixListStyle10BaseHolder {

    private ViewPager mix_viewpager;
    private LinearLayout mix_viewpager_container;
    private Mix10PagerAdapter adapter;
    private String key;

    public MixListStyle10ViewHolder2(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item2, parent);
        init();
    }

    private void init() {
        // Without both views the whole setup is skipped, and adapter stays null.
        if (retrieveView(R.id.mix_viewpager_container) != null && retrieveView(R.id.mix_viewpager) != null) {
            int viewpagerHeight,viewpagerWidth;
            viewpagerWidth = Variable.WIDTH - SizeUtils.dp2px(88);
            // Keeps a 287:161 aspect ratio. If dp2px(88) returns 264 with WIDTH 1080, the width is
            // 816 and the height 816*161/287 = 457.
            viewpagerHeight = viewpagerWidth * 161 / 287;
            mix_viewpager = (ViewPager) retrieveView(R.id.mix_viewpager);
            mix_viewpager_container = (LinearLayout) retrieveView(R.id.mix_viewpager_container);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewpagerWidth, viewpagerHeight);
            // Turning off child clipping on both pager and container lets the pages beside the
            // current one draw outside the pager's bounds.
            mix_viewpager.setClipChildren(false);
            mix_viewpager_container.setClipChildren(false);
            mix_viewpager.setLayoutParams(layoutParams);
            adapter = new Mix10PagerAdapter(fdb, mContext, viewpagerWidth, viewpagerHeight);
            mix_viewpager.setAdapter(adapter);
            mix_viewpager.setPageTransformer(true, new Mix10ZoomOutPageTransformer());
            // Keeps three pages on each side alive, so the peeking neighbours stay built.
            mix_viewpager.setOffscreenPageLimit(3);
            mix_viewpager.setPageMargin(SizeUtils.dp2px(6));
            mix_viewpager_container.setGravity(Gravity.LEFT);
            // The same layoutParams object is changed later in onPageSelected; those margin
            // changes take effect only when the layout is next measured.
            layoutParams.leftMargin = SizeUtils.dp2px(12);

            mix_viewpager_container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the container's side areas are handed to the pager, so swiping
                    // where neighbour pages show still turns pages.
                    return mix_viewpager.dispatchTouchEvent(event);
                }
            });

            mix_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The first page sits 12dp from the left edge, the last page 76dp from it, and
                    // the pages between are centred with no margin.
                    if (position == 0) {
                        mix_viewpager_container.setGravity(Gravity.LEFT);
                        layoutParams.leftMargin = SizeUtils.dp2px(12);
                    } else if (position == adapter.getCount() - 1) {
                        mix_viewpager_container.setGravity(Gravity.LEFT);
                        layoutParams.leftMargin = SizeUtils.dp2px(76);
                    } else {
                        mix_viewpager_container.setGravity(Gravity.CENTER);
                        layoutParams.leftMargin = 0;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData(Mix10ItemBean itemBean) {
        super.setData(itemBean);

        // The key is the bean's toString, so the adapter receives the children of each new bean.
        if (!TextUtils.equals(key, String.valueOf(itemBean))) {
            key = String.valueOf(itemBean);
            // Null or empty children leave the adapter as it was.
            if (itemBean != null && itemBean.getChild_item_beans() != null && itemBean.getChild_item_beans().size() > 0) {
                adapter.setItemBeans(itemBean.getChild_item_beans());
            }
        }

    }
}
