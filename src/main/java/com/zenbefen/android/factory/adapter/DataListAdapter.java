/*
 * Base ListView adapter over one untyped list: appendData adds to it and clearData empties it,
 * each then notifying the list, while count, item and id (the position itself) all read from that
 * list.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView 数据适配器基类：持有数据列表，子类只需实现 getView
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();
    protected int selected;

    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        // Runs even for null data, so the list redraws anyway.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return getSize();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
