/*
 * Wraps a RecyclerView in a frame: a vertical column with a zero-height refresh header above the
 * list, under three state overlays (progress bar, empty view, failure text). Pull to refresh
 * intercepts downward drags while the list is at its top and resizes the header; releasing past
 * 50dp starts a refresh. Load more fires when a downward scroll reaches the end, and the load-more
 * footer is the adapter's footer item. The refreshing and loadingMore flags keep loads from
 * overlapping until the callback ends them through showData, showFailure or stopRefresh.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * RecyclerView外层布局：下拉刷新、滑到底部加载更多，以及加载中/空/失败三种状态视图。
 * 刷新和加载更多都通过 RecyclerDataLoadListener.onLoadMore(this, isRefresh) 回调。
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private RecyclerView recyclerView;
    private TextView refreshHeader;
    private TextView loadMoreFooter;
    private ProgressBar loadingView;
    private LinearLayout emptyView;
    private ImageView emptyImg;
    private TextView emptyTip;
    private TextView failureView;

    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;
    /**
     * pullLoadEnable also decides whether the footer is shown, and only setPullLoadEnable keeps
     * the adapter's footer in step with it.
     */
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * refreshing blocks both a new pull and load more until stopRefresh; loadingMore blocks repeat
     * load-more callbacks until showData or stopRefresh clears it.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * touchSlop is how far the finger must move down before a drag counts as a pull;
     * refreshHeight, 50dp, is both the header height that triggers refresh and the height shown
     * while refreshing.
     */
    private final int touchSlop;
    private final int refreshHeight;
    /**
     * Touch-down Y of the current gesture; dragging turns true once this layout has taken the
     * gesture as a pull.
     */
    private float downY;
    private boolean dragging;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = Util.dip2px(50);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        refreshHeader = newTipView(context);
        // Starts at height 0, so it is invisible until a pull or refresh gives it a height.
        content.addView(refreshHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        content.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadMoreFooter = newTipView(context);
        loadMoreFooter.setText(R.string.views_loading_more);
        // The footer is not added to this layout; the adapter shows it as its last item, hence
        // RecyclerView layout params.
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(45)));

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyImg = new ImageView(context);
        emptyView.addView(emptyImg, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyTip = newTipView(context);
        emptyTip.setText(R.string.views_no_data);
        emptyView.addView(emptyTip, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(40)));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        failureView = newTipView(context);
        failureView.setText(R.string.views_load_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the progress bar first, which also makes startRefresh leave the
                // header collapsed.
                showLoading();
                startRefresh();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // All state views start hidden, so the list is what shows first.
        showState(null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls that reach the bottom count; startLoadMore drops repeats
                // while a load is running.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private TextView newTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(14);
        return tv;
    }

    /**
     * 只显示给定的状态视图；null表示显示列表
     */
    private void showState(View state) {
        // Compares by identity, so null or any other view hides all three and leaves the list
        // visible.
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        failureView.setVisibility(state == failureView ? VISIBLE : GONE);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // The new adapter gets the footer at once, following the current pullLoadEnable.
        updateFooter();
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.listLoadCall = listener;
    }

    /**
     * 网格布局时，头部和底部占满一行
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Header and footer take the full span count and each data item one span; with 3 spans the
        // footer fills a row alone. The lookup reads the adapter field at layout time, so an
        // adapter set later is still used.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null && (adapter.isHeader(position) || adapter.isFooter(position))) {
                        return grid.getSpanCount();
                    }
                    return 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setHeaderView(View view) {
        // Ignored before an adapter is set, since the adapter holds the header.
        if (adapter != null && view != null) {
            adapter.setHeaderView(view);
        }
    }

    public void removeHeaderView() {
        if (adapter != null) {
            adapter.removeHeaderView();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        updateFooter();
    }

    private void updateFooter() {
        if (adapter != null) {
            adapter.setFooterView(pullLoadEnable ? loadMoreFooter : null);
        }
    }

    public void setEmpty_Img(int resId) {
        emptyImg.setImageResource(resId);
    }

    public void setEmpty_tip(String tip) {
        emptyTip.setText(tip);
        // A null or empty tip hides the text, leaving only the image.
        emptyTip.setVisibility(tip == null || tip.length() == 0 ? GONE : VISIBLE);
    }

    public void showLoading() {
        showState(loadingView);
    }

    public void showEmpty() {
        // stopRefresh also clears loadingMore and collapses the header.
        stopRefresh();
        showState(emptyView);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        showState(failureView);
    }

    @Override
    public void showData(boolean stopRefresh) {
        // loadingMore is cleared even when stopRefresh is false, so the next scroll to the end can
        // load again. Only data items are counted, so a list with just a header and footer shows
        // the empty view.
        loadingMore = false;
        if (stopRefresh) {
            stopRefresh();
        }
        if (adapter == null || adapter.getAdapterItemCount() == 0) {
            showState(emptyView);
        } else {
            showState(null);
        }
    }

    /**
     * 进入刷新状态并回调 onLoadMore(this, true)
     */
    public void startRefresh() {
        // Clearing loadingMore lets a refresh replace a pending load more, and refreshing then
        // blocks new ones.
        refreshing = true;
        loadingMore = false;
        // While the full-screen progress bar is showing, the header stays collapsed, so only one
        // loading indicator is visible.
        if (loadingView.getVisibility() != VISIBLE) {
            setHeaderHeight(refreshHeight);
            refreshHeader.setText(R.string.views_refreshing);
        }
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
    }

    private void startLoadMore() {
        // Requires load more to be on, no load in progress, a callback and at least one data item,
        // so an empty list never asks for more.
        if (!pullLoadEnable || loadingMore || refreshing || listLoadCall == null
                || adapter == null || adapter.getAdapterItemCount() == 0) {
            return;
        }
        loadingMore = true;
        listLoadCall.onLoadMore(this, false);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // Negative heights from dragging back above the start point are clamped to 0.
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pull is taken only when refresh is on, none is running and the list cannot scroll
        // further up, meaning it sits at its top; otherwise the list scrolls as usual.
        if (!pullRefreshEnable || refreshing || recyclerView.canScrollVertically(-1)) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond touch slop is taken from the list; from then on this
                // gesture's events go to onTouchEvent.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // The header grows at half the finger distance: if 50dp is 150px, the finger must travel
        // 300px before a release refreshes.
        int height = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(height);
                refreshHeader.setText(height >= refreshHeight ? R.string.views_release_refresh : R.string.views_pull_refresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Cancel never refreshes; a release short of the threshold collapses the header to
                // 0.
                if (height >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                // Other actions are consumed too, so the pull gesture stays with this layout.
                return true;
        }
    }
}
