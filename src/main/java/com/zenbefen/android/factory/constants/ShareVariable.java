package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.compshare.R;

/**
 * 分享用的变量
 */
public class ShareVariable {
    /**
     * 微信开放平台 AppID, 分享页从配置 attrs/weixin_appid 读取
     */
    public static String WEIXIN_APP_ID = "";
    /**
     * 没有分享图片时用的应用图标
     */
    public static int APP_LOGO = R.drawable.share_app_logo;
}
