/*
 * Holds the floating player's shared state. The current track and the current channel are each
 * stored through FinalDb as the only row of their table, by delete-all then save, so the getters
 * read the first row. The track list and cover picture live in static fields for the running
 * process. saveMusic2DBTask sets them together with the track and can also start
 * FloatWindowService.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮音频播放窗的数据: 当前音频存为唯一一条 AudioHistoryBean, 当前频道存为唯一一条 VodBean,
 * 节目列表与封面图保存在内存中供悬浮窗使用。
 */
public class FloatViewUtil {
    /**
     * 从悬浮窗打开页面时 extra 中为 true 的键
     */
    public static final String ISFromFloatView = "isFromFloatView";
    /**
     * 是否允许显示悬浮窗快捷入口
     */
    public static boolean OPENSHOWQUICKENTRY = false;
    /**
     * 当前页面是否音频
     */
    public static boolean ISAUDIO = false;

    /**
     * Replaced with a new list on each save, so later changes to the caller's list do not affect
     * next-track lookup in the floating window.
     */
    public static List<VodBean> audioList = new ArrayList<>();
    public static String indexPic = "";

    /**
     * 保存当前音频与节目列表; showFloatWindow 为 true 时随后打开悬浮窗
     */
    public static void saveMusic2DBTask(Context context, VodBean vodBean, List<VodBean> vodList,
                                        String pic, boolean showFloatWindow) {
        if (vodBean == null) {
            return;
        }
        // A null list becomes empty, which makes next-track lookup do nothing.
        audioList = vodList != null ? new ArrayList<>(vodList) : new ArrayList<VodBean>();
        indexPic = pic == null ? "" : pic;
        AudioHistoryBean bean = new AudioHistoryBean();
        bean.setAudioid(vodBean.getId());
        bean.setTitle(vodBean.getTitle());
        bean.setUrl(vodBean.getVideo());
        bean.setContent_id(vodBean.getContent_id());
        bean.setModule_id(vodBean.getModule_id());
        bean.setBundle_id(vodBean.getBundle_id());
        bean.setContent_fromid(vodBean.getContent_fromid());
        bean.setColumn_id(vodBean.getColumn_id());
        FinalDb fdb = Util.getFinalDb();
        // Deleting first keeps at most one track row, which getSavedMusic relies on when it reads
        // index 0.
        fdb.deleteAll(AudioHistoryBean.class);
        fdb.save(bean);
        if (showFloatWindow && context != null) {
            context.startService(new Intent(context, FloatWindowService.class));
        }
    }

    /**
     * 保存当前频道, 从悬浮窗返回页面时据此恢复
     */
    public static void saveCurrentChannleBean(Context context, VodBean channelBean) {
        if (channelBean == null) {
            return;
        }
        FinalDb fdb = Util.getFinalDb();
        // Same single-row rule as the track table, read back by getSavedChannleBean.
        fdb.deleteAll(VodBean.class);
        fdb.save(channelBean);
    }

    /**
     * 最近保存的音频, 没有时为 null
     */
    public static AudioHistoryBean getSavedMusic() {
        List<AudioHistoryBean> list = Util.getFinalDb().findAll(AudioHistoryBean.class);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 最近保存的频道, 没有时为 null
     */
    public static VodBean getSavedChannleBean() {
        List<VodBean> list = Util.getFinalDb().findAll(VodBean.class);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
