/*
 * Opens the login page and passes its success back to the caller. goLogin stores the listener in a
 * static field and opens CompLoginStyle1 through Go2Util. The login side must later call
 * notifyLoginSuccess, which takes the listener and clears it, so it fires only once.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;

/**
 * 打开登录页（CompLoginStyle1），登录成功后回调调用方
 */
public class LoginUtil {
    private static LoginUtil instance;
    private static ILoginListener loginListener;
    private Context mContext;

    private LoginUtil(Context context) {
        this.mContext = context;
    }

    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context.getApplicationContext());
        }
        // Replaces the stored application context with the caller's context on every call, so
        // goLogin starts the page from the most recent context given.
        instance.mContext = context;
        return instance;
    }

    /**
     * 打开登录模块的登录页，listener 在登录成功时调用（可为 null）
     */
    public void goLogin(String sign, ILoginListener listener) {
        // A second goLogin before success replaces the earlier listener, so only the latest caller
        // is notified.
        loginListener = listener;
        Go2Util.goTo(mContext, Go2Util.join(LoginConstant.LOGIN_SIGN, "CompLoginStyle1", null), "", "", null);
    }

    /**
     * 登录成功：通知调用方（只通知一次）
     */
    public static void notifyLoginSuccess(Context context) {
        ILoginListener listener = loginListener;
        // Cleared before the callback runs, so a listener that starts another login keeps the new
        // listener registered.
        loginListener = null;
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
    }
}
