/*
 * Header row of a mix list style 10 group: its name, an icon and an optional "more" link. It
 * replaces the base row click with a tap on the more button that opens more_outlink. The base
 * setData calls this setListener, so the header row itself gets no click handler.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class MixListStyle10HeaderViewHolder extends MixListStyle10BaseHolder {
    public MixListStyle10HeaderViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_header_layout, parent);
    }

    @Override
    public void setListener() {
        setOnClickListener(R.id.mix_header_more, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The link is read when the tap happens, from the bean bound last.
                Go2Util.goTo(mContext, "", itemBaseBean.getMore_outlink(), "", null);
            }
        });
    }

    @Override
    public void setData(Mix10ItemBean itemBaseBean) {
        super.setData(itemBaseBean);

        // The whole header block shows only when is_output converts to true.
        setVisibiity(R.id.mix_header_ll, ConvertUtils.toBoolean(itemBaseBean.getIs_output()));
        setTextView(R.id.mix_header_title_tv, itemBaseBean.getGroup_name());
        // Without a group picture the icon falls back to a local resource id; otherwise the
        // picture is loaded at 18 dp square.
        if (Util.isEmpty(itemBaseBean.getGroup_index_pic())) {
            setImageResource(R.id.mix_header_title_iv, itemBaseBean.getResource_id());
        } else {
            setImageView(R.id.mix_header_title_iv, itemBaseBean.getGroup_index_pic(), SizeUtils.dp2px(18), SizeUtils.dp2px(18));
        }
        // The more button shows only when there is a link to open.
        setVisibiity(R.id.mix_header_more, !Util.isEmpty(itemBaseBean.getMore_outlink()));
        // Hidden for the first item in the list and shown for every other one.
        setVisibiity(R.id.mix_header_title_view, !itemBaseBean.isFirstItem());
    }
}
