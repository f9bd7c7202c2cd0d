/*
 * Supplies, for each adapter position, the group name that decides where headers go and the view
 * drawn as that header.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/**
 * 分组吸顶：给出某位置所属分组的名称和用于绘制的分组View
 */
public interface PowerGroupListener {
    /**
     * 没有分组时返回null
     */
    String getGroupName(int position);

    View getGroupView(int position);
}
