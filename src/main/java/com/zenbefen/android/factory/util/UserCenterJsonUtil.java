/*
 * Parses the user's own comment list into MyCommentBean items; each text field defaults to "" when
 * its key is absent.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 个人中心接口数据解析
 */
public class UserCenterJsonUtil {

    /**
     * 我的评论：[{"content":"..","create_time":"2024-05-01 10:00","member_name":"u",
     * "title":"评论的内容标题","reply_content":"被回复的评论（可空）","outlink":"原文链接（可空）"}]
     * 也可以是 {"list":[...]} / {"data":[...]}
     */
    public static ArrayList<MyCommentBean> getCommentList(String json) {
        ArrayList<MyCommentBean> list = new ArrayList<MyCommentBean>();
        try {
            JSONArray arr = JsonUtil.getArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws on an element that is not an object. The catch sits outside
                // the loop, so parsing stops there and only the earlier items are returned.
                JSONObject obj = arr.getJSONObject(i);
                MyCommentBean bean = new MyCommentBean();
                bean.setContent(obj.optString("content", ""));
                bean.setCreate_time(obj.optString("create_time", ""));
                bean.setMember_name(obj.optString("member_name", ""));
                bean.setTitle(obj.optString("title", ""));
                bean.setReply_content(obj.optString("reply_content", ""));
                bean.setOutlink(obj.optString("outlink", ""));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: after any failure the list keeps whatever was parsed so far, possibly
        // nothing.
        return list;
    }
}
