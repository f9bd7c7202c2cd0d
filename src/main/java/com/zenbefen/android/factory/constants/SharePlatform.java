package com.zenbefen.android.factory.constants;

/**
 * 分享平台标识
 */
public class SharePlatform {
    /**
     * 微信好友
     */
    public static final String SHARE_WEIXINFRIEND = "weixinfriend";
}
