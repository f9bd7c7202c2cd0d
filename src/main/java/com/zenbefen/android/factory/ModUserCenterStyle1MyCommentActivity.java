/*
 * Shows the user's comments in two pager tabs, sent (position 0) and received (position 1), each
 * backed by its own ListViewLayout. initView builds both lists, registers this activity as their
 * load listener and requests the first page of each. onStart refreshes the selected tab again.
 * MyDataList records the selected page in currentPosition, which onStart reads; onLoadMore adds
 * the reply filter by the tab of the list it is given. On a refresh of an empty list, a cached page stored under the
 * same URL is shown before the request goes out.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModUserCenterStyle1MyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.usercenter1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.UserCenterJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * 【个人中心】
 * 评论
 */

public class ModUserCenterStyle1MyCommentActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * One list per tab, in tab order, so a page position indexes straight into this list.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private MyDataList pagerView;

    /**
     * The selected page; MyDataList.onPageSelected updates it, and onStart reads it.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager paints its own background colour below, so the window background is dropped.
        getWindow().setBackgroundDrawable(null);

        pagerView = new MyDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        pagerView.enableTabBar(true);
        pagerView.setBackgroundColor(ModuleData.getListBgColor(module_data));

        setContentView(pagerView);
        initView();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.my_comment));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mViews is filled in onCreate, which runs before onStart, so this reloads the visible tab
        // each time the activity becomes visible again, such as on return from another screen.
        if (mViews != null && mViews.size() > 0) {
            onLoadMore((ListViewLayout) mViews.get(currentPosition), true);
        }
    }

    private void initView() {
        ArrayList<TabData> tags = new ArrayList<TabData>();
        tags.add(new TabData(getResources().getString(R.string.user_send_comments), 0));
        tags.add(new TabData(getResources().getString(R.string.user_receive_comments), 1));
        // Tab bar height from the module config, 35 when not set, converted by Util.toDip for the
        // list's top offset.
        int height = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);

        mViews.clear();
        for (int i = 0, size = tags.size(); i < size; i++) {
            ListViewLayout view = new ListViewLayout(this, null, Util.toDip(height), 8);
            view.setListLoadCall(this);
            view.setAdapter(new ModUserCenterStyle1MyCommentAdapter(mContext,sign));
            view.setTabData(tags.get(i));
            view.setEmptyHeadImage(R.drawable.default_null_icon);
            view.setEmptyText(getResources().getString(R.string.no_data));
            view.setEmptyTextColor("#999999");
            // Load-more stays off until a response returns a full page.
            view.getListView().setPullLoadEnable(false);
            mViews.add(view);
            // Requests the first page for each tab as it is built.
            onLoadMore(view, true);
        }
        pagerView.setViews(mViews);
        pagerView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter commentAdapter = xListLayout.getAdapter();
        // A refresh asks from offset 0; a load-more asks from the current row count, such as
        // offset=20 after one full page.
        int offset = isRefresh ? 0 : commentAdapter.getCount() ;
        String urlTail = "&my_comment=1" + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/comment") + urlTail;
        // The reply filter follows the tab of the list passed in.
        if (mViews.indexOf(xListLayout) == 1){
            url += "&reply_my=1";
        }
        final String cacheUrl = url;
        // A cached page is read only on a refresh of an empty list, and its saved time is shown as
        // the refresh time.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean detailBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (null != detailBean) {
                ArrayList<MyCommentBean> infoList = UserCenterJsonUtil.getCommentList(detailBean.getData());
                commentAdapter.clearData();
                xListLayout.setRefreshTime(detailBean.getSave_time());
                commentAdapter.appendData(infoList);
                xListLayout.showData(false);
            }
        }
        // Local lists stop after the cache step and send no request.
        if (xListLayout.isLocal()) {
            return;
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Old rows are cleared before the response is validated, so an invalid
                        // refresh response leaves the list empty.
                        if (isRefresh) {
                            xListLayout.getAdapter().clearData();
                            xListLayout.setRefreshTime("" + System.currentTimeMillis());
                        }
                        if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                            xListLayout.showData(true);
                            return;
                        }

                        Util.save(fdb, DBListBean.class, response, cacheUrl);
                        ArrayList<MyCommentBean> commentList = UserCenterJsonUtil.getCommentList(response);
                        if (null != commentList && commentList.size() > 0) {
                            xListLayout.getAdapter().appendData(commentList);
                            // A page of 20 or more comments turns load-more on; a shorter page
                            // turns it off.
                            xListLayout.setPullLoadEnable(commentList.size() >= 20);
                        }

                        xListLayout.showData(true);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Shows the error and ends the loading state; rows already listed stay.
                        ValidateHelper.showFailureError(mActivity, error);
                        xListLayout.showData(true);
                    }
                });
    }

    @Override
    protected void left2Right() {
    }

    /**
     * Pager that keeps currentPosition in step with the selected tab and calls firstLoad on the
     * newly shown list.
     */
    protected class MyDataList extends SimplePagerView {
        public MyDataList(Context c, int id, Map<String, String> map, HogeActionBar actionBar) {
            super(c, id, map, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPosition = position;
            ((ListViewLayout) views.get(position)).firstLoad();
        }

        /**
         * True when the column bar is on its first tab.
         */
        public boolean isNonLeftView() {
            return getCompColumnBarBase().getPosition() == 0 ? true : false;
        }
    }
}
