// Local stand-in: the statistics report service is an outside service, so reports are only written to the log.
package com.zenbefen.android.statistics;

import com.zenbefen.android.util.LogUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 统计上报
 */
public class HGLNewsReport {

    public static final String DEFAULT_PLAT = "default";

    /**
     * 上报一条统计(参数表)
     */
    public static void sendNewsReportWithDict(Map<String, String> params) {
        sendNewsReportByPlat(params, DEFAULT_PLAT);
    }

    /**
     * 上报一条统计到指定统计平台
     */
    public static void sendNewsReportByPlat(Map<String, String> params, String plat) {
        if (params == null || params.isEmpty()) {
            return;
        }
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        LogUtil.e("report[" + (plat == null || plat.length() == 0 ? DEFAULT_PLAT : plat) + "] " + sorted);
    }
}
