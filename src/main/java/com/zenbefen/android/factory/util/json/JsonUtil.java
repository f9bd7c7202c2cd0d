/*
 * Parses list responses into CommentBean, TagBean and UserBean lists, and converts a NavBean into
 * TagBean items. getArray accepts a top-level array or an object holding a list or data array.
 * Each JSON parser reads its fields through parseJsonBykey, so absent or JSON-null values become
 * "". TagBean creation goes through newTagBean, shared by the JSON and NavBean paths, which fills
 * name and title from each other. The comment and tag parsers return an empty list on failure,
 * while getSettingList returns null for both a failure and an empty array.
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 通用 JSON 解析
 */
public class JsonUtil {

    /**
     * 取 key 对应的值的文本(对象/数组为其 JSON 文本)，缺失或为 null 时返回 ""
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // Checks isNull before optString, because optString turns a JSON null into the text
        // "null".
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        // Numbers and booleans come back as text, so 5 becomes "5"; nested objects and arrays come
        // back as their JSON text.
        return obj.optString(key, "");
    }

    /**
     * 列表数据：顶层数组，或 {"list":[...]} / {"data":[...]}
     */
    public static JSONArray getArray(String json) throws JSONException {
        // Null is treated as empty text, which then fails as JSON below, so callers get a
        // JSONException.
        String text = json == null ? "" : json.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONObject obj = new JSONObject(text);
        // list takes precedence over data; an object with neither yields an empty array, not an
        // error.
        JSONArray arr = obj.optJSONArray("list");
        if (arr == null) {
            arr = obj.optJSONArray("data");
        }
        return arr != null ? arr : new JSONArray();
    }

    /**
     * 评论列表：[{"id":"1","content":"..","username":"..","avatar":"http://..","create_time":"2024-05-01 12:00"}]
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        ArrayList<CommentBean> list = new ArrayList<CommentBean>();
        try {
            // A JSONException from getArray leaves the list empty; the method never returns null.
            JSONArray arr = getArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (obj == null) {
                    continue;
                }
                CommentBean bean = new CommentBean();
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setUsername(parseJsonBykey(obj, "username"));
                bean.setAvatar(parseJsonBykey(obj, "avatar"));
                bean.setCreate_time(parseJsonBykey(obj, "create_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 栏目列表：[{"id":"1","name":"要闻","title":"要闻","outlink":"","keyword":""}]
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<TagBean>();
        try {
            JSONArray arr = getArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                // id also goes through parseJsonBykey, so it is "" when missing.
                list.add(newTagBean(parseJsonBykey(obj, "id"), parseJsonBykey(obj, "name"), parseJsonBykey(obj, "title"),
                        parseJsonBykey(obj, "outlink"), parseJsonBykey(obj, "keyword")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 导航数据转为标签列表
     */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        ArrayList<TagBean> list = new ArrayList<TagBean>();
        // A null bean or a null list gives an empty list.
        if (navBean == null || navBean.getList() == null) {
            return list;
        }
        for (NavBean.Item item : navBean.getList()) {
            if (item == null) {
                continue;
            }
            // Item fields can be null; newTagBean turns a null name, title, link or keyword into
            // "" but keeps id as it is.
            list.add(newTagBean(item.getId(), item.getName(), item.getTitle(), item.getOutlink(), item.getKeyword()));
        }
        return list;
    }

    /**
     * 栏目标签：name 与 title 缺一时互相补上，空值记为 ""
     */
    private static TagBean newTagBean(String id, String name, String title, String linkUrl, String keyword) {
        name = name != null ? name : "";
        title = title != null ? title : "";
        TagBean bean = new TagBean();
        bean.setId(id);
        // Each of name and title falls back to the other: name "" with title "Top" gives "Top" for
        // both, and two empty values stay "".
        bean.setName(name.length() > 0 ? name : title);
        bean.setTitle(title.length() > 0 ? title : name);
        bean.setLinkUrl(linkUrl != null ? linkUrl : "");
        bean.setKeyword(keyword != null ? keyword : "");
        return bean;
    }

    /**
     * 登录平台列表：{"list":[{"mark":"weixin","name":"微信","is_register_verifycode":"0"}],"config":{..}}，
     * 无可用平台时返回 null
     */
    public static ArrayList<UserBean> getSettingList(String json) {
        try {
            JSONArray arr = getArray(json);
            // An empty array returns null, the same result as a parse failure below.
            if (arr.length() == 0) {
                return null;
            }
            ArrayList<UserBean> list = new ArrayList<UserBean>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                UserBean bean = new UserBean();
                bean.setMark(parseJsonBykey(obj, "mark"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setIs_register_verifycode(parseJsonBykey(obj, "is_register_verifycode"));
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
