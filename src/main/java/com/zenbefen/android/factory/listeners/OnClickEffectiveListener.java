/*
 * Wraps View.OnClickListener so that subclasses implement onClickEffective, which runs only for
 * clicks at least MIN_CLICK_DELAY_TIME ms apart on the elapsedRealtime clock.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click arriving within MIN_CLICK_DELAY_TIME ms.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes because lastClickTime starts at 0. With clicks at 1000,
        // 1400 and 1500 ms, the second is dropped and the third passes, because a dropped click
        // does not update lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        onClickEffective(v);
    }
}
