/*
 * Draws group headers over a RecyclerView. getItemOffsets reserves groupHeight pixels above every
 * item that starts a group. onDrawOver paints the listener's group view into each visible gap, and
 * also pins a copy for the first visible named item to the top edge. Group boundaries come only
 * from getGroupName, and a null or empty name means the item has no header. groupHeight is set
 * through Builder on the same instance that build returns, and it stays 0 if setGroupHeight is
 * never called.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

/**
 * 分组标题装饰：每组第一项上方留出groupHeight绘制分组View，当前组的标题吸附在顶部，
 * 下一组标题到来时被顶上去。
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    /**
     * Pixel height used both for the reserved gap and for the exact measured height of every
     * header view.
     */
    private int groupHeight;

    private SimpleDecoration(PowerGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 or a non-empty name that differs from the previous position's name starts a
     * group; e.g. names A, A, B give true, false, true.
     */
    private boolean isFirstInGroup(int position) {
        String name = listener.getGroupName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, listener.getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed or animated can report NO_POSITION, and those get no
        // offset.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String stickyName = null;
        // Only the first child with a valid position and a non-empty name supplies the sticky
        // header; later children get a header only where they start a group.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = listener.getGroupName(position);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (stickyName == null) {
                // 第一个可见项的组标题吸顶；若本组最后一项即将离开，则标题随之上移
                stickyName = name;
                // Taking the larger value keeps the pinned header fully on screen but lets it sit
                // in the item's own gap; with groupHeight 40, a child top of -10 gives 40 and a
                // top of 60 gives 60.
                int bottom = Math.max(groupHeight, child.getTop());
                // When the next position has another name, this child ends its group, so capping
                // at its bottom pushes the header up as it leaves; a bottom of 25 draws the header
                // from -15 to 25.
                if (!TextUtils.equals(name, listener.getGroupName(position + 1))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
                drawGroup(c, position, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                // The header of a group starting lower on screen ends at the child's top, inside
                // the gap getItemOffsets reserved.
                drawGroup(c, position, left, right, child.getTop());
            }
        }
    }

    /**
     * The header view is measured and laid out on every call at the full padded width and exactly
     * groupHeight, then drawn with its bottom edge at bottom. A null view draws nothing, but the
     * gap above the item is still reserved.
     */
    private void drawGroup(Canvas c, int position, int left, int right, int bottom) {
        View groupView = listener.getGroupView(position);
        if (groupView == null) {
            return;
        }
        groupView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        groupView.layout(left, 0, right, groupHeight);
        // save and restore keep the translation from shifting the next header or later drawing.
        c.save();
        c.translate(left, bottom - groupHeight);
        groupView.draw(c);
        c.restore();
    }

    /**
     * Wraps one decoration created up front, so every setter changes that same instance.
     */
    public static class Builder {
        private final SimpleDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new SimpleDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public SimpleDecoration build() {
            return decoration;
        }
    }
}
