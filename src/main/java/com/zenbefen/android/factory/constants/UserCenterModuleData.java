/*
 * Path keys into a user-centre module's module_data for two link settings.
 */
package com.zenbefen.android.factory.constants;

/**
 * 个人中心模块配置项（module_data 中 attrs 的路径）
 */
public class UserCenterModuleData {
    public static final String shareSDKListLink = "attrs/shareSDKListLink";
    public static final String collectPrivacyInfoListLink = "attrs/collectPrivacyInfoListLink";
}
