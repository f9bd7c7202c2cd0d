/*
 * Builds a fixed 48dp title bar entirely in code: a left row holding a back view, a right row of
 * menu views, a full-width centered title and a one-pixel bottom divider. Every child is made in
 * the constructor, so the setters only restyle, hide or swap them. Back and menu clicks both go
 * through the single OnMenuClickListener, which is read at click time, so it may be set before or
 * after menus are added. The back view reports the BACK id and each menu view reports the id it
 * was added with.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * 标题栏: 左侧返回按钮, 居中标题, 右侧菜单, 底部分割线。
 * 返回按钮和菜单的点击都交给 OnMenuClickListener, 返回按钮的 id 为 BACK。
 */
public class HogeActionBar extends RelativeLayout {
    /**
     * Id passed for the back view; a menu added with -2 could not be told apart from it.
     */
    public static final int BACK = -2;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View v);
    }

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final TextView titleView;
    private final TextView backView;
    private final View divider;
    private OnMenuClickListener listener;
    private boolean hide_actionBar;

    public HogeActionBar(Context context) {
        this(context, null);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One height drives the bar's minimum height, the back square, the menu rows and the
        // divider offset; addMenu computes the same value again.
        int height = Util.dip2px(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftLayout = new LinearLayout(context);
        leftLayout.setId(View.generateViewId());
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        backView = new TextView(context);
        // Default back glyph shown as text; setBackView clears it in favour of a drawable.
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(BACK, v);
                }
            }
        });
        leftLayout.addView(backView, new LinearLayout.LayoutParams(height, height));

        menuLayout = new LinearLayout(context);
        menuLayout.setId(View.generateViewId());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Equal 60dp padding on both sides keeps the single-line text clear of the back and menu
        // rows while it stays centered across the full width.
        titleView.setPadding(Util.dip2px(60), 0, Util.dip2px(60), 0);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        // Index 0 puts the full-width title beneath the left and menu rows, so those rows draw on
        // top and receive touches first.
        addView(titleView, 0, titleParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // No position rule is set, so the divider would sit at the top; a top margin of height - 1
        // moves it to the last pixel row, e.g. on a bar 144px tall its top lands at 143.
        dividerParams.topMargin = height - 1;
        addView(divider, dividerParams);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        // The back glyph follows the title color, which only shows while it is still text.
        backView.setTextColor(color);
    }

    /**
     * 用图片替换默认的返回箭头
     */
    public void setBackView(int drawableRes) {
        backView.setText("");
        backView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        // Text is cleared first so only the drawable shows; the view stays a height-wide square,
        // with the 12dp left padding shifting the image right.
        backView.setPadding(Util.dip2px(12), 0, 0, 0);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, true);
    }

    /**
     * @param square true 时菜单占一个标题栏高度的正方形, false 时按内容宽度
     */
    public void addMenu(final int id, View view, boolean square) {
        int height = Util.dip2px(48);
        // Menus line up left to right in the order added; square makes width equal to height,
        // otherwise the width follows the view's content.
        menuLayout.addView(view, new LinearLayout.LayoutParams(
                square ? height : ViewGroup.LayoutParams.WRAP_CONTENT, height));
        // This replaces any click listener already on the view; the id is captured per view.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(id, v);
                }
            }
        });
    }

    public void removeAllMenu() {
        menuLayout.removeAllViews();
    }

    public void removeAllLeftView() {
        // The back view lives in leftLayout, so this removes it as well.
        leftLayout.removeAllViews();
    }

    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setHide_actionBar(boolean hide_actionBar) {
        this.hide_actionBar = hide_actionBar;
        // GONE also frees the bar's space in the parent layout.
        setVisibility(hide_actionBar ? View.GONE : View.VISIBLE);
    }
}
