/*
 * Builds an image slider from a ViewPager with an overlaid bottom bar holding the current page's
 * title and one dot per page. Callers set options and data first, then call show, which installs a
 * new adapter, rebuilds the dots, jumps to the start page and starts auto-scrolling when there is
 * more than one page. Pages are created by the adapter, which hands each new SliderImageViewItem
 * to the LoadImageCallback. Auto-scroll is a self-reposting Runnable on a main-thread Handler,
 * removed on touch down and on detach and posted again on touch up, cancel and attach.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 轮播图: ViewPager 显示图片页, 底部一行显示当前页标题和指示点, 自动翻页(触摸时暂停)。
 * 每页的图片和点击由 setImages 传入的 LoadImageCallback 设置。
 */
public class SliderImageViewBase extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout bottomLayout;
    private TextView titleView;
    private LinearLayout indicatorLayout;

    /**
     * Indexed by page position; pages without an entry show no title.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * When non-empty its size, not the size passed to setImages, decides the page count.
     */
    private List<?> headItems;
    private LoadImageCallback loadImageCallback;
    /**
     * Page count set by setImages and read by the adapter, the dots and auto-scroll.
     */
    private int count;
    /**
     * Requested start page, clamped in show.
     */
    private int pageIndicator;
    private boolean showTitle = true;
    private boolean roundedImage;
    private int corner = SizeUtils.dp2px(6);
    private int indicatorColor = Color.WHITE;
    /**
     * Auto-scroll delay in milliseconds.
     */
    private long interval = 5000;
    private boolean autoScroll;
    /**
     * Bound to the main looper so the scroll Runnable always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // Wraps to the first page after the last; with 3 pages, page 2 goes to (2 + 1) % 3
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // Reposts itself every interval until removeCallbacks stops it.
            handler.postDelayed(this, interval);
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        // Gives the pager a unique id, which a view needs to save and restore its state.
        viewPager.setId(View.generateViewId());
        // 200 dp high until setAttr sets a height.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(200)));

        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setBackgroundColor(0x66000000);
        int pad = SizeUtils.dp2px(8);
        bottomLayout.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take whatever space the dots leave.
        bottomLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.addView(indicatorLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Keeps the title and dots in step with each page change, from swipes and auto-scroll
        // alike.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
    }

    /**
     * 轮播图尺寸与配置: 圆角 attrs/CompSlider/slider_item_image_corner(dp, 默认6),
     * 翻页间隔 attrs/CompSlider/slider_scroll_interval(秒, 默认5), 指示点颜色 attrs/CompSlider/indicatorColor
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        // A height of 0 or less keeps the current pager size; a width of 0 or less means full
        // width.
        if (height > 0) {
            viewPager.setLayoutParams(new LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        corner = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_item_image_corner", 6));
        int seconds = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_scroll_interval", 5);
        // The interval is at least one second; a configured 0 or -2 gives 1000 ms and 5 gives 5000
        // ms.
        interval = Math.max(1, seconds) * 1000L;
        // Only dots built afterwards in show use this colour, so setAttr must come before show.
        indicatorColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/indicatorColor", "#ffffff");
    }

    /**
     * 显示时的起始页
     */
    public void setPageIndicator(int index) {
        pageIndicator = index;
    }

    /**
     * Stored and passed, with corner, to each page item the adapter creates.
     */
    public void userRoundedImageView(boolean use) {
        roundedImage = use;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    /**
     * 每页的标题; listener 不为空时另外接收翻页事件
     */
    public void setSliderData(List<SliderDataBean> data, ViewPager.OnPageChangeListener listener) {
        // A null list keeps the current titles.
        if (data != null) {
            List<String> list = new ArrayList<>();
            for (SliderDataBean bean : data) {
                list.add(bean.getTitle());
            }
            setTitles(list);
        }
        if (listener != null) {
            // Listeners are added, not replaced, so each call with a listener adds another one.
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setHeadItems(List<?> items) {
        headItems = items;
    }

    /**
     * 页数: 设置了 headItems 时为其条数, 否则为 size
     */
    public void setImages(int size, LoadImageCallback callback) {
        loadImageCallback = callback;
        // Three head items with size 5 give 3 pages; no head items with size -1 give 0.
        count = headItems != null && !headItems.isEmpty() ? headItems.size() : Math.max(0, size);
    }

    public void show(Context context) {
        // A fresh adapter makes the pager read the current count and recreate its pages.
        viewPager.setAdapter(new SliderAdapter());
        indicatorLayout.removeAllViews();
        // No dots for a single page or none.
        if (count > 1) {
            int size = SizeUtils.dp2px(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(context);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(indicatorColor);
                dot.setBackground(drawable);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                // A left margin of half a dot spaces the dots apart.
                lp.leftMargin = size / 2;
                indicatorLayout.addView(dot, lp);
            }
        }
        // Clamps the start page; with count 0 this gives max(0, min(p, -1)) = 0.
        int start = Math.max(0, Math.min(pageIndicator, count - 1));
        viewPager.setCurrentItem(start, false);
        // Called directly because onPageSelected does not fire when the start page is already
        // current, as page 0 is after a new adapter.
        updatePage(start);
        autoScroll = count > 1;
        startScroll();
    }

    private void updatePage(int position) {
        // Positions without a title give an empty string.
        String title = position >= 0 && position < titles.size() ? titles.get(position) : "";
        boolean hasTitle = showTitle && !TextUtils.isEmpty(title);
        titleView.setText(hasTitle ? title : "");
        // INVISIBLE rather than GONE keeps the title's weighted space, so the dots stay on the
        // right.
        titleView.setVisibility(hasTitle ? VISIBLE : INVISIBLE);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // The current dot is fully opaque, the others 40%.
            indicatorLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
        // The bar hides when there is neither a title to show nor more than one page.
        bottomLayout.setVisibility(hasTitle || count > 1 ? VISIBLE : GONE);
    }

    private void startScroll() {
        // Removing first keeps at most one pending run, so repeated calls from show, touch and
        // attach do not stack.
        handler.removeCallbacks(scrollRunnable);
        if (autoScroll) {
            handler.postDelayed(scrollRunnable, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press pauses auto-scroll so the page does not move under the finger; lifting or
        // cancelling restarts the full interval.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(scrollRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startScroll();
        }
        // The event still goes on to the children; the slider only watches it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoScroll stays false until show has seen more than one page, so nothing is posted
        // before that.
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Handler from running the Runnable, which refers to this view, after it leaves
        // the window.
        handler.removeCallbacks(scrollRunnable);
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, since instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new item on every call; pages the pager drops are removed in destroyItem rather
            // than reused.
            SliderImageViewItem item = new SliderImageViewItem(getContext(), roundedImage, corner);
            container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (loadImageCallback != null) {
                // Without a callback the page stays empty.
                loadImageCallback.loadImage(position, item);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
