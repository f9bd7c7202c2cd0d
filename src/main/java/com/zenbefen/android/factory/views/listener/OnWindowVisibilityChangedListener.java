/*
 * Single-method callback whose argument is a View visibility constant.
 */
package com.zenbefen.android.factory.views.listener;

/**
 * 列表所在窗口可见性变化时通知列表项(View.VISIBLE 为可见，其他值为不可见)
 */
public interface OnWindowVisibilityChangedListener {
    void setOnWindowVisibilityChangedListener(int visibility);
}
