/*
 * Supports verification-code screens: it enables buttons from input, checks mobile numbers and
 * emails locally, and sends code, login, bind and rebind requests. Each POST goes through post,
 * which calls DataRequestUtil.post and passes on the raw response on success or null on failure;
 * the public methods build their form fields and react to that result. sendCode starts a 60-second
 * countdown on the send button and holds it in the timer field, so the owning page must call
 * destory when it is destroyed to stop the timer updating a dead view.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机/邮箱验证码相关：发送验证码、校验、验证码登录、绑定、换绑，以及按钮状态。
 * 每个页面一个实例，页面销毁时 destory()。
 */
public class MobileLoginUtil {
    private Activity mActivity;
    /**
     * Holds at most one countdown at a time; startCountDown replaces it and destory clears it.
     */
    private CountDownTimer timer;

    /**
     * Depending on the method, the result is the raw response string, an is_bind value, a
     * GraphCodeBean, the text "errorResponse", or null.
     */
    public interface IMobileLogin {
        void callBack(Object result);
    }

    private MobileLoginUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * style 为页面样式（目前只有 1）
     */
    public static MobileLoginUtil getInstance(Activity activity, int style) {
        // Each call returns a new instance, so every page has its own countdown.
        return new MobileLoginUtil(activity);
    }

    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int style) {
        return new MobileLoginUtil(activity);
    }

    public void destory() {
        // Cancelling leaves the button as it is, so its text may still show the remaining seconds
        // and it stays unclickable.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // ---------------- 按钮状态 ----------------

    public void enableButton(Button button, boolean enable) {
        button.setEnabled(enable);
        // Half opacity makes a disabled button look greyed out.
        button.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * 描边背景（发送验证码按钮）
     */
    public void setStrokeBg(TextView view, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Corner radius 4 and stroke width 1 are in dp and converted to pixels by Util.dip2px.
        drawable.setCornerRadius(Util.dip2px(4));
        drawable.setStroke(Util.dip2px(1), color);
        view.setBackground(drawable);
    }

    /**
     * 所有输入框非空（且 check 不为空时已勾选）按钮才可用
     */
    public void checkBtnState(Button button, ImageView check, EditText... editTexts) {
        // Starts from the check box's selected state, or true when there is no check box. Any
        // field that is empty after trimming disables the button, so spaces alone don't count;
        // with no fields, only the check box decides.
        boolean enable = check == null || check.isSelected();
        for (EditText et : editTexts) {
            if (TextUtils.isEmpty(et.getText().toString().trim())) {
                enable = false;
            }
        }
        enableButton(button, enable);
    }

    public void listenEditView(final Button button, final ImageView check, final EditText... editTexts) {
        for (EditText et : editTexts) {
            // Each field change re-checks every field, so the button follows the whole form. The
            // state is first set after an edit, not when listening starts.
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkBtnState(button, check, editTexts);
                }
            });
        }
    }

    public void listenEditView(Button button, EditText... editTexts) {
        listenEditView(button, null, editTexts);
    }

    // ---------------- 本地校验 ----------------

    public boolean judgeMobile(String mobile) {
        // After trimming, 11 digits starting with 1 pass; a 10-digit number, or one starting with
        // 2, fails.
        if (mobile == null || !mobile.trim().matches("^1\\d{10}$")) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.user_mobile_error));
            return false;
        }
        return true;
    }

    public boolean judgeEmail(String email) {
        if (email == null || !email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.user_email_error));
            return false;
        }
        return true;
    }

    public boolean valideJudge(String mobile, String code) {
        if (!judgeMobile(mobile)) {
            return false;
        }
        // The code is not trimmed; only null or empty is rejected.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.user_code_empty));
            return false;
        }
        return true;
    }

    // ---------------- 请求 ----------------

    /**
     * GET member/checkBind?mobile=..（或 email=..）：{"is_bind":"0"} 未注册/未绑定，"1" 已存在。
     * 回调 is_bind 的值，出错回调 "errorResponse"
     */
    public void checkBind(String mobile, String email, final IMobileLogin callBack) {
        // The mobile is used unless it is empty, in which case the email is used. The parameter
        // starts with '&', so the url from getUrl is expected to carry a query already.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/checkBind")
                + (TextUtils.isEmpty(mobile) ? "&email=" + ConfigureUtils.encode(email) : "&mobile=" + ConfigureUtils.encode(mobile));
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data, unparseable JSON and request failure all report "errorResponse",
                // so callers must compare against it before reading 0 or 1. callBack must not be
                // null.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    callBack.callBack("errorResponse");
                    return;
                }
                try {
                    // A missing is_bind reads as "0".
                    callBack.callBack(new JSONObject(response).optString("is_bind", "0"));
                } catch (Exception e) {
                    callBack.callBack("errorResponse");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                callBack.callBack("errorResponse");
            }
        });
    }

    /**
     * GET member/graphCode：{"session_id":"..","img":"http://.."}，回调 GraphCodeBean（失败为 null）
     */
    public void getIndentifyImg(final IMobileLogin callBack) {
        DataRequestUtil.getInstance(mActivity).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/graphCode"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Gives null when the data check fails or when getGraphCode can't parse
                        // the reply; request errors also give null, and no message is shown.
                        callBack.callBack(ValidateHelper.isValidData(mActivity, response, false) ? LoginJsonUtil.getGraphCode(response) : null);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        callBack.callBack(null);
                    }
                });
    }

    public void sendMobileCode(String mobile, int type, Map<String, String> extra, IMobileLogin callBack, TextView sendBtn) {
        // putIfNotEmpty drops the null optional values, so these overloads send only mobile, type
        // and the given extras.
        sendMobileCode3(mobile, type, extra, callBack, sendBtn, null, null, null, null);
    }

    public void sendMobileCode2(String mobile, int type, Map<String, String> extra, IMobileLogin callBack, TextView sendBtn,
                                String session_id, String graph_code) {
        sendMobileCode3(mobile, type, extra, callBack, sendBtn, session_id, graph_code, null, null);
    }

    /**
     * POST member/sendMobileCode：mobile、type（opration_type）以及可选的 session_id/graph_code（图形验证码）、
     * ticket/randstr（滑块验证）和 extra。成功 {"result":"1"}：提示已发送，按钮倒计时 60 秒，回调返回内容
     */
    public void sendMobileCode3(String mobile, int type, Map<String, String> extra, final IMobileLogin callBack, final TextView sendBtn,
                                String session_id, String graph_code, String ticket, String randstr) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // The type is sent as a decimal string, for example 2 becomes "2".
        params.put("type", String.valueOf(type));
        putIfNotEmpty(params, "session_id", session_id);
        putIfNotEmpty(params, "graph_code", graph_code);
        putIfNotEmpty(params, "ticket", ticket);
        putIfNotEmpty(params, "randstr", randstr);
        if (extra != null) {
            // Extras are added last, so any entry with the same key replaces an earlier field,
            // including mobile and type.
            params.putAll(extra);
        }
        sendCode("member/sendMobileCode", params, callBack, sendBtn, true);
    }

    /**
     * POST member/sendEmailCode：email、type。showTip 时成功后提示已发送
     */
    public void sendEmailCode(String email, int type, boolean showTip, TextView sendBtn, IMobileLogin callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("type", String.valueOf(type));
        // With showTip false the countdown still starts; only the toast is skipped.
        sendCode("member/sendEmailCode", params, callBack, sendBtn, showTip);
    }

    private void sendCode(String key, HashMap<String, Object> params, final IMobileLogin callBack, final TextView sendBtn, final boolean showTip) {
        post(key, params, new IMobileLogin() {
            @Override
            public void callBack(Object result) {
                // A null result means post has already shown an error, so the send button is made
                // clickable again and the user can retry.
                if (result == null) {
                    if (sendBtn != null) {
                        sendBtn.setClickable(true);
                    }
                    return;
                }
                if (showTip) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.user_code_sent));
                }
                if (sendBtn != null) {
                    // The countdown starts only after the server accepts the request; callBack is
                    // optional here.
                    startCountDown(sendBtn);
                }
                if (callBack != null) {
                    callBack.callBack(result);
                }
            }
        });
    }

    /**
     * POST member/checkCode：mobile 或 email、code、type。正确时回调返回内容，错误只提示
     */
    public void onValidateCodeAction(String mobile, String email, String code, int type, final IMobileLogin callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both mobile and email are sent when both are given, and empty ones are left out.
        putIfNotEmpty(params, "mobile", mobile);
        putIfNotEmpty(params, "email", email);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        post("member/checkCode", params, new IMobileLogin() {
            @Override
            public void callBack(Object result) {
                // post shows the message for a wrong code, and callBack is never called in that
                // case, so callers must not wait for a failure callback.
                if (result != null) {
                    callBack.callBack(result);
                }
            }
        });
    }

    /**
     * POST member/mobileLogin：mobile、code，返回用户，登录成功
     */
    public void onLoginAction(String mobile, String code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("code", code);
        post("member/mobileLogin", params, new IMobileLogin() {
            @Override
            public void callBack(Object result) {
                // The result is the raw response string from post. loginSuccess runs only when it
                // parses to a user with an access token, and loginSuccess then finishes this page.
                UserBean user = result == null ? null : LoginJsonUtil.getUserBean((String) result);
                if (user != null && !TextUtils.isEmpty(user.getAccess_token())) {
                    LoginBaseUtil.loginSuccess(mActivity, user, null);
                }
            }
        });
    }

    /**
     * POST member/bind：access_token、type（shouji / email）、value、code。成功提示并关闭页面
     */
    public void onBindAction(String value, String type, String code, final IMobileLogin callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Uses the token stored by the last login; after logout it is an empty string.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("type", type);
        params.put("value", value);
        params.put("code", code);
        post("member/bind", params, new IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    // The toast comes first, then the callback, then finish, so the callback runs
                    // while the page is still open.
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.user_bind_success));
                    callBack.callBack(result);
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * POST member/rebind：access_token、mobile、code（换绑手机）。成功提示并关闭页面
     */
    public void onMobileRebindAction(String mobile, String code, final IMobileLogin callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("mobile", mobile);
        params.put("code", code);
        post("member/rebind", params, new IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.user_update_success));
                    callBack.callBack(result);
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * POST 请求 api_map 中的 key：有效返回时回调返回内容；错误返回提示 ErrorText、请求失败提示后回调 null
     */
    public void post(String key, HashMap<String, Object> params, final IMobileLogin callBack) {
        DataRequestUtil.getInstance(mActivity).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, key),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // isHogeValidData decides between passing on the raw response and passing
                        // null; callBack must not be null.
                        callBack.callBack(ValidateHelper.isHogeValidData(mActivity, response, true) ? response : null);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The message is shown before the null result, so callers need not show it
                        // again.
                        ValidateHelper.showFailureError(mActivity, error);
                        callBack.callBack(null);
                    }
                }, params);
    }

    private void startCountDown(final TextView sendBtn) {
        // Cancels any running countdown first, so two timers never write to the same button.
        destory();
        sendBtn.setClickable(false);
        final String text = mActivity.getString(R.string.user_send_code);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 42500 ms left shows "42s".
                sendBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the user_send_code text rather than whatever the button showed before
                // the countdown.
                sendBtn.setText(text);
                sendBtn.setClickable(true);
            }
        };
        timer.start();
    }

    private static void putIfNotEmpty(HashMap<String, Object> params, String key, String value) {
        // Skips both null and empty values, so absent optional fields are not sent at all.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
