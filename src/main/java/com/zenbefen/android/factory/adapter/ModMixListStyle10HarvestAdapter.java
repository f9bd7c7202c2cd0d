/*
 * Lists harvest entries with a name and a picture, and on a tap either opens the entry's
 * micro-site URL or switches the app to another app's configuration by its uuid. Which path a tap
 * takes depends on isLocalApp, then on the entry's outlink flag, then on whether a uuid is
 * present.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle10HarvestAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * When true, every tap opens the micro-site URL, and the outlink and uuid checks are not
     * reached.
     */
    private boolean isLocalApp;
    private Context mContext;
    /**
     * Inserted into the toast text shown when an entry has no app uuid.
     */
    private String fusionName;

    public ModMixListStyle10HarvestAdapter(Context mContext, boolean isLocalApp, String fusionName) {
        super(mContext);
        this.mContext = mContext;
        this.isLocalApp = isLocalApp;
        this.fusionName = fusionName;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Delegates to the base class, and every row uses the same layout.
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent without attaching it keeps the item layout's parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mix10_harvest_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions beyond the item list are left unbound.
        if (items != null && items.size() > position) {
            final Mix10HarvestBean mix10HarvestBean = (Mix10HarvestBean) items.get(position);
            holder.setTextView(R.id.mix_harvest_name_tv, mix10HarvestBean.getName());
            // The picture is requested at 56dp converted to pixels, for both width and height.
            holder.setImageView(R.id.mix_harvest_index_iv, mix10HarvestBean.getIndexpic(), SizeUtils.dp2px(56), SizeUtils.dp2px(56));

            holder.itemView.setOnClickListener(new com.zenbefen.android.factory.listeners.OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (isLocalApp) {
                        Go2Util.goTo(mContext, "", mix10HarvestBean.getMcrosite_url(), "", null);
                    } else {
                        // An entry marked as an outlink opens its URL directly, the same as in
                        // local-app mode.
                        if (ConvertUtils.toBoolean(mix10HarvestBean.getIs_outlink())) {
                            //外链跳转
                            Go2Util.goTo(mContext, "", mix10HarvestBean.getMcrosite_url(), "", null);
                        } else {
                            // Without a uuid there is nothing to switch to, so a toast is shown
                            // and nothing else happens.
                            if (Util.isEmpty(mix10HarvestBean.getApp_uuid())) {
                                CustomToast.showToast(mContext, mContext.getResources().getString(R.string
                                        .no_harvest_params, fusionName));
                                return;
                            }
                            //跳收获
                            MultiAppsConfigureUtil.IS_MAIN_MODULE = false;
                            MultiAppsConfigureUtil.getAppConfigures(BaseApplication.getInstance().getActivity(), mix10HarvestBean.getApp_uuid());
                            // One second later, on the handler from Util.getHandler, every
                            // secondary activity is cleared.
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Go2Util.clearAllSecondActivity(mContext);
                                }
                            }, 1000L);
                        }
                    }
                }
            });
        }
    }
}
