/*
 * Shows a paged list of comments on one piece of content and opens the comment editor. onLoadMore
 * builds the request from the bundle's ids and an offset. It then replaces or extends the
 * adapter's items and allows loading more only after a full page. The activity registers with
 * EventUtil on create and unregisters on destroy; in between, a "success" comment event under its
 * sign reloads from offset 0. Writing requires a user token, so a user who is not logged in goes
 * through login first.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部评论 (Go2Util.goToComment(ctx, sign, false, extras) 打开): 分页列表, 底部"写评论"; 评论成功后刷新.
 */
public class CommentListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout);
        listLayout = (RecyclerViewLayout) findViewById(R.id.comment_list);
        listLayout.setAdapter(new NewCommentListAdapter(mContext, mDataRequestUtil, sign, Util.getFinalDb(), true, null));
        listLayout.setListLoadCall(this);
        // Loading more stays off until a response returns a full page.
        listLayout.setPullLoadEnable(false);
        findViewById(R.id.comment_write).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goCreate();
            }
        });
        EventUtil.getInstance().register(this);
        // The first load is a refresh, so it starts at offset 0 and clears the adapter.
        onLoadMore(listLayout, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.comment_list_title));
    }

    private void goCreate() {
        // An empty token sends the user to login. The editor opens only after login succeeds,
        // using the callback's context and the same bundle, so the comment goes to the same
        // content.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    Go2Util.goToComment(context, sign, true, bundle);
                }
            });
            return;
        }
        Go2Util.goToComment(mContext, sign, true, bundle);
    }

    /**
     * GET comment/comment_url: content_id, mod_uniqueid, app_uniqueid, offset
     */
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final NewCommentListAdapter adapter = (NewCommentListAdapter) recyclerLayout.getAdapter();
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_id", bundle != null ? bundle.getString("content_id", "") : "");
        params.put("mod_uniqueid", bundle != null ? bundle.getString("mod_uniqueid", "") : "");
        params.put("app_uniqueid", bundle != null ? bundle.getString("app_uniqueid", "") : "");
        // The offset is the number of items already shown. With 20 items loaded, the next page is
        // requested with offset "20"; a refresh always uses "0".
        params.put("offset", isRefresh ? "0" : adapter.getAdapterItemCount() + "");
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A response that fails validation counts as an empty page: list stays
                        // null, nothing is appended and loading more is switched off.
                        ArrayList<CommentBean> list = ValidateHelper.isValidData(mActivity, response, false)
                                ? JsonUtil.getCommentBeanList(response) : null;
                        // The old items are cleared only once the response arrives, so they stay
                        // visible while a refresh is in progress.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (list != null) {
                            adapter.appendData(list);
                        }
                        // A page shorter than Variable.DEFAULT_COUNT is treated as the last one.
                        // With a page size of 20, a 12-item page disables further loading, while a
                        // 20-item page keeps it on.
                        recyclerLayout.setPullLoadEnable(list != null && list.size() >= Variable.DEFAULT_COUNT);
                        recyclerLayout.showData(true);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On failure the loaded items are kept; the failure view is shown only
                        // when nothing has been loaded yet.
                        recyclerLayout.stopRefresh();
                        if (adapter.getAdapterItemCount() == 0) {
                            recyclerLayout.showFailure();
                        }
                    }
                });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only the "success" value for this page's sign triggers a reload; "finishComment" on the
        // same key is ignored.
        if (EventUtil.isEvent(event, sign, "comment_action_comment") && "success".equals(event.object)) {
            onLoadMore(listLayout, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
