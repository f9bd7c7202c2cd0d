/*
 * Parses login-related JSON replies into maps and beans, catching parse errors so callers see an
 * empty map or null instead of an exception.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 登录相关接口数据解析
 */
public class LoginJsonUtil {

    /**
     * 登录平台列表中的配置：{"list":[...],"config":{"username_placeholder":"..","password_placeholder":"..","description":".."}}
     */
    public static HashMap<String, String> getSettingConfigList(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // Only the "config" object is read, and each value is turned into a string. Invalid
            // JSON or a missing config yields an empty map, never null.
            JSONObject config = new JSONObject(json).optJSONObject("config");
            if (config != null) {
                Iterator<String> keys = config.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, config.optString(key, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 用户：{"member_id":"1","member_name":"u","nick_name":"n","access_token":"t","mobile":"",
     * "bind_plats":[{"type":"shouji"}]}，也可以包在 {"user":{...}} 中
     */
    public static UserBean getUserBean(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Unwraps "user" only when it is an object; otherwise the top level is read as the
            // user.
            if (obj.optJSONObject("user") != null) {
                obj = obj.optJSONObject("user");
            }
            UserBean bean = new UserBean();
            // Missing fields become empty strings rather than null.
            bean.setMember_id(obj.optString("member_id", ""));
            bean.setMember_name(obj.optString("member_name", ""));
            bean.setNick_name(obj.optString("nick_name", ""));
            bean.setAccess_token(obj.optString("access_token", ""));
            bean.setMobile(obj.optString("mobile", ""));
            ArrayList<BindPlatBean> plats = new ArrayList<BindPlatBean>();
            JSONArray arr = obj.optJSONArray("bind_plats");
            // A missing bind_plats gives an empty list; an entry that is not an object throws, and
            // the whole parse returns null.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject p = arr.getJSONObject(i);
                BindPlatBean plat = new BindPlatBean();
                plat.setType(p.optString("type", ""));
                plats.add(plat);
            }
            bean.setBindPlats(plats);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图形验证码：{"session_id":"s1","img":"http://.../graph.png"}
     */
    public static GraphCodeBean getGraphCode(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            GraphCodeBean bean = new GraphCodeBean();
            // Missing fields become empty strings; only invalid JSON gives null.
            bean.setSession_id(obj.optString("session_id", ""));
            bean.setImg(obj.optString("img", ""));
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
