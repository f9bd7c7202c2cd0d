/*
 * Seek bar that swallows every ACTION_MOVE touch, so only down and up reach SeekBar: a tap jumps
 * the thumb, but dragging does not move it.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 不能拖动的进度条：点一下跳到该位置，手指移动时滑块不跟随
 */
public class NoDragSeekBar extends SeekBar {

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true consumes the move without passing it to SeekBar.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
