/*
 * Runs a search screen for harvest items: the typed text switches the right-hand label between a
 * cancel action and a search action, and submitting requests the harvest search URL with the text
 * as the title. getSearchResult flattens the JSON reply into one list, with each group's header
 * bean (css_id "0") followed by its child beans (css_id "1"), and showSearchResult puts that list
 * into a four-column grid. searchAdapter and searchList are shared by the loading, result, empty
 * and clear paths, and initView must run before setListener because the listeners use the views it
 * finds.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModHarvestStyle1SearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestStyle1SearchActivity extends BaseSimpleActivity {

    /**
     * Label text for the cancel state; the label's click handler compares the current text against
     * it to choose between leaving the screen and searching.
     */
    private String searchDefaultText;
    private EditText etSearchEdit;
    private TextView tvSearchCancel;
    private ImageView ivClear;
    private SmartRecyclerViewLayout searchList;
    private ModHarvestStyle1SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest1_search_layout);
        // Loaded before setListener so that the text watcher and the click handler have this value
        // to set and compare.
        searchDefaultText = Util.getString(mContext, R.string.harvest1_search_cancel);
        initView();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(0xffffffff);
        int top = ScreenUtil.getStatusBarHeight(mActivity);
        rootLayout.setPadding(0, top, 0, 0);
    }

    private void searchByKey(String key) {
        // A null or empty key does nothing: no loading state is shown and no request is sent.
        if (!TextUtils.isEmpty(key)) {
            showLoading();
            // The key is encoded and appended after whatever query string getHarvestSearch returns.
            String searchUrl = ModHarvestApi.getHarvestSearch(api_data) + "&title=" + Uri.encode(key);
            mDataRequestUtil.request(searchUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String data) {
                    if (!ValidateHelper.isValidData(mContext, data, false)) {
                        showEmpty();
                        return;
                    }
                    ArrayList<ModHarvestDetailBean> listData = getSearchResult(data);
                    // Both a null result and a parsed list with no usable groups lead to the same
                    // empty state.
                    if (null != listData && listData.size() > 0) {
                        showSearchResult(listData);
                    } else {
                        showEmpty();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    LogUtil.e(errorMsg);
                    if (!NetworkUtils.isConnected()) {
                        ToastUtil.showToast(mContext, Util.getString(R.string.net_error));
                    }
                    showEmpty();
                }
            });
        }
    }

    /**
     * Replaces the previous results instead of appending to them, so each new search shows only
     * its own groups.
     */
    private void showSearchResult(ArrayList<ModHarvestDetailBean> listData) {
        searchList.setVisibility(View.VISIBLE);
        searchAdapter.clearData();
        searchAdapter.appendData(listData);
        searchList.showData(false);
    }

    private void showEmpty() {
        // The toast appears on every path that calls this method: invalid data, no results and
        // request errors.
        ToastUtil.showToast(mContext,"数据有误，请重试");
        searchList.showEmpty();
    }

    private void showLoading() {
        searchList.setVisibility(View.VISIBLE);
        searchList.showLoading();
    }

    private void initView() {
        etSearchEdit = findViewById(R.id.harvest1_search_edittext);
        tvSearchCancel = findViewById(R.id.harvest1_search_cancle);
        ivClear = findViewById(R.id.harvest1_search_clear);
        searchList = findViewById(R.id.harvest1_search_list);
        etSearchEdit.requestFocus();
        // The keyboard is shown 300 ms after the focus request instead of at once, letting the
        // view settle first.
        etSearchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(etSearchEdit);
            }
        }, 300);
        // Pull-to-refresh and load-more are both off, so each search is a single request with no
        // paging.
        searchList.setPullRefreshEnable(false);
        searchList.setPullLoadEnable(false);
        searchList.setLayoutManager(new GridLayoutManager(mContext, 4));
        searchAdapter = new ModHarvestStyle1SearchAdapter(mContext);
        searchList.setAdapter(searchAdapter);
    }

    /**
     * setText("") fires afterTextChanged right away, which sets the label and makes ivClear
     * INVISIBLE. The next line then sets ivClear to GONE, so after a clear it is GONE, not
     * INVISIBLE.
     */
    private void clearEdit() {
        etSearchEdit.setText("");
        ivClear.setVisibility(View.GONE);
        tvSearchCancel.setText(Util.getString(mContext, R.string.harvest1_search_cancel));
        searchAdapter.clearData();
        searchList.setVisibility(View.GONE);
    }

    private void setListener() {
        etSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field restores the default label, so tapping the label leaves the
                // screen; any text turns the label into the search action.
                if (s.length() == 0) {
                    tvSearchCancel.setText(searchDefaultText);
                    Util.setVisibility(ivClear, View.INVISIBLE);
                } else {
                    tvSearchCancel.setText(R.string.harvest1_search_action);
                    Util.setVisibility(ivClear, View.VISIBLE);
                }
            }
        });

        etSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can pass a null event, hence the null check. Returning true consumes
                // the action so the editor does not process it further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//回车键
                    String searchKey = v.getText().toString();
                    searchByKey(searchKey);
                    return true;
                }
                return false;
            }
        });

        tvSearchCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The label's text is the only state that decides the mode; it is kept in step by
                // afterTextChanged.
                if (tvSearchCancel.getText().toString().equals(searchDefaultText)) {
                    Util.hideSoftInput(etSearchEdit);
                    goBack();
                } else {
                    String searchKey = etSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchKey)) {
                        searchByKey(searchKey);
                    }
                }
            }
        });

        ivClear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clearEdit();
            }
        });
    }


    /**
     * parse 搜索结果
     */
    private ArrayList<ModHarvestDetailBean> getSearchResult(String data) {
        // Never returns null: empty input or a reply that is not a JSON array yields an empty
        // list.
        ArrayList<ModHarvestDetailBean> listSearchData = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray searchListArray = new JSONArray(data);
                if (searchListArray.length() > 0) {
                    for (int i = 0; i < searchListArray.length(); i++) {
                        JSONObject searchObj = searchListArray.optJSONObject(i);
                        ModHarvestDetailBean parent = new ModHarvestDetailBean();
                        parent.setId(JsonUtil.parseJsonBykey(searchObj, "id"));
                        parent.setName(JsonUtil.parseJsonBykey(searchObj, "name"));
                        // The css_id values mark rows in the flat list: "0" for a group header and
                        // "1" for an item under it.
                        parent.setCss_id(String.valueOf(0));
                        JSONArray dataArray = searchObj.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            ArrayList<ModHarvestDetailBean> children = new ArrayList<>();
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject childJsonObj = dataArray.optJSONObject(j);
                                if (childJsonObj != null) {
                                    ModHarvestDetailBean child = ModHarvestJsonUtil.parseDetailData(childJsonObj);
                                    if (child != null) {
                                        child.setCss_id(String.valueOf(1));
                                        children.add(child);
                                    }
                                }
                            }
                            // A group whose data array is missing, empty, or has no child that
                            // parses is dropped entirely, header included. Example: a group with
                            // data [ {…}, null ] gives one child, so two entries are added: the
                            // header, then that child.
                            if (children.size() > 0) {
                                listSearchData.add(parent);
                                listSearchData.addAll(children);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listSearchData;
    }
}
