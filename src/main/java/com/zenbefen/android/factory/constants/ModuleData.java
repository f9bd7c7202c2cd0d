/*
 * Reads list-related display settings from module configuration.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 模块配置项的读取
 */
public class ModuleData {
    public static final String listBackground = "attrs/listBackground";

    /**
     * 列表背景色：模块 attrs/listBackground，未配置时取 attrs/globalBackground，默认白色
     */
    public static int getListBgColor(Map<String, String> module_data) {
        // The global background comes from the app-wide config map with "#ffffff" as fallback, and
        // it becomes the default when the module has no attrs/listBackground.
        String global = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        return ConfigureUtils.getMultiColor(module_data, listBackground, global);
    }
}
