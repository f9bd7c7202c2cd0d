/*
 * HorizontalScrollView subclass with only a context constructor, used as the column bar's scroll
 * container.
 */
package com.zenbefen.android.factory.comp.views;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * 栏目栏的横向滚动容器
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }
}
