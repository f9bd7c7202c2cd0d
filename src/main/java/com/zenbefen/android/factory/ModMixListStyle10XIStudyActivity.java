/*
 * Shows a full-screen list for one column with its own header image, title and back button, filled
 * from the configured content URL. onCreate hides the action bar, binds the views, wires the back
 * button, then attaches the list header and starts a refresh. Loading goes through onLoadMore, the
 * callback this activity registers with the list layout. On the first refresh, while the list is
 * empty, a cached response stored under the exact request URL is shown at once and the network
 * request is held back. Each successful network refresh saves its raw response under that same
 * URL, so the cache and the network share one key.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle10Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

public class ModMixListStyle10XIStudyActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10Adapter adapter;
    /**
     * The header title icon, title text and map image live in the inflated header view; the bar
     * and back icons belong to the activity layout.
     */
    private ImageView mix_xi_study_header_title_iv,mix_xi_study_newepoch_bar_iv,
            mix_xi_study_back_iv, mix_xi_study_newepoch_map_iv;
    private TextView mix_xi_study_header_title_tv;

    /**
     * Read from the launching bundle with an empty default, so it is never null; when empty, no
     * column parameter is sent.
     */
    private String column_id;


    @Override
    protected void initActionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own back icon, so the shared action bar is both flagged hidden
        // and removed from layout.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        setContentView(R.layout.mix10_xi_study_layout);
        column_id = bundle.getString("column_id","");
        // Order matters: initView creates recyclerViewLayout and the adapter, which initHeaderView
        // and the first load both use.
        initView();
        setListener();
        initHeaderView();
    }

    private void initView() {
        recyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.mix_xi_study_rvl);
        mix_xi_study_newepoch_bar_iv = (ImageView)findViewById(R.id.mix_xi_study_newepoch_bar_iv);
        mix_xi_study_back_iv = (ImageView) findViewById(R.id.mix_xi_study_back_iv);

        // Scales the bar to the full screen width at a 375:100 ratio; for a width of 1080 the
        // height becomes 1080*100/375 = 288.
        mix_xi_study_newepoch_bar_iv.getLayoutParams().width = Variable.WIDTH;
        mix_xi_study_newepoch_bar_iv.getLayoutParams().height = Variable.WIDTH*100/375;

        // Routes the layout's refresh and load-more requests to onLoadMore.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));

        // 加载列表数据
        adapter = new ModMixListStyle10Adapter(mContext, module_data);
        recyclerViewLayout.setAdapter(adapter);
    }

    private void setListener() {
        mix_xi_study_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
    }

    private void initHeaderView() {
        View headerView = mLayoutInflater.inflate(R.layout.mix10_xi_study_header_layout, null);
        mix_xi_study_header_title_iv = (ImageView) headerView.findViewById(R.id.mix_xi_study_header_title_iv);
        mix_xi_study_header_title_tv = (TextView) headerView.findViewById(R.id.mix_xi_study_header_title_tv);
        mix_xi_study_newepoch_map_iv = (ImageView) headerView.findViewById(R.id.mix_xi_study_newepoch_map_iv);

        // Same width scaling at 375:260; integer division makes a width of 1080 give a height of
        // 748.
        mix_xi_study_newepoch_map_iv.getLayoutParams().width = Variable.WIDTH;
        mix_xi_study_newepoch_map_iv.getLayoutParams().height = Variable.WIDTH*260/375;

        recyclerViewLayout.setHeaderView(headerView);
        // Shows the loading state, then triggers the first load.
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Stays empty when no column id was passed, so the URL simply lacks that parameter.
        String _column_id = "";
        if (!TextUtils.isEmpty(column_id)){
            _column_id = "&column_id=" + column_id;
        }

        // Refreshes always ask from offset 0; a load-more asks from the number of rows already
        // shown, so with 20 rows the next page starts at offset=20.
        String urlTail =  _column_id + "&offset=" + (isRefresh ? 0 : adapter.getAdapterItemCount())
                +"&count=" + Variable.DEFAULT_COUNT;

        final String url = ConfigureUtils.getUrl(api_data, "content_url") + urlTail;
        // Default wait before the network request; loadDataFromDB raises it to 1500 ms when cached
        // data was shown.
        int delay = 100;
        // The cache is read only on a refresh with an empty adapter, so cached rows are never
        // appended after live ones.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            delay = loadDataFromDB(url);
        }
        // The request starts on a pool thread after the chosen delay in milliseconds.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url, isRefresh);
            }
        }, delay);
    }

    /**
     * 从缓存中获取数据
     */
    private int loadDataFromDB(String url) {
        // The key is the full URL including offset and count, so only an identical request URL
        // finds a saved entry.
        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (detailBean != null) {
            Mix10ItemBean mix10ItemBean = MixList10JsonUtil.getXiStudyList(detailBean.getData());
            ArrayList<Mix10ItemBean> infoList = new ArrayList<>();
            infoList.addAll(mix10ItemBean.getChild_item_beans());

            // A cached page with no child items leaves the list and header untouched, yet the data
            // view is still shown below.
            if (infoList.size()>0){
                adapter.appendData(infoList);
                setDataToView(mix10ItemBean);
            }

            recyclerViewLayout.showData(true);
            // The return value is the delay in milliseconds that onLoadMore waits before going to
            // the network.
            return 1500;
        } else {
            return 100;
        }
    }

    /**
     * 从网络端获取数据
     */
    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // An empty response is ignored; the list keeps whatever it already showed.
                        if (Util.isEmpty(response)) {
                            return;
                        }
                        Mix10ItemBean mix10ItemBean = MixList10JsonUtil.getXiStudyList(response);
                        ArrayList<Mix10ItemBean> infoList = new ArrayList<>();
                        infoList.addAll(mix10ItemBean.getChild_item_beans());

                        // On refresh, the raw response replaces the cache entry for this URL, old
                        // rows are dropped and the header is filled again.
                        if (isRefresh) {
                            Util.save(fdb, DBDetailBean.class, response, url);
                            adapter.clearData();

                            setDataToView(mix10ItemBean);
                        }
                        if (infoList.size() > 0){
                            adapter.appendData(infoList);
                            // Load-more stays on only for a full page; if DEFAULT_COUNT were 20, a
                            // page of 12 items would switch it off.
                            recyclerViewLayout.setPullLoadEnable(infoList.size() >= Variable.DEFAULT_COUNT);
                        }else {
                            // An empty refresh shows the empty state and returns early, skipping
                            // the showData(true) call at the end.
                            if (isRefresh) {
                                adapter.clearData();
                                recyclerViewLayout.showData(false);
                                return;
                            } else {
                                showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                                recyclerViewLayout.setPullLoadEnable(false);
                            }
                        }

                        recyclerViewLayout.showData(true);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The failure view appears only when nothing is listed, so cached or
                        // earlier rows stay visible after an error.
                        if (adapter.getAdapterItemCount() == 0) {
                            recyclerViewLayout.showFailure();
                        }
                        recyclerViewLayout.stopRefresh();
                        // The connection toast is added only when the device reports no network.
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                        }
                    }
                });
    }

    /**
     * Fills the header with the group icon at 18 dp square and the group name.
     */
    private void setDataToView(Mix10ItemBean XiStudyBean) {
        ImageLoaderUtil.loadingImg(mContext, XiStudyBean.getGroup_index_pic(), mix_xi_study_header_title_iv, SizeUtils.dp2px(18), SizeUtils.dp2px(18));
        Util.setText(mix_xi_study_header_title_tv, XiStudyBean.getGroup_name());
    }
}
