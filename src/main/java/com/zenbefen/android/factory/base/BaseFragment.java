/*
 * Gives each fragment the same setup as the activity base: onCreate resolves sign and bundle,
 * loads module and api configuration through the BaseSimpleActivity helpers, and creates shared
 * services plus a main-thread Handler. onAttach must run first, because the mContext it stores
 * feeds the inflater and the services. onDestroy drops every pending Handler message.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Fragment 基类: sign 取自参数 "sign"(没有时取宿主 Activity 的), bundle 取自参数 "extra"(没有时为参数本身)。
 * 构造时已设置的 module_data 不会被覆盖。
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected View mContentView;
    protected LayoutInflater mLayoutInflater;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected Handler mHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A sign set on the fragment before onCreate is kept; the arguments only fill an empty
        // one, and after them the host Intent is tried.
        if (args != null && TextUtils.isEmpty(sign)) {
            sign = args.getString("sign");
        }
        if (TextUtils.isEmpty(sign) && mActivity != null) {
            sign = mActivity.getIntent().getStringExtra("sign");
        }
        bundle = args != null ? args.getBundle("extra") : null;
        if (bundle == null) {
            // Falls back to the whole arguments Bundle, then to a new empty one, so bundle is
            // never null.
            bundle = args != null ? args : new Bundle();
        }
        if (module_data == null) {
            module_data = BaseSimpleActivity.moduleDataOf(sign);
        }
        // Recomputed every time, including when module_data was preset.
        api_data = BaseSimpleActivity.apiDataOf(module_data);
        mLayoutInflater = LayoutInflater.from(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void onEventMainThread(EventBean event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null clears all callbacks and messages, so nothing posted runs after
            // destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
