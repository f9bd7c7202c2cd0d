/*
 * Builds subscription-module URLs from a module's api_data map. Each public getter resolves its
 * key through ConfigureUtils.getUrl and passes the result through getApi. getApi makes sure a '?'
 * is present and appends access_token when a user token is set. The set and remove getters also
 * add a URI-encoded id.
 */
package com.zenbefen.android.factory.constants;

import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 订阅模块接口地址; 返回的地址总带 '?', 调用方可直接拼接 "&k=v"
 */
public class ModHarvestApi {
    // 分类列表
    public static final String SUBSCRIBE_COLUMN = "subscribe_column";
    // 分类下的订阅号列表
    public static final String SUBSCRIBE = "subscribe";
    // 搜索
    public static final String HARVEST_SEARCH = "harvest_search";
    // 订阅 / 取消订阅
    public static final String SET_SUBSCRIBE = "set_subscribe";
    public static final String REMOVE_SUBSCRIBE = "remove_subscribe";

    public static String getSubscribeColumn(Map<String, String> api_data) {
        return getApi(api_data, SUBSCRIBE_COLUMN);
    }

    public static String getSubscribe(Map<String, String> api_data) {
        return getApi(api_data, SUBSCRIBE);
    }

    public static String getHarvestSearch(Map<String, String> api_data) {
        return getApi(api_data, HARVEST_SEARCH);
    }

    public static String getSetSubscribe(Map<String, String> api_data, String id) {
        // Example: base "base/s" with no token gives "base/s?&id=12"; Uri.encode escapes
        // characters such as '&' inside the id.
        return getApi(api_data, SET_SUBSCRIBE) + "&id=" + Uri.encode(id);
    }

    public static String getRemoveSubscribe(Map<String, String> api_data, String id) {
        return getApi(api_data, REMOVE_SUBSCRIBE) + "&id=" + Uri.encode(id);
    }

    /**
     * 登录后带上 access_token, 服务端据此返回 is_subscribe
     */
    private static String getApi(Map<String, String> api_data, String key) {
        String url = ConfigureUtils.getUrl(api_data, key);
        // A base without '?' gets one, so the result always accepts '&' appends, even when that
        // produces "?&".
        if (!url.contains("?")) {
            url = url + "?";
        }
        // The token is read on each call, so a URL built before login does not carry it.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            url = url + "&access_token=" + Uri.encode(Variable.SETTING_USER_TOKEN);
        }
        return url;
    }
}
