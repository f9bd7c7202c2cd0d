/*
 * Callback with one method that receives the selected page position.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * 页面切换回调
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
