/*
 * Abstract base for a horizontally scrolling column bar. Subclasses build the scroll container,
 * the tab row and the cursor in initView and supply each tab's view through getiColumnBarItem. The
 * protected fields hold the views and layout params that subclasses share. getiColumnBarCursor
 * uses the inherited cursorLineHeight and cursorLineColor to decide whether a bottom cursor
 * exists, and if so builds a new bar view on each request.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.views.ColumnHorizontalScrollView;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;

/**
 * 横向滚动标签式栏目栏的公共部分：滚动容器、标签行、标签View列表和底部游标。
 */
public abstract class CompColumnBarBaseView extends CompColumnBarBase {

    /**
     * 提供跟随选中标签移动的游标View
     */
    public interface IColumnBarCursor {
        View getCursorView();
    }

    protected ColumnHorizontalScrollView mScrollLayout;
    protected RelativeLayout mColumnBarLayout;
    protected LinearLayout mColumnBarItemLayout;
    protected ArrayList<View> tagViews;
    protected IColumnBarItem iColumnBarItem;
    protected IColumnBarCursor iColumnBarCursor;
    protected View mCursorView;
    protected View mCursorLine;
    protected View mDividerView;
    protected RelativeLayout.LayoutParams cursorview_par;
    protected RelativeLayout.LayoutParams cursorLine_par;

    public CompColumnBarBaseView(Context context) {
        super(context);
    }

    protected abstract void initView(Context context);

    public abstract IColumnBarItem getiColumnBarItem();

    /**
     * 配置了游标颜色和高度时，游标是贴在底部、颜色为 cursorLineColor 的色块；否则没有游标
     */
    public IColumnBarCursor getiColumnBarCursor() {
        // A height of zero or less, or a colour value of 0, turns the cursor off; callers then get
        // null and must handle that case.
        if (cursorLineHeight <= 0 || cursorLineColor == 0) {
            return null;
        }
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // Every call creates a new view, so each request yields a separate cursor bar.
                View view = new View(mContext);
                view.setBackgroundColor(cursorLineColor);
                // Width starts at 0, so the bar has no visible size until it is resized later; its
                // height is cursorLineHeight.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, cursorLineHeight);
                // Pins the bar to the bottom edge; these params only take effect when the view is
                // added to a RelativeLayout.
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(lp);
                return view;
            }
        };
    }
}
