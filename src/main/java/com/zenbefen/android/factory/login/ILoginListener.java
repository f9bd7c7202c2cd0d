/*
 * Implemented by callers of LoginUtil.goLogin; each stored listener is invoked at most once.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * 登录成功回调，context 为登录页面（Activity）
 */
public interface ILoginListener {
    void onLoginSuccess(Context context);
}
