/*
 * Drives one screen that, depending on an integer mode, registers an account by mobile or email,
 * logs in with an SMS code, binds a mobile or email, or changes the bound mobile or email.
 * onCreate and onNewIntent read the mode and two flags from the launch bundle. initView and
 * changeRegisterType then set the title, the visible input rows and the fields that gate the next
 * button, and setListener wires the buttons. All server work goes through one MobileLoginUtil
 * instance, which answers through IMobileLogin callbacks. A successful step hands off to another
 * page through Go2Util with a Bundle. The agreement checkbox's selected state and the optional
 * real-name ID fields are shared state, read by the send-code path and by onRegisterAction.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.interfaces.INextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.PicCodeDialogUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

public class RegisterStyle1Activity extends BaseSimpleActivity {
    private LinearLayout register_edit_mobile_layout, register_edit_email_layout,tel_confirm_graph_code_layout;
    private EditText user_name_et, user_code_et, email_et,tel_confirm_graph_code_et;
    private TextView user_send_code, register_by_email, login_info;
    private Button register_next_btn;
    private ImageView tel_confirm_graph_img;
    private View tel_confirm_graph_view;
    /**
     * Operation mode, 1 unless the bundle says otherwise. By the titles and the dispatch in
     * oprationNextStep: 1 registers by mobile, 2 registers by email, 3 logs in by SMS code, 4
     * binds a mobile, 5 binds an email, 9 changes the mobile and 10 changes the email. Any other
     * value matches no case in changeRegisterType or oprationNextStep, so nothing is configured
     * and the next button does nothing.
     */
    private int opration_type = 1;
    private MobileLoginUtil loginUtil;
    /**
     * Last image captcha fetched by getIndentifyImg. Its session id goes with the SMS code
     * request; an empty string is sent when no captcha was ever fetched.
     */
    private GraphCodeBean graphCodeBean;
    /**
     * When true, mode 1 shows the captcha row and fetches an image, and the send-code flow stops
     * on an empty captcha entry.
     */
    private boolean is_register_verifycode;//手机号注册 是否强制输入图形验证码

    private ImageView login1_register_user_protocal_choose;
    /**
     * These two drawables are swapped into the agreement checkbox for display only. Other code
     * checks the ImageView's selected flag, not which drawable is showing.
     */
    private Drawable protocalNoChooseBg, protocalChoosedBg;
    private boolean isShowSpecialTips;//是否显示特殊提示

    // 是否进行用户实名信息填写
    private boolean open_user_real_name_Info;
    private boolean isSelectIdCard; // 是否选择身份证
    private LinearLayout ll_id_card_select, ll_id_card;
    private ImageView iv_id_card_select;
    private TextView tv_id_card_select;
    private ImageView iv_forever_id_select;
    private TextView tv_forever_id_select;
    /**
     * Pairs with isSelectIdCard. Each select listener clears the other flag when it turns its own
     * flag on, so after any click at most one of the two is true.
     */
    private boolean isSelectForeverIdCard;
    private TextView tv_id_card; // 身份证号码&永久身份证

    /**
     * Binds the view fields, builds the checkbox drawables from the theme colour, wires the
     * user-agreement and privacy links, then sets up the ID-card views. It must run after
     * setContentView, because findViewById needs the layout. It must also run before initView,
     * which reads these fields.
     */
    private void assignViews() {
        register_edit_mobile_layout = (LinearLayout) findViewById(R.id.register_edit_mobile_layout);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        user_code_et = (EditText) findViewById(R.id.user_code_et);

        register_edit_email_layout = (LinearLayout) findViewById(R.id.register_edit_email_layout);
        email_et = (EditText) findViewById(R.id.email_et);
        register_next_btn = (Button) findViewById(R.id.register_next_btn);
        login_info = (TextView) findViewById(R.id.login_info);
        register_by_email = (TextView) findViewById(R.id.register_by_email);

        tel_confirm_graph_code_layout = (LinearLayout) findViewById(R.id.tel_confirm_graph_code_layout);
        tel_confirm_graph_code_et = (EditText) findViewById(R.id.tel_confirm_graph_code_et);
        tel_confirm_graph_img = (ImageView) findViewById(R.id.tel_confirm_graph_img);
        tel_confirm_graph_view = findViewById(R.id.tel_confirm_graph_view);

        LinearLayout login1_register_user_protocal_layout = (LinearLayout) findViewById(R.id.login1_register_user_protocal_layout);
        login1_register_user_protocal_choose = (ImageView) findViewById(R.id.login1_register_user_protocal_choose);
        TextView login1_register_user_protocal_txt = (TextView) findViewById(R.id.login1_register_user_protocal_txt);
        TextView login1_register_privacy_policy_txt = (TextView) findViewById(R.id.login1_register_privacy_policy_txt);

        // If the configured theme colour is exactly white, a fixed fallback colour replaces it, so
        // the underlined links and the ticked checkbox border do not disappear as white. Any other
        // configured colour is used as is.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#22ade6");
        if (color == Color.WHITE) {
            color = 0xff22ade6;
        }

        // Both drawables share the 6dp first argument. The unticked one uses 1dp and grey, and the
        // ticked one uses 3dp and the theme colour, so the two states look clearly different.
        protocalNoChooseBg = ShapeUtil.getDrawable(Util.dip2px(6.0F), 0, Util.dip2px(1.0F), 0xff808080);
        protocalChoosedBg = ShapeUtil.getDrawable(Util.dip2px(6.0F), 0, Util.dip2px(3.0F), color);

        // The checkbox starts unticked, so in modes 1 and 2 the user must tick it before a code
        // can be sent, and before the checkbox listener will enable the next button.
        login1_register_user_protocal_choose.setSelected(false);
        login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
        login1_register_user_protocal_txt.setTextColor(color);
        login1_register_user_protocal_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login1_register_privacy_policy_txt.setTextColor(color);
        login1_register_privacy_policy_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Util.setVisibility(login1_register_user_protocal_layout, View.VISIBLE);
        Util.setVisibility(login1_register_user_protocal_choose, View.VISIBLE);

        // Both links open the same "About" route with ABOUT_TYPE "0". They differ only in the
        // title string and in the api_map key used to look up the page URL.
        login1_register_user_protocal_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "0");
                bundle.putString("about_title", getResources().getString(R.string.user_protocol_str));
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });
        login1_register_privacy_policy_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "0");
                bundle.putString("about_title", getResources().getString(R.string.user_privacy_str));
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });

        // 身份证&永久身份证选择
        initIdCardView();
    }

    // 初始化身份证&永久身份证相关
    private void initIdCardView() {
        // Real-name entry defaults to off ("0"). When off, the method returns before any ID view
        // is looked up, so those fields stay null. onRegisterAction checks this flag before
        // reading them.
        open_user_real_name_Info = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
                ConfigureUtils.config_map, TemplateConstants.open_user_real_name_Info, "0"), false);
        if (!open_user_real_name_Info)
            return;

        ll_id_card_select = (LinearLayout) findViewById(R.id.ll_id_card_select);
        Util.setVisibility(ll_id_card_select, true);

        iv_id_card_select = (ImageView) findViewById(R.id.iv_id_card_select);
        tv_id_card_select = (TextView) findViewById(R.id.tv_id_card_select);
        iv_forever_id_select = (ImageView) findViewById(R.id.iv_forever_id_select);
        tv_forever_id_select = (TextView) findViewById(R.id.tv_forever_id_select);

        ll_id_card = (LinearLayout) findViewById(R.id.ll_id_card);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);

        iv_id_card_select.setOnClickListener(onIdCardSelectListener);
        tv_id_card_select.setOnClickListener(onIdCardSelectListener);
        iv_forever_id_select.setOnClickListener(onForeverIdCardSelectListener);
        tv_forever_id_select.setOnClickListener(onForeverIdCardSelectListener);

        // Tapping the ID row opens an input dialog. A confirmed non-blank value replaces the shown
        // number and clears the hint. A blank or whitespace-only value leaves the current text as
        // it was.
        ll_id_card.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                MMAlert.showInputDialog(mContext,
                        getResources().getString(R.string.setting_id_card_number),
                        Color.parseColor("#007aff"), true,
                        new MMAlert.OnDialogClick() {
                            @Override
                            public void onOkListener(String value) {
                                // The blank check trims, but the untrimmed value is what gets
                                // displayed. onRegisterAction trims again before sending it on, so
                                // surrounding spaces do not reach the next page.
                                if (!TextUtils.isEmpty(value.trim()) && tv_id_card != null) {
                                    tv_id_card.setHint("");
                                    Util.setText(tv_id_card, value);
                                }
                            }

                            @Override
                            public void onCancelListener(EditText et) {

                            }

                            @Override
                            public void onClickPreListener(EditText et) {
                                // Before the dialog shows, it is prefilled with the number already
                                // on screen and the cursor goes to its end. If there is no number
                                // yet, the dialog only shows the prompt as its hint.
                                if (tv_id_card != null && !TextUtils.isEmpty(tv_id_card.getText().toString().trim())) {
                                    String value = tv_id_card.getText().toString().trim();
                                    tv_id_card.setHint("");
                                    et.setText(value);
                                    et.setSelection(value.length());
                                } else {
                                    et.setHint(getResources().getString(R.string.setting_id_card_number));
                                }
                            }
                        });
                // Asks for the keyboard right after opening the dialog so the user can type the ID
                // number at once.
                showWindowSoft();
            }
        });
    }

    /**
     * Toggles the ordinary ID choice. Turning it on also clears the permanent-ID flag and resets
     * that icon. The ID number row is visible only while either flag is true. Example: ordinary
     * tapped from both off gives ordinary on, permanent off, row shown; tapping ordinary again
     * gives both off, row hidden.
     */
    OnClickEffectiveListener onIdCardSelectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (iv_id_card_select == null || tv_id_card_select == null) {
                return;
            }

            isSelectIdCard = !isSelectIdCard;
            if (isSelectIdCard) {
                isSelectForeverIdCard = false;
                ImageLoaderUtil.loadingImg(mContext, R.drawable.icon_circle_selected, iv_id_card_select, R.drawable.default_logo_50);
                ImageLoaderUtil.loadingImg(mContext, R.drawable.icon_circle_select, iv_forever_id_select, R.drawable.default_logo_50);
            } else {
                ImageLoaderUtil.loadingImg(mContext, R.drawable.icon_circle_select, iv_id_card_select, R.drawable.default_logo_50);
            }

            Util.setVisibility(ll_id_card, isSelectIdCard || isSelectForeverIdCard);
        }
    };

    /**
     * Mirror of the ordinary-ID listener for the permanent-ID choice. Example: with ordinary on,
     * tapping permanent turns permanent on and ordinary off, and the row stays visible because one
     * flag is still true.
     */
    OnClickEffectiveListener onForeverIdCardSelectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (iv_forever_id_select == null && tv_forever_id_select == null) {
                return;
            }

            isSelectForeverIdCard = !isSelectForeverIdCard;
            if (isSelectForeverIdCard) {
                isSelectIdCard = false;
                ImageLoaderUtil.loadingImg(mContext, R.drawable.icon_circle_selected, iv_forever_id_select, R.drawable.default_logo_50);
                ImageLoaderUtil.loadingImg(mContext, R.drawable.icon_circle_select, iv_id_card_select, R.drawable.default_logo_50);
            } else {
                ImageLoaderUtil.loadingImg(mContext, R.drawable.icon_circle_select, iv_forever_id_select, R.drawable.default_logo_50);
            }

            Util.setVisibility(ll_id_card, isSelectIdCard || isSelectForeverIdCard);
        }
    };


    /**
     * Toggles the soft keyboard 100 ms later on mHandler, so the toggle runs after the dialog
     * opened in the same click is on screen. toggleSoftInput shows the keyboard when it is hidden
     * and hides it when it is showing.
     */
    private void showWindowSoft() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Order matters here: the layout is set before assignViews binds views, loginUtil exists
     * before initView uses it, and the mode is read before initView applies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        // Adds this screen to the shared LoginConstant.login_activities list, so code holding that
        // list can reach it.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login1_register_layout_new);
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        assignViews();
        // Missing keys fall back to mode 1 with both flags false; an outlink gives the mode as text.
        // With no bundle at all, the field defaults stay, which is also mode 1.
        if (bundle != null) {
            opration_type = bundle.containsKey("opration_type") ? ConvertUtils.toInt(bundle.get("opration_type")) : 1;
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        initView();
        setListener();
    }

    /**
     * Runs when the existing screen is reused with a new intent. It reads the "extra" bundle
     * again, re-applies the mode and replaces the listeners. changeRegisterType sets only the
     * views named in the new mode's case, so visibility left by an earlier mode stays unless that
     * case changes it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            opration_type = bundle.containsKey("opration_type") ? ConvertUtils.toInt(bundle.get("opration_type")) : 1;
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        initView();
        setListener();
    }

    /**
     * Applies the mode, disables the next button until loginUtil's watchers enable it, styles the
     * send-code button in the theme colour, rebuilds the login_info text and reports a page view.
     * setText runs before append, so calling initView again does not duplicate the agreement text.
     */
    private void initView() {
        changeRegisterType();
        // Unlike assignViews, the fallback here is white and there is no white check, so an
        // unconfigured scheme styles the send-code button and agreement span in white.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        //发送验证码按钮背景色设置
        loginUtil.enableButton(register_next_btn, false);
        loginUtil.setStrokeBg(user_send_code, color);
        user_send_code.setTextColor(color);
        login_info.setText(getString(R.string.quick_login_tip));
        //显示用户协议文案
        String user_agreement = mContext.getString(R.string.user_agreement);
        // The agreement text is appended as a clickable span in the theme colour, with
        // updateDrawState turning the underline off. onClick is empty, so LinkMovementMethod only
        // makes the span respond to taps. The transparent highlight hides the press flash.
        SpannableString ss = new SpannableString(user_agreement);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setColor(color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, user_agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_info.setHighlightColor(Color.TRANSPARENT);
        login_info.append(ss);
        login_info.setMovementMethod(LinkMovementMethod.getInstance());
        // Sends a "page_register" page action to the statistics platform every time initView runs,
        // so a new intent reports the page again.
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getPageActionParams(mContext,
                "page_register", "注册", ""), "SiLiStatistics");
    }

    /**
     * Configures the screen for opration_type. Modes 1 and 2 also install a checkbox listener that
     * re-checks the inputs; the other modes give only the input fields to loginUtil's watcher.
     */
    private void changeRegisterType() {
        switch (opration_type) {
            case 1: {
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.GONE);
                Util.setVisibility(register_edit_email_layout, View.GONE);
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);

                register_by_email.setText(mContext.getString(R.string.user_register_by_email));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Mode 1 gives loginUtil both the checkbox and the mobile and code fields, and
                // switches the mobile field to numeric input.
                loginUtil.listenEditView(register_next_btn, login1_register_user_protocal_choose, user_name_et, user_code_et);
                // The captcha row and its first image appear only when the bundle asked for
                // captcha on mobile registration.
                if(is_register_verifycode){
                    getIndentifyImg();
                    Util.setVisibility(tel_confirm_graph_code_layout, View.VISIBLE);
                    Util.setVisibility(tel_confirm_graph_view, View.VISIBLE);
                }
                // Unticking turns the next button off. Ticking turns it on only when both the
                // mobile and code fields are non-empty; otherwise the button is left as it was.
                login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (login1_register_user_protocal_choose.isSelected()) { // 已经选中状态
                            login1_register_user_protocal_choose.setSelected(false); // 设置为未选中
                            login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
                            loginUtil.enableButton(register_next_btn, false);
                        } else { // 未选中状态
                            login1_register_user_protocal_choose.setSelected(true);
                            login1_register_user_protocal_choose.setImageDrawable(protocalChoosedBg);
                            if (!Util.isEmpty(user_name_et.getText().toString()) && !Util.isEmpty(user_code_et.getText().toString())) {
                                loginUtil.enableButton(register_next_btn, true);
                            }
                        }
                    }
                });
                break;
            }
            // Mode 2 shows the email row and the "register by mobile" switch link, and hides the
            // mobile row. Its checkbox listener enables the next button only when the email field
            // is non-empty.
            case 2: {
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                Util.setVisibility(register_edit_mobile_layout, View.GONE);

                register_by_email.setText(mContext.getString(R.string.user_register_by_mobile));
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                loginUtil.listenEditView(register_next_btn, login1_register_user_protocal_choose, email_et);
                login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (login1_register_user_protocal_choose.isSelected()) { // 已经选中状态
                            login1_register_user_protocal_choose.setSelected(false); // 设置为未选中
                            login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
                            loginUtil.enableButton(register_next_btn, false);
                        } else { // 未选中状态
                            login1_register_user_protocal_choose.setSelected(true);
                            login1_register_user_protocal_choose.setImageDrawable(protocalChoosedBg);
                            if (!Util.isEmpty(email_et.getText().toString())) {
                                loginUtil.enableButton(register_next_btn, true);
                            }
                        }
                    }
                });
                break;
            }
            // SMS login shows the login_info tip and gates the button on the mobile and code
            // fields only. The send-code button needs the agreement only in modes 1 and 2.
            case 3: {
                actionBar.setTitle(mContext.getString(R.string.user_login_by_msg));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_and_login));
                Util.setVisibility(login_info, View.VISIBLE);
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});
                break;
            }
            // Binding a mobile reuses the mobile row with a confirm-bind label. Mode 9 below does
            // the same with a new-mobile hint.
            case 4: {
                actionBar.setTitle(mContext.getString(R.string.user_bind_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_bind));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});
                break;
            }
            case 9: {
                actionBar.setTitle(mContext.getString(R.string.user_update_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confrim_update));
                user_name_et.setHint(mContext.getString(R.string.user_input_new_mobile));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});
                break;
            }
            // Modes 5 and 10 use only the email row and differ only in title and hint. The next
            // step sends an email code and moves to a confirmation page.
            case 5: {
                actionBar.setTitle(mContext.getString(R.string.user_bind_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_email));
                loginUtil.listenEditView(register_next_btn, new EditText[]{email_et});
                break;
            }
            case 10: {
                actionBar.setTitle(mContext.getString(R.string.user_update_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_new_email));
                loginUtil.listenEditView(register_next_btn, new EditText[]{email_et});
                break;
            }
        }
    }

    /**
     * Wires the next button to the mode dispatch, the mobile/email switch link, the send-code
     * button and the captcha image (tapping it fetches a new image).
     */
    private void setListener() {
        register_next_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                oprationNextStep();
            }
        });
        // The switch link maps mode 1 to 2 and any other mode to 1, then reconfigures the screen.
        // Example: mode 2 becomes 1; mode 3 would also become 1.
        register_by_email.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //手机、邮箱注册
                opration_type = (opration_type == 1) ? 2 : 1;
                changeRegisterType();
            }
        });
        user_send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The button is made unclickable at once so a second tap cannot start another
                // request. Each early exit below re-enables it. On the send paths the button is
                // handed to loginUtil instead.
                user_send_code.setClickable(false);
                final String mobile = user_name_et.getText().toString();
                if (!loginUtil.judgeMobile(mobile)) {
                    user_send_code.setClickable(true);
                    return;
                }
                // The agreement must be ticked before a code is sent in modes 1 and 2, where it can be ticked.
                if ((opration_type == 1 || opration_type == 2) && !login1_register_user_protocal_choose.isSelected()) {
                    showToast(ResourceUtils.getString(R.string.check_user_agreement_privacy), Toast.LENGTH_SHORT);
                    user_send_code.setClickable(true);
                    return;
                }
                // Login sends the code without checking whether the number is registered. If the
                // callback gets a null result, the screen closes.
                if (opration_type == 3) {
                    //登录
                    loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object result) {
                            if (result == null) {
                                goBack();
                            }
                        }
                    }, user_send_code);
                } else {
                    // The other modes first ask checkBind whether this mobile is in use.
                    // "errorResponse" re-enables the button and stops, "0" continues to the
                    // verification dialog, and any other value is treated as already registered or
                    // bound.
                    loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object result) {
                            if (TextUtils.equals("errorResponse", result.toString())) {
                                user_send_code.setClickable(true);
                                return;
                            }
                            if (TextUtils.equals("0", result.toString())) {
                                // An H5 verification dialog must be passed before the code is
                                // requested. goNext reports whether the user went on, and may
                                // return a bundle with verification results.
                                PicCodeDialogUtils.showH5CodeDialog(mContext, new INextListener() {
                                    @Override
                                    public void goNext(boolean isNext, Bundle bundle) {
                                        if (isNext) {
                                            // When captcha is required, an empty captcha entry
                                            // stops here with a toast and re-enables the button,
                                            // even after the dialog was passed.
                                            if (is_register_verifycode && TextUtils.isEmpty(tel_confirm_graph_code_et.getText().toString())) {
                                                //输入的验证码是否为空
                                                showToast(R.string.user_grahp_code_title, Toast.LENGTH_SHORT);
                                                user_send_code.setClickable(true);
                                                return;
                                            }
                                            // If the dialog returned both a non-empty ticket and a
                                            // non-empty randstr, sendMobileCode3 sends them along
                                            // with the captcha session id and text. Otherwise
                                            // sendMobileCode2 sends only the captcha data. With no
                                            // captcha fetched, the session id is an empty string.
                                            if (bundle != null && !TextUtils.isEmpty(bundle.getString("ticket", "")) && !TextUtils.isEmpty(bundle.getString("randstr", ""))) {
                                                //弹窗验证成功，获取ticket等参数
                                                loginUtil.sendMobileCode3(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                                    @Override
                                                    public void callBack(Object result) {
                                                    }
                                                }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", tel_confirm_graph_code_et.getText().toString(), bundle.getString("ticket", ""), bundle.getString("randstr", ""));
                                            } else {
                                                //图形验证取消或者滑块验证取消
                                                loginUtil.sendMobileCode2(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                                    @Override
                                                    public void callBack(Object result) {
                                                    }
                                                }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", tel_confirm_graph_code_et.getText().toString());

                                            }
                                        } else {
                                            // The dialog was left without going on, so nothing is
                                            // sent and the button works again.
                                            user_send_code.setClickable(true);
                                        }
                                    }
                                });
                            } else {
                                // A taken number in bind mode shows a toast and keeps the screen
                                // open; isShowSpecialTips chooses between two message variants. In
                                // the other modes that reach here (1 and 9), the number counts as
                                // registered and the screen closes.
                                if (opration_type == 4) {
                                    if (isShowSpecialTips) {
                                        showToast(R.string.user_mobile_bind_by_other_xx, Toast.LENGTH_SHORT);
                                    } else {
                                        showToast(R.string.user_mobile_bind_by_other, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    showToast(R.string.user_mobile_registed_and_login, Toast.LENGTH_SHORT);
                                    goBack();  //手机号已注册
                                }
                                user_send_code.setClickable(true);
                            }
                        }
                    });
                }
            }
        });
        tel_confirm_graph_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getIndentifyImg();
            }
        });
    }

    /**
     * Maps the mode to its next-step handler. Modes outside the seven handled values do nothing.
     */
    private void oprationNextStep() {
        switch (opration_type) {
            case 1:
                registerByMobile();
                break;
            case 2:
                registerByEmail();
                break;
            case 3:
                //登录
                loginByMobile();
                break;
            case 4:
                bindByMobile();
                break;
            case 5:
                bindByEmail();
                break;
            case 9:
                resetByMobile();
                break;
            case 10:
                resetByEmail();
                break;
        }
    }

    /**
     * valideJudge checks mobile and code locally. The server check and the move to password setup
     * then happen inside onRegisterAction.
     */
    public void registerByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        //验证结果通过回调得知
        onRegisterAction(mobile, code);
    }

    /**
     * checkBind is used on the email. "0" means the email is free: an email code is sent and the
     * confirmation page opens with mode 2. Any other result shows a toast and closes the screen.
     */
    public void registerByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if ("0".equals((String) result)) {
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 2);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                } else {
                    showToast(R.string.user_email_registed_and_login, Toast.LENGTH_SHORT);
                    goBack();
                }
            }
        });
    }

    /**
     * After the local check, checkVerifyCode validates the code on the server, and only then does
     * loginUtil log in.
     */
    public void loginByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        //这里校验通过还是要调用onLoginAction成功后才可以
        checkVerifyCode(mobile, code);
    }

    /**
     * Binds with channel value "shouji". The callback sets RESULT_OK for the caller without
     * looking at result, and does not close the screen.
     */
    public void bindByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        loginUtil.onBindAction(mobile, "shouji", code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                setResult(Activity.RESULT_OK);
            }
        });
    }

    /**
     * Same flow as email registration, but the confirmation page gets mode 5, and a taken email
     * only shows a toast while the screen stays open.
     */
    public void bindByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if ("0".equals((String) result)) {
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 5);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                } else {
                    showToast(R.string.user_email_binded, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * After the local check, loginUtil rebinds to the new mobile. Its callback stores that number
     * in Variable.SETTING_USER_MOBILE for other screens to read.
     */
    public void resetByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, code)) {
            return;
        }
        loginUtil.onMobileRebindAction(mobile, code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                Variable.SETTING_USER_MOBILE = mobile;
            }
        });
    }

    /**
     * Unlike binding, changing the email skips checkBind. It sends the code straight away and
     * opens the confirmation page with mode 10.
     */
    public void resetByEmail() {
        String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.sendEmailCode(email, opration_type, false, null, null);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putInt("opration_type", 10);
        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
    }

    /**
     * The back key goes through goBack, so leaving this screen uses the same slide animation as
     * the callbacks that close it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Validates the SMS code on the server; a null result stops here. Otherwise the mobile, code
     * and mode 1 go to password setup. Real-name fields are added only when the feature is on, an
     * ID type is chosen and the number is not blank. Example: permanent ID chosen with " 123 "
     * gives REAL_TYPE "2" and REAL_NUMBER "123".
     */
    private void onRegisterAction(final String tel, final String code) {
        loginUtil.onValidateCodeAction(tel, null, code, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if (result == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", code);
                bundle.putInt("opration_type", 1);
                if (open_user_real_name_Info
                        && (isSelectIdCard || isSelectForeverIdCard)
                        && tv_id_card != null
                        && !TextUtils.isEmpty(tv_id_card.getText().toString().trim())) {
                    bundle.putString(Constants.REAL_TYPE, isSelectIdCard ? "1" : "2");
                    bundle.putString(Constants.REAL_NUMBER, tv_id_card.getText().toString().trim());
                }
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
            }
        });
    }

    /**
     * Same hand-off with a password added. Unlike the two-argument form, it does not stop on a
     * null result and never adds real-name fields.
     */
    private void onRegisterAction(final String tel, final String pass, final String code) {

        loginUtil.onValidateCodeAction(tel, null, code, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", code);
                bundle.putString("password", pass);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
            }
        });
    }

    /**
     * Login happens only from inside the validation callback, so onLoginAction runs after the
     * server has answered. The callback does not look at result.
     */
    private void checkVerifyCode(final String tel, final String code) {
        loginUtil.onValidateCodeAction(tel, null, code, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                // 校验验证码成功
                loginUtil.onLoginAction(tel, code);
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getIndentifyImg() {
        // Fetches a new image captcha. graphCodeBean is replaced before the image check, so a
        // result with no image still updates the session id while the old picture stays on screen.
        // The image loads at 60 by 30 dip.
        loginUtil.getIndentifyImg(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if (result == null) {
                    return;
                }
                graphCodeBean = (GraphCodeBean) result;
                if (graphCodeBean == null||TextUtils.isEmpty(graphCodeBean.getImg())) {
                    return;
                }
                ImageLoaderUtil.loadingImg(mContext, graphCodeBean.getImg(), tel_confirm_graph_img, Util.toDip(60.0F), Util.toDip(30.0F));
            }
        });
    }

    /**
     * Releases the loginUtil instance after the base class has torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginUtil.destory();
    }

    /**
     * Every exit path here (back key, the login and registration callbacks) closes the screen with
     * a slide-left-in, slide-right-out transition.
     */
    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
}
