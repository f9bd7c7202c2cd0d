/*
 * Callback invoked after a logout succeeds; it carries no data.
 */
package com.zenbefen.android.factory.callback;

/**
 * 退出登录成功回调
 */
public interface LoginOutListener {
    void loginOutSuccess();
}
