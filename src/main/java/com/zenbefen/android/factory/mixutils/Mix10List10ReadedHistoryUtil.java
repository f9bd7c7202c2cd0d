/*
 * Tracks which list items have been read, colors their titles to match and opens their detail
 * pages. initReaded picks the title color from the read flag stored under the item's module id and
 * id. goDetail navigates first and then may call setReaded. setReaded stores that read flag, may
 * report the view to a remote history endpoint, and saves a local browse-history row. All three
 * methods use the caller's FinalDb and the two color fields, which are resolved once when the
 * instance is built.
 */
package com.zenbefen.android.factory.mixutils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;

public class Mix10List10ReadedHistoryUtil {
    /**
     * Read color comes from the configured "attrs/titleSelectedColor", and falls back to "#858585"
     * when that key is absent.
     */
    private int readTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/titleSelectedColor", "#858585");
    private int defaultTitleColor = ColorUtil.getColor("#FF333333");

    public void initReaded(FinalDb fdb,Mix10ItemBean itemBaseBean, final TextView mix_title) {
        // A null view is skipped, but itemBaseBean is not null-checked here, so a null bean throws
        // on the next line.
        if (mix_title == null) return;
        boolean isRead = ReadedUtil.isReaded(fdb,itemBaseBean.getModule_id(), itemBaseBean.getId());
        if (isRead) {
            mix_title.setTextColor(readTitleColor);
        } else {
            mix_title.setTextColor(defaultTitleColor);
        }
    }

    public void goDetail(FinalDb fdb,final Context mContext, Mix10ItemBean itemBaseBean, boolean isSetReaded, final android.widget.TextView titleView) {
        if (itemBaseBean == null) return;
        // The statistics call is made only for items that carry an outlink; other items navigate
        // without it.
        if (!TextUtils.isEmpty(itemBaseBean.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(mContext, itemBaseBean);
        }
        Map<String, String> params_map = new HashMap<>();
        params_map.put("title", itemBaseBean.getTitle());
        params_map.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("id",itemBaseBean.getId());
        // The route joins the module id with title and content_fromid parameters, the item id
        // travels in the bundle, and the outlink is passed alongside.
        Go2Util.goTo(mContext, Go2Util.join(itemBaseBean.getModule_id(), "", params_map), itemBaseBean.getOutlink(), "", bundle);

        // setReaded runs only when isSetReaded is true, because of short-circuit evaluation; when
        // it runs it returns true, so a non-null title switches to the read color.
        if (isSetReaded && setReaded(fdb,mContext,itemBaseBean)) {
            if(titleView!=null){
                titleView.setTextColor(readTitleColor);
            }
        }

    }

    /**
     * 设置已读
     *
     * @return 总是返回 true
     */
    public boolean setReaded(FinalDb fdb,final Context mContext, Mix10ItemBean itemBaseBean) {
        ReadedUtil.saveReaded(fdb,itemBaseBean.getModule_id(), itemBaseBean.getId());
        //走历史记录
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0"))) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudHistory/m_myHistory_add");
            url += "&module_id=" + itemBaseBean.getModule_id();
            url += "&content_id=" + itemBaseBean.getId();

            // The request is asynchronous, so setReaded returns before any response arrives; the
            // error listener is null and the response handler only logs.
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        LogUtil.e("历史记录添加失败:response:" + response);
                        return;
                    }
                    try {
                        JSONArray jArray = new JSONArray(response);
                        // Success means the first object of the returned JSON array has status
                        // "1"; other statuses are silent and parse errors are caught below.
                        if (TextUtils.equals("1", JsonUtil.parseJsonBykey(jArray.getJSONObject(0), "status"))) {
                            LogUtil.e("历史记录添加成功:response:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
        //保存数据库
        BrowseHistoryDBUtil.save(fdb,itemBaseBean.getContent_id(), itemBaseBean.getId(), itemBaseBean.getContent_fromid(), itemBaseBean.getImgUrl(), itemBaseBean.getOutlink(),
                itemBaseBean.getModule_id(), itemBaseBean.getTitle(), itemBaseBean.getPublish_time(), itemBaseBean.getContent_url());
        // The local browse-history save above runs whether or not cloud history is on, so
        // goDetail's check never fails once setReaded is reached.
        return true;
    }
}
