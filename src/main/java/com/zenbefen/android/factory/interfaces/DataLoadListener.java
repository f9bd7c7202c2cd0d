/*
 * Single callback through which a list view asks its owner to load data.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 下拉刷新(isRefresh=true)与加载更多(isRefresh=false)的回调
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
