/*
 * Resets a password using phone verification. Send-code requests a type 6 code, but only for a
 * number that judgeMobile accepts. Submit checks the number and code with valideJudge and enforces
 * a 6-character minimum. It then posts member/resetPassword and closes on a non-null result.
 * Unlike the other login pages, it does not join LoginConstant.login_activities.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.MobileLoginUtil;

import java.util.HashMap;

/**
 * 找回密码：手机验证码（type 6）+ 新密码，提交 member/resetPassword
 */
public class RetrievePasswordStyle1Activity extends BaseSimpleActivity {
    private EditText mobile_et, code_et, password_et;
    private TextView send_code;
    private MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login1_retrieve_password_layout);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        mobile_et = (EditText) findViewById(R.id.retrieve_mobile_et);
        code_et = (EditText) findViewById(R.id.retrieve_code_et);
        password_et = (EditText) findViewById(R.id.retrieve_password_et);
        send_code = (TextView) findViewById(R.id.retrieve_send_code);
        Button submit = (Button) findViewById(R.id.retrieve_submit_btn);
        loginUtil.enableButton(submit, false);
        loginUtil.listenEditView(submit, mobile_et, code_et, password_et);
        send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String mobile = mobile_et.getText().toString().trim();
                // The link is disabled only after judgeMobile accepts the number, so a rejected
                // number leaves it tappable.
                if (loginUtil.judgeMobile(mobile)) {
                    send_code.setClickable(false);
                    loginUtil.sendMobileCode(mobile, 6, null, null, send_code);
                }
            }
        });
        submit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                resetPassword();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_retrieve_password));
    }

    private void resetPassword() {
        String mobile = mobile_et.getText().toString().trim();
        String code = code_et.getText().toString().trim();
        String password = password_et.getText().toString();
        // The number and code are checked before the password length, so their errors are reported
        // first.
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        if (password.length() < 6) {
            showToast(getString(R.string.user_password_short), 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        loginUtil.post("member/resetPassword", params, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                // A null result counts as failure: the page stays open and keeps the input.
                if (result != null) {
                    showToast(getString(R.string.user_password_reset_success), 0);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginUtil.destory();
    }
}
