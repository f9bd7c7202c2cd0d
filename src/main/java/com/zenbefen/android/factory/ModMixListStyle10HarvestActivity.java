/*
 * Shows a paged list of harvest entries for one city, whose id comes from the launch bundle. The
 * RecyclerViewLayout calls back into onLoadMore with this activity as the listener; startRefresh
 * in initView triggers the first load. On a refresh, the response cached in fdb under the same URL
 * is shown at once, then the network reply replaces it and is saved as the new cache. Later pages
 * are requested by offset, which is the number of items already in the adapter.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ModMixListStyle10HarvestAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModMixListStyle10HarvestActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10HarvestAdapter adapter;
    private String id;
    /**
     * Set in initActionBar and passed to the adapter in initView, so the adapter gets whatever
     * value the field holds when initView runs.
     */
    private boolean isLocalApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // id is read before initView because the refresh started there leads to onLoadMore, which
        // builds the request URL from id.
        getBundleParams();
        initView();
        // The recycler layout built in initView is the whole content view, so initView has to run
        // first.
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        isLocalApp = bundle.getBoolean("isLocalApp");
        // The title fills the mix_select format with the configured harvest title, falling back to
        // the mix_harvest string.
        actionBar.setTitle(
                getResources().getString(R.string.mix_select,
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/harvestTitle", ResourceUtils.getString(R.string.mix_harvest))));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarTitleColor", "#ffffff"));
        if (!isLocalApp) {
            actionBar.setDividerColor(Color.TRANSPARENT);
        }
    }

    private void getBundleParams() {
        // A missing id becomes "", which still produces a URL with an empty city_id parameter.
        id = bundle.getString("id", "");
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModMixListStyle10HarvestAdapter(mContext,
                isLocalApp,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/harvestTitle", ResourceUtils.getString(R.string.mix_harvest)));
        recyclerViewLayout.setAdapter(adapter);
        // Load-more starts off and is turned on only after a page comes back full.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();
    }

    private void getCityListFromDB(String url) {
        // The cache is keyed by the full request URL. Because the URL includes offset=0 on a
        // refresh, only the first page is ever read from or written to the cache.
        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (detailBean != null && !Util.isEmpty(detailBean.getData())) {
            try {
                ArrayList<Mix10HarvestBean> list = MixList10JsonUtil.getHarvestBeanList(detailBean.getData());
                adapter.clearData();
                adapter.appendData(list);
                recyclerViewLayout.showData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        String baseUrl = ConfigureUtils.getUrl(MultiAppsConfigureUtil.origin_config_map, "baseset/harvestList");
        // Example: a refresh always asks for offset 0; if the adapter already holds 20 items, the
        // next load-more asks for offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String finalUrl = baseUrl + "&city_id=" + id + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        if (isRefresh) {
            getCityListFromDB(finalUrl);
        }
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Invalid data returns without changing the list or the load-more state.
                if (!ValidateHelper.isValidData(mContext, json)) {
                    return;
                }
                if (isRefresh) {
                    // Clearing here drops any rows shown from the cache before the fresh page is
                    // appended. The reply then overwrites the cache entry for this URL.
                    adapter.clearData();
                    Util.save(fdb, DBDetailBean.class, json, finalUrl);
                }
                ArrayList<Mix10HarvestBean> list = MixList10JsonUtil.getHarvestBeanList(json);
                if (list != null && list.size() > 0) {
                    adapter.appendData(list);
                    // A page shorter than DEFAULT_COUNT is taken as the last page, so load-more
                    // turns off.
                    recyclerLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                } else {
                    // An empty refresh shows the empty state and exits early; an empty later page
                    // keeps the list, shows "no more data" and disables load-more.
                    if (isRefresh) {
                        adapter.clearData();
                        recyclerLayout.showData(false);
                        return;
                    }else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        recyclerLayout.setPullLoadEnable(false);
                    }
                }
                recyclerLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                // The failure view appears only for a refresh with nothing in the adapter; if
                // cached rows are showing, they stay visible.
                if (isRefresh && adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                }
                recyclerLayout.stopRefresh();
                // The connection toast is shown only when the device reports no network, not for
                // other errors.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }
}
