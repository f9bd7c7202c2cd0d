/*
 * Builds MainActivity under Robolectric, waits until a known headline from the home list shows in
 * the window text, then prints that text and checks it is not empty.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher, as the host does, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsHomeListFromServer() throws Exception {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait passes only once the list has been rendered from the server response.
        Screens.waitFor(() -> Screens.text(activity.getWindow().getDecorView()).contains("城区新建三座口袋公园"));
        String screen = Screens.text(activity.getWindow().getDecorView());
        System.out.println(screen);
        assertTrue(screen.length() > 0);
    }
}
