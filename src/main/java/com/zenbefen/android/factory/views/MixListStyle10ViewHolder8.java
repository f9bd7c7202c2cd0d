/*
 * Top headline row (the "top" section, up to six rows): a marker, the title in one or two lines,
 * then source and publish time. The base class binds the title, the read state and the click.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * @des 头条 标题列表
 */
public class MixListStyle10ViewHolder8 extends MixListStyle10BaseHolder {

    public MixListStyle10ViewHolder8(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item8, parent);
    }

    @Override
    public void setData(Mix10ItemBean mixBean) {
        super.setData(mixBean);
        // 标记点使用主题色
        retrieveView(R.id.mix_top_mark_view).setBackgroundColor(
                ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0"));
        setTextView(R.id.mix_source_tv, mixBean.getSource());
        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(mixBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
    }
}
