/*
 * Gives every grid cell half the spacing on each side, so two neighbouring cells add up to the
 * full space between them. Cells in the first row get the full space on top. The span count comes
 * from a GridLayoutManager, or is 1 for any other manager.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 宫格间距: 每格四周留 space/2, 首行顶部留 space
 */
public class HarvestSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HarvestSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a space of 5 gives a half of 2, so the gap between two cells is 4.
        int half = space / 2;
        outRect.set(half, half, half, half);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // A negative position (a view no longer bound to the adapter) gets no extra top space.
        if (position >= 0 && position < spanCount) {
            outRect.top = space;
        }
    }
}
