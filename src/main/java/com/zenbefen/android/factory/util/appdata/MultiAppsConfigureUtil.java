/*
 * Switches the app between its main configuration and the configuration of another app identified
 * by app_uuid, then restarts MainActivity with that uuid. getAppConfigures records the uuid in
 * current_app_uuid, requests app/config through DataRequestUtil with a URL built from
 * origin_config_map, and hands the response to openHome, or null on error. openHome applies the
 * response only if it is a JSON object with modules and otherwise reinitialises ConfigureUtils.
 * Every path past the null-context check ends in opening MainActivity.
 */
package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 多应用配置：主应用的配置保存在 origin_config_map；切换到其他应用时载入该应用的配置并回到首页
 */
public class MultiAppsConfigureUtil {
    /** 当前是否为主应用 */
    public static boolean IS_MAIN_MODULE = true;
    /** 主应用的应用级配置 */
    public static Map<String, String> origin_config_map = new HashMap<>();
    /** 当前应用的 uuid，主应用为空 */
    public static String current_app_uuid = "";

    /**
     * 载入 app_uuid 对应应用的配置(由接口 app/config 返回；取不到或 app_uuid 为空时用主配置)，然后重新打开首页
     */
    public static void getAppConfigures(final Context context, String app_uuid) {
        if (context == null) {
            return;
        }
        // Null becomes "", so neither the static field nor the intent extra is ever null.
        current_app_uuid = app_uuid == null ? "" : app_uuid;
        // With no uuid there is no request; the app goes straight back to the main configuration.
        if (TextUtils.isEmpty(current_app_uuid)) {
            openHome(context, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_uuid", current_app_uuid);
        // The URL is built from origin_config_map, the main app's configuration, even while
        // another app is current, with app_uuid as a parameter.
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(origin_config_map, "app/config", params),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        openHome(context, response);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // A failed request falls back to the main configuration.
                        openHome(context, null);
                    }
                });
    }

    private static void openHome(Context context, String json) {
        JSONObject config = null;
        try {
            // Null or malformed json throws here and leaves config null.
            config = new JSONObject(json);
        } catch (Exception e) {
            // no or no valid configuration: the main one below
        }
        // A response counts as a configuration only if it is an object with a modules key;
        // anything else runs ConfigureUtils.init.
        if (config != null && config.has("modules")) {
            ConfigureUtils.parseConfig(config);
        } else {
            ConfigureUtils.init(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity receives the recorded uuid, which is "" for the main app.
        intent.putExtra("app_uuid", current_app_uuid);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task and brings
        // that activity forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, requires
            // NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
