/*
 * Builds the right-hand content list from item views whose kind is chosen once per adapter by
 * listShowType. Each holder gets its own item view, sized and configured with the sign, this
 * adapter and the mix-title flag. Binding hands the bean to the view's own setData and
 * setListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.views.HarvestStyle1ItemView1;
import com.zenbefen.android.factory.views.HarvestStyle1ItemView2;
import com.zenbefen.android.factory.views.HarvestStyle1temViewBase;
import com.zenbefen.android.factory.views.IHarvestStyle1ItemView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 订阅模块右侧内容: listShowType 为 2 时用宫格条目(HarvestStyle1ItemView2), 否则用列表条目(HarvestStyle1ItemView1)
 */
public class ModHarvestStyle1ContentAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;
    private int listShowType;
    private String isMixTitle;

    public ModHarvestStyle1ContentAdapter(Context context, String sign, int listShowType, String isMixTitle) {
        super(context);
        this.sign = sign;
        this.listShowType = listShowType;
        this.isMixTitle = isMixTitle;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // viewType is ignored: with type 2 every row is a grid item, with any other value every
        // row is a list item.
        HarvestStyle1temViewBase itemView = listShowType == 2
                ? HarvestStyle1ItemView2.getInstance(mContext) : HarvestStyle1ItemView1.getInstance(mContext);
        // Grid items wrap their width and list items fill the row; height always wraps.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(listShowType == 2
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.initConfig(sign, this, isMixTitle);
        itemView.setImageSize();
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        ModHarvestDetailBean bean = (ModHarvestDetailBean) items.get(position);
        // Both item view classes must implement IHarvestStyle1ItemView or this cast throws, just
        // as items must be ModHarvestDetailBean for the cast above.
        IHarvestStyle1ItemView itemView = (IHarvestStyle1ItemView) holder.itemView;
        itemView.setData(holder, bean, position);
        itemView.setListener(holder, bean);
    }
}
