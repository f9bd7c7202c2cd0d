/*
 * Operations a list widget offers to whoever loads its data: adapter access, refresh time, ending
 * a load, local-only mode and the load-more switch.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * ListView 类列表控件对加载回调方暴露的操作
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void setRefreshTime(String time);

    /**
     * 结束刷新/加载；有数据显示列表，没有数据显示空视图
     */
    void showData(boolean stopRefresh);

    /**
     * true 表示只显示本地缓存，不再请求网络
     */
    boolean isLocal();

    void setPullLoadEnable(boolean enable);
}
