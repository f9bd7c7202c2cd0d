package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * 标准版播放器样式1: VideoPlayer.getVideoPlayerStandard 按 attrs/playerType 反射创建
 * (Variable.PLAYER_PACKAGE_NAME + "VideoPlayerStandardStyle1"), 即默认的 VideoPlayerBase
 */
public class VideoPlayerStandardStyle1 extends VideoPlayerBase {

    /**
     * sefplayerType: 11 或 13, 此播放器两种样式相同
     */
    public VideoPlayerStandardStyle1(Context context, int sefplayerType) {
        super(context);
    }
}
