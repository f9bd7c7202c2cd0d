/*
 * Sets the static instance and loads configuration at process start, then reads the saved
 * no-picture setting into Variable. A lifecycle callback keeps the most recently created or
 * resumed Activity and clears it only when that same Activity is destroyed.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 应用入口: 加载配置和保存的无图模式, 并记录当前处于前台(或最近创建)的 Activity
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private Activity currentActivity;

    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigureUtils.init(this);
        // Only a stored "1" turns it on; a missing value reads as "0".
        Variable.NO_WIFI_NO_PIC = "1".equals(SharedPreferenceService.getInstance(this).get("no_wifi_no_pic", "0"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Comparing first keeps the foreground Activity: when B finishes back to A, A
                // resumes before B is destroyed, so B's destroy leaves A in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * 当前 Activity, 没有时为 null
     */
    public Activity getActivity() {
        return currentActivity;
    }
}
