/*
 * Picks the display name shown for a contribution's author.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

/**
 * 爆料模块的显示工具
 */
public class ContributeJsonUtil {

    /**
     * 显示名: 昵称 > 用户名 > 打码的手机号(138****8000) > "<客户端>网友"
     */
    public static String getUNameText(String nickName, String userName, String tel, String client) {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        if (!TextUtils.isEmpty(tel)) {
            // Only values of 11 or more characters are masked: the first three and last four stay,
            // so a 12-character value loses its middle five characters to the four stars, and
            // shorter values are shown whole.
            if (tel.length() >= 11) {
                return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
            }
            return tel;
        }
        // A null or empty client yields just the suffix.
        return (TextUtils.isEmpty(client) ? "" : client) + "网友";
    }
}
