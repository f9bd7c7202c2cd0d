/*
 * Read marks for list items, kept in FinalDb as one ReadedBean row per module id and item id.
 */
package com.zenbefen.android.factory.util;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ReadedUtil {

    /**
     * FinalDb maps this class to the read-mark table; save_time holds the moment of saving, in
     * epoch milliseconds, as text.
     */
    public static class ReadedBean {
        private int _id;
        private String module_id;
        private String content_id;
        private String save_time;
    }

    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        // A null or empty item id never counts as read. A null module id is matched as "", the
        // same way saveReaded stores it.
        if (fdb == null || id == null || id.length() == 0) return false;
        try {
            List<ReadedBean> list = fdb.findAllByWhere(ReadedBean.class, new String[]{"module_id", "content_id"},
                    new String[]{module_id == null ? "" : module_id, id});
            return list != null && list.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveReaded(FinalDb fdb, String module_id, String id) {
        if (fdb == null || id == null || id.length() == 0) return;
        try {
            // Skips the save when a matching row already exists, so repeated calls keep one row
            // per module id and item id.
            if (isReaded(fdb, module_id, id)) return;
            ReadedBean bean = new ReadedBean();
            bean.module_id = module_id == null ? "" : module_id;
            bean.content_id = id;
            bean.save_time = String.valueOf(System.currentTimeMillis());
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
