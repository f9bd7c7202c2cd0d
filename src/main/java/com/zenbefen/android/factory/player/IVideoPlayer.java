/*
 * Playback contract the player frame drives: load an address, start, pause and stop, query state
 * and position, seek in milliseconds, and get a completion callback.
 */
package com.zenbefen.android.factory.player;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 播放视图接口: NormalPlayer 或经 VideoPlayerHandler 代理的第三方播放器
 */
public interface IVideoPlayer {
    View getView();

    void setVideoPath(String url);

    void start();

    void pause();

    void stopPlayback();

    boolean isPlaying();

    int getCurrentPosition();

    void seekTo(int msec);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
}
