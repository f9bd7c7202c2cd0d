/*
 * Content statistics for news items: a click on an item that leaves through an outlink is
 * reported to the statistics platform with the item's ids, title and link.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

public class NewsJsonUtil {

    /**
     * 上报内容点击统计（外链内容）
     */
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        if (bean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "content_click");
        params.put("id", bean.getId());
        params.put("content_id", bean.getContent_id());
        params.put("module_id", bean.getModule_id());
        params.put("title", bean.getTitle());
        params.put("outlink", bean.getOutlink());
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}
