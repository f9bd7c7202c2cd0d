/*
 * Operations a loader calls after onLoadMore: reach the adapter, switch load more on or off, and
 * end loading by showing data or failure.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * 列表控件对加载回调方暴露的操作
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    void setPullLoadEnable(boolean enable);

    /**
     * 结束加载状态；有数据时显示列表，没有数据时显示空视图
     */
    void showData(boolean stopRefresh);

    void showFailure();

    void stopRefresh();
}
