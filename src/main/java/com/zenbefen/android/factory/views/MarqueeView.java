/*
 * Vertical news marquee (cssid 10): one line per item, built by the caller's IMarqueeItem, flipping
 * upwards every 3 seconds. A tap reports the index of the shown item.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.modmixliststyle10.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers set the data and the item factory and then call start(). Changes take effect only on the
 * next start().
 */
public class MarqueeView extends ViewFlipper {

    public interface IMarqueeItem {
        View getItemView(int index, Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * A raw list that is kept by reference; each element goes to IMarqueeItem as a plain Object.
     */
    private List newsList = new ArrayList();
    private IMarqueeItem marqueeItem;
    private OnItemClickListener onItemClickListener;
    /**
     * true 时 start() 先按当前数据重建子 View
     */
    private boolean dirty;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flips every 3000ms, sliding in from the bottom and out through the top.
        setFlipInterval(3000);
        setInAnimation(context, R.anim.mix10_slide_in_bottom);
        setOutAnimation(context, R.anim.mix10_slide_out_top);
    }

    public void setNewsList(List list) {
        newsList = list == null ? new ArrayList() : list;
        // Only marks the views as stale; the rebuild waits until start().
        dirty = true;
    }

    public void setIMarqueeCallback(IMarqueeItem marqueeItem) {
        this.marqueeItem = marqueeItem;
        dirty = true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void buildViews() {
        // Flipping stops before the children are removed, so it never runs over views that are
        // gone.
        stopFlipping();
        removeAllViews();
        // Without a factory the flipper stays empty, and start() will not flip it.
        if (marqueeItem == null) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            final int index = i;
            View view = marqueeItem.getItemView(i, newsList.get(i));
            // A null view is skipped, so a child's index can differ from its data index. The tap
            // reports the data index: if item 1 is null, child 1 shows item 2 and reports 2.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after start().
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, v);
                    }
                }
            });
            addView(view);
        }
    }

    public void start() {
        if (dirty) {
            dirty = false;
            buildViews();
        }
        // With one child or none, flipping is not started.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        // Keeps the children and the dirty flag, so the next start() resumes without a rebuild
        // unless the data changed in between.
        stopFlipping();
    }
}
