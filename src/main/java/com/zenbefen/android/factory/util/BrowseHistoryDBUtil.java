/*
 * Local browse history: save keeps one BrowseHistoryBean row per module id and item id, moving a
 * repeated item to the newest position.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

public class BrowseHistoryDBUtil {

    /**
     * Fields are private but set directly by save in the enclosing class; save leaves _id unset.
     */
    public static class BrowseHistoryBean {
        private int _id;
        private String content_id;
        private String id;
        private String content_fromid;
        private String imgUrl;
        private String outlink;
        private String module_id;
        private String title;
        private String publish_time;
        private String content_url;
        private String save_time;
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String content_url) {
        // A null database or an empty id saves nothing and throws nothing.
        if (fdb == null || id == null || id.length() == 0) return;
        try {
            // A null module_id becomes "" here and in the saved row, so the same pair matches on
            // the next save.
            fdb.deleteByWhere(BrowseHistoryBean.class, new String[]{"module_id", "id"},
                    new String[]{module_id == null ? "" : module_id, id});
            BrowseHistoryBean bean = new BrowseHistoryBean();
            bean.content_id = content_id;
            bean.id = id;
            bean.content_fromid = content_fromid;
            bean.imgUrl = imgUrl;
            bean.outlink = outlink;
            bean.module_id = module_id == null ? "" : module_id;
            bean.title = title;
            bean.publish_time = publish_time;
            bean.content_url = content_url;
            // Save time as epoch milliseconds, stored as text.
            bean.save_time = String.valueOf(System.currentTimeMillis());
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
