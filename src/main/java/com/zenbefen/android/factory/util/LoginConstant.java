/*
 * Keeps the pages opened during login so they can all be closed at once.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 登录相关常量：登录流程中打开的页面，登录成功后统一关闭
 */
public class LoginConstant {
    /**
     * 登录模块的 sign（配置中 module_data 的 sign）
     */
    public static final String LOGIN_SIGN = "login";

    public static ArrayList<Activity> login_activities = new ArrayList<Activity>();

    /**
     * 关闭登录流程中的所有页面
     */
    public static void finishLoginActivities() {
        // Copies the list and clears it first, so it is empty afterwards and changes made while
        // finishing don't disturb the loop.
        ArrayList<Activity> list = new ArrayList<Activity>(login_activities);
        login_activities.clear();
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
