/*
 * Wraps an item view and caches child lookups by id in a SparseArray, so once a child is found,
 * later calls for that id skip findViewById. Each setter looks the child up and acts only when it
 * exists and has the right type; otherwise it does nothing.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 通用ViewHolder：按id缓存子View，并提供常用的设置方法
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按id查找子View（找到后缓存），找不到返回null
     */
    public View retrieveView(int viewId) {
        // Misses are not cached, so an id with no child is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    public void setTextView(int viewId, CharSequence text) {
        View view = retrieveView(viewId);
        // A missing view or one of the wrong type is skipped silently, and null text is set as
        // empty.
        if (view instanceof TextView) {
            ((TextView) view).setText(text == null ? "" : text);
        }
    }

    public void setImageView(int viewId, String url, int width, int height) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, width, height);
        }
    }

    public void setImageView(int viewId, String url, int width, int height, int defaultRes) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            // Same as the overload above, but also passes a default resource, which goes before
            // the sizes in the loader call.
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, defaultRes, width, height);
        }
    }

    public void setImageResource(int viewId, int resId) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * true显示，false隐藏(GONE)
     */
    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Alias that behaves the same as the boolean setVisibility.
     */
    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
