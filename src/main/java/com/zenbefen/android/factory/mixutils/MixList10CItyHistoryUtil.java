/*
 * Keeps a short list of recently used city beans in the local FinalDb. save removes any row with
 * the same id, inserts the bean and then trims the list. getList returns rows newest first, and
 * clear deletes them all.
 */
package com.zenbefen.android.factory.mixutils;

import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class MixList10CItyHistoryUtil {


    public static List<Mix10CityBean> getList(FinalDb fdb) {
        // Descending _id puts the latest inserts first, which the trim in save relies on.
        return fdb.findAll(Mix10CityBean.class,"_id","desc");
    }

    public static void save(FinalDb fdb,Mix10CityBean mixListItem10CityBean) {
        // A bean with an empty id is never stored.
        if(Util.isEmpty(mixListItem10CityBean.getId())){
            return;
        }


        try {
            // Deleting by id before saving moves a repeated city to the top instead of duplicating
            // it.
            fdb.deleteByWhere(Mix10CityBean.class, new String[]{"id"}, new String[]{mixListItem10CityBean.getId()});
            fdb.save(mixListItem10CityBean);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 超过 3 条时删除最早的一条
        List<Mix10CityBean> Mix10CityBeans = getList(fdb);
        // Only the single last, oldest row is removed, so a list at three before the insert
        // returns to three.
        if(Mix10CityBeans!=null && Mix10CityBeans.size()>3){
            Mix10CityBean _mixListItem10CityBean = Mix10CityBeans.get(Mix10CityBeans.size()-1);
            fdb.deleteByWhere(Mix10CityBean.class, new String[]{"id"}, new String[]{_mixListItem10CityBean.getId()});
        }
    }

    public static void clear(FinalDb fdb) {
        fdb.deleteByWhere(Mix10CityBean.class, null);
    }
}
