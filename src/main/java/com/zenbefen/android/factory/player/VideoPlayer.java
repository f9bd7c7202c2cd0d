/*
 * Creates video player objects by reflection, so optional player and danmaku libraries only need
 * to be on the classpath. A static check records whether the danmaku library exists. The
 * createVideoPlayer overloads use that flag and the danmaku switch to choose the standard or pro
 * path. Both paths build a class name from the configured attrs/playerType and construct it
 * through getInstance, which returns null on any failure. getVideoView separately returns a
 * proxied QiNiuPlayer when that class exists, and otherwise a NormalPlayer.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * 视频播放器调用类
 */

public class VideoPlayer {


    /**
     * Set once in the static block; it stays false when the danmaku class cannot be loaded.
     */
    public static boolean hasLib;//是否导入弹幕库，默认false

    /**
     * Set true as soon as the QiNiuPlayer class is found, before construction, so it stays true
     * even if getVideoView later returns null.
     */
    public static boolean openQiuNiu;//是否开启七牛，默认false

    static {
        try {
            // Class.forName throws rather than returning null, so a missing class is printed and
            // hasLib keeps its default.
            if (Class.forName("master.flame.danmaku.impl.DanmakuUtil") != null) {
                hasLib = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据弹幕开关和弹幕库进行播放器的加载，playerType 未使用
     */
    public static VideoPlayerBase createVideoPlayer(Context context, int playerType) {
        // 如果是标准版播放器
        if ((Variable.HASDANMU == 0 || !hasLib)) {
            return getVideoPlayerStandard(context);
        } else {
            return getVideoPlayerPro(context);
        }
    }

    /**
     * 根据开关进行播放器的加载
     */
    public static VideoPlayerBase createVideoPlayer(Context context) {
        // 如果是标准版播放器
        if ((Variable.HASDANMU == 0 || !hasLib)) {
            return getVideoPlayerStandard(context);
        } else {
            return getVideoPlayerPro(context);
        }
    }

    /**
     * 根据开关进行播放器的加载
     */
    public static VideoPlayerBase createVideoPlayer(Context context, boolean hasDanmu) {
        // 如果是标准版播放器
        if ((!hasDanmu || Variable.HASDANMU == 0 || !hasLib)) {
            // A false hasDanmu forces the standard player even when the global danmaku switch and
            // library are both present.
            return getVideoPlayerStandard(context);
        } else {
            return getVideoPlayerPro(context);
        }
    }

    /**
     * 创建播放视图，存在七牛播放器时通过代理包装，否则使用 NormalPlayer
     */
    public static IVideoPlayer getVideoView(Context mContext) {
        Class c = null;
        try {
            c = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (c == null) {
            // NormalPlayer is used only when the class is absent; a failure after the class is
            // found returns null instead.
            return new NormalPlayer(mContext);
        } else {
            try {
                openQiuNiu = true;
                Constructor constructor = c.getConstructor(new Class[]{Context.class});
                try {
                    Object object = constructor.newInstance(new Object[]{mContext});
                    VideoPlayerHandler handler = new VideoPlayerHandler(object);
                    // Calls on the returned IVideoPlayer go to VideoPlayerHandler, which wraps the
                    // reflectively created QiNiuPlayer.
                    return (IVideoPlayer) Proxy.newProxyInstance(object.getClass().getClassLoader(), new Class[]{IVideoPlayer.class}, handler);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * 设置播放器播放样式（标准版）
     */
    public static VideoPlayerBase getVideoPlayerStandard(Context mContext) {
        //文章播放器的默认播放器样式
        String type = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");
        // 播放器样式
        int sefplayerType = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/sefplayerType", ConvertUtils.toString(Integer.valueOf(11))));
        // Example: "CompPlayerStyle1" becomes PLAYER_PACKAGE_NAME + "VideoPlayerStandardStyle1",
        // built with (Context, int). A sefplayerType of 13 is passed through, and any other value
        // becomes 11.
        return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + type.replace("CompPlayer", "VideoPlayerStandard"), new Class[]{Context.class, int.class}, new Object[]{mContext, sefplayerType == 13 ? 13
                : 11});
    }

    /*
     * 设置播放器播放样式
     */
    public static VideoPlayerBase getVideoPlayerPro(Context mContext) {
        String type = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");
        // Example: "CompPlayerStyle2" maps to "VideoPlayerProStyle2", built with a Context-only
        // constructor.
        return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + type.replace("CompPlayer", "VideoPlayerPro"), new Class[]{Context.class}, new Object[]{mContext});
    }

    /**
     * 设置播放器播放样式，needTencent 原样传给播放器构造方法
     */
    public static VideoPlayerBase getVideoPlayerPro(Context mContext, int playerType, boolean needTencent) {
        String type = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");
        // The class must have a public (Context, int, boolean) constructor; otherwise getInstance
        // logs the error and the result is null.
        return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + type.replace("CompPlayer", "VideoPlayerPro"), new Class[]{Context.class, int.class, boolean.class}, new Object[]{mContext, playerType, needTencent});
    }

    public static VideoPlayerBase getVideoPlayerPro(Context mContext, int playerType, int modle_type) {
        String type = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");
        // Same name mapping as the other pro overloads, but this one needs a public (Context, int,
        // int) constructor.
        return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + type.replace("CompPlayer", "VideoPlayerPro"), new Class[]{Context.class, int.class, int.class}, new Object[]{mContext, playerType, modle_type});
    }

    public static VideoPlayerBase getVideoPlayerPro(Context mContext, int playerType) {
        String type = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");
        return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + type.replace("CompPlayer", "VideoPlayerPro"), new Class[]{Context.class, int.class}, new Object[]{mContext, playerType});
    }

    /**
     * getConstructor finds only public constructors whose parameters match exactly. Any exception,
     * such as a missing class, a missing constructor or a constructor that throws, is logged and
     * gives null, so callers must check the result.
     */
    private static Object getInstance(String CLASSNAME, Class<?>[] constructorTypes, Object[] inits) {
        try {
            Class c = null;
            c = Class.forName(CLASSNAME);
            Constructor cc = c.getConstructor(constructorTypes);
            Object o = cc.newInstance(inits);
            return o;
        } catch (Exception e) {
            LogUtil.e(e.toString());

        }
        return null;
    }
}
