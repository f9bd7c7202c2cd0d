/*
 * Decides whether a server response string is usable and, when it is an error object, shows its
 * ErrorText as a toast. isValidData adds checks for the empty "[]" and "{}" on top of
 * isHogeValidData, which rejects blank or "null" text and anything getErrorText recognises as an
 * error. showFailureError reuses getErrorText to choose the toast text for a failed request.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ui.ToastUtil;

import org.json.JSONObject;

/**
 * 接口返回数据校验。
 * 错误返回格式：{"ErrorCode":"password_error","ErrorText":"密码错误"}
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String json) {
        // Shows a toast by default.
        return isValidData(context, json, true);
    }

    /**
     * 空串、"null"、"[]"、"{}" 以及错误返回均视为无效；showToast 时提示错误信息
     */
    public static boolean isValidData(Context context, String json, boolean showToast) {
        // Empty array or object text is rejected only here; isHogeValidData on its own accepts it.
        if (json != null && ("[]".equals(json.trim()) || "{}".equals(json.trim()))) {
            return false;
        }
        return isHogeValidData(context, json, showToast);
    }

    /**
     * 非空且不是错误返回即为有效
     */
    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        if (json == null || TextUtils.isEmpty(json.trim()) || "null".equals(json.trim())) {
            return false;
        }
        String error = getErrorText(json);
        if (error != null) {
            // The toast needs a context; without one the response is still reported as invalid.
            if (showToast && context != null) {
                ToastUtil.showToast(context, error);
            }
            return false;
        }
        return true;
    }

    /**
     * 返回错误信息；不是错误返回时为 null
     */
    public static String getErrorText(String json) {
        try {
            // Only object text can carry an ErrorCode; arrays and plain text are never errors.
            if (json == null || !json.trim().startsWith("{")) {
                return null;
            }
            JSONObject obj = new JSONObject(json);
            String code = obj.optString("ErrorCode", "");
            // A missing, empty or "0" ErrorCode means success.
            if (TextUtils.isEmpty(code) || "0".equals(code)) {
                return null;
            }
            // Without an ErrorText the code itself becomes the message, so
            // {"ErrorCode":"password_error"} yields "password_error".
            return obj.optString("ErrorText", code);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 请求失败提示：错误内容是错误返回时显示其信息，否则提示网络连接失败
     */
    public static void showFailureError(Context context, String error) {
        if (context == null) {
            return;
        }
        String text = getErrorText(error);
        // Anything that is not an error object, a null error included, falls back to the
        // connection-failure string.
        ToastUtil.showToast(context, text != null ? text : context.getString(R.string.error_connection));
    }
}
