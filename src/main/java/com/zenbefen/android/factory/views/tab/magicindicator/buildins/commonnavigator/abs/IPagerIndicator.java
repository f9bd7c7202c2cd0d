package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 栏目标题下方的指示器(实现类是一个View，画在标题后面)
 */
public interface IPagerIndicator {
    /**
     * 各标题在标题行中的位置
     */
    void onPositionDataProvide(List<Rect> positions);

    /**
     * 停在 position 与 position+1 之间，offset 为 0~1
     */
    void onPageScrolled(int position, float positionOffset);
}
