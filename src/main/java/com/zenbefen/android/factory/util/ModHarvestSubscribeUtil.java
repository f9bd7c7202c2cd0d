/*
 * Sends a subscribe or unsubscribe request for one item and reports the outcome through
 * ISubscribeLustener. Both public entry points go to start, which checks for a user token. Without
 * a token it calls startSubscribe(false), opens login and sends the request only after login
 * succeeds. request picks the add or remove URL, classifies the response by its ErrorCode, and on
 * success notifies the listener before posting a change event.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.Map;

/**
 * 订阅 / 取消订阅; 未登录时先去登录, 登录成功后继续请求
 */
public class ModHarvestSubscribeUtil {

    /**
     * The callbacks are invoked without a null check, so callers must pass a listener.
     */
    public interface ISubscribeLustener {
        // 请求成功
        void next();

        // 失败, 已订阅过时 error 为 "repeat"
        void error(String error);

        // 开始订阅, isLogin 为 false 表示先去登录
        void startSubscribe(boolean isLogin);
    }

    /**
     * refreshSign 不为空时, 成功后向它发送 "subscribe_changed" 事件(对象为 id)
     */
    public static void goSetSubscribe(Context context, Map<String, String> api_data, String id,
                                      String refreshSign, ISubscribeLustener listener) {
        start(context, api_data, id, refreshSign, true, listener);
    }

    public static void goRemoveSubscribe(Context context, Map<String, String> api_data, String id,
                                         String refreshSign, ISubscribeLustener listener) {
        start(context, api_data, id, refreshSign, false, listener);
    }

    private static void start(final Context context, final Map<String, String> api_data, final String id,
                              final String refreshSign, final boolean subscribe, final ISubscribeLustener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // startSubscribe is signalled before login opens; if login never succeeds, neither
            // next nor error is called.
            listener.startSubscribe(false);
            LoginUtil.getInstance(context).goLogin("", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context loginContext) {
                    // The captured context is used for the request, not the one the login callback
                    // receives.
                    request(context, api_data, id, refreshSign, subscribe, listener);
                }
            });
            return;
        }
        listener.startSubscribe(true);
        request(context, api_data, id, refreshSign, subscribe, listener);
    }

    /**
     * 返回: 成功 {"id":"3","current_num":"12","is_subscribe":"1"};
     * 失败 {"ErrorCode":"repeat","ErrorText":"..."}(已订阅) 或其它 ErrorCode
     */
    private static void request(final Context context, Map<String, String> api_data, final String id,
                                final String refreshSign, boolean subscribe, final ISubscribeLustener listener) {
        String url = subscribe ? ModHarvestApi.getSetSubscribe(api_data, id)
                : ModHarvestApi.getRemoveSubscribe(api_data, id);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String code = "";
                try {
                    // A missing ErrorCode yields "" and counts as success, as does "0". A body
                    // that cannot be parsed is marked "error", so it fails.
                    code = new JSONObject(response).optString("ErrorCode", "");
                } catch (Exception e) {
                    code = "error";
                }
                if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                    // A "repeat" code (already subscribed) reaches the listener without the
                    // failure message: {"ErrorCode":"repeat"} only calls error("repeat").
                    if (!"repeat".equals(code)) {
                        ValidateHelper.showFailureError(context, response);
                    }
                    listener.error(code);
                    return;
                }
                // next runs before the event is posted, so the caller's own handling happens
                // first.
                listener.next();
                if (!TextUtils.isEmpty(refreshSign)) {
                    EventUtil.getInstance().post(refreshSign, "subscribe_changed", id);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network failures show the message and pass on the raw error text, not an
                // ErrorCode.
                ValidateHelper.showFailureError(context, error);
                listener.error(error);
            }
        });
    }
}
