/*
 * Completes the pre-SMS verification step at once: with a non-null listener it calls goNext(true,
 * null) and shows no dialog.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.interfaces.INextListener;

/**
 * 发送短信验证码前的 H5 安全验证（滑块）。
 */
public class PicCodeDialogUtils {

    /**
     * 替身（stand-in）：第三方滑块验证在此不重建，什么都不显示、放行每个用户，回调 goNext(true, null)（没有 ticket/randstr）。
     */
    public static void showH5CodeDialog(Context context, INextListener listener) {
        if (listener != null) {
            listener.goNext(true, null);
        }
    }
}
