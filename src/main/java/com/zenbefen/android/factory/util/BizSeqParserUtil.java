/*
 * Reads a business sequence string from the platform-list JSON. The first ctdid entry with a
 * non-empty biz_seq wins, then config's biz_seq. Malformed JSON throws to the caller.
 */
package com.zenbefen.android.factory.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录平台列表中取业务流水号：
 * {"list":[{"mark":"ctdid","name":"..","biz_seq":"..."}],"config":{"biz_seq":"..."}}，
 * 先取 mark 为 ctdid 的平台项，再取 config 中的，都没有时返回 ""
 */
public class BizSeqParserUtil {

    public static String getBizSeq(String platformListData) throws Exception {
        if (platformListData == null || platformListData.trim().length() == 0) {
            return "";
        }
        JSONObject obj = new JSONObject(platformListData);
        JSONArray list = obj.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject plat = list.optJSONObject(i);
            // An explicit JSON null biz_seq is skipped, and an empty one moves on to the next
            // entry.
            if (plat != null && "ctdid".equals(plat.optString("mark")) && !plat.isNull("biz_seq")) {
                String seq = plat.optString("biz_seq", "");
                if (seq.length() > 0) {
                    return seq;
                }
            }
        }
        JSONObject config = obj.optJSONObject("config");
        // Unlike list entries, config's value is returned even when it is an empty string.
        if (config != null && !config.isNull("biz_seq")) {
            return config.optString("biz_seq", "");
        }
        return "";
    }
}
