/*
 * Turns subscription-module JSON strings into bean lists: getStyle3SortList reads category
 * entries, and getStyle3AllDataList reads subscription entries, passing each one through
 * parseDetailData. Both list methods parse through toArray, so malformed or null input gives an
 * empty list rather than an exception, and entries that are not JSON objects are skipped.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 订阅模块数据解析
 */
public class ModHarvestJsonUtil {

    /**
     * 分类列表: [{"id":"1","name":"政务"}, ...]
     */
    public static ArrayList<ModHarvestSortBean> getStyle3SortList(String json) {
        ArrayList<ModHarvestSortBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, such as strings or nulls, are dropped, so the list
            // can be shorter than the array.
            if (obj == null) continue;
            ModHarvestSortBean bean = new ModHarvestSortBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 分类下的订阅号: [条目, ...], 条目见 parseDetailData; 从不返回 null
     */
    public static ArrayList<ModHarvestDetailBean> getStyle3AllDataList(String json) {
        ArrayList<ModHarvestDetailBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            ModHarvestDetailBean bean = parseDetailData(array.optJSONObject(i));
            // optJSONObject returns null for an element that is not an object, and parseDetailData
            // hands that null back, so this check filters it out.
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 条目: {"id","name","account_name","indexpic"(图片地址),"linkurl","current_num","is_subscribe"("1"/"0"),
     * "is_outlink"("1"/"0"),"mcrosite_url","app_uuid"}
     */
    public static ModHarvestDetailBean parseDetailData(JSONObject obj) {
        if (obj == null) return null;
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        String account = JsonUtil.parseJsonBykey(obj, "account_name");
        // When account_name is missing or empty, the display name is reused: {"name":"News"} gives
        // account_name "News". This relies on setName above having already run.
        bean.setAccount_name(TextUtils.isEmpty(account) ? bean.getName() : account);
        bean.setIndexpic(JsonUtil.parseJsonBykey(obj, "indexpic"));
        bean.setLinkurl(JsonUtil.parseJsonBykey(obj, "linkurl"));
        bean.setCurrent_num(JsonUtil.parseJsonBykey(obj, "current_num"));
        // is_subscribe and is_outlink stay as the raw strings and are not turned into booleans.
        bean.setIs_subscribe(JsonUtil.parseJsonBykey(obj, "is_subscribe"));
        bean.setIs_outlink(JsonUtil.parseJsonBykey(obj, "is_outlink"));
        bean.setMcrosite_url(JsonUtil.parseJsonBykey(obj, "mcrosite_url"));
        bean.setApp_uuid(JsonUtil.parseJsonBykey(obj, "app_uuid"));
        return bean;
    }

    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
