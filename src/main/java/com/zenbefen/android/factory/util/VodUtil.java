/*
 * Turns a VodBean into a CloudStatisticsShareBean and sends two kinds of report from it through
 * HGLNewsReport.sendNewsReportWithDict: a view report and a play-time report. Both are built by
 * getParams from the same seven bean fields. They differ only in the action value and, for play
 * time, an extra play_time entry.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

/**
 * 点播模块的统计工具
 */
public class VodUtil {

    /**
     * 由节目生成统计/分享用的内容信息, bean 为空时返回 null
     */
    public static CloudStatisticsShareBean getCloudBean(VodBean bean) {
        if (bean == null) {
            return null;
        }
        // Copies the seven identifying fields; the report parameters are later read from exactly
        // these fields.
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        cloud.setId(bean.getId());
        cloud.setTitle(bean.getTitle());
        cloud.setContent_id(bean.getContent_id());
        cloud.setModule_id(bean.getModule_id());
        cloud.setBundle_id(bean.getBundle_id());
        cloud.setColumn_id(bean.getColumn_id());
        cloud.setContent_fromid(bean.getContent_fromid());
        return cloud;
    }

    /**
     * 页面打开(节目加载完成)统计
     */
    public static void vodPageFinished(Context context, CloudStatisticsShareBean bean) {
        if (bean == null) {
            return;
        }
        // Reports with the action vod_view.
        HGLNewsReport.sendNewsReportWithDict(getParams(bean, "vod_view"));
    }

    /**
     * 离开节目时上报观看时长(秒)
     */
    public static void onVodStatisticAction(Context context, CloudStatisticsShareBean bean, String seconds) {
        if (bean == null) {
            return;
        }
        HashMap<String, String> params = getParams(bean, "vod_play_time");
        // seconds is sent just as the caller passes it, without parsing or checks.
        params.put("play_time", seconds);
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * Getters that return null put null values into the map, which HashMap allows.
     */
    private static HashMap<String, String> getParams(CloudStatisticsShareBean bean, String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("id", bean.getId());
        params.put("title", bean.getTitle());
        params.put("content_id", bean.getContent_id());
        params.put("module_id", bean.getModule_id());
        params.put("column_id", bean.getColumn_id());
        params.put("bundle_id", bean.getBundle_id());
        params.put("content_fromid", bean.getContent_fromid());
        return params;
    }
}
