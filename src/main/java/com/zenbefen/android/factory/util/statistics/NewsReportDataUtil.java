/*
 * Builds the parameter maps for two kinds of statistics report: a menu or button click and a page
 * view. Each map has a fixed action value, the caller's labels with null turned into "", and a
 * time entry in whole seconds.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计上报参数
 */
public class NewsReportDataUtil {

    /**
     * 菜单/按钮点击：模块名和动作名，如 ("我的", "登录")
     */
    public static HashMap<String, String> getMenuActionParams(Context context, String moduleName, String actionName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "menu_click");
        params.put("module_name", moduleName == null ? "" : moduleName);
        params.put("action_name", actionName == null ? "" : actionName);
        // Milliseconds divided by 1000 and truncated, so the time is Unix seconds as text.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * 页面访问：页面标识、页面名和附加说明，如 ("page_register", "注册", "")
     */
    public static HashMap<String, String> getPageActionParams(Context context, String pageId, String pageName, String extra) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Page views carry the page id, the page name and free extra text.
        params.put("action", "page_view");
        params.put("page_id", pageId == null ? "" : pageId);
        params.put("page_name", pageName == null ? "" : pageName);
        params.put("extra", extra == null ? "" : extra);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
