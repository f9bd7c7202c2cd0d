/*
 * Maps adapter positions onto an optional header, the data items and an optional footer. Position
 * 0 is the header when one is set, data items follow shifted by getStart, and the footer is last.
 * Header and footer use reserved types near Integer.MIN_VALUE, away from subclass types, and get
 * their holders from getViewHolder, while data holders come from the three-argument
 * onCreateViewHolder. appendData and clearData refresh the whole list.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带一个头部View和一个底部(加载更多)View的简单列表适配器。
 * 子类只处理数据项：getAdapterItemViewType/onCreateViewHolder/onBindViewHolder 中的position是数据下标
 * (适配器位置减去getStart())。
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    protected Context mContext;
    /**
     * Raw list shared with callers through getItems; edits made through that reference are not
     * announced to the RecyclerView by this class.
     */
    protected ArrayList items = new ArrayList();
    /**
     * 头部容器：setHeaderView只替换其中的内容，所以头部ViewHolder始终可复用
     */
    private FrameLayout headerContainer;
    private View footerView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 为头部/底部View创建ViewHolder
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * position为数据下标
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void appendData(ArrayList data) {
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

    public void setHeaderView(View view) {
        // Only going from no header to a header changes the item count and needs a notify;
        // swapping headers only replaces the container's child inside the existing holder.
        boolean added = headerContainer == null || headerContainer.getChildCount() == 0;
        if (headerContainer == null) {
            headerContainer = new FrameLayout(mContext);
            headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerContainer.removeAllViews();
        // A view can have only one parent, so it is detached from any previous one before being
        // added.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Width is forced to match parent; the view's own height is kept, or wrap content when it
        // has no params.
        headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (added) {
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView() {
        if (headerContainer != null && headerContainer.getChildCount() > 0) {
            headerContainer.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置底部View，null表示去掉
     */
    public void setFooterView(View view) {
        // Setting the same view, or null twice, does nothing; any other change refreshes the whole
        // list.
        if (footerView == view) {
            return;
        }
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * 数据项之前的头部个数(0或1)
     */
    public int getStart() {
        return headerContainer != null && headerContainer.getChildCount() > 0 ? 1 : 0;
    }

    public boolean isHeader(int position) {
        return getStart() == 1 && position == 0;
    }

    public boolean isFooter(int position) {
        // The footer is always the last position: a header, 3 items and a footer give 5 positions,
        // with the footer at 4.
        return footerView != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getStart() + getAdapterItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Subclasses get the data index: with a header, adapter position 1 is item 0.
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(headerContainer);
        }
        if (viewType == TYPE_FOOTER) {
            // The footer view is detached from any earlier parent before a new holder wraps it,
            // since a view can have only one parent.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return getViewHolder(footerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header and footer have nothing to bind.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Payloads are ignored, so every bind is a full bind.
        onBindViewHolder(holder, position);
    }
}
