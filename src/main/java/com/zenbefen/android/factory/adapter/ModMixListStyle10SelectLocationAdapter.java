/*
 * Lists cities by name, and a tap on an openable city opens its harvest page, saves the city to
 * the history database and reports the tapped position to the listener. The harvest route is
 * joined from sign, a fixed page name and the city id, and isLocalApp is passed to that page in a
 * bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.MixList10CItyHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle10SelectLocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Not used here except to be forwarded in the bundle of the harvest page that is opened.
     */
    private boolean isLocalApp;
    private OnItemClickListener onItemClickListener;
    /**
     * Database passed to the history helper each time a city is picked.
     */
    private FinalDb fdb;
    private String sign;

    /**
     * Optional. When it is null, taps still navigate and save history.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ModMixListStyle10SelectLocationAdapter(Context mContext, FinalDb fdb, String sign,
                                                  boolean isLocalApp) {
        super(mContext);
        this.mContext = mContext;
        this.fdb = fdb;
        this.sign = sign;
        this.isLocalApp = isLocalApp;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent without attaching it keeps the item layout's parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mix10_select_location_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions beyond the item list are left unbound.
        if (items != null && items.size() > position) {
            final Mix10CityBean mix10CityBean = (Mix10CityBean) items.get(position);
            holder.setTextView(R.id.mix_select_location_city_name, mix10CityBean.getName());
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Cities flagged as not open ignore taps with no message.
                    if (mix10CityBean.isIs_no_open_location()) {
                        return;
                    }

                    // A city without an id shows a toast and neither navigates nor saves history.
                    if (Util.isEmpty(mix10CityBean.getId())) {
                        CustomToast.showToast(mContext,
                                ResourceUtils.getString(R.string.no_harvest));
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLocalApp", isLocalApp);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", mix10CityBean.getId());
                    // The route is built from sign, the page name ModMixListStyle10Harvest and a
                    // map holding only the city id.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixListStyle10Harvest", map), "", "", bundle);
                    // History is saved only after navigation has been started, so only cities that
                    // passed both checks are recorded.
                    MixList10CItyHistoryUtil.save(fdb, mix10CityBean);
                    if (onItemClickListener != null) {
                        // Reports the position captured when the row was bound.
                        onItemClickListener.setOnItemClickListener(position);
                    }
                }
            });
        }
    }
}
