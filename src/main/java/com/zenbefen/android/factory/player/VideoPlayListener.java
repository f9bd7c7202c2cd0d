/*
 * Callbacks from the player frame to its host page for navigation, full screen, comments, sharing
 * and loading a new address.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器回调宿主页面
 */
public interface VideoPlayListener {
    /**
     * 播放器要播放新的地址(如剧集的下一集)
     */
    void loadVideoUrl(String url);

    void back();

    void fullScreen();

    void comment();

    void share();

    void left2Right();
}
