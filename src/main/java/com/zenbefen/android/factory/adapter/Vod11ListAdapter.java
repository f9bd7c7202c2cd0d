/*
 * Supplies rows for a DataListAdapter of VodBean columns, each with a rounded image, a name and an
 * update date. The selected index lives in the inherited selected field. appendData sets it once
 * from the channel bean passed to the constructor. A tap sets it, posts the index under this
 * class's simple name and the bean under the module sign with "refresh_channle_bean", then
 * redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

public class Vod11ListAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private String brief;
    private int checkedColor;
    /**
     * Its id picks the first selection. It is cleared after its first match, so later appends do
     * not move the selection.
     */
    private VodBean mCurrentChannelBean;

    public Vod11ListAdapter(Context mContext, String sign, VodBean mCurrentChannelBean) {
        this.mContext = mContext;
        this.sign = sign;
        this.mCurrentChannelBean = mCurrentChannelBean;
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        // Takes the button background color from the module's attrs, with the app-wide colorScheme
        // and then "#ff4c87" as fallbacks.
        this.checkedColor = ConfigureUtils.getMultiColor(moduleData, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public void appendData(ArrayList data) {
        // The superclass stores the data first, so the search below covers the new items.
        super.appendData(data);
        if (items == null || items.size() <= 0)
            return;
        if (mCurrentChannelBean == null)
            return;
        // If no id matches, mCurrentChannelBean is kept, and the search runs again on the next
        // append.
        for (int i = 0; i < items.size(); i++) {
            VodBean bean = (VodBean) items.get(i);
            if (TextUtils.equals(bean.getId(), mCurrentChannelBean.getId())) {
                selected = i;
                mCurrentChannelBean = null;
                return;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        // A new row stores its holder as the view tag, and a recycled row reads the holder back
        // from the tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.vod11_column_item, parent, false);
            holder.columnImage = view.findViewById(R.id.vod_column_image);
            holder.columnName = view.findViewById(R.id.vod_column_name);
            holder.columnTime = view.findViewById(R.id.vod_column_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VodBean bean = (VodBean) items.get(position);
        holder.columnName.setText(bean.getName());
        // content_update_time holds seconds, multiplied by 1000 for milliseconds. A non-numeric
        // value makes Long.parseLong throw NumberFormatException out of getView.
        holder.columnTime.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getContent_update_time()) * 1000, "MM月dd日") + "更新");
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.columnImage, Util.dip2px(100), Util.dip2px(62.5f));

        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // This position is the one captured the last time getView returned this row.
                go2SendBroadcast(position);
            }
        });
        return view;
    }

    private void go2SendBroadcast(final int position) {
        selected = position;
        VodBean bean = (VodBean) items.get(position);
        if (bean == null) return;
        EventUtil.getInstance().post(Vod11ListAdapter.class.getSimpleName(), "", selected);
        EventUtil.getInstance().post(sign, "refresh_channle_bean", bean);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RoundedImageView columnImage;
        TextView columnName;
        TextView columnTime;
    }

}
