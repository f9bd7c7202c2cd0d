/*
 * Shows a two-pane category browser: a vertical category list on the left and, on the right, one
 * stacked list per category, with only the selected one visible. Once the view is inflated, the
 * category list is read from the local cache and then from the network. Filling the left side
 * rebuilds every right-hand list and loads the first category. Tapping a category records its id
 * and index in harvest_id and zone, which onLoadMore reads to build its request and pick its
 * target list. Auth events clear the loaded markers and reload the current category.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.Interface.CityClickListsener;
import com.zenbefen.android.factory.adapter.ModHarvestStyle1CityAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle1ContentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.views.HarvestSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle1Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener,
        CityClickListsener {

    private RelativeLayout main_layout;
    private ModHarvestStyle1CityAdapter cityLeftAdapter;
    private ArrayList<ModHarvestSortBean> sortdb;
    /**
     * Id of the selected category; onLoadMore sends it as fid in grid mode and as sort_id
     * otherwise.
     */
    private String harvest_id;

    private RecyclerView left_city;  // 左侧分类列表
    /**
     * Maps each category index to its right-hand list, so index i here matches position i in the
     * left adapter.
     */
    private SparseArray<RecyclerViewLayout> mListMap = new SparseArray<>(); // 右侧容器
    /**
     * Holds only categories whose request has returned valid data; click() skips reloading any
     * index found here.
     */
    private SparseArray<ModHarvestStyle1ContentAdapter> mAdapterMap = new SparseArray<>();
    private FrameLayout right_content;
    /**
     * The same layouts in index order, used by showViews to switch which one is visible.
     */
    private List<View> rightRecyclerList = new ArrayList<>();
    private List<ModHarvestStyle1ContentAdapter> adapters = new ArrayList<>();
    /**
     * Index of the visible category; onLoadMore uses this, not its layout argument, to choose the
     * list it fills.
     */
    private int zone = 0;

    private String isMixTitle;      // 融合标题
    private String searchLink;
    private RelativeLayout search_layout;
    /**
     * Bottom padding in dp, so the content is not covered by the bottom menu.
     */
    private int menuHight;   // 底部的height高度
    /**
     * Value 2 gives a two-column grid keyed by fid; any other value keeps the default layout keyed
     * by sort_id.
     */
    private int listShowType;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and wired only once; later calls reuse it.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.harvest1_main_layout, null);
            search_layout = (RelativeLayout) mContentView.findViewById(R.id.search_layout);
            main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
            TextView search_tv = (TextView) mContentView.findViewById(R.id.search_tv);
            search_tv.setText(getResources().getString(R.string.search_fusion,
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/harvestTitle",
                            ResourceUtils.getString(R.string.hoge_fusion))));
            // Must run before the failure layout gets its listener; tapping that layout retries
            // the category request.
            initBaseViews(mContentView);
            mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    getCityHarvestlist();
                }
            });

            // initConfig reads search_layout and mContentView, so it must follow the inflate and
            // lookups above.
            initConfig();
            initLeftView();
            // The first category request is posted 200 ms later rather than run inline.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCityHarvestlist();
                }
            }, 200);
            // Registration is matched by unregister in onDestroy.
            EventUtil.getInstance().register(this);
        }

        // A reused view may still be attached to an earlier container; detaching it lets the
        // caller add it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // getArguments() must be non-null here, or these reads throw.
        isMixTitle = getArguments().getString("fuse_title");
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign) && !ConfigureUtils.isMoreModule(sign)) {
            // Falls back from the argument to menuActualHeight, then menuHeight, then 0.
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        searchLink = ConfigureUtils.getMultiValue(module_data, "attrs/searchLink", "");
        listShowType = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/listShowType", "1"));
        mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHight));
        // The search bar appears only when a search link is configured.
        search_layout.setVisibility(TextUtils.isEmpty(searchLink) ? View.GONE : View.VISIBLE);
        search_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext, "", searchLink, "", null);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar colour is changed only when navBarBackground is set in the original config.
        if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(
                MultiAppsConfigureUtil.origin_config_map, "attrs/navBarBackground", ""))) {
            actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(
                    MultiAppsConfigureUtil.origin_config_map, "attrs/navBarBackground", ""));
        }
        if (!TextUtils.isEmpty(isMixTitle)) {
            actionBar.setTitle(isMixTitle);
        }
    }

    private void initLeftView() {
        left_city = (RecyclerView) mContentView.findViewById(R.id.left_city);
        cityLeftAdapter = new ModHarvestStyle1CityAdapter(sign);
        cityLeftAdapter.setCityClickListsener(this);
        left_city.setAdapter(cityLeftAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        left_city.setLayoutManager(manager);
    }

    /**
     * 获取分类列表(左侧)
     */
    private void getCityHarvestlist() {
        // A cached list shown below replaces this progress view through setLeftData.
        showProgressView(false, main_layout);
        final String url = ModHarvestApi.getSubscribeColumn(api_data);
        /** 读缓存 */
        DBListBean fdbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (fdbBean != null) {
            sortdb = ModHarvestJsonUtil.getStyle3SortList(fdbBean.getData());
            if (sortdb != null && sortdb.size() > 0) {
                // isfdb is true here to mark data that came from the cache.
                setLeftData(sortdb, true);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    ArrayList<ModHarvestSortBean> list = ModHarvestJsonUtil.getStyle3SortList(response);
                    if (list != null && list.size() > 0) {
                        // Network data replaces the left side only when no cached list was shown
                        // or the category counts differ; same count keeps the cached view.
                        if (isEqual(sortdb, list)) {
                            setLeftData(list, false);
                        }
                    } else {
                        // A cached list stays on screen after an empty or invalid reply; the
                        // failure view appears only when the left side is empty.
                        if (cityLeftAdapter.getItemCount() == 0) {
                            showLoadingFailureContainer(false, main_layout);
                        }
                    }
                } else {
                    if (cityLeftAdapter.getItemCount() == 0) {
                        showLoadingFailureContainer(false, main_layout);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // Same rule on network error: the failure view appears only when nothing is on the
                // left.
                if (cityLeftAdapter.getItemCount() == 0) {
                    showLoadingFailureContainer(false, main_layout);
                }
            }
        });
    }

    // 判断是否需要用网络数据刷新左侧列表(本地无数据或数量不同时返回true)
    public boolean isEqual(ArrayList<ModHarvestSortBean> listdb, ArrayList<ModHarvestSortBean> listnet) {
        if (listdb == null || listdb.size() == 0) {
            return true;
        }
        if (listdb.size() != listnet.size()) {
            return true;
        }
        if (listdb.containsAll(listnet)) {

        }
        return false;
    }

    /**
     * 设置左侧分类数据
     */
    private void setLeftData(ArrayList<ModHarvestSortBean> list, boolean isfdb) {
        cityLeftAdapter.clearData();
        cityLeftAdapter.appendData(list);
        // The first category becomes the one the first load requests.
        harvest_id = list.get(0).getId();
        zone = 0;
        cityLeftAdapter.setSelected(0);
        initRightView(list, isfdb);
        showContentView(false, main_layout);
    }

    /**
     * 初始化右侧(默认显示第一个分类内容)
     */
    private void initRightView(ArrayList<ModHarvestSortBean> list, boolean isfdb) {
        right_content = (FrameLayout) mContentView.findViewById(R.id.right_content);
        // 设置列表背景色
        right_content.setBackgroundColor(ModuleData.getListBgColor(module_data));
        rightRecyclerList.clear();
        mListMap.clear();
        mAdapterMap.clear();
        adapters.clear();
        right_content.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            // Each category gets its own layout and adapter, so switching back keeps pages already
            // loaded.
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(mContext);
            ModHarvestStyle1ContentAdapter adapter = new ModHarvestStyle1ContentAdapter(mContext, sign,
                    listShowType, isMixTitle);
            recyclerViewLayout.setAdapter(adapter);
            recyclerViewLayout.setEmpty_Img(R.drawable.harvest_style1_empty);
            recyclerViewLayout.setEmpty_tip("");
            // Paging is off at first; onLoadMore turns it on when a full page arrives.
            recyclerViewLayout.setPullLoadEnable(false);
            recyclerViewLayout.setListLoadCall(this);

            if (listShowType == 2) {
                // Grid mode: two columns with 10-unit spacing from Util.toDip.
                recyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
                recyclerViewLayout.getRecyclerview().addItemDecoration(new HarvestSpacingItemDecoration(Util.toDip(10.0f)));
            }

            recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
            rightRecyclerList.add(recyclerViewLayout);
            // All layouts sit in one FrameLayout; showViews controls which one can be seen.
            right_content.addView(recyclerViewLayout);

            mListMap.put(i, recyclerViewLayout);
            adapters.add(adapter);
        }
        showViews(0);
        cityLeftAdapter.setSelected(0);
        // Loads the first category; onLoadMore fills the list at index zone.
        onLoadMore(mListMap.get(0), true);
    }

    /**
     * 隐藏其他ListView
     */
    private void showViews(int pos) {
        for (int i = 0; i < rightRecyclerList.size(); i++) {
            if (i == pos) {
                rightRecyclerList.get(i).setVisibility(View.VISIBLE);
            } else {
                rightRecyclerList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isReFresh) {
        // The layout comes from zone, so the recyclerLayout argument does not choose the target.
        final int index = zone;
        final RecyclerViewLayout mRecyclerLayout = mListMap.get(index);
        if (mRecyclerLayout == null) return;
        final BaseSimpleRecycleAdapter adapter = mRecyclerLayout.getAdapter();
        // Refresh starts at offset 0; a load-more uses the current item count, for example
        // offset=40 after two pages of 20.
        int offset = isReFresh ? 0 : adapter.getAdapterItemCount();
        String mapKey = (listShowType == 2) ? "&fid=" + harvest_id : "&sort_id=" + harvest_id;
        final String url = ModHarvestApi.getSubscribe(api_data) + "&offset=" + offset + mapKey;
        /** 这里只读一次缓存 */
        if (isReFresh && adapter.getAdapterItemCount() == 0) {
            DBListBean fdbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (fdbBean != null) {
                ArrayList<ModHarvestDetailBean> fdblist = ModHarvestJsonUtil.getStyle3AllDataList(fdbBean.getData());
                if (fdblist != null) {
                    try {
                        if (fdblist.size() > 0) {
                            adapter.clearData();
                            adapter.appendData(fdblist);
                            mRecyclerLayout.showData(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        // Marks this category as loaded so click() will not reload it.
                        if (adapters.get(index) != null) {
                            mAdapterMap.put(index, adapters.get(index));
                        }

                        ArrayList<ModHarvestDetailBean> datalist = ModHarvestJsonUtil.getStyle3AllDataList(response);
                        // An empty page on refresh clears the list and shows the empty image; on
                        // load-more it only toasts.
                        if (datalist.size() == 0) {
                            if (isReFresh) {
                                // 兼容下拉刷新,没有下一页否则空白(置空数组)
                                adapter.clearData();
                                mRecyclerLayout.showEmpty();
                            }
                            if (!isReFresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                            return;
                        } else {
                            // On refresh the old items and cached data are replaced, so cached
                            // rows never mix with fresh ones.
                            if (isReFresh) {// 当再次下拉时先更新缓存(置空数组)
                                adapter.clearData();
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            adapter.appendData(datalist);
                            // Paging stays on only after a full page, for example 20 items enables
                            // it and 12 disables it.
                            mRecyclerLayout.setPullLoadEnable(datalist.size() >= 20);
                        }
                    } else {
                        // An invalid reply on refresh clears the list instead of leaving cached
                        // items shown.
                        if (isReFresh) {
                            adapter.clearData();// 兼容下拉刷新出错时不显示缓存(置空数组)
                            mRecyclerLayout.showEmpty();
                        }
                        if (!isReFresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            mRecyclerLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return above.
                    mRecyclerLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRecyclerLayout.showData(false);
                // The error toast is shown only while connected.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void click(String id, int position) {
        this.harvest_id = id;
        zone = position;
        // A category loads on its first tap, then again only after mAdapterMap is cleared by an
        // auth event.
        if (mAdapterMap.get(position) == null) {
            onLoadMore(mListMap.get(position), true);
        }
        showViews(position);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Since && binds tighter than ||, AUTHORITY_PRMS_FAIL reloads in any case, while
        // AUTHORITY_LOGIN_SUCCESS reloads only if a list exists for zone.
        if (TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action) ||
                TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) && mListMap.get(zone) != null) {
            // Clearing this makes every other category reload the next time it is tapped.
            mAdapterMap.clear();
            onLoadMore(mListMap.get(zone), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
