/*
 * Turns sub_column and vod response text into VodBean lists. Both parsers take the array from
 * JsonUtil.getArray and build one bean per element. optString defaults turn missing keys into
 * empty strings or the given fallback, and both parsers share getPic for image fields.
 * getVodPlaybeanList returns a new list that holds the same beans.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 点播模块的数据解析
 */
public class VodJsonParse {

    /**
     * 栏目列表 (sub_column): [{"id","name","brief","indexpic","is_audio","content_update_time"}]
     * 也接受 {"list":[...]} / {"data":[...]}; indexpic 可以是字符串或 {host,dir,filepath,filename}
     */
    public static ArrayList<VodBean> getVodList(String json) throws JSONException {
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        JSONArray array = JsonUtil.getArray(json);
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, which aborts the
            // whole list.
            JSONObject obj = array.getJSONObject(i);
            VodBean bean = new VodBean();
            bean.setId(obj.optString("id"));
            bean.setName(obj.optString("name"));
            // title duplicates name, so code reading either field gets the channel name.
            bean.setTitle(obj.optString("name"));
            bean.setBrief(obj.optString("brief"));
            bean.setIndexpic(getPic(obj, "indexpic"));
            // A missing is_audio becomes "0", and a missing content_update_time is handled the
            // same way.
            bean.setIs_audio(obj.optString("is_audio", "0"));
            bean.setContent_update_time(obj.optString("content_update_time", "0"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 节目列表 (vod): [{"id","title","brief","indexpic","video","content_url","content_id","module_id",
     * "bundle_id","content_fromid","column_id","publish_time_stamp","ratio_width","ratio_height","ad"}]
     * 也接受 {"list":[...]} / {"data":[...]}; video 为播放地址, 没有比例时按 4:3
     */
    public static ArrayList<VodBean> getVodDetailList(String json) throws JSONException {
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        JSONArray array = JsonUtil.getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            VodBean bean = new VodBean();
            bean.setId(obj.optString("id"));
            bean.setTitle(obj.optString("title"));
            // For programmes, name mirrors title, the reverse of getVodList.
            bean.setName(obj.optString("title"));
            bean.setBrief(obj.optString("brief"));
            bean.setIndexpic(getPic(obj, "indexpic"));
            bean.setVideo(obj.optString("video"));
            bean.setContent_url(obj.optString("content_url"));
            // Falls back to the item's id when the content_id key is missing.
            bean.setContent_id(obj.optString("content_id", obj.optString("id")));
            bean.setModule_id(obj.optString("module_id", "vod"));
            bean.setBundle_id(obj.optString("bundle_id", "vod"));
            bean.setContent_fromid(obj.optString("content_fromid"));
            bean.setColumn_id(obj.optString("column_id"));
            bean.setPublish_time_stamp(obj.optString("publish_time_stamp"));
            // optInt also parses numeric strings; a missing or non-numeric value gives the 4:3
            // default.
            bean.setRatioWidth(obj.optInt("ratio_width", 4));
            bean.setRatioHeight(obj.optInt("ratio_height", 3));
            JSONObject ad = obj.optJSONObject("ad");
            // Stores the ad object as JSON text; a missing key or a non-object value gives null.
            bean.setAd_basebean(ad == null ? null : ad.toString());
            list.add(bean);
        }
        return list;
    }

    /**
     * 播放器的剧集列表: 与节目列表一一对应 (下标相同), null 得到空列表
     */
    public static ArrayList<VodBean> getVodPlaybeanList(ArrayList<VodBean> list) {
        // Shallow copy: the new list holds the same VodBean objects, so edits to a bean show in
        // both lists, but adding or removing entries does not.
        return list == null ? new ArrayList<VodBean>() : new ArrayList<VodBean>(list);
    }

    /**
     * Builds an image URL from either a plain string or an object whose parts are joined.
     */
    private static String getPic(JSONObject obj, String key) {
        // optJSONObject returns null when the value is a plain string, so the string branch
        // handles that case.
        JSONObject pic = obj.optJSONObject(key);
        if (pic == null) {
            return obj.optString(key);
        }
        // Parts are joined with no separator: host "img/", dir "a/", filepath "b/" and filename
        // "c.jpg" give "img/a/b/c.jpg", and a missing part adds nothing.
        return pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename");
    }
}
