/*
 * Builds each page as a vertical LinearLayout with the action bar on top and a FrameLayout below
 * it. The FrameLayout takes the remaining height and holds the subclass content plus the progress
 * and failure overlays from BaseViews. The action bar object is kept across view recreation, but
 * the container is rebuilt in every onCreateView, so existing overlays are attached again there.
 * The show methods create the overlays on first use and let BaseViews keep at most one of
 * progress, failure or the given content visible. Back taps and left-to-right swipes finish the
 * activity, and onDestroy clears pending handler work.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * 带标题栏的 Fragment: 页面 = actionBar + 容器(getContentView 返回的内容、加载中、加载失败)。
 * actionBar 在 getContentView 之前建立, initActionBar 在其之后调用。
 */
public abstract class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {
    /**
     * Kept for the fragment's whole life, so a recreated view reuses the same bar and listener.
     */
    protected HogeActionBar actionBar;
    /**
     * Replaced on every onCreateView and null before the first one.
     */
    protected FrameLayout mContainer;
    /**
     * Null until initBaseViews first runs; created together with mLoadingFailureLayout.
     */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    /** 数据是否已开始加载(用于可见时的延迟加载) */
    protected boolean dataInited;

    /**
     * May return null, in which case the container holds only the overlays. It runs after
     * actionBar exists, but initActionBar later resets the bar's colours and back button.
     */
    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for one fragment instance, so the bar is created
        // only the first time.
        if (actionBar == null) {
            actionBar = new HogeActionBar(mContext);
            actionBar.setOnMenuClickListener(this);
        }
        // The bar may still sit in the previous root, and adding a view that already has a parent
        // throws IllegalStateException.
        BaseViews.detach(actionBar);
        View content = getContentView(inflater);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer = new FrameLayout(mContext);
        if (content != null) {
            // The subclass may return a cached view that is still attached to an old container.
            BaseViews.detach(content);
            mContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Attached after the content so the overlays sit above it in the FrameLayout; both calls
        // do nothing while the overlays are still null.
        BaseViews.attach(mContainer, mRequestLayout);
        BaseViews.attach(mContainer, mLoadingFailureLayout);
        // A height of 0 with weight 1 makes the container fill whatever height the bar leaves.
        root.addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initActionBar();
        return root;
    }

    /**
     * 标题栏按模块配置(没有时按全局配置)着色; 作为任务首页时不显示返回按钮
     */
    protected void initActionBar() {
        // The literal colours are only the last fallback, given to the global lookup, which in
        // turn supplies the default for the module lookup.
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
        // A null activity is treated like a task root; INVISIBLE keeps the button's space in the
        // layout, unlike GONE.
        actionBar.setBackVisibility(mActivity == null || mActivity.isTaskRoot() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 建立加载中 / 加载失败视图; 页面已建立时放进内容容器
     */
    protected void initBaseViews(View contentView) {
        // Only mRequestLayout is checked because both overlays are always created together here.
        if (mRequestLayout == null) {
            mRequestLayout = BaseViews.newProgressView(mContext);
            mLoadingFailureLayout = BaseViews.newFailureView(mContext);
        }
        // These calls do nothing before onCreateView has built mContainer, which attaches the
        // overlays itself; once the overlays are attached, repeat calls are no-ops.
        BaseViews.attach(mContainer, mRequestLayout);
        BaseViews.attach(mContainer, mLoadingFailureLayout);
    }

    /**
     * Each show method first makes sure the overlays exist, then leaves only the chosen one of
     * progress, failure and contentView visible; with anim true that view fades in over 300 ms.
     */
    public void showProgressView(boolean anim, View contentView) {
        initBaseViews(contentView);
        BaseViews.show(BaseViews.PROGRESS, anim, mRequestLayout, mLoadingFailureLayout, contentView);
    }

    public void showLoadingFailureContainer(boolean anim, View contentView) {
        initBaseViews(contentView);
        BaseViews.show(BaseViews.FAILURE, anim, mRequestLayout, mLoadingFailureLayout, contentView);
    }

    /**
     * A null contentView hides both overlays and leaves nothing visible.
     */
    public void showContentView(boolean anim, View contentView) {
        initBaseViews(contentView);
        BaseViews.show(BaseViews.CONTENT, anim, mRequestLayout, mLoadingFailureLayout, contentView);
    }

    /**
     * 栏目标签设置好后通知宿主页面(如底部菜单)按本模块刷新
     */
    protected void dynamicChangeTab() {
        EventUtil.getInstance().post(sign, "dynamic_change_tab", module_data);
    }

    /**
     * 页面销毁时取消未完成的延迟任务
     */
    protected void destoryRequest() {
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler, so delayed
            // work cannot run against a destroyed page.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 从左向右滑动时调用, 默认关闭宿主页面
     */
    public void left2Right() {
        // Does nothing when the fragment has no activity.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Only BACK is handled here; any other menu id does nothing unless a subclass overrides
        // this.
        if (id == HogeActionBar.BACK && mActivity != null) {
            mActivity.finish();
        }
    }

    public void showToast(String msg, int time) {
        CustomToast.showToast(mContext, msg, time);
    }

    public void showToast(int resId, int time) {
        // The resource id is resolved to text through the fragment's getString before the toast is
        // shown.
        CustomToast.showToast(mContext, getString(resId), time);
    }

    @Override
    public void onDestroy() {
        // Pending handler work is cleared before super.onDestroy runs.
        destoryRequest();
        super.onDestroy();
    }
}
