/*
 * Shows a city picker list. It loads a city-list JSON from a configured URL, showing a cached copy
 * from fdb first on refresh and then the network result, and renders it through setDataToView.
 * Outside local-app mode, setDataToView puts a current-location row and the stored history cities
 * ahead of the full list, and a sticky decoration labels each section by its group name. The last
 * parsed list is held in mix10CityBeans and shared by the cache path, the network callbacks and
 * the item click handler, which all rebuild the displayed list from it. The recycler's load
 * callback is this activity, so fetching starts in onLoadMore.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle10SelectLocationAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.mixutils.MixList10CItyHistoryUtil;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.SimpleDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页
 */
public class ModMixListStyle10SelectLocationActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10SelectLocationAdapter adapter;
    /**
     * Last city list parsed from cache or network. It stays null until one parse succeeds, and
     * setDataToView does nothing while it is null.
     */
    private ArrayList<Mix10CityBean> mix10CityBeans;
    /**
     * Read from the launch bundle in initActionBar. When true, the current-city row, the history
     * rows and the sticky group headers are all left out, and the action bar keeps its divider.
     */
    private boolean isLocalApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView passes isLocalApp to the adapter and uses it to decide on the decoration, and
        // isLocalApp is only assigned in initActionBar, so that assignment must happen before
        // initView runs.
        initView();
        setListener();
        // The RecyclerViewLayout built in initView is the whole content view; no XML layout is
        // inflated.
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        isLocalApp = ConvertUtils.toBoolean(bundle.getString("isLocalApp"));
        actionBar.setTitle(ResourceUtils.getString(mContext, R.string.mix_select_city));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarTitleColor", "#ffffff"));
        // The divider is hidden only in the mode where sticky group headers are drawn.
        if (!isLocalApp) {
            actionBar.setDividerColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModMixListStyle10SelectLocationAdapter(mContext, fdb, sign, isLocalApp);
        recyclerViewLayout.setAdapter(adapter);
        // Both pull gestures are off, so loading goes only through the load callback registered
        // below, which is this activity's onLoadMore.
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        recyclerViewLayout.showLoading();
        // The loading view stays until setDataToView calls showData(true). If every load path ends
        // with a null list, setDataToView returns early and the loading view is never replaced.
        recyclerViewLayout.startRefresh();

        // The decoration asks getGroupName for the label of a position and getGroupView for the
        // view it measures and draws, at a fixed 30dp height.
        SimpleDecoration decoration = SimpleDecoration.Builder.init(new PowerGroupListener() {//实现PowerGroupListener接口

            @Override
            public String getGroupName(int position) {
                //顶部栏显示的内容
                if (adapter != null && position < adapter.getItems().size()) {
                    // Positions past the adapter's item list give null, meaning that position has
                    // no group name.
                    return ((Mix10CityBean) adapter.getItems().get(position)).getGroup_name();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                //顶部栏布局(没什么内容，只是用来measure和layout的)
                TextView textView = Util.getNewTextView(mContext);
                // The label comes from getGroupName, so a null group name gives an empty header
                // text.
                textView.setText(getGroupName(position));
                textView.setTextSize(10);
                textView.getPaint().setFakeBoldText(true);
                textView.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(10), 0, 0);
                textView.setTextColor(ColorUtil.getColor("#999999"));
                textView.setBackgroundColor(ColorUtil.getColor("#f5f5f6"));
                return textView;
            }
        }).setGroupHeight(SizeUtils.dp2px(30)).build();


        // Added only outside local-app mode, which matches the grouped rows that setDataToView
        // builds there.
        if (!isLocalApp) {
            recyclerViewLayout.getRecyclerview().addItemDecoration(decoration);
        }
    }

    private void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position) {
                // Each click rebuilds the whole list from mix10CityBeans, which re-reads the
                // history list from fdb. The clicked position is not used here.
                setDataToView(mix10CityBeans);
            }
        });
    }

    private void getCityListFromDB(String url) {
        // The cache is keyed by the request URL. A missing or empty record leaves mix10CityBeans
        // unchanged.
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !Util.isEmpty(bean.getData())) {
            try {
                mix10CityBeans = MixList10JsonUtil.getCityBeanList(bean.getData());
                setDataToView(mix10CityBeans);
            } catch (Exception e) {
                // A parse failure is only logged, so the network result can still fill the list
                // afterwards.
                e.printStackTrace();
            }
        }
    }

    private void getCityListFromNet(final boolean isRefresh) {

        String url = ConfigureUtils.getUrl(MultiAppsConfigureUtil.origin_config_map, "baseset/locationList");
        // The cached copy is shown first only on refresh, before the network request answers.
        if (isRefresh) {
            getCityListFromDB(url);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data falls back to whatever list is already held, from the cache or an
                // earlier load.
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    //如果在线地址没有获取到数据，只需要展示本地数据
                    setDataToView(mix10CityBeans);
                } else {
                    // Only refresh responses are written to the cache, under the same URL key that
                    // the cache read uses.
                    if (isRefresh) {
                        Util.save(fdb, DBDetailBean.class, result, url);
                    }
                    mix10CityBeans = MixList10JsonUtil.getCityBeanList(result);
                    setDataToView(mix10CityBeans);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error re-renders the held list. With nothing cached it is null and the
                // view is left as it is.
                setDataToView(mix10CityBeans);
            }
        });
    }

    private void setDataToView(ArrayList<Mix10CityBean> mix10CityBeans) {
        // Null means nothing has been parsed yet, so the list and the loading view are left
        // untouched.
        if (mix10CityBeans == null) return;
        ArrayList<Mix10CityBean> mixBeanList = new ArrayList<>();
        // Outside local-app mode the rows are ordered: the current-city row, then the history
        // cities, then the full city list. In local-app mode only the full list is shown.
        if (!isLocalApp) {
            Mix10CityBean itemBean = new Mix10CityBean();
            String currentCity;
            // With no located city, the row shows a prompt string, is flagged as no-location and
            // gets no group name. Otherwise its group is the current-city label.
            if (Util.isEmpty(Variable.LOCATION_CITY_NAME)) {
                currentCity = ResourceUtils.getString(R.string.mix_no_open_location);
                itemBean.setIs_no_open_location(true);
            } else {
                currentCity = Variable.LOCATION_CITY_NAME;
                itemBean.setGroup_name(ResourceUtils.getString(R.string.mix_current_city));
            }

            if (!Util.isEmpty(currentCity)) {
                itemBean.setName(currentCity);
                // Copies the id of the city whose name equals the current city. The loop does not
                // break, so with duplicate names the last match wins: located "X" with entries
                // X(id 3) and X(id 7) gives id 7. With no match the id stays unset.
                for (Mix10CityBean bean : mix10CityBeans) {
                    if (TextUtils.equals(bean.getName(), currentCity)) {
                        itemBean.setId(bean.getId());
                    }
                }
                mixBeanList.add(itemBean);
            }

            List<Mix10CityBean> res = MixList10CItyHistoryUtil.getList(fdb);
            if (res != null && res.size() > 0) {
                for (Mix10CityBean bean : res) {
                    // History beans are relabelled with the regular-city group on every call, so
                    // they form one sticky section.
                    bean.setGroup_name(ResourceUtils.getString(R.string.mix_regular_city));
                }
                mixBeanList.addAll((ArrayList<Mix10CityBean>) res);
            }
        }
        mixBeanList.addAll(mix10CityBeans);
        // The adapter's contents are replaced rather than appended to, so repeated calls do not
        // duplicate rows.
        adapter.clearData();
        adapter.appendData(mixBeanList);
        recyclerViewLayout.showData(true);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // isRefresh decides both whether the cached list is shown first and whether the response
        // is written to the cache.
        getCityListFromNet(isRefresh);
    }

}
