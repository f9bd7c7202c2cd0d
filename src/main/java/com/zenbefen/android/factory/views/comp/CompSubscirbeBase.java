/*
 * Shows the signed-in user's subscribed items as a titled, horizontally scrolling row of text
 * buttons placed inside a list. The constructor builds the views, hides the row and calls
 * refreshData, which with no user token shows an empty list and otherwise requests the
 * my_subscribe URL from ConfigureUtils.api_map with the token appended. showData copies the result
 * into dataList, rebuilds one TextView per item whose click opens its link, makes the row visible
 * only when there are items, and tells the stored adapter to refresh. setDataList separately gives
 * the adapter a copy of its data with a placeholder inserted at subscribe_pos for this row.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle10Adapter;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页列表中的"我的订阅"行: 登录后从 api_map 的 "my_subscribe" 读取已订阅的条目, 横向排列, 点击打开;
 * 没有条目时自身隐藏(GONE)。列表适配器在 subscribe_pos 处放一个占位项, 这一行即显示在那里。
 */
public class CompSubscirbeBase extends LinearLayout {
    protected Map<String, String> module_data;
    /**
     * Notified after each showData; may still be null when the constructor's first refreshData
     * finishes without a request.
     */
    protected ModMixListStyle10Adapter adapter;
    /**
     * List index at which setDataList inserts the placeholder; clamped to the list bounds there.
     */
    protected int subscribe_pos;
    private LinearLayout itemsLayout;
    /**
     * Last loaded items, also shown again unchanged when a request fails.
     */
    private ArrayList<ModHarvestDetailBean> dataList = new ArrayList<>();

    public CompSubscirbeBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView layout params because the row is placed directly as a list item.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = SizeUtils.dp2px(12);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.harvest1_my_subscribe);
        title.setTextSize(16);
        addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        scrollView.addView(itemsLayout);
        addView(scrollView);
        // Hidden until showData finds at least one item.
        setVisibility(GONE);
        refreshData();
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void setAdapter(ModMixListStyle10Adapter adapter) {
        this.adapter = adapter;
    }

    public void setSubscribe_pos(int subscribe_pos) {
        this.subscribe_pos = subscribe_pos;
    }

    /**
     * 登录用户总显示这一行(没有条目时隐藏内容), 未登录时适配器放空白占位
     */
    public boolean hasData() {
        // True whenever a token is set, even with no items; without a token it is true only while
        // dataList still holds items.
        return !dataList.isEmpty() || !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    /**
     * 在 subscribe_pos 处插入占位项, 使该行不盖住原有数据
     */
    public ArrayList setDataList(ArrayList data, Mix10ItemBean placeholder) {
        // Null input gives null rather than a list holding only the placeholder.
        if (data == null) {
            return null;
        }
        // Works on a copy so the caller's list is left as it was.
        ArrayList list = new ArrayList(data);
        // The index is clamped to 0..size; subscribe_pos 5 on a 3-item list puts the placeholder
        // last at index 3, and a negative value puts it first.
        list.add(Math.max(0, Math.min(subscribe_pos, list.size())), placeholder);
        return list;
    }

    /**
     * 重新读取已订阅条目: 返回同订阅列表 [{"id","name","indexpic","linkurl","is_outlink","mcrosite_url",...}]
     */
    public void refreshData() {
        // Without a token the row is emptied, which also hides it.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showData(new ArrayList<ModHarvestDetailBean>());
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "my_subscribe");
        // The token is joined with & when the URL already has a query string, otherwise with ?.
        url = url + (url.contains("?") ? "&" : "?") + "access_token=" + Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(getContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                showData(ModHarvestJsonUtil.getStyle3AllDataList(response));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the current items are shown again, so the previous row stays.
                showData(dataList);
            }
        });
    }

    private void showData(ArrayList<ModHarvestDetailBean> list) {
        // Skips the copy when given dataList itself, since clearing first would empty the source
        // before addAll.
        if (list != dataList) {
            dataList.clear();
            dataList.addAll(list);
        }
        itemsLayout.removeAllViews();
        for (final ModHarvestDetailBean bean : dataList) {
            TextView item = new TextView(getContext());
            item.setText(bean.getName());
            item.setGravity(Gravity.CENTER);
            int pad = SizeUtils.dp2px(8);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Items flagged is_outlink open mcrosite_url; otherwise a non-empty linkurl is
                    // opened, and with neither a toast is shown.
                    if (ConvertUtils.toBoolean(bean.getIs_outlink())) {
                        Go2Util.goTo(getContext(), "", bean.getMcrosite_url(), "", null);
                    } else if (!TextUtils.isEmpty(bean.getLinkurl())) {
                        Go2Util.goTo(getContext(), "", bean.getLinkurl(), "", null);
                    } else {
                        CustomToast.showToast(getContext(), getResources().getString(R.string.no_harvest));
                    }
                }
            });
            itemsLayout.addView(item);
        }
        setVisibility(dataList.isEmpty() ? GONE : VISIBLE);
        if (adapter != null) {
            // Rebinds the whole list so it picks up the row's new contents and visibility.
            adapter.notifyDataSetChanged();
        }
    }
}
