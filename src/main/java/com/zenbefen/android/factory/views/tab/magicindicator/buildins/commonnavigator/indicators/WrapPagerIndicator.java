/*
 * Draws a filled pill behind the current title. onPositionDataProvide supplies the title
 * rectangles. onPageScrolled blends the left and right edges from the rectangle at position toward
 * the next one, and onDraw rounds the result with a radius of half its height. Until the first
 * onPageScrolled, the rectangle is empty and nothing is visible.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹当前标题的圆角色块，拖动页面时在相邻标题间过渡
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<Rect> positions = new ArrayList<Rect>();
    private final int verticalPadding;

    public WrapPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // 6dp converted to pixels and trimmed from the top and bottom of the title; at density 3
        // this is 18px.
        verticalPadding = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        // The list is kept as given; null or empty is accepted and makes onPageScrolled do
        // nothing.
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last page cur and next are the same
        // rectangle; with 3 titles, position 2 uses index 2 twice and the pill does not move.
        Rect cur = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        Rect next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // A linear blend: with cur.left 100, next.left 200 and offset 0.25, left is 125.
        rect.left = cur.left + (next.left - cur.left) * positionOffset;
        rect.right = cur.right + (next.right - cur.right) * positionOffset;
        // The height follows only the current title, not the next one.
        rect.top = cur.top + verticalPadding;
        rect.bottom = cur.bottom - verticalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
