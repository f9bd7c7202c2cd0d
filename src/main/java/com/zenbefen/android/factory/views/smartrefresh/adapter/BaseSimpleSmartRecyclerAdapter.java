/*
 * Keeps the items in one list and routes RecyclerView's two-argument callbacks to three-argument
 * variants, always passing isItem as true. Subclasses must supply onCreateViewHolder(parent,
 * viewType, isItem), and they may override binding and the view type. appendData and clearData
 * change the list and then redraw everything with notifyDataSetChanged.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * SmartRecyclerViewLayout 使用的适配器：没有头部和底部，适配器位置即数据下标
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> items = new ArrayList<T>();

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * Binds nothing by default, so a subclass that does not override this shows empty holders.
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Gives the same count as getItemCount, and SmartRecyclerViewLayout.showData reads it to
     * choose the empty state.
     */
    public int getAdapterItemCount() {
        return items.size();
    }

    public void appendData(List<T> data) {
        // A null list is ignored and triggers no refresh.
        if (data == null) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, true);
    }
}
