/*
 * Base for login screens. It holds the form widgets that subclasses assign and requests the list
 * of login platforms, passing the response to initLoginPlat. It also applies each platform's
 * config to the field hints and the description. Subclasses must assign the widgets before calling
 * setListener, because setListener reads them directly. The phone entry goes to the code-login
 * flow. The activity belongs to LoginConstant.login_activities from create until destroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * 登录页基类：账号密码表单、登录平台列表请求（member/loginPlat）、第三方平台入口。
 * 第三方登录（微博、QQ、微信、苏服办、CyberID）是外部服务，这里不提供，点击只提示不可用。
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity {
    protected LoginGridView mGridLayout;
    protected TextView mLoginDecscription, forgot_psw, mobile_quick_login;
    protected EditText mNameEt, mPwdEt;
    protected Button mLoginBtn;
    protected LinearLayout mM2oLayout, mEditLayout, mLoginLine;
    protected View mRequestLayout;
    /**
     * These start as string resources and are replaced by platform config, so they always hold the
     * hint that was last applied.
     */
    protected String loginUserNamePlaceholder, loginPasswordPlaceholder;
    /** 手机号登录平台条目 */
    protected UserBean telBean;
    protected LoginBaseUtil loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginConstant.login_activities.add(this);
        loginPresenter = new LoginBaseUtil(this);
        loginUserNamePlaceholder = getString(R.string.login_name_hint);
        loginPasswordPlaceholder = getString(R.string.login_pwd_hint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginConstant.login_activities.remove(this);
    }

    /**
     * This is the only place mRequestLayout is looked up, so it stays null if an override does not
     * call super.
     */
    protected void initView() {
        mRequestLayout = findViewById(R.id.login_request_layout);
    }

    /**
     * mLoginBtn, forgot_psw and mobile_quick_login must already be set; if any is null, setting
     * its listener throws.
     */
    protected void setListener() {
        mLoginBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The name is trimmed but the password is not, so spaces in a password are kept.
                loginOfM2o(mNameEt.getText().toString().trim(), mPwdEt.getText().toString());
            }
        });
        forgot_psw.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                forgetPwdAction();
            }
        });
        mobile_quick_login.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mobileLoginQiuck();
            }
        });
    }

    /**
     * GET member/loginPlat：登录平台列表；失败或无数据时以空串调用 initLoginPlat（只显示账号密码表单）
     */
    protected void getPlatData() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/loginPlat"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Invalid data becomes "", so a bad response and a network error both
                        // reach initLoginPlat the same way.
                        initLoginPlat(ValidateHelper.isValidData(mContext, response, false) ? response : "");
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        initLoginPlat("");
                    }
                });
    }

    /**
     * The base version only shows the edit form and ignores data; a subclass can override it to
     * use the platform list.
     */
    public void initLoginPlat(String data) {
        Util.setVisibility(mEditLayout, View.VISIBLE);
    }

    /**
     * 显示或隐藏第三方登录区域
     */
    protected void changeThirdPlatState(boolean show) {
        // GONE, not INVISIBLE, so the hidden third-party area takes up no space.
        int visibility = show ? View.VISIBLE : View.GONE;
        Util.setVisibility(mGridLayout, visibility);
        Util.setVisibility(mLoginDecscription, visibility);
        Util.setVisibility(mLoginLine, visibility);
    }

    /**
     * 平台列表中的 config：username_placeholder、password_placeholder、description
     */
    protected void handlerPlatConfig(Map<String, String> config) {
        // Each key is applied only when it is non-empty, so a blank entry keeps the resource hint;
        // the stored placeholder always changes together with the hint.
        if (config == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.get("username_placeholder"))) {
            loginUserNamePlaceholder = config.get("username_placeholder");
            mNameEt.setHint(loginUserNamePlaceholder);
        }
        if (!TextUtils.isEmpty(config.get("password_placeholder"))) {
            loginPasswordPlaceholder = config.get("password_placeholder");
            mPwdEt.setHint(loginPasswordPlaceholder);
        }
        if (!TextUtils.isEmpty(config.get("description"))) {
            mLoginDecscription.setText(config.get("description"));
        }
    }

    protected void loginOfSina(UserBean bean) {
        platUnavailable(getString(R.string.login_weibo3));
    }

    protected void loginOfQQ(UserBean bean) {
        platUnavailable(getString(R.string.login_qq3));
    }

    protected void loginOfWeixin(UserBean bean) {
        platUnavailable(getString(R.string.login_weixin3));
    }

    protected void loginOfSfb() {
        platUnavailable("苏服办");
    }

    protected void loginOfCyber(UserBean bean, String bizSeq) {
        // bean must not be null because its name goes into the message; bizSeq is not used.
        platUnavailable(bean.getName());
    }

    /**
     * 手机号登录即短信验证码登录
     */
    protected void loginOfShouji(UserBean bean) {
        mobileLoginQiuck();
    }

    private void platUnavailable(String name) {
        // The platform name fills the format argument of login_plat_unavailable.
        ToastUtil.showToast(mContext, getString(R.string.login_plat_unavailable, name));
    }

    protected abstract void forgetPwdAction();

    abstract void registerAction();

    protected abstract void mobileLoginQiuck();

    public abstract void loginOfM2o(String name, String password);
}
