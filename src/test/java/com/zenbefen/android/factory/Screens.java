/*
 * Test helpers that run queued main-looper work until a condition holds, and that flatten the
 * visible text of a view tree into one string, one line per non-empty TextView, for contains-style
 * checks.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Test helper: runs the main looper while the app talks to the stand-in server, and reads the screen. */
final class Screens {
    private Screens() {
    }

    /**
     * Polls for up to 10 s of wall-clock time, each round running queued looper tasks before
     * testing the condition, then sleeping 20 ms so background threads can progress; a throwing
     * condition ends the wait with that exception.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view drops its whole subtree from the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
