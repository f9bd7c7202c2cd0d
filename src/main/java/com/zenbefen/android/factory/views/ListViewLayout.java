/*
 * Wraps a custom ListView and an empty-state view in a FrameLayout. It adds pull-to-refresh by
 * taking over downward drags when the list is at the top and growing a header row, and it adds
 * load-more when scrolling reaches the list end. The refreshing and loadingMore flags stop
 * duplicate requests. The host must call showData(true) after each load to clear them, collapse
 * the header and show or hide the empty view. Without a listener and an adapter, neither gestures
 * nor firstLoad request anything.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView 列表布局：下拉刷新、滑到底部加载更多、空数据视图。
 * 刷新和加载更多通过 DataLoadListener.onLoadMore(this, isRefresh) 回调。
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private PullListView listView;
    private TextView refreshHeader;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private DataListAdapter adapter;
    private DataLoadListener listLoadCall;
    private TabData tabData;
    private String refreshTime = "";
    private boolean refreshing;
    /**
     * touchSlop is the distance a finger must move before a drag counts. refreshHeight (50dp) is
     * both the release threshold and the header height while refreshing.
     */
    private final int touchSlop;
    private final int refreshHeight;
    /**
     * downY is recorded on ACTION_DOWN during interception. dragging stays true while this layout,
     * not the list, owns the gesture.
     */
    private float downY;
    private boolean dragging;

    /**
     * @param topPadding    列表顶部留白(像素)，给上方的栏目栏让位
     * @param dividerHeight 列表项分隔高度(dp)
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topPadding, int dividerHeight) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (50 * density);
        // The top padding sits on this layout, so the list and the empty view both start below it.
        setPadding(0, topPadding, 0, 0);

        listView = new PullListView(context);
        listView.setDividerHeight((int) (dividerHeight * density));
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(Color.parseColor("#999999"));
        // The header starts at 1px, the same collapsed height that setHeaderHeight restores.
        refreshHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // The header is added in the constructor, before any setAdapter call, which older ListView
        // versions require. It is not selectable.
        listView.addHeaderView(refreshHeader, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(R.string.views_no_data);
        emptyLayout.addView(emptyText);
        // The empty view is added last so it draws over the list. It stays hidden until showData
        // finds no data.
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.listLoadCall = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    public void setEmptyHeadImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(Color.parseColor(color));
    }

    /**
     * 第一次显示时还没有数据则刷新一次
     */
    public void firstLoad() {
        // Refreshes only when the list is empty and no refresh is running. Setting refreshing
        // blocks drags and load-more until showData(true) clears it.
        if (adapter != null && adapter.isEmpty() && !refreshing && listLoadCall != null) {
            refreshing = true;
            listLoadCall.onLoadMore(this, true);
        }
    }

    /**
     * time 为毫秒数时格式化显示，否则原样显示
     */
    @Override
    public void setRefreshTime(String time) {
        if (TextUtils.isEmpty(time)) {
            refreshTime = "";
            return;
        }
        try {
            // A numeric string is read as epoch milliseconds and shown as month-day hour:minute in
            // the default time zone. Any other text makes parseLong throw and is then shown as it
            // is.
            refreshTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            refreshTime = time;
        }
    }

    @Override
    public void showData(boolean stopRefresh) {
        // With true, both in-flight flags are cleared, including loadingMore inside the inner
        // list, and the header collapses. With false, only the empty view is updated.
        if (stopRefresh) {
            refreshing = false;
            listView.loadingMore = false;
            setHeaderHeight(1);
        }
        // A missing adapter counts as empty.
        boolean empty = adapter == null || adapter.isEmpty();
        emptyLayout.setVisibility(empty ? VISIBLE : GONE);
    }

    @Override
    public boolean isLocal() {
        // 本控件的数据都来自网络，缓存只用于先行展示
        return false;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    private void setHeaderHeight(int height) {
        // The clamp keeps the height at least 1px, so an upward drag, which gives a negative
        // height, never sets a negative one.
        refreshHeader.getLayoutParams().height = Math.max(1, height);
        refreshHeader.requestLayout();
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        refreshHeader.setText(R.string.views_refreshing);
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    /**
     * At the top means the first position is 0 and the first child, the header, is not scrolled
     * above the list's top edge. A list with no children also counts as at the top.
     */
    private boolean atTop() {
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh is running, or when the list is scrolled down, the list handles touches
        // normally.
        if (refreshing || !atTop()) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // The header grows by half the finger's distance. Example: at density 2, refreshHeight is
        // 100, so a 240px pull gives 120, which shows the release hint, and lifting the finger
        // starts a refresh.
        int height = (int) ((ev.getY() - downY) / 2);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setHeaderHeight(height);
            String hint = getResources().getString(height >= refreshHeight ? R.string.views_release_refresh : R.string.views_pull_refresh);
            refreshHeader.setText(TextUtils.isEmpty(refreshTime) ? hint : hint + "  " + refreshTime);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // ACTION_CANCEL never refreshes, even past the threshold; the header just collapses.
            if (height >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                startRefresh();
            } else {
                setHeaderHeight(1);
            }
        }
        // Every event is consumed while dragging, so the list does not scroll during the pull.
        return true;
    }

    /**
     * 带“加载更多”底部的 ListView：开启时滑到底部回调 onLoadMore(…, false)
     */
    public class PullListView extends ListView implements AbsListView.OnScrollListener {
        private final TextView footer;
        private boolean pullLoadEnable;
        /**
         * loadingMore is package-visible so the outer showData can clear it.
         */
        boolean loadingMore;

        public PullListView(Context context) {
            super(context);
            footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.parseColor("#999999"));
            footer.setText(R.string.views_loading_more);
            footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (45 * getResources().getDisplayMetrics().density)));
            setOnScrollListener(this);
        }

        public void setPullLoadEnable(boolean enable) {
            // Repeating the current setting returns early, so the footer is never added twice or
            // removed when it is absent.
            if (enable == pullLoadEnable) {
                return;
            }
            pullLoadEnable = enable;
            if (enable) {
                addFooterView(footer, null, false);
            } else {
                removeFooterView(footer);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // onScroll fires often, so loadingMore stops repeat calls until showData(true) clears
            // it. totalItemCount includes the header and the footer. Example: header, 20 rows and
            // the footer make 22, so first item 15 with 7 visible reaches 22 and loads. An empty
            // adapter never loads more.
            if (pullLoadEnable && !loadingMore && !refreshing && listLoadCall != null && adapter != null
                    && !adapter.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadingMore = true;
                listLoadCall.onLoadMore(ListViewLayout.this, false);
            }
        }
    }
}
