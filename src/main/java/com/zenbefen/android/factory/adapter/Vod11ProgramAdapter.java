/*
 * Lists VodBean programs for a module sign, each row showing a title, a time label and a
 * thumbnail, with the selected row highlighted. The constructor reads the first AudioHistoryBean
 * saved in the FinalDb. appendData uses that bean's audio id to pick the selected row and posts
 * the whole item list under the sign with "refresh_vod_List" unless a saved entry matches. Tapping
 * a different row posts its position and bean under the same sign, then redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Vod11ProgramAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private int checkedColor;
    /**
     * Highlighted row index. It stays 0 until a history match in appendData, setSelectedItem or a
     * tap changes it.
     */
    private int selectedItem = 0;
    VideoPlayerBase live_video_play_layout;
    private AudioHistoryBean mSavedAudioBean;

    public Vod11ProgramAdapter(Context mContext, String sign, VideoPlayerBase live_video_play) {
        this.mContext = mContext;
        this.sign = sign;
        this.live_video_play_layout = live_video_play;
        getSavedVodBean();
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        checkedColor = ConfigureUtils.getMultiColor(moduleData, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
    }

    private void getSavedVodBean() {
        // Only the first row that findAll returns is used. With no rows, history selects nothing.
        List<AudioHistoryBean> temp = Util.getFinalDb().findAll(AudioHistoryBean.class);
        if (temp != null && temp.size() > 0) {
            mSavedAudioBean = temp.get(0);
        } else {
            mSavedAudioBean = null;
        }
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
        int size = items.size();
        if (items != null && size > 0 && mSavedAudioBean != null) {
            for (int i = 0; i < size; i++) {
                VodBean bean = (VodBean) items.get(i);
                // Compares the saved audio id with each item's id, and the return skips the post
                // below. If the saved id equals item 3's id, selectedItem becomes 3 and nothing is
                // posted.
                if (TextUtils.equals(mSavedAudioBean.getAudioid(), bean.getId())) {
                    selectedItem = i;
                    return;
                }
            }
        }
        // Reached when no bean was saved or no item id matched.
        EventUtil.getInstance().post(sign, "refresh_vod_List", items);
    }

    /**
     * Sets the highlight without notifying, so the list shows it only after its next redraw.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod11_program_item, null);
            holder.layout = convertView.findViewById(R.id.item_layout);
            holder.nameTv = convertView.findViewById(R.id.item_name);
            holder.timeTv = convertView.findViewById(R.id.item_time);
            holder.roundedImageView = convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VodBean bean = (VodBean) items.get(position);
        holder.nameTv.setText(bean.getTitle());
        String timeString = "";
        try {
            // The stamp holds seconds, multiplied by 1000 for milliseconds. The date is formatted
            // as yyyy-MM-dd and passed to dayForWeek, then a space and an MM-dd HH:mm time are
            // appended. Any parse or format failure leaves the time text empty.
            timeString += DataConvertUtil.dayForWeek(DataConvertUtil.timestampToString(Long.parseLong(bean.getPublish_time_stamp()) * 1000, "yyyy-MM-dd"), "yyyy-MM-dd");
            timeString += " " + DataConvertUtil.timestampToString(Long.parseLong(bean.getPublish_time_stamp()) * 1000, "MM-dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
            timeString = "";
        }
        holder.timeTv.setText(timeString);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.roundedImageView, Util.dip2px(80), Util.dip2px(50));

        // The selected row gets a red title on a light background, and the others a dark title on
        // a transparent one. Both branches set both colors, because a recycled view keeps the
        // colors of its previous row.
        if (selectedItem == position) {
            holder.nameTv.setTextColor(0xffba1214);
            holder.layout.setBackgroundColor(0xfffafbfc);
        } else {
            holder.nameTv.setTextColor(0xff333333);
            holder.layout.setBackgroundColor(0x00000000);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the selected row post nothing. Otherwise the position is posted
                // first, then the bean, both under the module sign.
                if (position == selectedItem) return;
                selectedItem = position;
                if (bean == null) return;
                EventUtil.getInstance().post(sign, "refresh_vod_current", position);
                EventUtil.getInstance().post(sign, "refresh_vod_bean", bean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        View layout;
        TextView nameTv, timeTv;
        RoundedImageView roundedImageView;
    }

}
