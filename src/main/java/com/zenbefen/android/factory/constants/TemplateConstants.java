package com.zenbefen.android.factory.constants;

/**
 * 应用配置(config_map)中的开关项路径
 */
public class TemplateConstants {
    /** 注册时是否填写实名信息, "1" 开启 */
    public static final String open_user_real_name_Info = "attrs/open_user_real_name_Info";
}
