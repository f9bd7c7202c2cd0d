/*
 * Shows a horizontally scrolling bar of selectable tags, one TextView per tab by default, with a
 * 3dp slide line image pinned to the bottom and an optional cursor view and divider. showColunmBar
 * builds item views from tagsList through iColumnBarItem, then posts a task that builds the tag
 * row, adds the views and, 300 ms later, selects the stored position. setCurrentIndex is the main
 * entry: updatePosition swaps the selected state, sizes the cursor and line, enlarges the chosen
 * text, scrolls the tag toward the screen centre and opens external link tags, and then the pager
 * and page listener are told. move slides the cursor between neighbouring tags while the pager is
 * being dragged.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.comp.views.ColumnHorizontalScrollView;
import com.zenbefen.android.factory.compcolumnbarstyle5.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 栏目-滑动tag列表
 */
public class CompColumnBarStyle5 extends CompColumnBarBaseView {

    /**
     * Slide line image, created once by initFadeView and kept for later calls.
     */
    protected ImageView mFadeButtonView;
    /**
     * Background colour list for the tags, built on the first request and reused afterwards.
     */
    private ColorStateList columnBgStateList;
    /**
     * Replaced by every getItemView call, so it holds the layout params of the last item created.
     */
    protected LinearLayout.LayoutParams tagviewpar;
    private RelativeLayout.LayoutParams fadebuttonpar;

    public CompColumnBarStyle5(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds the bar on the application context rather than the caller's context.
     */
    public static CompColumnBarStyle5 getInstance(Context context) {
        return new CompColumnBarStyle5(context.getApplicationContext());
    }

    @Override
    protected void initView(Context context) {
        // The scroll view is as wide as Variable.WIDTH and hosts a RelativeLayout of columnHeight
        // height, which later receives the cursor view and the tag row.
        mContext = context;
        mScrollLayout = new ColumnHorizontalScrollView(mContext);
        mScrollLayout.setHorizontalScrollBarEnabled(false);
        mScrollLayout.setScrollbarFadingEnabled(false);
        mScrollLayout.setFadingEdgeLength(0);
        mScrollLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH,
                LayoutParams.MATCH_PARENT);
        addView(mScrollLayout, params);

        mColumnBarLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams dependparams = new RelativeLayout.LayoutParams(Variable.WIDTH, columnHeight);
        mColumnBarLayout.setLayoutParams(dependparams);
        FrameLayout.LayoutParams dependlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScrollLayout.addView(mColumnBarLayout, dependlp);
        // The slide line is added after the scroll view, so it is drawn above it in this
        // RelativeLayout.
        initFadeView();
    }

    @Override
    protected void initFadeView() {
        // Creates the line only once; the image resource is set again on every call.
        if (mFadeButtonView == null) {
            mFadeButtonView = new ImageView(mContext);
            mFadeButtonView.setScaleType(ImageView.ScaleType.FIT_XY);
            // -1 is MATCH_PARENT, so the line spans the full width and is 3dp tall at the bottom.
            fadebuttonpar = new RelativeLayout.LayoutParams(-1,
                    Util.dip2px(3));
            fadebuttonpar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(mFadeButtonView, fadebuttonpar);
        }
        ThemeUtil.setImageResource(mFadeButtonView, R.drawable.modmixmediastyle3_slideline);
    }

    /**
     * On later calls this only empties the existing tag row; the cursor, the right padding and the
     * divider are set up only on the first call.
     */
    private void addColumnBarTagLayout() {
        if (mColumnBarItemLayout != null) {
            mColumnBarItemLayout.removeAllViews();
        } else {
            if (iColumnBarCursor != null) {
                // The cursor is added before the tag row, so the tags are drawn on top of it.
                mCursorView = iColumnBarCursor.getCursorView();
                mColumnBarLayout.addView(mCursorView);
            }

            mColumnBarItemLayout = new LinearLayout(mContext);
            mColumnBarItemLayout.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams dependlp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            dependlp.addRule(RelativeLayout.CENTER_VERTICAL);
            mColumnBarLayout.addView(mColumnBarItemLayout, dependlp);
            // setModule_data sets openColumnSort to false, so this padding stays 0 unless the
            // field is changed afterwards.
            mScrollLayout.setPadding(0, 0, openColumnSort ? Util.dip2px(45) : 0, 0);

            // The divider is added to this view and not to the scrolling content, so it stays
            // fixed while the tags scroll; its height comes from columnBottomLineHeight, which
            // setModule_data sets to "0".
            if (isShowDriver && mDividerView == null) {
                mDividerView = new View(mContext);
                mDividerView.setBackgroundColor(columnBottomLineColor);
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)));
                lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(mDividerView, lps);
            }
        }
    }


    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        super.setModule_data(module_data);
        this.module_data = module_data;
        tagPadding = Util.dip2px(6);
        cursorLineColor = 0;
        cursorLineHeight = Util.dip2px(0);
        columnBottomLineHeight = "0";
        openColumnSort = false;
        return this;
    }

    @Override
    public CompColumnBarBase initNavigatorData(final Context context, final String fdUnique, final IColumnNavigatorListener mIColumnNavigatorListener) {
        NavigatorUtil.getNavigatorData(context, module_data, fdUnique, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(final NavBean mNavBean, final String tag) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.success(mNavBean, tag);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.error();
                        }
                    }
                });
            }
        });
        return this;
    }

    @Override
    public void showColunmBar() {
        int size = getTagSize();
        // With no tags the method returns and leaves any earlier tag views in place.
        if (size == 0) {
            return;
        }

        initTagWidth();

        if (tagViews == null) {
            tagViews = new ArrayList<View>();
        } else {
            tagViews.clear();
        }
        // The cursor and item providers are fetched only once; if no item provider is available,
        // the method stops after tagViews has been cleared.
        if (iColumnBarCursor == null) {
            iColumnBarCursor = getiColumnBarCursor();
        }
        if (iColumnBarItem == null) {
            iColumnBarItem = getiColumnBarItem();
        }
        if (iColumnBarItem == null) {
            return;
        }
        for (int i = 0, length = tagsList.size(); i < length; i++) {
            TabData mTab = tagsList.get(i);
            View itemView = iColumnBarItem.getItemView(i, mTab);
            // Non-TextView items manage their own selected state here: the old position is
            // unselected, falling back to index 0 when it is out of range. TextView items rely on
            // updatePosition to do this.
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (!(v instanceof TextView)) {
                        if (position < tagViews.size()) {
                            tagViews.get(position).setSelected(false);
                        } else {
                            tagViews.get(0).setSelected(false);
                        }
                        position = (Integer) v.getTag();
                        v.setSelected(true);
                    }
                    setCurrentIndex((Integer) v.getTag());
                }
            });
            // The index stored as the view tag is how the click listener recovers which tab was
            // tapped.
            itemView.setTag(i);
            tagViews.add(itemView);
            // Items that arrive without layout params get itemWidth, or wrap content when
            // itemWidth is 0 or less; the default provider always sets params, so this only
            // applies to other providers.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Adding the views is posted to the UI queue. The selection runs 300 ms later because
        // updatePosition reads getWidth, getLeft and the screen location, which are only
        // meaningful after the row has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                addColumnBarTagLayout();
                for (View tagview : tagViews) {
                    mColumnBarItemLayout.addView(tagview);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentIndex(position);
                    }
                }, 300);
            }
        });
    }

    private ColorStateList getColorStateList() {
        if (columnBgStateList == null) {
            int normal = columnBgColor;
            int press = cursorBackground;
            // A negative attribute means "not selected", so unselected tags use columnBgColor and
            // selected ones use cursorBackground. Both colours are read only on the first call.
            int[][] states = new int[2][1];
            states[0] = new int[]{-android.R.attr.state_selected};
            states[1] = new int[]{android.R.attr.state_selected};
            int colors[] = new int[]{normal, press};
            columnBgStateList = new android.content.res.ColorStateList(states, colors);
        }
        return columnBgStateList;
    }

    @Override
    public CompColumnBarBase updatePosition(int index, boolean isSelected) {
        // Does nothing until showColunmBar has filled tagViews.
        if (tagViews == null || tagViews.size() == 0) {
            return this;
        }

        View curView = null;
        // An index, or a stored position, beyond the list falls back to the first tag view.
        if (index < tagViews.size()) {
            curView = tagViews.get(index);
        } else {
            curView = tagViews.get(0);
        }

        View preView = position < tagViews.size() ? tagViews.get(position) : tagViews.get(0);

        // Reselecting the current text tag other than index 0 only reasserts the selection when
        // isCurrentSelect is true, then returns before any resizing, scrolling or link handling.
        if (curView == preView && preView instanceof TextView && index != 0) {
            if (isCurrentSelect) {
                preView.setSelected(true);
            }
            return this;
        }

        preView.setSelected(false);
        curView.setSelected(true);

        //设置为图标
        if (mCursorView != null && isSelected) {
            // The cursor takes the current tag's width and left edge.
            int cursorWidth = curView.getWidth();
            int left = curView.getLeft();
            cursorview_par = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
            cursorview_par.width = cursorWidth;
            cursorview_par.leftMargin = left;
            mCursorView.setLayoutParams(cursorview_par);
            mCursorView.invalidate();
        }

        //设置为字体时，关联line
        if (mCursorLine != null && curView instanceof TextView) {

            // The line width is the title's text bounds plus Util.dip2px(10), cached by title in
            // cursorWidthMap, so tabs with the same title share one width. For example, bounds of
            // 48px plus 30px give 78px.
            String tagName = ((TextView) curView).getText().toString();
            int curWidth = 0;
            if (cursorWidthMap.containsKey(tagName)) {
                curWidth = cursorWidthMap.get(tagName);
            } else {
                Rect rect = new Rect();
                Paint paint = ((TextView) curView).getPaint();
                paint.getTextBounds(tagName, 0, tagName.length(), rect);
                curWidth = rect.width() + Util.dip2px(10);
                cursorWidthMap.put(tagName, curWidth);
            }

            // Only the line's width is changed here; its position is not touched.
            cursorWidth = curWidth;
            cursorLine_par = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
            cursorLine_par.width = cursorWidth;
            mCursorLine.setLayoutParams(cursorLine_par);
        }

        // The previous tag goes back to columnFontSize and the new one is one sp larger.
        if (isColumnItemZoom && curView instanceof TextView) {
            if (position < tagViews.size()) {
                ((TextView) tagViews.get(position)).setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
            } else {
                ((TextView) tagViews.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
            }

            ((TextView) curView).setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize + 1);
        }
        // position is updated only after the previous view has been reset through it.
        position = index;

        //自动滚动至屏幕中点
        int[] locations = new int[2];
        // Scrolls by the gap between the tag's centre and the screen centre. For example, with
        // WIDTH 1080 and a tag at x=900 that is 120 wide, the centre is 960 and the scroll is
        // 900-540+60=420.
        curView.getLocationOnScreen(locations);
        if (locations[0] + curView.getWidth() / 2 != Variable.WIDTH / 2) {
            mScrollLayout.smoothScrollBy(
                    locations[0] - Variable.WIDTH / 2 + curView.getWidth() / 2, 0);
        }
        //切换外链TAG
        isOutLinkTag = false;
        TabData curTab = tagsList.get(index < tagsList.size() ? index : 0);
        if (curTab.getTag() instanceof TagBean) {
            TagBean outLinkTag = (TagBean) curTab.getTag();
            if (!TextUtils.isEmpty(outLinkTag.getLinkUrl()) && !outLinkTag.getLinkUrl().startsWith("mxuinner://")) {
                isOutLinkTag = true;
                Go2Util.goTo(mContext, "", outLinkTag.getLinkUrl(), "", null);
                // Back to the first tag, unless the link is the first tag itself.
                if (index != 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentIndex(0);
                        }
                    }, 300);
                }
            }
        }
        return this;
    }

    @Override
    public CompColumnBarBase move(int index, float positionOffset) {
        if (mColumnBarItemLayout == null) {
            return this;
        }

        View curView = mColumnBarItemLayout.getChildAt(index);
        if (curView == null) {
            return this;
        }

        // 按滑动比例在当前与下一个tag之间插值
        float left = curView.getLeft();
        float right = curView.getRight();
        // On the last tag, or at zero offset, the current tag's bounds are used alone, which also
        // avoids reading a child past the end.
        if (positionOffset > 0f && index < tagsList.size() - 1) {
            View nextView = mColumnBarItemLayout.getChildAt(index + 1);
            left = left * (1.0f - positionOffset) + nextView.getLeft() * positionOffset;
            right = right * (1.0f - positionOffset) + nextView.getRight() * positionOffset;
        }

        //底图移动位置
        if (mCursorView != null) {
            cursorview_par = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
            cursorview_par.width = (int) (right - left);
            cursorview_par.leftMargin = (int) left;
            mCursorView.setLayoutParams(cursorview_par);
            mCursorView.invalidate();
        }
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentIndex(int index) {
        updatePosition(index, true);
        if (tagPagerView != null) {
            tagPagerView.getViewPager().setCurrentItem(index, true);
        }
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView view) {
        // This pager is the one setCurrentIndex drives; setViewPager ignores its argument.
        tagPagerView = view;
        return this;
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        // Each call returns a new provider. Each item is a single-line centred TextView with 5dp
        // top and 7dp bottom margins, width itemWidth when positive and wrap content otherwise.
        return new IColumnBarItem() {
            @Override
            public View getItemView(int index, TabData tabData) {
                TextView view = Util.getNewTextView(mContext);
                view.setBackgroundResource(R.drawable.column_normal_bg);
                // Background tinting needs API 21; below that the tag keeps the untinted
                // column_normal_bg, so its colour does not change with selection.
                if (Build.VERSION.SDK_INT >= 21) {
                    view.setBackgroundTintList(getColorStateList());
                }
                view.setText(tabData.getTitle());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                view.setGravity(Gravity.CENTER);
                view.setSingleLine();
                view.setTextColor(getColumnTextColor());
                view.setPadding(tagPadding, Util.dip2px(2), tagPadding, Util.dip2px(2));
                tagviewpar = new LinearLayout.LayoutParams(
                        itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                tagviewpar.setMargins(0, Util.dip2px(5), 0, Util.dip2px(7));
                view.setLayoutParams(tagviewpar);
                return view;
            }
        };
    }

    @Override
    public CompColumnBarBase setViewPager(ViewPager viewPager) {
        return this;
    }
}
