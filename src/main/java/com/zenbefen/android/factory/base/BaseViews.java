/*
 * Supplies the two overlay views that BaseSimpleFragment places over its content, both created
 * hidden, and moves views between parents without adding them twice. show sets visibility from one
 * state code, so at most one of progress, failure and content is visible, and it can fade that
 * view in.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

/**
 * 页面公共的加载中 / 加载失败视图, 以及三者(加载中、失败、内容)之间的切换
 */
final class BaseViews {
    /**
     * State codes for show; any other value hides all three views.
     */
    static final int PROGRESS = 0;
    static final int FAILURE = 1;
    static final int CONTENT = 2;

    private BaseViews() {
    }

    static View newProgressView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // A clickable overlay consumes touches, so views beneath it cannot be tapped while it
        // shows.
        layout.setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setVisibility(View.GONE);
        return layout;
    }

    static View newFailureView(Context context) {
        TextView textView = new TextView(context);
        // The text comes from app resources, so it follows the device language.
        textView.setText(R.string.base_loading_failure);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        return textView;
    }

    /**
     * 把视图放进容器最上层; 已在该容器中的不重复添加
     */
    static void attach(ViewGroup container, View view) {
        // The early return prevents adding the same child twice. Otherwise the view moves from its
        // old parent and is added last, which puts it on top in a FrameLayout.
        if (container == null || view == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing for a null view or one that has no parent.
     */
    static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Example: show(FAILURE, true, p, f, c) sets p GONE, f VISIBLE and c GONE, then fades f from
     * transparent to opaque over 300 ms. A null view is skipped.
     */
    static void show(int state, boolean anim, View progress, View failure, View content) {
        setVisible(progress, state == PROGRESS);
        setVisible(failure, state == FAILURE);
        setVisible(content, state == CONTENT);
        View shown = state == PROGRESS ? progress : state == FAILURE ? failure : content;
        if (anim && shown != null) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            shown.startAnimation(animation);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
