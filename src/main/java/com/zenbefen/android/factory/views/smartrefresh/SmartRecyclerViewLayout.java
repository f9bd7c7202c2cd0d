/*
 * Stacks a RecyclerView, a centered ProgressBar and a full-size empty TextView, and switches among
 * them. After showLoading, showEmpty or a successful showData, exactly one of the three is
 * visible. showData chooses from the adapter's getAdapterItemCount, so it gives the right state
 * only when called after the data changes. The two pull flags are stored and only turned into the
 * list's over-scroll mode.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 简单列表布局：RecyclerView 加上加载中和空数据两种状态视图。
 * 下拉刷新/上拉加载开关只记录状态，拖到顶部或底部时是否允许越界回弹由其决定。
 */
public class SmartRecyclerViewLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private TextView emptyView;
    /**
     * Kept so that showData can count items and setLayoutManager can attach the adapter again.
     */
    private BaseSimpleSmartRecyclerAdapter adapter;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    /**
     * The children are added in the order list, loading, empty, so later ones draw over earlier
     * ones. The list starts visible with a vertical LinearLayoutManager, and both state views
     * start GONE.
     */
    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setText(R.string.views_no_data);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        updateOverScroll();
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // 重新挂接适配器，使其 onAttachedToRecyclerView 能拿到新的 LayoutManager
        if (adapter != null) {
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        updateOverScroll();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateOverScroll();
    }

    /**
     * Over-scroll is allowed if either flag is set and turned off only when both are false; with
     * the defaults (both true) it is ALWAYS.
     */
    private void updateOverScroll() {
        recyclerView.setOverScrollMode(pullRefreshEnable || pullLoadEnable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    public void showEmpty() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    /**
     * 有数据显示列表，否则显示空视图；参数为true时回到顶部
     */
    public void showData(boolean scrollToTop) {
        // A missing adapter and an empty list both end in the empty view, and the list stays GONE.
        if (adapter == null || adapter.getAdapterItemCount() == 0) {
            showEmpty();
            return;
        }
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        // The list scrolls back to the top only when asked; otherwise it keeps its scroll offset.
        if (scrollToTop) {
            recyclerView.scrollToPosition(0);
        }
    }
}
