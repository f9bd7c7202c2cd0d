/*
 * A tab pager that hosts one ModMixListStyle10SubFragment per TagBean. setTabList supplies the
 * tags, and show then builds the fragment list, reusing fragments cached by tag id, and hands it
 * to the pager. The selected page is tracked so that onPause can be passed to the visible fragment
 * and show can restore the same tab. Column-bar visibility and the pager's top padding are kept in
 * step by show and enableTabBar.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle10SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle10PagerView extends FragmentStatePagerViewOfTabLayout {
    /**
     * Updated on every page change. onPause and show both read it.
     */
    private int index;
    private List<Fragment> mFragments;
    private FragmentManager fm;
    /**
     * Keyed by tag id, so repeated show calls reuse existing fragments. Two tags with the same id
     * get the same fragment instance.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    private String sign;
    private int openColumn;
    /**
     * Passed into every sub-fragment's arguments. It stays 0 when sign names a "more" module.
     */
    private int menuHight;

    public ModMixListStyle10PagerView(Context context, Map<String, String> module_data,
                                      HogeActionBar actionBar, FragmentManager fm) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.fm = fm;
        sign = module_data.get("uniqueid");
        mFragmentsMap = new HashMap<>();
        // When this is 1, the pager is padded by the column bar's height so its content starts
        // below the bar.
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);

        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(module_data);

        if (!ConfigureUtils.isMoreModule(sign)) {
            // Uses menuActualHeight if configured, otherwise menuHeight, otherwise 0.
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        index = position;
    }

    public void onPause() {
        // The bounds checks keep an index from an older, longer tab list from throwing.
        if (mFragments != null && mFragments.size() > 0
                && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onPause();
        }
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setTabList(ArrayList<TagBean> mTagList) {
        this.tagBeanList = mTagList;
    }

    public void show(Bundle bundleParams) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }

        // A single tab never gets the column-bar padding.
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }

        mFragments = new ArrayList<>();

        // With no tags, one untagged fragment is built and handed to the pager, and the method
        // returns early, so the padding and setCurrentIndex are skipped.
        if (tagBeanList.size() == 0) {
            Bundle bundle = new Bundle();
            // bundleParams must not be null, because both paths read id and column_id from it.
            bundle.putString("id", bundleParams.getString("id", ""));
            bundle.putString("column_id", bundleParams.getString("column_id", ""));
            mFragments.add(getSubFragment(null, 0, bundle));
            setViewPagerAdapter(mFragments, tagBeanList, false, fm);
            return;
        } else {
            for (int i = 0; i < tagBeanList.size(); i++) {
                TagBean bean = tagBeanList.get(i);

                // A new fragment is created only for a tag id that has not been seen before.
                Fragment fragment = mFragmentsMap.get(bean.getId());
                if (fragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bundleParams.getString("id", ""));
                    bundle.putString("column_id", bundleParams.getString("column_id", ""));

                    fragment = getSubFragment(bean, i, bundle);
                    mFragmentsMap.put(bean.getId(), fragment);
                }
                mFragments.add(fragment);

            }
        }

        setViewPagerAdapter(mFragments, tagBeanList, false, fm);
        if (openColumn == 1) {
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        }
        // Reselects the last page reported by onPageSelected.
        setCurrentIndex(index);
    }

    @Override
    public void enableTabBar(boolean isEnable) {
        // Showing the bar pads the pager by its height, and hiding it removes all padding.
        if (isEnable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getSubFragment(TagBean tagBean, int index, Bundle bundle) {
        Fragment fragment = new ModMixListStyle10SubFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("sign", sign);
        bundle.putInt(Constants.MENU_HEIGHT, menuHight);
        bundle.putInt("index", index);
        if (tagBean != null) {
            if (TextUtils.isEmpty(tagBean.getLinkUrl()) || tagBean.getLinkUrl().startsWith("mxuinner://")) {

                if (!TextUtils.isEmpty(tagBean.getId())) {
                    // The tag's own id overrides the column_id copied from the caller's
                    // parameters.
                    bundle.putString("column_id", tagBean.getId());
                }
                if (!TextUtils.isEmpty(tagBean.getName())) {
                    bundle.putString("column_name", tagBean.getName());
                }
                if (!TextUtils.isEmpty(tagBean.getKeyword())) {
                    bundle.putString("keywords", tagBean.getKeyword());
                }
            } else {
                // The outlink values are put into the bundle, and the fragment carries them.
                bundle.putString("mxu_params", "mxu_outlink");
                bundle.putString("sign", "web");
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        fragment.setArguments(bundle);
        return fragment;
    }

}
