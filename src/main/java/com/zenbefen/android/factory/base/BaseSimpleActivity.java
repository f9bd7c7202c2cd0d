/*
 * Base for screens: onCreate reads sign and the "extra" Bundle from the Intent, loads module and
 * api configuration, creates shared services and a title bar colored from configuration, and sets
 * up a fling detector for swipe-back. Every setContentView overload ends in the two-argument form,
 * which rebuilds the root layout around the given view and sets it as the window content. The show
 * methods create the progress and failure views on first use and switch between them and the
 * content. Back from the title bar, the back key with an empty fragment back stack, and swipe-back
 * all lead to goBack.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面基类: 从 Intent 读取 sign 与 "extra" Bundle, 取模块配置, 并把页面内容包在标题栏下面。
 * 布局: rootLayout(竖直) -> [actionBar] + mContainer(内容、加载中、加载失败)。
 */
public class BaseSimpleActivity extends FragmentActivity implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected HogeActionBar actionBar;
    protected View mContentView;
    protected LayoutInflater mLayoutInflater;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected Handler mHandler;
    /** 是否允许从左向右滑动返回 */
    protected boolean mCanL2R = true;
    /** 根布局 */
    protected LinearLayout rootLayout;
    protected FrameLayout mContainer;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        // Cutout mode is set on the window attributes before any content is laid out, and only API
        // 28 and later have the field.
        if (notchAuto() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        sign = getIntent().getStringExtra("sign");
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            // bundle is never null after this.
            bundle = new Bundle();
        }
        module_data = moduleDataOf(sign);
        api_data = apiDataOf(module_data);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        fdb = Util.getFinalDb();
        mHandler = new Handler(Looper.getMainLooper());
        actionBar = new HogeActionBar(this);
        actionBar.setOnMenuClickListener(this);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        initActionBar();
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event may be null when the start of the gesture was not seen; such flings
                // are ignored.
                if (!mCanL2R || e1 == null || e2 == null) {
                    return false;
                }
                float width = getResources().getDisplayMetrics().widthPixels;
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                // All four conditions must hold. Example on a 1080px screen: a start at x 100 is
                // under 360, an end at x 600 gives dx 500 (over 360), a vertical drift of 200 is
                // under 250, and 1500 px/s passes, so left2Right runs.
                if (e1.getX() < width / 3f && dx > width / 3f && dy < dx / 2 && velocityX > 1000) {
                    left2Right();
                    return true;
                }
                return false;
            }
        });
    }

    static Map<String, String> moduleDataOf(String sign) {
        // An empty sign skips the lookup; the result is never null, only an empty map at worst.
        Map<String, String> data = TextUtils.isEmpty(sign) ? null : ConfigureUtils.getModuleData(sign);
        return data != null ? data : new HashMap<String, String>();
    }

    /**
     * 模块配置里 "api" 为接口表(json)时取该表, 否则接口直接从模块配置里取
     */
    static Map<String, String> apiDataOf(Map<String, String> module_data) {
        String api = module_data.get("api");
        Map<String, String> map = TextUtils.isEmpty(api) ? null : ConfigureUtils.toMap(api);
        // Returns the module map itself, not a copy, when "api" is missing or parses to null or an
        // empty map; module_data must be non-null.
        return map != null && !map.isEmpty() ? map : module_data;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's own layout params are dropped; the
        // container then gives it MATCH_PARENT.
        setContentView(mLayoutInflater.inflate(layoutResID, null), true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    /**
     * @param actionBarAbove true 时标题栏在内容上方; false 时标题栏浮在内容顶部(如视频页的透明标题栏)
     */
    public void setContentView(View view, boolean actionBarAbove) {
        mContentView = view;
        // Both views may still sit in the layout from an earlier call, so they pass through
        // BaseViews.detach before being added again.
        BaseViews.detach(actionBar);
        BaseViews.detach(view);
        rootLayout.removeAllViews();
        mContainer = new FrameLayout(this);
        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (actionBarAbove) {
            rootLayout.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Added after the content inside the FrameLayout, so the bar draws over the content's
            // top.
            mContainer.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height 0 with weight 1 lets the container take all the height below the bar.
        rootLayout.addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Puts progress and failure views made by an earlier initBaseViews into the new container.
        BaseViews.attach(mContainer, mRequestLayout);
        BaseViews.attach(mContainer, mLoadingFailureLayout);
        // The window content is replaced with rootLayout on every call.
        super.setContentView(rootLayout);
    }

    /**
     * onCreate 里调用一次(子类的 onCreate 之前)。标题栏按模块配置(没有时按全局配置)着色; 子类在此之后设置标题和菜单
     */
    protected void initActionBar() {
        // Fallback chain: the module's color, else the global config value, else the fixed default
        // passed to getMultiValue.
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
    }

    /**
     * 建立加载中 / 加载失败视图; 已设置内容时放进内容容器
     */
    protected void initBaseViews() {
        // The two views are created once; later calls only attach them again.
        if (mRequestLayout == null) {
            mRequestLayout = BaseViews.newProgressView(this);
            mLoadingFailureLayout = BaseViews.newFailureView(this);
        }
        BaseViews.attach(mContainer, mRequestLayout);
        BaseViews.attach(mContainer, mLoadingFailureLayout);
    }

    public void showProgressView(boolean anim, View contentView) {
        initBaseViews();
        // The three show methods differ only in the state constant handed to BaseViews.show.
        BaseViews.show(BaseViews.PROGRESS, anim, mRequestLayout, mLoadingFailureLayout, contentView);
    }

    public void showLoadingFailureContainer(boolean anim, View contentView) {
        initBaseViews();
        BaseViews.show(BaseViews.FAILURE, anim, mRequestLayout, mLoadingFailureLayout, contentView);
    }

    public void showContentView(boolean anim, View contentView) {
        initBaseViews();
        BaseViews.show(BaseViews.CONTENT, anim, mRequestLayout, mLoadingFailureLayout, contentView);
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Only BACK is handled here; other menu ids need a subclass override.
        if (id == HogeActionBar.BACK) {
            goBack();
        }
    }

    public void goBack() {
        // Subclasses override this to change what every back path does.
        finish();
    }

    /**
     * 从屏幕左侧向右快速滑动(mCanL2R 为 true 时)触发, 默认返回
     */
    protected void left2Right() {
        goBack();
    }

    /**
     * 为 true 时内容延伸到刘海区域
     */
    protected boolean notchAuto() {
        return false;
    }

    public void onEventMainThread(EventBean event) {
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int time) {
        CustomToast.showToast(mContext, msg, time);
    }

    public void showToast(int resId, int time) {
        CustomToast.showToast(mContext, getString(resId), time);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null && mCanL2R) {
            // The detector only watches: its result is ignored and the event always continues to
            // super, so a swipe-back fling also reaches the views below.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; only an empty stack leads to goBack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            goBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clears every pending post so none runs after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
