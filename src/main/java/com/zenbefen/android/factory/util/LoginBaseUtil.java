/*
 * Handles account login and logout. goLogin posts the credentials through DataRequestUtil. When
 * the reply yields a user with an access token, it calls loginSuccess, which stores the user in
 * Variable's static fields, notifies listeners and closes the login pages. loginOut optionally
 * tells the server and then clears those same fields through clearUser. The request callbacks
 * arrive on the main thread, so both paths touch the UI and the shared fields from there.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * 登录、退出登录：账号密码登录请求，保存登录用户，通知调用方并关闭登录页面
 */
public class LoginBaseUtil {
    /**
     * Used for requests and toasts, and it is the page finished on success.
     */
    private Activity mActivity;

    public LoginBaseUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 登录（POST member/login）：member_name、password、type（空为 m2o 账号密码登录）、plat_token（第三方令牌，可空）。
     * 成功返回用户（见 LoginJsonUtil.getUserBean），失败时提示服务端的 ErrorText。
     */
    public void goLogin(String name, String type, UserBean user_data, String plat_token, final ILoginListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("member_name", name);
        // Only the password is taken from user_data; a missing one is sent as an empty string.
        params.put("password", user_data != null && user_data.getPassword() != null ? user_data.getPassword() : "");
        params.put("type", TextUtils.isEmpty(type) ? "m2o" : type);
        if (!TextUtils.isEmpty(plat_token)) {
            params.put("plat_token", plat_token);
        }
        DataRequestUtil.getInstance(mActivity).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/login"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // When the data is invalid or the reply has no access token, nothing
                        // further happens here and the listener is not called.
                        UserBean user = ValidateHelper.isValidData(mActivity, response) ? LoginJsonUtil.getUserBean(response) : null;
                        if (user != null && !TextUtils.isEmpty(user.getAccess_token())) {
                            loginSuccess(mActivity, user, listener);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On request failure, the message is shown and the listener is not called.
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                }, params);
    }

    /**
     * 保存登录用户，通知 LoginUtil.goLogin 的调用方和 listener，然后关闭登录流程中的页面
     */
    public static void loginSuccess(Activity activity, UserBean user, ILoginListener listener) {
        // The user is stored before any notification, so listeners, LoginUtil and event
        // subscribers already see the logged-in state. The display name falls back to member_name
        // when nick_name is empty.
        Variable.SETTING_USER_ID = user.getMember_id();
        Variable.SETTING_USER_TOKEN = user.getAccess_token();
        Variable.SETTING_USER_NAME = TextUtils.isEmpty(user.getNick_name()) ? user.getMember_name() : user.getNick_name();
        Variable.SETTING_USER_MOBILE = user.getMobile();
        ToastUtil.showToast(activity, activity.getString(R.string.login_success));
        if (listener != null) {
            listener.onLoginSuccess(activity);
        }
        LoginUtil.notifyLoginSuccess(activity);
        // Broadcasts the user under "AUTHORITY_LOGIN_SUCCESS", with this class's simple name as
        // the sender.
        EventUtil.getInstance().post(LoginBaseUtil.class.getSimpleName(), "AUTHORITY_LOGIN_SUCCESS", user);
        // Login pages are closed first, then the calling activity unless it is already finishing.
        LoginConstant.finishLoginActivities();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 退出登录：notifyServer 时先请求 member/logout（带 access_token），无论结果都清除本地登录信息
     */
    public static void loginOut(final Context context, boolean notifyServer, final LoginOutListener listener) {
        // With no stored token there is nothing to send, so the request is skipped.
        if (notifyServer && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", Variable.SETTING_USER_TOKEN);
            DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/logout"),
                    new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            // Success and error both clear the local user, so logout never depends
                            // on the server's answer.
                            clearUser(context, listener);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            clearUser(context, listener);
                        }
                    }, params);
        } else {
            clearUser(context, listener);
        }
    }

    private static void clearUser(Context context, LoginOutListener listener) {
        // Fields are reset to empty strings rather than null, so later TextUtils.isEmpty checks
        // treat the user as logged out.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_MOBILE = "";
        ToastUtil.showToast(context, context.getString(R.string.login_out_success));
        if (listener != null) {
            listener.loginOutSuccess();
        }
    }

    /**
     * 已绑定平台的图标
     */
    public static int getBindPlatIcon(String type) {
        // Unknown or null types get the default logo; calling equals on the literal avoids a null
        // check.
        if ("shouji".equals(type)) {
            return R.drawable.user_icon_phone_2x;
        } else if ("sina".equals(type)) {
            return R.drawable.login_4_sina;
        } else if ("qq".equals(type)) {
            return R.drawable.login_4_qq;
        } else if ("weixin".equals(type)) {
            return R.drawable.login_4_wx;
        }
        return R.drawable.default_logo_50;
    }
}
