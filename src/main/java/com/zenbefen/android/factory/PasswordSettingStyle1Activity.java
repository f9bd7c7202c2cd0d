/*
 * Collects a new password, checks it and registers the user. A password from the bundle can
 * prefill the first field. Submitting requires at least 6 characters and a matching confirmation.
 * Only the non-empty identity fields from the bundle are sent with the password to
 * member/register, and a returned user with an access token is logged in.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;

import java.util.HashMap;

/**
 * 注册最后一步：设置密码。bundle 中有 mobile 或 email、code（已校验的验证码），以及可选的实名信息。
 * 提交 member/register，成功即登录。
 */
public class PasswordSettingStyle1Activity extends BaseSimpleActivity {
    private EditText password_et, password_confirm_et;
    private MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login1_password_setting_layout);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        password_et = (EditText) findViewById(R.id.password_et);
        password_confirm_et = (EditText) findViewById(R.id.password_confirm_et);
        Button submit = (Button) findViewById(R.id.password_submit_btn);
        // Only the first field is prefilled; the confirmation must still be typed.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("password"))) {
            password_et.setText(bundle.getString("password"));
        }
        loginUtil.enableButton(submit, false);
        loginUtil.listenEditView(submit, password_et, password_confirm_et);
        submit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                register();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_set_password));
    }

    private void register() {
        String password = password_et.getText().toString();
        // Length is measured without trimming. "abc12" (5 characters) is rejected, while "abc 12"
        // (6) passes because the space counts.
        if (password.length() < 6) {
            showToast(getString(R.string.user_password_short), 0);
            return;
        }
        // The fields are compared exactly, so a trailing space in only one of them fails the
        // match.
        if (!password.equals(password_confirm_et.getText().toString())) {
            showToast(getString(R.string.user_password_not_same), 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Absent or empty keys are left out, so an email registration sends email and code but no
        // mobile.
        for (String key : new String[]{"mobile", "email", "code", Constants.REAL_TYPE, Constants.REAL_NUMBER}) {
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(key))) {
                params.put(key, bundle.getString(key));
            }
        }
        params.put("password", password);
        loginUtil.post("member/register", params, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                // A null result is not parsed. A user without an access token is not logged in,
                // and the page stays open.
                UserBean user = result == null ? null : LoginJsonUtil.getUserBean((String) result);
                if (user != null && !TextUtils.isEmpty(user.getAccess_token())) {
                    LoginBaseUtil.loginSuccess(mActivity, user, null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginConstant.login_activities.remove(this);
        loginUtil.destory();
    }
}
