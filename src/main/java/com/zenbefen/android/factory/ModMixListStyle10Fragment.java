/*
 * Hosts a tabbed pager of mixed-list content whose tab source depends on the openColumn setting in
 * module_data, which defaults to 1. When the value is 0, the pager gets a single empty tag and no
 * tab bar. Otherwise the pager's column bar loads navigation from "column_url" and the result
 * becomes the tag list. Both paths end in setTagsToView, which hands the tags to the pager and
 * then shows it. The fragment registers for events when its view is built and unregisters in
 * onDestroy; video play events hide the action bar and lock swiping while a video plays.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.adapter.ModMixListStyle10PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ModMixListStyle10Fragment extends BaseSimpleFragment {
    private ModMixListStyle10PagerView mPagerView;
    private ArrayList<TagBean> mTagList;
    /**
     * 1 means tabs come from the column bar request, and 0 means a single page with no tab bar.
     * setTagsToView forces it to 0 whenever no tags were obtained.
     */
    private int openColumn;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // Read before initNavigator, which branches on openColumn; initNavigator also needs
        // mPagerView, so it runs after the pager view is built.
        initModuleData();
        mPagerView = new ModMixListStyle10PagerView(mContext, module_data, actionBar, getChildFragmentManager());

        initNavigator();

        // Paired with the unregister call in onDestroy; onEventMainThread receives events only
        // while registered.
        EventUtil.getInstance().register(this);
        ((ViewGroup) mContentView).addView(mPagerView);
        return mContentView;
    }

    private void initModuleData() {
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Uses getArguments() without a null check, so the fragment expects to be created with an
        // arguments bundle.
        if (!Util.isEmpty(getArguments().getString("title", ""))) {
            actionBar.setTitle(getArguments().getString("title", ""));
        }
    }


    private void initNavigator() {
        if (openColumn == 0) {
            setTagsToView();
        } else {
            // Without a column bar, this returns before setTagsToView, so this path never builds
            // tabs or calls showContentView.
            if (mPagerView.getCompColumnBarBase() == null){
                return;
            }
            mPagerView.getCompColumnBarBase().initNavigatorData(mContext, "column_url",
                    new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {
                        @Override
                        public void success(NavBean mNavBean, String json) {
                            // A null NavBean means the tags are parsed from the raw JSON;
                            // otherwise they are converted from the parsed navigation.
                            if (mNavBean == null) {
                                mTagList = JsonUtil.getTagBeanList(json);
                            } else {
                                mTagList = JsonUtil.convertNavList2TagList(mNavBean);
                            }
                            setTagsToView();
                        }

                        @Override
                        public void error() {
                            setTagsToView();
                        }
                    });
        }
    }

    /**
     * 添加tab
     */
    private void setTagsToView() {
        if (null == mTagList) {
            mTagList = new ArrayList<>();
        }
        // With no tags, a single blank TagBean gives the pager one page, the tab bar is turned
        // off, and "0" is written back under the same module_data key.
        if (mTagList.size() == 0) {
            openColumn = 0;
            TagBean tagBeanEmpty = new TagBean();
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            mPagerView.enableTabBar(false);
            mTagList.add(tagBeanEmpty);
        }
        mPagerView.setTabList(mTagList);
        dynamicChangeTab();
        mPagerView.show(getArguments());
        // The pager is shown as the content view 100 ms after show() is called, not straight away.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView(false, mPagerView);
            }
        }, 100);
    }

    /**
     * 视频播放状态为2时隐藏actionbar并禁止滑动，否则恢复
     */
    @Override
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, sign, "video_play_action")) {
            if (((Integer) event.object).intValue() == 2) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                // The tab bar is toggled only when openColumn is 1; in the 0 case it stays
                // disabled from setTagsToView.
                if (openColumn == 1) {
                    mPagerView.enableTabBar(false);
                }
                mPagerView.setCanScroll(false);
            } else {
                // When playback is not in state 2, the action bar reappears only if the column bar
                // reports it should be visible; otherwise it stays GONE and is marked not hidden.
                if (mPagerView.getCompColumnBarBase() != null
                        && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                } else {
                    actionBar.setHide_actionBar(false);
                    Util.setVisibility(actionBar, View.GONE);
                }

                if (openColumn == 1) {
                    mPagerView.enableTabBar(true);
                }
                mPagerView.setCanScroll(true);
            }
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the pager view so its pages can react to it.
        mPagerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }
}
