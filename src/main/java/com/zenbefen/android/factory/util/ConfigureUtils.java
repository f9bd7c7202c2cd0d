/*
 * Loads config.json from assets into static lookup tables: config_map and api_map for app-wide
 * values, and per-module maps keyed by sign. parseConfig flattens nested JSON into slash-joined
 * keys, lays each module's attrs over the global ones, and installs the new tables only after
 * building them. The getMulti* helpers read these maps with defaults for missing, empty or
 * unparsable values. getUrl turns an api key into a full address that carries the user token. init
 * must run before any lookup, because the tables start empty.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用配置：assets/config.json 中的 api_base、api、attrs 与 modules
 */
public class ConfigureUtils {
    public static final String CONFIG_FILE = "config.json";

    /** 应用级配置：attrs/<name>、api/<key>、api_base，以及 "api" 的 json 文本 */
    public static Map<String, String> config_map = new HashMap<>();
    /** 接口表：key -> 路径或完整地址 */
    public static Map<String, String> api_map = new HashMap<>();
    /**
     * Prefix for relative api paths in getUrl; empty until a config is parsed.
     */
    public static String api_base = "";

    /**
     * Insertion order keeps modules in file order. The map is final, so reparsing clears and
     * refills it in place.
     */
    private static final Map<String, Map<String, String>> module_map = new LinkedHashMap<>();
    private static final List<ModuleBean> module_list = new ArrayList<>();

    public static void init(Context context) {
        try {
            // A read or parse failure is only printed, and the tables keep their previous
            // contents.
            parseConfig(new JSONObject(readAsset(context, CONFIG_FILE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readAsset(Context context, String name) throws Exception {
        return DataRequestUtil.read(context.getAssets().open(name));
    }

    public static synchronized void parseConfig(JSONObject json) {
        api_base = json.optString("api_base", "");
        Map<String, String> config = new HashMap<>();
        Map<String, String> apis = new HashMap<>();
        JSONObject api = json.optJSONObject("api");
        JSONObject attrs = json.optJSONObject("attrs");
        // attrs and api both go into config with prefixes. api also goes into apis without one, so
        // getUrl finds a key in either form.
        flatten(attrs, "attrs/", config);
        flatten(api, "api/", config);
        flatten(api, "", apis);
        config.put("api_base", api_base);
        // The raw api object is kept as JSON text, or "{}" when absent.
        config.put("api", api != null ? api.toString() : "{}");

        Map<String, Map<String, String>> modules = new LinkedHashMap<>();
        List<ModuleBean> beans = new ArrayList<>();
        JSONArray array = json.optJSONArray("modules");
        // Entries that are not objects or have an empty sign are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject module = array.optJSONObject(i);
            if (module == null) {
                continue;
            }
            String sign = module.optString("sign", "");
            if (TextUtils.isEmpty(sign)) {
                continue;
            }
            Map<String, String> data = new HashMap<>();
            // Global attrs go in first and module attrs second, so a module key such as
            // attrs/tabTextColor overrides the global value.
            flatten(attrs, "attrs/", data);
            flatten(module.optJSONObject("attrs"), "attrs/", data);
            JSONObject moduleApi = module.optJSONObject("api");
            flatten(moduleApi, "api/", data);
            // A module's "api" text holds only that module's own api object, not the global one.
            data.put("api", moduleApi != null ? moduleApi.toString() : "{}");
            data.put("sign", sign);
            data.put("uniqueid", sign);
            data.put("module_id", module.optString("module_id", ""));
            data.put("title", module.optString("title", ""));
            // A repeated sign replaces the earlier map entry, but both beans stay in the list, and
            // getModuleBeanBySign returns the first.
            modules.put(sign, data);

            ModuleBean bean = new ModuleBean();
            bean.setSign(sign);
            bean.setModule_id(module.optString("module_id", ""));
            bean.setName(module.optString("title", ""));
            beans.add(bean);
        }

        // The maps are built locally and swapped in at the end, so config_map and api_map point to
        // either the old maps or the complete new ones.
        config_map = config;
        api_map = apis;
        module_map.clear();
        module_map.putAll(modules);
        module_list.clear();
        module_list.addAll(beans);
        // The first parse fills origin_config_map; later parses replace it only when
        // IS_MAIN_MODULE is set.
        if (MultiAppsConfigureUtil.IS_MAIN_MODULE || MultiAppsConfigureUtil.origin_config_map.isEmpty()) {
            MultiAppsConfigureUtil.origin_config_map = config;
        }
    }

    /**
     * 把 json 对象展开为 prefix + 路径 的键值，嵌套对象以 "/" 连接
     */
    private static void flatten(JSONObject json, String prefix, Map<String, String> out) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // For example, {"a":{"b":1},"c":null} with prefix "attrs/" yields attrs/a/b = "1" and
            // skips c. Arrays are stored as their JSON text.
            if (value instanceof JSONObject) {
                flatten((JSONObject) value, prefix + key + "/", out);
            } else if (value != null && value != JSONObject.NULL) {
                out.put(prefix + key, String.valueOf(value));
            }
        }
    }

    /**
     * 模块配置(副本)，sign 不存在时返回 null
     */
    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> data = sign == null ? null : module_map.get(sign);
        // Returns a copy, so a caller's changes do not reach the stored module data.
        return data != null ? new HashMap<>(data) : null;
    }

    public static ModuleBean getModuleBeanBySign(String sign) {
        for (ModuleBean bean : module_list) {
            // The first bean with this sign wins; a null sign matches only a bean whose sign is
            // null.
            if (TextUtils.equals(bean.getSign(), sign)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * json 对象文本转为键值表，解析失败时返回空表
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Invalid JSON throws before flatten runs, so the map returned is empty.
            flatten(new JSONObject(json), "", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        String value = map.get(key);
        // An empty string counts as missing and returns the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        String value = getMultiValue(map, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Parsing as double accepts decimals and truncates them: "12.7" gives 12, and "abc"
            // gives the default.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, String> map, String key, String defaultColor) {
        String value = getMultiValue(map, key, defaultColor);
        try {
            // A bad stored value falls back to defaultColor. A null default with a missing key
            // makes both parses fail and returns black.
            return Color.parseColor(value.trim());
        } catch (Exception e) {
            try {
                return Color.parseColor(defaultColor);
            } catch (Exception e2) {
                return Color.BLACK;
            }
        }
    }

    /**
     * 标签文字颜色：选中时为按钮色(未配置时取主题色)，否则为 attrs/tabTextColor
     */
    public static ColorStateList getTabTextColor(Map<String, String> module_data) {
        int scheme = getMultiColor(config_map, "attrs/colorScheme", "#3e69e0");
        // The mask drops the alpha byte before formatting, so 0xff112233 becomes "#112233" as the
        // fallback.
        int selected = getMultiColor(module_data, "attrs/button_backgroundcolor", String.format("#%06x", scheme & 0xffffff));
        int normal = getMultiColor(module_data, "attrs/tabTextColor", "#333333");
        // ColorStateList uses the first matching state set: selected or pressed gets the selected
        // color, and the empty set catches every other state.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_pressed}, new int[]{}};
        return new ColorStateList(states, new int[]{selected, selected, normal});
    }

    /**
     * 模块 attrs/solidify 中以逗号分隔的功能项
     */
    public static List<String> readModuleSolidify(Map<String, String> module_data) {
        List<String> list = new ArrayList<>();
        String value = getMultiValue(module_data, "attrs/solidify", "");
        // Blank items are dropped and the rest trimmed, so "a, ,b" gives [a, b].
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * 是否为"更多"中的模块(不在底部菜单中)：列在 attrs/moreModules(逗号分隔)中的 sign
     */
    public static boolean isMoreModule(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        // Each comma-separated item is trimmed before it is compared with sign.
        for (String item : getMultiValue(config_map, "attrs/moreModules", "").split(",")) {
            if (TextUtils.equals(item.trim(), sign)) {
                return true;
            }
        }
        return false;
    }

    public static String getUrl(Map<String, String> api_map, String key) {
        return getUrl(api_map, key, null);
    }

    /**
     * 接口地址：相对路径拼在 api_base 后，带 access_token，params 作为查询参数(值经 URL 编码)；key 不存在时返回 ""
     */
    public static String getUrl(Map<String, String> api_map, String key, Map<String, String> params) {
        if (api_map == null || TextUtils.isEmpty(key)) {
            return "";
        }
        // The bare key is tried first, then with the "api/" prefix, so both config_map and api_map
        // work as the source.
        String value = api_map.get(key);
        if (TextUtils.isEmpty(value)) {
            value = api_map.get("api/" + key);
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        // Absolute addresses are used as they are; anything else is appended to api_base.
        if (value.startsWith("http://") || value.startsWith("https://")) {
            url.append(value);
        } else {
            url.append(api_base);
            // The duplicate slash is dropped: a base ending in "/" plus "/news/list" joins with
            // one slash between them.
            if (api_base.endsWith("/") && value.startsWith("/")) {
                url.append(value.substring(1));
            } else {
                url.append(value);
            }
        }
        // 调用方直接在地址后拼 "&key=value", 所以地址总带上登录用户的 access_token 查询参数
        url.append(url.indexOf("?") >= 0 ? "&" : "?").append("access_token=").append(encode(Variable.SETTING_USER_TOKEN));
        // Params follow the token, each key and value encoded, so {"page": "2"} adds "&page=2".
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append("&").append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
            }
        }
        return url.toString();
    }

    static String encode(String value) {
        // A null becomes an empty string, so a missing token or param value yields "key=" rather
        // than "null".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
