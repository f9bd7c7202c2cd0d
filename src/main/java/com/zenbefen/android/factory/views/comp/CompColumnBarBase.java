/*
 * Holds the state shared by the column (tab) bar styles: the tag list, the selected position and
 * the style values read from module_data under attrs/CompColumnBar/. setModule_data fills the
 * colours, height and font size and applies the background and height at once, so it should run
 * before a subclass builds its tag views. initTagWidth and getColumnTextColor turn the stored
 * values into a tag width and a selected/normal colour list for those views. initNavigatorData
 * only forwards the navigator request to NavigatorUtil and relays its result to the caller's
 * listener, while laying out, selecting and moving are left to the abstract methods.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目栏基类：保存标签列表、当前位置和 module_data 中 attrs/CompColumnBar/* 的样式配置。
 * 具体的标签排列、选中和滑动由子类实现。
 */
public abstract class CompColumnBarBase extends RelativeLayout {

    /**
     * 栏目导航数据回调；json 为导航接口原始数据
     */
    public interface IColumnNavigatorListener {
        void success(NavBean mNavBean, String json);

        /**
         * Called when the navigator request fails; no details are passed on.
         */
        void error();
    }

    protected Context mContext;
    /**
     * Null until setModule_data is called, which initTagWidth checks for before reading it.
     */
    protected Map<String, String> module_data;
    /**
     * Never null after setTagsList, which swaps a null argument for an empty list.
     */
    protected List<TabData> tagsList = new ArrayList<TabData>();
    /**
     * Index of the selected tag, returned by getPosition; subclasses keep it in range.
     */
    protected int position;
    /**
     * 栏目栏高度(像素)
     */
    protected int columnHeight;
    protected int columnBgColor;
    protected int cursorBackground;
    protected int columnTextColor;
    protected int columnTextSelectColor;
    /**
     * 标签文字大小(sp)
     */
    protected int columnFontSize = 15;
    /**
     * This flag and isShowDriver are stored in the config as strings with default "0" and turned
     * into booleans by ConvertUtils.toBoolean.
     */
    protected boolean isColumnItemZoom;
    /**
     * 标签宽度(像素)，0 表示按内容
     */
    protected int itemWidth;
    protected int tagPadding;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int cursorWidth;
    protected String columnBottomLineHeight = "0";
    protected int columnBottomLineColor;
    protected boolean isShowDriver;
    protected boolean openColumnSort;
    protected boolean isCurrentSelect = true;
    /**
     * Set by subclasses when the last chosen tag opened an outside link instead of switching
     * pages.
     */
    protected boolean isOutLinkTag;
    protected Map<String, Integer> cursorWidthMap = new HashMap<String, Integer>();
    protected TabPagerView tagPagerView;
    protected OnPageSelectListener pageSelectListener;

    public CompColumnBarBase(Context context) {
        super(context);
        mContext = context;
        // Default of 35 dp converted to pixels, used until setModule_data reads a configured
        // value.
        columnHeight = Util.dip2px(35);
    }

    /**
     * 读取 attrs/CompColumnBar 下的样式配置
     */
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        String pre = "attrs/CompColumnBar/";
        // The height is configured in dp and kept in pixels; with no value the 35 dp default is
        // converted again.
        columnHeight = Util.dip2px(ConfigureUtils.getMultiNum(module_data, pre + "columnHeight", 35));
        columnBgColor = ConfigureUtils.getMultiColor(module_data, pre + "columnBgColor", "#ffffff");
        cursorBackground = ConfigureUtils.getMultiColor(module_data, pre + "cursorBackground", "#f2f2f2");
        columnTextColor = ConfigureUtils.getMultiColor(module_data, pre + "columnTextColor", "#333333");
        columnTextSelectColor = ConfigureUtils.getMultiColor(module_data, pre + "columnTextSelectColor", "#e33a2f");
        columnFontSize = ConfigureUtils.getMultiNum(module_data, pre + "columnFontSize", 15);
        isColumnItemZoom = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, pre + "isColumnItemZoom", "0"));
        isShowDriver = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, pre + "isShowDriver", "0"));
        columnBottomLineColor = ConfigureUtils.getMultiColor(module_data, pre + "columnBottomLineColor", "#eeeeee");
        setBackgroundColor(columnBgColor);
        // Layout params are null before the view is added to a parent, so the height is applied
        // here only when they already exist; otherwise callers can read getColumnBarHeight.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = columnHeight;
            setLayoutParams(lp);
        }
        return this;
    }

    public CompColumnBarBase setTagsList(List<TabData> tagsList) {
        this.tagsList = tagsList == null ? new ArrayList<TabData>() : tagsList;
        return this;
    }

    public int getTagSize() {
        return tagsList == null ? 0 : tagsList.size();
    }

    public int getPosition() {
        return position;
    }

    public int getColumnBarHeight() {
        return columnHeight;
    }

    /**
     * 标签宽度：配置了 attrs/CompColumnBar/columnItemWidth(dp) 时使用固定宽度
     */
    protected void initTagWidth() {
        // Without module data, or with a configured width of 0 or less, itemWidth stays 0 so tags
        // size to their content; for example 80 becomes Util.dip2px(80) pixels.
        int width = module_data == null ? 0 : ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnItemWidth", 0);
        itemWidth = width > 0 ? Util.dip2px(width) : 0;
    }

    /**
     * 标签文字颜色：选中时 columnTextSelectColor，否则 columnTextColor
     */
    protected ColorStateList getColumnTextColor() {
        // A state list takes the first entry that matches, so the selected state must come first;
        // the empty set after it matches every other state.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        return new ColorStateList(states, new int[]{columnTextSelectColor, columnTextColor});
    }

    /**
     * 请求栏目导航数据(fdUnique 为接口键，如 "column_url")，结果在主线程回调
     */
    public CompColumnBarBase initNavigatorData(Context context, String fdUnique, final IColumnNavigatorListener listener) {
        // The result is only relayed; a null listener makes both callbacks do nothing.
        NavigatorUtil.getNavigatorData(context, module_data, fdUnique, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(NavBean mNavBean, String tag) {
                if (listener != null) {
                    listener.success(mNavBean, tag);
                }
            }

            @Override
            public void error() {
                if (listener != null) {
                    listener.error();
                }
            }
        });
        return this;
    }

    protected abstract void initFadeView();

    public abstract void showColunmBar();

    /**
     * isSelected tells the implementation whether to also move the indicator to the tag, as the
     * tab-layout subclass does.
     */
    public abstract CompColumnBarBase updatePosition(int index, boolean isSelected);

    /**
     * 页面拖动时按偏移比例移动指示
     */
    public abstract CompColumnBarBase move(int position, float positionOffset);

    /**
     * Selects a tag as a user tap would; the tab-layout subclass also switches its ViewPager here.
     */
    public abstract CompColumnBarBase setCurrentIndex(int index);

    public abstract CompColumnBarBase setTagPagerView(TabPagerView view);

    public abstract CompColumnBarBase setViewPager(ViewPager viewPager);
}
