/*
 * Shows a mixed home list: a header section from the home_page API followed by top-news items from
 * home_page_topnews, with a subscription component placed among the header items. Loading runs in
 * a fixed chain. onLoadMore(refresh) calls getHeaderPagerFromNet, which fills headerItemBeanList
 * and liveItemBeanList from cache and network. In every outcome it then calls getHomePagerFromNet,
 * which puts those header items ahead of the news items. Each step shows cached data from fdb
 * before its request answers. The adapter's change callback calls notifyItemChanged, which pages
 * through the news using offset and defaultCount and swaps a new batch into the second-to-last
 * row.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModMixListStyle10Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.mixutils.ModMixListStyle10Helper;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle10SubFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10Adapter mAdapter;
    private ModMixListStyle10Helper mixHelper;
    private String column_name;
    private String id;
    private String column_id;
    public static final String CHANGE_ACTION = "CHANGE_ACTION";
    /**
     * Bottom padding in dp. It comes from the arguments, or from config attrs when it is zero and
     * the module is not a "more" module.
     */
    private int menuHight;
    private String mxu_params;
    /**
     * A value of 1 loads data as soon as the view is built. Any other value waits until the
     * fragment first becomes visible.
     */
    private int isFromListContainer;
    /**
     * Header items shown before the news items. Both lists start empty, so the home list can be
     * built before any header data arrives.
     */
    private List<Mix10ItemBean> headerItemBeanList = new ArrayList<>();
    /**
     * The size of this list is subtracted from the header count to place the subscription
     * component.
     */
    private List<Mix10ItemBean> liveItemBeanList = new ArrayList<>();
    private CompSubscirbeBase compSubscirbeBase;
    /**
     * Stays -1 until computed; getComSubscribeView clamps it to 0 or more.
     */
    private int subscribe_pos = -1;
    /**
     * Start index of the next batch for the change function. Each full reload resets it to 0.
     */
    private int offset = 0;
    /**
     * Page size for both the first news request and each change batch.
     */
    private int defaultCount = 5;
    private boolean isShowChangeFunction;//是否显示换一换功能 默认显示

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getBundleParams();
        initView();
        // From a list container the data loads now. Otherwise setUserVisibleHint loads it the
        // first time the fragment becomes visible with an empty adapter.
        if (isFromListContainer == 1) {
            initData();
        }
        setListener();
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void getBundleParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            id = bundle.getString("id");
            menuHight = bundle.getInt(Constants.MENU_HEIGHT);
            mxu_params = bundle.getString("mxu_params");
            isFromListContainer = bundle.getInt("isFromListContainer");
        }
        // Config fallback order: menuActualHeight if set, otherwise menuHeight, otherwise 0.
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        mixHelper = new ModMixListStyle10Helper(mContext, module_data, recyclerViewLayout);
        mAdapter = new ModMixListStyle10Adapter(mContext, module_data);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The list's bottom padding equals the menu height, converted from dp.
        recyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(menuHight));

        // The config value defaults to "1", so the change function is on unless the module sets
        // another value. Change animations are then turned off, so the row replaced by
        // notifyItemChanged updates without the recycler's change cross-fade; the cast assumes the
        // default item animator.
        isShowChangeFunction = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowChangeFunction", "1"));
        ((DefaultItemAnimator) recyclerViewLayout.getRecyclerview().getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void destoryRequest() {

    }

    private void initData() {
        // The flag is set before the outlink check, so an outlink fragment loads nothing and is
        // not retried by setUserVisibleHint.
        dataInited = true;
        if (TextUtils.equals("mxu_outlink", mxu_params)) {
            return;
        }
        onLoadMore(recyclerViewLayout, true);
    }

    private void setListener() {
        mAdapter.setOnChangeListener(new OnChangeListener() {
            @Override
            public void setOnChangeListenr() {
                // The adapter's change request is handled by fetching the next news batch.
                notifyItemChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards visibility to the adapter: View.VISIBLE (0) when resumed, and the value 1 when
        // paused or hidden.
        setOnWindowVisibilityChangedListener(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        setOnWindowVisibilityChangedListener(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lazy load happens only on the first visible call and only while the adapter is empty. If
        // mAdapter is still null, nothing loads and dataInited stays false, so a later visible
        // call tries again.
        if (isVisibleToUser && !dataInited) {
            if (mAdapter != null && mAdapter.getAdapterItemCount() == 0) {
                initData();
            }
        }
        if (isVisibleToUser) {
            setOnWindowVisibilityChangedListener(View.VISIBLE);
        } else {
            setOnWindowVisibilityChangedListener(1);
        }
    }

    private void setOnWindowVisibilityChangedListener(int View) {
        // The int is forwarded unchanged. A null adapter means the view is not built yet, and the
        // call is dropped.
        if (mAdapter != null) mAdapter.setOnWindowVisibilityChangedListener(View);
    }

    private void getHeaderPagerFromDB(String url) {
        // Cached by URL. It fills the header lists so that cached news can be combined with them.
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !Util.isEmpty(bean.getData())) {
            try {
                // The helper receives the raw cached JSON first, then both header lists are parsed
                // from the same text. A parse error is only logged and may leave just some of them
                // updated.
                mixHelper.adapterData(bean.getData(), null);
                headerItemBeanList = MixList10JsonUtil.getHeaderPagerList(bean.getData());
                liveItemBeanList = MixList10JsonUtil.getLiveList(bean.getData(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getHeaderPagerFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "home_page");
        // Cached header data is loaded before the request, so getHomePagerFromDB can already put
        // it first.
        getHeaderPagerFromDB(url);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // On invalid data the helper still gets the raw result, the header lists keep
                // their cached values, and the chain continues.
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    mixHelper.adapterData(result, null);
                    getHomePagerFromNet();
                } else {
                    // Valid data is cached and replaces both header lists before the news request
                    // starts, because getHomePagerFromNet reads them.
                    Util.save(fdb, DBDetailBean.class, result, url);
                    mixHelper.adapterData(result, null);
                    headerItemBeanList = MixList10JsonUtil.getHeaderPagerList(result);
                    liveItemBeanList = MixList10JsonUtil.getLiveList(result, false);
                    getHomePagerFromNet();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the helper is given an empty string, and the news list still loads with
                // whatever header lists are held.
                mixHelper.adapterData("", null);
                getHomePagerFromNet();
            }
        });
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Only refreshes load anything, since pull-to-load is disabled in initView.
        if (isRefresh) {
            getHeaderPagerFromNet();
        }
    }

    public CompSubscirbeBase getComSubscribeView() {
        // Subscription index equals the header count minus the live count: 6 header items with 2
        // live items gives 4. With no header items the previous value is kept, and any negative
        // result becomes 0.
        if (headerItemBeanList != null && headerItemBeanList.size() > 0 && liveItemBeanList != null) {
            subscribe_pos = headerItemBeanList.size() - liveItemBeanList.size();
        }
        if (subscribe_pos < 0) {
            subscribe_pos = 0;
        }
        // The component is created once and later calls only refresh it. Its own subscribe
        // position therefore stays as set at creation, while callers pass the new value to the
        // adapter.
        if (compSubscirbeBase != null) {
            compSubscirbeBase.refreshData();
        } else {
            // CompUtil may return null, and that null is what callers hand to the adapter.
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setModule_data(module_data);
                compSubscirbeBase.setAdapter(mAdapter);
                compSubscirbeBase.setSubscribe_pos(subscribe_pos);
            }
        }
        return compSubscirbeBase;
    }

    private void getHomePagerFromDB(String url) {
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // Header items always come first. Without a cache record the list holds only them.
        ArrayList<Object> mixItemBeanList = new ArrayList<Object>();
        mixItemBeanList.addAll(headerItemBeanList);
        if (bean != null) {
            mixItemBeanList.addAll(MixList10JsonUtil.getHomePagerList(bean.getData(), isShowChangeFunction));
        }
        // The adapter is replaced only when there is something to show, but the data view is shown
        // either way.
        if (mixItemBeanList.size() > 0) {
            mAdapter.setCompSubscirbeBase(getComSubscribeView());
            mAdapter.setSubscribe_pos(subscribe_pos);
            mAdapter.clearData();
            mAdapter.appendData(mixItemBeanList);
        }
        recyclerViewLayout.showData(true);

    }

    private void getHomePagerFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "home_page_topnews");
        // Each full load restarts paging, so with defaultCount 5 the first request asks for items
        // 0 to 4.
        offset = 0;
        // The cache key includes the privacy query, so getHomePagerFromDB reads the record saved
        // below under the same URL.
        final String finalUrl = url + "&offset=" + offset + "&count=" + defaultCount + DataRequestUtil.getPrivacyInfo();
        getHomePagerFromDB(finalUrl);
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An error reply is a failure: the cache and the rows shown stay as they are.
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    if (mAdapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showFailure();
                    }
                    recyclerViewLayout.stopRefresh();
                    return;
                }
                ArrayList<Object> mixItemBeanList = new ArrayList<Object>();
                mixItemBeanList.addAll(headerItemBeanList);
                mixItemBeanList.addAll(MixList10JsonUtil.getHomePagerList(result, isShowChangeFunction));
                // A valid response is cached under the same key that the cache read uses.
                Util.save(fdb, DBDetailBean.class, result, finalUrl);
                if (mixItemBeanList.size() > 0) {
                    // After the first page, offset becomes 5, so the first change request asks for
                    // items 5 to 9.
                    offset = offset + defaultCount;
                    mAdapter.setCompSubscirbeBase(getComSubscribeView());
                    mAdapter.setSubscribe_pos(subscribe_pos);
                    mAdapter.clearData();
                    mAdapter.appendData(mixItemBeanList);
                    recyclerViewLayout.showData(true);
                } else {
                    // The combined list is empty only when both the header and news lists are
                    // empty; the list is then cleared and the empty state is shown.
                    mAdapter.clearData();
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when nothing, not even cached data, is displayed.
                // Otherwise the cached rows stay visible.
                if (mAdapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();

                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(com.zenbefen.android.factory.modmixliststyle10.R.string.error_connection), 100);
                }
            }
        });
    }

    private void notifyItemChanged() {
        String url = ConfigureUtils.getUrl(api_data, "home_page_topnews");
        // Unlike getHomePagerFromNet, no privacy query is appended here and the response is not
        // cached.
        String finalUrl = url + "&offset=" + offset + "&count=" + defaultCount;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    Mix10ItemBean notifyBean = MixList10JsonUtil.getNotifyItemChangedList(result);
                    List<Mix10ItemBean> childBeans = notifyBean.getChild_item_beans();
                    // A non-empty batch advances offset by defaultCount: offset 5 fetches items 5
                    // to 9 and leaves offset at 10.
                    if (childBeans != null && childBeans.size() > 0) {
                        offset = offset + defaultCount;
                        if (mAdapter != null) {
                            // The change row is taken to be the second-to-last adapter item, so
                            // with 12 items index 10 is replaced. The notify position is shifted
                            // by getStart() and carries a "notify" payload.
                            int pos = mAdapter.getItems().size() - 2;//倒数第二项
                            mAdapter.getItems().set(pos, notifyBean);
                            mAdapter.notifyItemChanged(pos + mAdapter.getStart(), "notify");
                        }
                    } else if (offset != 0) {
                        // An empty batch past the start wraps around: offset resets to 0 and the
                        // request repeats once from the beginning. An empty batch at offset 0
                        // stops there, so the recursion cannot repeat endlessly.
                        offset = 0;
                        notifyItemChanged();
                    }
                } catch (Exception e) {
                    // Parse and index errors are only logged, and offset may already have advanced
                    // by then.
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // Errors are ignored, so the row and offset stay as they were.
            @Override
            public void errorResponse(String error) {
            }
        });
    }
}
