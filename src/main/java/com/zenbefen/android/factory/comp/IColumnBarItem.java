/*
 * Factory that creates the view for one column-bar tab from its position and its TabData.
 */
package com.zenbefen.android.factory.comp;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;

/**
 * 为栏目栏的每个标签创建View
 */
public interface IColumnBarItem {
    View getItemView(int index, TabData tabData);
}
