/*
 * Footer of the "guess you like" group (cssid 22): a "换一换" button. A tap asks the list, through
 * the OnChangeListener, to swap in the next batch of home_page_topnews.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;

public class MixListStyle10HeaderViewHolder2 extends MixListStyle10BaseHolder {
    public MixListStyle10HeaderViewHolder2(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_header_layout2, parent);
    }

    @Override
    public void setListener() {
        setOnClickListener(R.id.mix_footer_change_ll, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 监听者在点击时读取，由列表请求下一批数据
                if (onChangeListener != null) {
                    onChangeListener.setOnChangeListenr();
                }
            }
        });
    }

    @Override
    public void setData(Mix10ItemBean itemBaseBean) {
        super.setData(itemBaseBean);
        if (itemBaseBean.getResource_id() != 0) {
            setImageResource(R.id.mix_footer_change_iv, itemBaseBean.getResource_id());
        }
    }
}
