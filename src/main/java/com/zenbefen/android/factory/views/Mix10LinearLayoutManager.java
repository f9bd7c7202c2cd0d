/*
 * Layout manager that measures its own height from its children, so that a RecyclerView can be
 * sized to fit its content. In vertical mode the height is the sum of every item's height; in
 * horizontal mode it is the first item's height. An exact height from the parent replaces the
 * computed value.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Mix10LinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch array, reused for every item, that receives width and height with margins from
     * measureScrapChild.
     */
    private int[] mMeasuredDimension = new int[2];

    public Mix10LinearLayoutManager(Context context) {
        super(context);
    }

    public Mix10LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;

        for (int i = 0; i < getItemCount(); i++) {
            try {
                measureScrapChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                continue;
            }


            if (getOrientation() == RecyclerView.HORIZONTAL) {

                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {

                // For example, three items of 100, 120 and 80 px including margins give 300 px.
                height = height + mMeasuredDimension[1];
            }

        }


        // Only EXACTLY overrides the total; AT_MOST and UNSPECIFIED keep the content height, so
        // with EXACTLY 500 the result is 500 whatever the items add up to.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:

                height = heightSize;
                break;
        }

        setMeasuredDimension(widthSpec, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // The view is taken from the recycler only for measuring, and it is handed back at the end
        // so the normal layout can reuse it.
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The child's own layout height and the vertical padding decide its height spec.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
