/*
 * Lets the slider's caller fill each created page, given its index.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * 轮播图每一页创建时回调, 由调用方给该页加载图片并设置点击
 */
public interface LoadImageCallback {
    void loadImage(int index, SliderImageViewItem item);
}
