/*
 * Runs an image carousel over a bean's child items in a ViewPager with a zoom-out page
 * transformer. setData builds one page view per image. With more than one item it pads the list
 * with a copy at each end, starts a 3-second auto-advance timer and sets a listener. When the
 * pager is dragged from, or comes to rest on, a padding copy, that listener jumps without
 * animation to the real page the copy stands for, so scrolling appears endless. setPageStart and
 * setPageStop own the scheduled executor, and setPageStart stops any running one before scheduling
 * another. A single item is shown at full width with no timer and no wrap listener.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MixCss9ViewPagerAdapter;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.adapter.Mix10ZoomOutPageTransformer;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 描述:混合列表多模块样式 轮播垫图 1个即不滑动 可滑动垫图效果，可手动滑动，自动左右滚动，默认3s滚动一次。
 */

public class MixListStyle10ViewHolder9 extends MixListStyle10BaseHolder {

    private ViewPager viewPager;
    private MixCss9ViewPagerAdapter adapter;
    /**
     * Non-null only while the auto-advance timer runs. setPageStop shuts it down and clears it so
     * that setPageStart can schedule again.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Page views in pager order, including the padding copies. Its size decides whether the timer
     * and the wrap listener are used.
     */
    private List views;
    private LinearLayout mix10_viewpager_container;
    private int imageWidth;
    private int imageHeight;

    public static MixListStyle10ViewHolder9 getInstance(Context mContext, ViewGroup viewGroup) {
        MixListStyle10ViewHolder9 holder = new MixListStyle10ViewHolder9(mContext, viewGroup);
        return holder;
    }

    public MixListStyle10ViewHolder9(Context mContext, ViewGroup viewGroup) {
        super(mContext, R.layout.mix10_item9, viewGroup);
        init();
    }


    public void init() {
        viewPager = (ViewPager) itemView.findViewById(R.id.mix9_viewpager);

        mix10_viewpager_container = itemView.findViewById(R.id.mix10_viewpager_container);

        viewPager.setPageTransformer(true, new Mix10ZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(3);
        // This margin holds for a single page. resetLayoutParams replaces it with 6dp when there
        // are several pages.
        viewPager.setPageMargin(Util.toDip(10f));

        adapter = new MixCss9ViewPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setData(Mix10ItemBean itemBean) {
        super.setData(itemBean);
        views = new ArrayList();
        final List<Mix10ItemBean> itemBeans = new ArrayList<>();
        // The children are copied so that the padding below leaves the bean's own list unchanged.
        itemBeans.addAll(itemBean.getChild_item_beans());
        if (itemBeans.size() > 0) {
            int size = itemBeans.size();
            if (itemBeans.size() > 1) {
                // 首尾各补一页，用于循环轮播
                itemBeans.add(0, itemBeans.get(itemBeans.size() - 1));
                // Index 1 now holds the original first item. For example A, B, C becomes C, A, B,
                // C, A.
                itemBeans.add(itemBeans.get(1));
                imageWidth = Variable.WIDTH - SizeUtils.dp2px(38);
            } else {
                imageWidth = Variable.WIDTH;
            }
            double scale = 0.24;
            // The height is 24% of the width, so a width of 1000 px gives 240 px; the int cast
            // drops any fraction.
            imageHeight = (int) (imageWidth * scale);

            // size still holds the original count, so adding 2 matches the padded list: 3 items
            // give 5 pages, and a single item stays at 1.
            if (size != 1) {
                size = size + 2;
            }
            for (int i = 0; i < size; i++) {
                final Mix10ItemBean bean = itemBeans.get(i);
                View linearLayout_tab_item = LayoutInflater.from(mContext).inflate(R.layout.mix10_item9_item, null);
                RoundedImageView imageView_icon = (RoundedImageView) linearLayout_tab_item
                        .findViewById(R.id.mix10_grid_icon);
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView_icon, R.drawable.default_logo_loading_400, imageWidth, imageHeight);
                imageView_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each page opens its own bean, so a padding copy opens the same bean as
                        // the page it copies.
                        readedHistoryUtil.goDetail(fdb, mContext, bean, false, null);
                    }
                });
                views.add(linearLayout_tab_item);
            }
        }
        adapter.appendData(views);
        // Position 1 is the original first item. With a single page, ViewPager clamps it to 0.
        viewPager.setCurrentItem(1, false);
        setPageStart(mContext);
        resetLayoutParams();
    }

    private void resetLayoutParams() {
        if (views.size() > 1) {
            // The listener below changes this same params object, so its margin updates act on the
            // params the pager holds.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            viewPager.setLayoutParams(params);
            viewPager.setPageMargin(SizeUtils.dp2px(6));
            mix10_viewpager_container.setGravity(Gravity.LEFT);
            params.leftMargin = SizeUtils.dp2px(12);
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions 0 and count - 1 are padding copies. They are shown left-aligned
                    // with margins of 12dp and 28dp, while real pages are centred with no margin.
                    if (position == 0) {
                        mix10_viewpager_container.setGravity(Gravity.LEFT);
                        params.leftMargin = SizeUtils.dp2px(12);
                    } else if (position == adapter.getCount() - 1) {
                        mix10_viewpager_container.setGravity(Gravity.LEFT);
                        params.leftMargin = SizeUtils.dp2px(28);
                    } else {
                        mix10_viewpager_container.setGravity(Gravity.CENTER);
                        params.leftMargin = 0;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    int count = adapter.getCount();
                    int currentItem = viewPager.getCurrentItem();
                    switch (state) {
                        // As in ViewPager, state 1 is dragging, 0 is idle and 2 is settling. Jumps
                        // happen only when a drag starts or the pager rests, so an animated scroll
                        // finishes first. With count 5 (C, A, B, C, A), resting on 0 jumps to 3,
                        // the real C, and resting on 4 jumps to 1, the real A.
                        case 1://正在滑动
                            if (currentItem == 0) {
                                viewPager.setCurrentItem(count - 2, false);
                            } else if (currentItem == count - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                        case 0://正在稳定的效果
                            if (currentItem == 0) {
                                viewPager.setCurrentItem(count - 2, false);
                            } else if (currentItem == count - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                        case 2://自动滑向目标页
                            break;
                    }
                }
            });
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            viewPager.setLayoutParams(params);
        }
    }

    public void setPageStart(Context context) {
        if (views.size() > 1) {
            setPageStop();
            // The task posts through Activity.runOnUiThread, so a timer is created only for an
            // Activity context; any other context gets no auto-advance.
            if (scheduledExecutorService == null && context instanceof Activity) {
                scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(context), 3000L, 3000L);
            }
        }
    }

    public void setPageStop() {
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
    }

    /**
     * Runs on the executor's thread and only posts the page change to the UI thread, where the
     * ViewPager is updated.
     */
    private class MyTimeTask implements Runnable {

        private Context context;

        public MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (views != null && views.size() > 0) {
                        // Advances one page with animation. On reaching the end copy, the wrap
                        // listener moves back to position 1 once the pager rests.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                }
            });
        }
    }
}
