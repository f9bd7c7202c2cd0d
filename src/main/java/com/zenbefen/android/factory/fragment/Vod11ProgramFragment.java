/*
 * Programme tab of a VOD page. It shows a horizontal channel strip loaded from sub_column, a brief
 * text, a date picker, and a paged programme list loaded from vod. column_id, brief and date are
 * the shared state: the channel event, the date picker and setVodProgramFragment change them and
 * then reload through onLoadMore with isRefresh true, which restarts at offset 0
 * (setVodProgramFragment does this only when asked). The content view is inflated once and reused,
 * and the fragment is registered with EventUtil from that first build until onDestroy.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.zenbefen.android.factory.adapter.Vod11ChannelAdapter;
import com.zenbefen.android.factory.adapter.Vod11ProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.Vod11DataTimePicker;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 点播页的"节目"页: 栏目条(sub_column, 点击切换栏目)、栏目简介、按日期筛选、栏目的节目列表(分页). 点击节目由 Vod11ProgramAdapter
 * 发出 refresh_vod_current / refresh_vod_bean 事件, 页面据此播放.
 */
public class Vod11ProgramFragment extends BaseFragment implements DataLoadListener {
    /**
     * Column whose programmes are listed; while it is empty, onLoadMore sends no request and
     * onCreateView skips the first load.
     */
    private String column_id;
    /**
     * Column description shown in briefTv; null or empty hides the text view.
     */
    private String brief;
    /**
     * 选中的日期 yyyy-MM-dd, 为空表示全部
     */
    private String date = "";
    /**
     * Player handed to the programme adapter; it stays null when the no-argument constructor is
     * used.
     */
    private VideoPlayerBase player;
    private TextView briefTv;
    private TextView dateTv;
    private ListViewLayout listLayout;
    private Vod11ProgramAdapter adapter;
    private Vod11ChannelAdapter channelAdapter;

    /**
     * Leaves column_id, module_data and player null, so nothing loads until a column id is
     * supplied.
     */
    public Vod11ProgramFragment() {
    }

    /**
     * module_data is the inherited field used to resolve the sub_column and vod URLs.
     */
    public Vod11ProgramFragment(String column_id, Map<String, String> module_data, VideoPlayerBase player) {
        this.column_id = column_id;
        this.module_data = module_data;
        this.player = player;
    }

    /**
     * 设置栏目和简介; isRefresh 为 true 且页面已创建时重新加载节目
     */
    public void setVodProgramFragment(String column_id, String brief, boolean isRefresh) {
        this.column_id = column_id;
        this.brief = brief;
        // briefTv is set only in onCreateView; before that the values are just stored, and
        // onCreateView later shows and loads them.
        if (briefTv != null) {
            showBrief();
            if (isRefresh) {
                // Reloads the channel strip too, so the selection follows the new column_id.
                loadChannels();
                // Restarts paging at offset 0 but keeps the current date filter, unlike the
                // channel event handler, which clears it.
                onLoadMore(listLayout, true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view hierarchy only on the first call; later calls reuse mContentView
        // together with its adapters and state.
        if (mContentView == null) {
            // Falls back to the activity intent's "sign" extra when no sign is set; the programme
            // adapter receives this sign.
            if (TextUtils.isEmpty(sign) && getActivity() != null) {
                sign = getActivity().getIntent().getStringExtra("sign");
            }
            // Inflated without a parent, so the layout params on the XML root are not applied.
            mContentView = inflater.inflate(R.layout.vod11_program_layout, null);
            briefTv = (TextView) mContentView.findViewById(R.id.vod11_program_brief);
            dateTv = (TextView) mContentView.findViewById(R.id.vod11_program_date);
            // OnClickEffectiveListener drops a repeat tap within 500 ms, so a double tap does not
            // open the picker twice.
            dateTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Vod11DataTimePicker.showDataPicker(mContext, 5, DateType.TYPE_YMDHM, "yyyy-MM-dd", new OnSureLisener() {
                        @Override
                        public void onSure(Date d) {
                            // Only the day part of the picked value is kept, formatted as
                            // yyyy-MM-dd with the default locale, and it becomes the &date=
                            // filter.
                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
                            dateTv.setText(date);
                            // Reloads from offset 0 with the new date filter.
                            onLoadMore(listLayout, true);
                        }
                    });
                }
            });
            // List container that calls back into onLoadMore, which this fragment implements, for
            // loading and paging.
            listLayout = new ListViewLayout(mContext, null, 0, 0);
            adapter = new Vod11ProgramAdapter(mContext, sign, player);
            listLayout.setAdapter(adapter);
            listLayout.setListLoadCall(this);
            // Load-more starts off; onLoadMore turns it on only after a full page arrives.
            listLayout.setPullLoadEnable(false);
            ((FrameLayout) mContentView.findViewById(R.id.vod11_program_list_layout)).addView(listLayout);
            RecyclerView channelList = (RecyclerView) mContentView.findViewById(R.id.vod11_program_channel_list);
            channelList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            channelAdapter = new Vod11ChannelAdapter();
            channelList.setAdapter(channelAdapter);
            // Registered only during the first build; onDestroy unregisters it.
            EventUtil.getInstance().register(this);
            showBrief();
            // With no column known, neither the strip nor the list loads until
            // setVodProgramFragment provides one.
            if (!TextUtils.isEmpty(column_id)) {
                loadChannels();
                listLayout.firstLoad();
            }
        }
        // A reused view may still be attached to a previous container; detaching it avoids the
        // "child already has a parent" error when the new container adds it.
        ViewGroup vg = (ViewGroup) mContentView.getParent();
        if (vg != null) {
            vg.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * GET sub_column: id; 栏目条显示返回的栏目, 选中当前栏目
     */
    private void loadChannels() {
        // Appends "&id=" directly, so the configured sub_column URL must already contain '?'.
        mDataRequestUtil.request(ConfigureUtils.getUrl(module_data, "sub_column") + "&id=" + column_id,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // Invalid data ends the callback before the strip is touched, so the
                            // old channels remain.
                            if (!ValidateHelper.isValidData(mActivity, response, false)) {
                                return;
                            }
                            ArrayList<VodBean> list = VodJsonParse.getVodList(response);
                            // The selection index is set before appendData and refers to positions
                            // in the new list; if no id matches, setSelectedItem is not called.
                            channelAdapter.clearData();
                            for (int i = 0; i < list.size(); i++) {
                                // If several entries share the id, the last match is the one
                                // selected.
                                if (TextUtils.equals(list.get(i).getId(), column_id)) {
                                    channelAdapter.setSelectedItem(i);
                                }
                            }
                            channelAdapter.appendData(list);
                        } catch (Exception e) {
                            // Failures are only printed; depending on where the failure happens,
                            // the strip may be untouched or already cleared.
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                    }
                });
    }

    /**
     * 点击栏目条 (Vod11ChannelAdapter 以类名为 sign 发出栏目): 切换栏目, 清空日期并重新加载节目
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only an event whose sign equals the channel adapter's simple class name and whose object
        // is a VodBean switches the column; any other event goes only to the base handler.
        if (TextUtils.equals(event.sign, Vod11ChannelAdapter.class.getSimpleName()) && event.object instanceof VodBean) {
            VodBean bean = (VodBean) event.object;
            column_id = bean.getId();
            brief = bean.getBrief();
            // Clears the date filter and restores the date label text, so the new column lists all
            // dates.
            date = "";
            dateTv.setText(R.string.vod_select_date);
            showBrief();
            onLoadMore(listLayout, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in the first onCreateView.
        EventUtil.getInstance().unregister(this);
    }

    private void showBrief() {
        briefTv.setText(brief);
        Util.setVisibility(briefTv, TextUtils.isEmpty(brief) ? View.GONE : View.VISIBLE);
    }

    /**
     * GET vod: column_id, offset, count, 可选 date (yyyy-MM-dd)
     */
    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // With no column or no list view, no request is made and showData is not called, so the
        // list keeps its current state.
        if (TextUtils.isEmpty(column_id) || listView == null) {
            return;
        }
        // Uses the list view's own adapter rather than the field; an adapter of another type would
        // throw ClassCastException here.
        final Vod11ProgramAdapter adapter = (Vod11ProgramAdapter) listView.getAdapter();
        // Offset is 0 on refresh and otherwise the number already shown; for example, with 20
        // items loaded the next page asks for offset=20.
        int offset = isRefresh ? 0 : adapter.getSize();
        // The date parameter is added only when a date has been chosen.
        String url = ConfigureUtils.getUrl(module_data, "vod") + "&column_id=" + column_id + "&offset=" + offset
                + "&count=" + Variable.DEFAULT_COUNT + (TextUtils.isEmpty(date) ? "" : "&date=" + date);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // list stays null on invalid data or a parse failure; a refresh still clears the
                // adapter, but nothing is appended.
                ArrayList<VodBean> list = null;
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        list = VodJsonParse.getVodDetailList(response);
                    }
                } catch (Exception e) {
                    list = null;
                }
                // The list is cleared in the callback, not before the request, so old items stay
                // visible until the response arrives; the selection returns to the first item.
                if (isRefresh) {
                    adapter.clearData();
                    adapter.setSelectedItem(0);
                }
                if (list != null && list.size() > 0) {
                    adapter.appendData(list);
                }
                // Load-more stays on only when at least DEFAULT_COUNT items came back; a shorter
                // page or a failed parse ends paging.
                listView.setPullLoadEnable(list != null && list.size() >= Variable.DEFAULT_COUNT);
                // Runs on every success, so the refresh indicator stops even when nothing was
                // added.
                listView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the list is not cleared, even for a refresh, and the loading state ends
                // before the error is shown.
                listView.showData(true);
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
