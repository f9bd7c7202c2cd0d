/*
 * Implements IVideoPlayer by passing each call straight to one VideoView built in the constructor.
 * getView returns that same view, so the caller adds it to a layout and then drives playback
 * through the other methods.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * 默认播放器: 用系统 VideoView (MediaPlayer) 播放
 */
public class NormalPlayer implements IVideoPlayer {
    private VideoView videoView;

    public NormalPlayer(Context context) {
        videoView = new VideoView(context);
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setVideoPath(String url) {
        // The string is parsed into a Uri as given, with no check, so the caller must pass a
        // complete address.
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }
}
