/*
 * Confirms a code sent to an email address. It reads the address and the operation type from the
 * bundle and shows the address. The confirm button starts disabled and is passed, with the code
 * field, to listenEditView. Type 2 validates the code and moves on to password setting; any other
 * type binds the email and sets RESULT_OK. The page joins LoginConstant.login_activities on create
 * and leaves it on destroy, as the other login pages do.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/**
 * 邮箱验证码确认。opration_type 2：邮箱注册，校验后去设置密码；5 / 10：绑定 / 换绑邮箱。
 */
public class EmailConfirmStyle1Activity extends BaseSimpleActivity {
    private EditText email_code_et;
    private TextView email_resend_code;
    private MobileLoginUtil loginUtil;
    private String email;
    private int opration_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login1_email_confirm_layout);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        // Missing values fall back to an empty address and to type 2, the registration path.
        email = bundle != null ? bundle.getString("email", "") : "";
        opration_type = bundle != null ? bundle.getInt("opration_type", 2) : 2;
        TextView tip = (TextView) findViewById(R.id.email_confirm_tip);
        tip.setText(getString(R.string.user_email_code_sent_to, email));
        email_code_et = (EditText) findViewById(R.id.email_code_et);
        email_resend_code = (TextView) findViewById(R.id.email_resend_code);
        Button confirm = (Button) findViewById(R.id.email_confirm_btn);
        loginUtil.enableButton(confirm, false);
        loginUtil.listenEditView(confirm, email_code_et);
        email_resend_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The resend link is made unclickable before the request so that a double tap
                // cannot ask for two codes.
                email_resend_code.setClickable(false);
                loginUtil.sendEmailCode(email, opration_type, true, email_resend_code, null);
            }
        });
        confirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                confirm(email_code_et.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_email_confirm));
    }

    private void confirm(final String code) {
        // Only type 2 is validated and sent on to password setting; every other value, including 5
        // and 10, takes the bind branch.
        if (opration_type == 2) {
            loginUtil.onValidateCodeAction(null, email, code, opration_type, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object result) {
                    Bundle extra = new Bundle();
                    extra.putString("email", email);
                    extra.putString("code", code);
                    extra.putInt("opration_type", 2);
                    // The validated code is passed forward so member/register can send it together
                    // with the new password.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, extra);
                }
            });
        } else {
            loginUtil.onBindAction(email, "email", code, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object result) {
                    // Only the result is set here; the page itself is not closed.
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every page added to the shared list in onCreate is removed here, so the list does not
        // keep destroyed activities.
        LoginConstant.login_activities.remove(this);
        loginUtil.destory();
    }
}
