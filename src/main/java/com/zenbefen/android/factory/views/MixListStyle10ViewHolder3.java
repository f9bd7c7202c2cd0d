/*
 * Binds one content item: an image sized from the screen width, a column avatar and name, the
 * publish time, and a content-type label. Each part is hidden when its data is empty. setImageSize
 * fixes the image size that setData then applies to the layout.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class MixListStyle10ViewHolder3 extends MixListStyle10BaseHolder {
    public MixListStyle10ViewHolder3(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item3, parent);
    }

    /**
     * Replaces the sizes the base computes with 116/375 of the screen width and an 87:116 ratio,
     * for example 334 by 250 at a width of 1080.
     */
    @Override
    public void setImageSize() {
        super.setImageSize();
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    @Override
    public void setData(Mix10ItemBean mixBean) {
        super.setData(mixBean);
        if (retrieveView(R.id.mix_content_layout) != null) {
            // The content row is 20dp taller than the image.
            retrieveView(R.id.mix_content_layout).getLayoutParams().height = imgHeight + SizeUtils.dp2px(20);
        }

        if (retrieveView(R.id.mix_index_iv) != null) {
            retrieveView(R.id.mix_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mix_index_iv).getLayoutParams().height = imgHeight;
        }

        if (!Util.isEmpty(mixBean.getColumn_info_index_pic())) {
            setVisibiity(R.id.mix_avatar_civ, true);
            setImageView(R.id.mix_avatar_civ, mixBean.getColumn_info_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), ImageLoaderUtil.default_avatar);
        } else {
            setVisibiity(R.id.mix_avatar_civ, false);
        }

        setTextView(R.id.mix_column_info_name_tv, mixBean.getColumn_info_name());

        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(mixBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        setTextView(R.id.mix_content_type_info_name_tv, mixBean.getContent_type_info_name());

        // Reads the colour from the global configuration map rather than module data, with a
        // default when it is not set.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        int radius = SizeUtils.dp2px(9);
        // A new rounded background is built and set on every bind.
        retrieveView(R.id.mix_content_type_info_name_tv).setBackgroundDrawable(ShapeUtil.getRoundDrawable(color, radius, radius, 0, 0));


        // The label shows only for bundles other than "news" that have a non-empty type name.
        if (!TextUtils.equals(mixBean.getBundle_id(), "news") && !Util.isEmpty(mixBean.getContent_type_info_name())) {
            setVisibiity(R.id.mix_content_type_info_name_tv, true);
        } else {
            setVisibiity(R.id.mix_content_type_info_name_tv, false);
        }

        if (!Util.isEmpty(mixBean.getImgUrl())) {
            setImageView(R.id.mix_index_iv, mixBean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_50);
            setVisibiity(R.id.mix_index_iv, true);
        } else {
            setVisibiity(R.id.mix_index_iv, false);
            // With no image URL the label is hidden as well, overriding the decision above, so
            // this check must come after it.
            setVisibiity(R.id.mix_content_type_info_name_tv, false);
        }

    }
}
