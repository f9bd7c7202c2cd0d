/*
 * Cancels the logged-in account by posting the current access token to the member/cancel endpoint
 * built from api_data. The listener is called only for a response that ValidateHelper accepts.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销账号：POST member/cancel（access_token），成功后回调
 */
public class UserLoginCancleUtil {

    public interface LoginCancleListense {
        void succsee();
    }

    public static void loginCancle(final Context context, Map<String, String> api_data, final LoginCancleListense listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token is read at call time, so an empty token is still sent as it is.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(api_data, "member/cancel"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The listener is optional. A rejected response or a network error never
                        // calls it; a network error only shows a failure message.
                        if (ValidateHelper.isHogeValidData(context, response, true) && listener != null) {
                            listener.succsee();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError(context, error);
                    }
                }, params);
    }
}
