/*
 * Holds global static values that any part of the app can read or overwrite. WIDTH and DENSITY are
 * read once from the system display metrics when the class loads and are not updated afterwards,
 * so a later rotation or display change is not reflected. The other fields hold the list page
 * size, the signed-in user's fields, the player package prefix, and several global switches and
 * strings.
 */
package com.zenbefen.android.factory.variable;

import android.content.res.Resources;

/**
 * 全局运行时变量: 屏幕尺寸、登录用户信息以及若干全局开关
 */
public class Variable {
    /** 屏幕宽度(px) */
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    /** 屏幕密度 */
    public static float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** 列表每页条数 */
    public static int DEFAULT_COUNT = 20;

    /** 登录用户信息, 未登录时为空串 */
    public static String SETTING_USER_ID = "";
    /**
     * Token, name and mobile are empty strings by default, like the user id.
     */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_MOBILE = "";

    /** 播放器实现类所在包名(以 "." 结尾) */
    public static String PLAYER_PACKAGE_NAME = "com.zenbefen.android.factory.player.";
    /** 弹幕开关, 0 关闭 */
    public static int HASDANMU = 0;
    /** 非 WiFi 下不加载图片 */
    public static boolean NO_WIFI_NO_PIC = false;
    /** 是否开启广告 SDK */
    public static boolean IS_OPEN_ADHUB = false;

    /** 分享默认链接前缀, 为空时使用内容链接 */
    public static String SHARE_Default_Link = "";
    /** 定位到的城市名 */
    public static String LOCATION_CITY_NAME = "";
    /** 应用语言 */
    public static String APP_LANGUAGE = "zh";
}
