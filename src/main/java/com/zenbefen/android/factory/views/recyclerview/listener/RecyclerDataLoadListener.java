/*
 * Implementers receive the list control itself, so they can end the load on it.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * 下拉刷新(isRefresh=true)和上拉加载更多(isRefresh=false)的回调
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
