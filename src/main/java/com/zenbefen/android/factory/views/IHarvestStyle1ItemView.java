/*
 * Defines the calls an adapter makes on a subscription-list item view: setup from a sign, the
 * adapter and a title flag, then binding one ModHarvestDetailBean into an RVBaseViewHolder.
 * setData also receives the row position; setListener does not.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.adapter.ModHarvestStyle1ContentAdapter;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 订阅模块条目视图: 适配器先 initConfig、setImageSize, 每次绑定时 setData、setListener
 */
public interface IHarvestStyle1ItemView {
    void initConfig(String sign, ModHarvestStyle1ContentAdapter mAdapter, String isMixTitle);

    void setImageSize();

    void setData(RVBaseViewHolder holder, ModHarvestDetailBean bean, int position);

    void setListener(RVBaseViewHolder holder, ModHarvestDetailBean bean);
}
