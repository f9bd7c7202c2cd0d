/*
 * Reports whether the device has a connected active network, looking up the connectivity service
 * through the application-wide instance so callers need no Context.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbefen.android.factory.base.BaseApplication;

public class NetworkUtils {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both give false rather than
        // an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
