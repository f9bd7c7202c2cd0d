package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.interfaces.INextListener;

/**
 * 发送短信验证码前的 H5 安全验证（滑块）。
 * 滑块验证是第三方服务，这里不重建：直接放行，回调 goNext(true, null)（没有 ticket/randstr）。
 */
public class PicCodeDialogUtils {

    public static void showH5CodeDialog(Context context, INextListener listener) {
        if (listener != null) {
            listener.goNext(true, null);
        }
    }
}
