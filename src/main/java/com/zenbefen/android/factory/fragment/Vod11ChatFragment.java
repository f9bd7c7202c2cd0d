/*
 * Shows a paged comment list for one video item, with a bottom bar for writing or browsing
 * comments. The host passes the item and a switch flag through setLive3VodChatParams, and becoming
 * visible with the flag set triggers a refresh through onLoadMore. onLoadMore first fills an empty
 * list from a locally saved response keyed by the request URL, then asks the server and replaces
 * or appends rows. A comment event on this fragment's sign carrying "success" reloads the list
 * after a short delay. onLoadMore reads vodbean directly, so the item must be set before any load
 * path runs.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.Vod11CommentlBottomLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Vod11ChatFragment extends BaseFragment implements RecyclerDataLoadListener, Vod11CommentlBottomLayout.VodBottomLayoutListener {
	private RecyclerViewLayout comment_list;
	private Vod11CommentlBottomLayout commentLayout;
	private NewCommentListAdapter adapter;
	private VodBean vodbean;
	/**
	 * Set by the host; cleared once a valid non-empty or empty response has been handled, so later
	 * visibility changes do not reload again.
	 */
	private boolean isChange;//是否做了切换
	/**
	 * Lower bound for the count in the bottom bar; the larger of this and the page size is
	 * displayed.
	 */
	private int commentNum;

	public Vod11ChatFragment(Map<String, String> mod_data) {
		super();
		this.module_data = mod_data;
	}

	public Vod11ChatFragment() {

	}

	/**
	 * Only stores the values; loading waits until setUserVisibleHint reports the fragment as
	 * visible.
	 */
	public void setLive3VodChatParams(VodBean vodbean, boolean isChange) {
		this.vodbean = vodbean;
		this.isChange = isChange;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isChange && vodbean != null) {
				onLoadMore(comment_list, true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused; on re-entry it is detached from its old parent,
		// because a view that still has a parent cannot be added to another container.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.vod11_chat_layout, null);
			comment_list = (RecyclerViewLayout) mContentView.findViewById(R.id.vod_comment_list);

			commentLayout = (Vod11CommentlBottomLayout) mContentView.findViewById(R.id.detail_bottom_layout);
			commentLayout.setCallBackListener(this);
			adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb, true, null);
			comment_list.setListLoadCall(this);
			comment_list.setBackgroundColor(Color.WHITE);
			comment_list.setAdapter(adapter);
			// Paging stays off until a page returns at least Variable.DEFAULT_COUNT rows.
			comment_list.setPullLoadEnable(false);
			// Paired with the unregister in onDestroy; onEventMainThread only receives events
			// while registered.
			EventUtil.getInstance().register(this);
		}
		ViewGroup vg = (ViewGroup) mContentView.getParent();
		if (vg != null) {
			vg.removeView(mContentView);
		}
		return mContentView;
	}


	@Override
	public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
		final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
		if (adapter != null) {
			((NewCommentListAdapter) adapter).setBundleData(sign, "", vodbean.getContent_id(), vodbean.getModule_id(),
					vodbean.getBundle_id(), "", TextUtils.isEmpty(vodbean.getTitle()) ? "" :
							vodbean.getTitle(), "");
		}
		// A refresh starts at 0; loading more continues after the rows already held, e.g. 20 rows
		// loaded gives offset 20 for the next page.
		int offset = 0;
		if (!isRefresh) {
			offset = adapter.getAdapterItemCount();
		}
		Map<String, String> params = new HashMap<>();
		params.put("content_id", vodbean.getContent_id());
		params.put("mod_uniqueid", vodbean.getModule_id());
		params.put("app_uniqueid", vodbean.getBundle_id());
		params.put("offset", offset + "");
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
		// Saved rows are shown only on a refresh into an empty list, so they never overwrite rows
		// the user already sees; the same URL key is written below when a refresh succeeds.
		if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
			DBListBean db = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (db != null) {
				ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(db.getData());
				adapter.clearData();
				adapter.appendData(list);
				recyclerLayout.showData(false);
			}
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					if (ValidateHelper.isValidData(mActivity, response, false)) {
						if (isRefresh) {
							// Only refresh responses are saved, so the saved entry always holds
							// the first page (offset 0).
							Util.save(fdb, DBListBean.class, response, url);
						}
						ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(response);
						if (list != null && list.size() != 0) {
							if (isRefresh) {
								adapter.clearData();
							}
							adapter.appendData(list);
							// Example: a page of 15 rows with commentNum 0 shows "15".
							commentLayout.setCommentNum(list.size() > commentNum ? list.size() + "" : commentNum + "");
							// A page shorter than Variable.DEFAULT_COUNT means the end was
							// reached, so further paging is turned off.
							recyclerLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
						} else {
							// An empty page tells the user there is nothing more when paging, and
							// empties the list on refresh.
							if (!isRefresh) {
								CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_more_data), 0);
							} else {
								adapter.clearData();
							}
						}
					} else {
						if (isRefresh) {
							adapter.clearData();
							commentLayout.setCommentNum("");
							recyclerLayout.showData(false);
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_more_data), 0);
							recyclerLayout.setPullLoadEnable(false);
						}
						// Returning here skips showData(true) and leaves isChange set, so the next
						// visible switch retries the load.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Also reached after a caught exception, since the catch does not return.
				recyclerLayout.showData(true);
				isChange = false;
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String message) {
				recyclerLayout.stopRefresh();
				if (!Util.isConnected()) {
					CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 100);
				}
				// The failure view appears only when nothing is on screen, so saved or earlier
				// rows stay visible.
				if (adapter.getAdapterItemCount() == 0) {
					recyclerLayout.showFailure();
				}
			}
		});

	}


	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
			if (event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
				// Waits 100 ms before refreshing from offset 0 so the new comment can appear in
				// the reloaded first page.
				Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						onLoadMore(comment_list, true);
					}
				}, 100);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	@Override
	public void onCommentAction() {
		if (vodbean == null) {
			return;
		}
		final Bundle extras = new Bundle();
		extras.putString("content_id", vodbean.getContent_id());
		extras.putString("content_title", TextUtils.isEmpty(vodbean.getTitle()) ? "" : vodbean.getTitle());
		extras.putString("app_uniqueid", vodbean.getBundle_id());
		extras.putString("mod_uniqueid", vodbean.getModule_id());
		extras.putSerializable("CloudStatisticsbean", VodUtil.getCloudBean(vodbean));
		// Without a user token the user is sent to log in first, and the comment screen opens with
		// the same extras after login succeeds; the "CreateComment" event is posted only on the
		// logged-in path.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext, Util.getString(com.zenbefen.android.factory.compbase.R.string.login_first), 100);
			LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

				@Override
				public void onLoginSuccess(Context context) {
					((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					Go2Util.goToComment(context, sign, true, extras);

				}
			});
			return;
		}

		// Uses the same sign and event name that onEventMainThread listens for, but with
		// "CreateComment" rather than "success", so it does not trigger a reload.
		EventUtil.getInstance().post(sign, "comment_action_comment", "CreateComment");
		Go2Util.goToComment(mContext, sign, true, extras);
	}

	@Override
	public void goCommentList() {
		if (vodbean == null) {
			return;
		}
		final Bundle extras = new Bundle();
		extras.putString("content_id", vodbean.getContent_id());
		extras.putString("content_title", TextUtils.isEmpty(vodbean.getTitle()) ? "" : vodbean.getTitle());
		extras.putString("app_uniqueid", vodbean.getBundle_id());
		extras.putString("mod_uniqueid", vodbean.getModule_id());
		extras.putSerializable("CloudStatisticsbean", VodUtil.getCloudBean(vodbean));
		// Unlike onCommentAction, this path needs no login, posts no event and passes false
		// instead of true.
		Go2Util.goToComment(mContext, sign, false, extras);
	}
}
