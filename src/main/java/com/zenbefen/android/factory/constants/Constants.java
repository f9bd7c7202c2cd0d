package com.zenbefen.android.factory.constants;

/**
 * 页面之间传递参数使用的 key
 */
public class Constants {
    /** 底部菜单高度(Bundle int) */
    public static final String MENU_HEIGHT = "menu_height";
    /** 实名证件类型: "1" 身份证, "2" 永久身份证 (同时作为注册接口参数名) */
    public static final String REAL_TYPE = "real_type";
    /** 实名证件号码 (同时作为注册接口参数名) */
    public static final String REAL_NUMBER = "real_number";
    /** 注册页是否显示特殊提示(Bundle boolean) */
    public static final String IS_SHOW_SPECIAL_TIPS = "is_show_special_tips";
}
