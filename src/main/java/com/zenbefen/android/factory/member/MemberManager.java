package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Login state of the current member (the token is set and cleared by LoginBaseUtil).
 */
public class MemberManager {

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }
}
