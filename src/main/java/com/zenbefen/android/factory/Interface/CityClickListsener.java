package com.zenbefen.android.factory.Interface;

/**
 * 分类（城市）点击回调：id 为分类 id，position 为点击位置
 */
public interface CityClickListsener {
    void click(String id, int position);
}
