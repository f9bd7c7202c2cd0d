/*
 * Plain news row (items without a cssid, and the XI study list): title, source and publish time on
 * the left, the index picture on the right when there is one. The base class binds the title,
 * the read state and the row click.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * @des 标题 来源 时间 右图
 */
public class MixListStyle10ViewHolder7 extends MixListStyle10BaseHolder {

    public MixListStyle10ViewHolder7(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item7, parent);
    }

    /**
     * 与 ViewHolder3 相同：屏宽的 116/375，宽高比 116:87
     */
    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    @Override
    public void setData(Mix10ItemBean mixBean) {
        super.setData(mixBean);
        setTextView(R.id.mix_source_tv, mixBean.getSource());
        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(mixBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        if (!Util.isEmpty(mixBean.getImgUrl())) {
            setImageView(R.id.mix_index_iv, mixBean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_50);
            setVisibiity(R.id.mix_index_iv, true);
        } else {
            setVisibiity(R.id.mix_index_iv, false);
        }
    }
}
