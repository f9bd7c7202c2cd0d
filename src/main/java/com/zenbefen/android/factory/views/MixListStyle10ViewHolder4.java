/*
 * Shows the child items as a horizontal row of cards, each with an image, a publish time and a
 * title. setData fills the row once per bean. setListDataToView clears the row, then inflates
 * and adds one card per child with left margins and a right margin on the last card. setClickNum
 * formats a click count into a string resource.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

/**
 * @des 图标 标题 时间 横向列表
 */
public class MixListStyle10ViewHolder4 extends MixListStyle10BaseHolder {

    public MixListStyle10ViewHolder4(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item4, parent);
    }

    private String key;
    /**
     * With WIDTH 1080, 1080*280/375 = 806, and the height is (int)(806*0.5) = 403.
     */
    private int imageWidth = Variable.WIDTH * 280 / 375;
    private int imageHeight = (int) (imageWidth * 0.5);

    @Override
    public void setData(Mix10ItemBean mixBean) {
        super.setData(mixBean);
        // The key is the bean's toString, so the row is filled again for each new bean.
        if (!TextUtils.equals(key, mixBean.toString())) {
            key = mixBean.toString();
            setListDataToView(mixBean.getChild_item_beans());
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
    }

    private void setListDataToView(List<Mix10ItemBean> beans) {
        // Returns early for null or empty children or a missing container, leaving any earlier
        // cards in place.
        if (beans == null || beans.size() == 0 || retrieveView(R.id.mix_ll) == null) {
            return;
        }
        ((LinearLayout) retrieveView(R.id.mix_ll)).removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            final Mix10ItemBean bean = beans.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.mix10_item4_sub_list_item, null);
            RoundedImageView mix_sub_list_index_iv = (RoundedImageView) view.findViewById(R.id.mix_sub_list_index_iv);
            TextView mix_sub_list_time_tv = (TextView) view.findViewById(R.id.mix_sub_list_time_tv);
            final TextView mix_sub_list_title_tv = (TextView) view.findViewById(R.id.mix_sub_list_title_tv);
            // The URL is passed without an emptiness check, and the default drawable is shown
            // while the image loads.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mix_sub_list_index_iv, R.drawable.default_logo_loading_400, imageWidth, imageHeight);
            mix_sub_list_index_iv.getLayoutParams().width = imageWidth;
            mix_sub_list_index_iv.getLayoutParams().height = imageHeight;

            Util.setTextView(mix_sub_list_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

            Util.setTextView(mix_sub_list_title_tv, bean.getTitle());

            // Each card is the image width wide; every card gets a 12dp left gap, and only the
            // last also gets a 12dp right gap, so the row ends with a margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Util.toDip(12);
            if (i == beans.size() - 1) {
                lp.rightMargin = Util.toDip(12);
            }
            readedHistoryUtil.initReaded(fdb, bean, mix_sub_list_title_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readedHistoryUtil.goDetail(fdb, mContext, bean, true, mix_sub_list_title_tv);
                }
            });
            ((LinearLayout) retrieveView(R.id.mix_ll)).addView(view, lp);


        }
    }

    private void setClickNum(Mix10ItemBean mix10ItemBean, TextView mixClickNumTv) {

        // Counts above 10000 are shown in units of 10000, rounded by ConvertUtils.round to one
        // place, so 25300 becomes 2.53 and then about 2.5. Counts from 0 to 10000 are shown as
        // they are, and negative results show 0.
        int clickNumInt = ConvertUtils.toInt(mix10ItemBean.getClick_num());
        if (clickNumInt > 10000) {
            double number = clickNumInt * 1. / 10000;
            String string = ConvertUtils.round((float) number, 1) + "";
            Util.setTextView(mixClickNumTv, mContext.getResources().getString(R.string.mix_click_num, string));
        } else if (clickNumInt >= 0) {
            String string = clickNumInt + "";
            Util.setTextView(mixClickNumTv,mContext.getResources().getString(R.string.mix_click_num2,string));
        }else {
            Util.setTextView(mixClickNumTv,mContext.getResources().getString(R.string.mix_click_num2,"0"));
        }
    }
}
