/*
 * Builds the user-center settings screen. onCreate reads the module's feature-flag list and two
 * link values from module_data, and reads the serialized user from the launch bundle. It then
 * binds the views in assignViews, sets each row's visibility in initView, and attaches click
 * handlers in setListener, in that order. Most row actions go through one UserSettingUtil created
 * in initView. Login state is checked at creation for the cancellation row and again in every
 * onResume for the logout row.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.constants.UserCenterModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.usercenter1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.UserLoginCancleUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModUserCenterStyle1SettingActivity extends BaseSimpleActivity {
    private UserSettingUtil settingUtil;
    /**
     * Static, so each onCreate overwrites the flag list for every instance of this screen.
     * isHasSolidify reads it directly, so it must not be called before onCreate has assigned it.
     */
    private static List<String> solidify;
    private LinearLayout setting_shareus_btn_layout, setting_collectus_btn_layout, setting_neightStyle_btn, setting_loadimg_btn,
            setting_clear_btn, setting_aboutus_btn_layout, setting_clear_btn_layout, setting_logout_btn,
            setting_update_tv_layout, setting_logout_ll;
    private TextView setting_clear_cache_text, setting_clear_cache_size, setting_neightStyle_text, setting_loadimg_text,
            setting_aboutus_btn, setting_update_tv, setting_pwd_tv;
    /**********无图模式*******/
    private CheckBox setting_loadimg;
    /**********夜间模式***************/
    private CheckBox setting_neightStyle;
    /**
     * Cached results of the versionUpdate and nightStyle flag checks, set once in initView.
     */
    private boolean show_versionUpdate, show_neightStyle;
    private View setting_loadimg_btn_line, setting_logout_line, setting_logout_ll_view, setting_neightStyle_btn_line;
    /**
     * Comes from the bundle under key "bean" and can be null when the caller did not supply it.
     * initView checks it before reading the bound platforms.
     */
    private UserBean bean;
    /**
     * Both links default to an empty string when the module has no value. initView only reveals
     * the matching rows when the link is non-empty.
     */
    private String shareSDKListLink;
    private String collectPrivacyInfoListLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window's own background so that only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        setContentView(R.layout.usercenter1_set_activity_flagship);

        // Must be read before assignViews, because assignViews calls isHasSolidify on this list.
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        shareSDKListLink = ConfigureUtils.getMultiValue(module_data, UserCenterModuleData.shareSDKListLink, "");
        collectPrivacyInfoListLink = ConfigureUtils.getMultiValue(module_data, UserCenterModuleData.collectPrivacyInfoListLink, "");
        bean = (UserBean) bundle.getSerializable("bean");
        // assignViews must precede initView: initView and setListener dereference the fields it
        // fills, and would throw on null views otherwise.
        assignViews();
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.setting_setting));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a logout done elsewhere hides the logout row
        // here. The cancellation row and its divider are only decided in assignViews, so they are
        // not refreshed here.
        if (MemberManager.isUserLogin()) {
            setting_logout_btn.setVisibility(View.VISIBLE);
        } else {
            setting_logout_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Exact string membership test against the configured flag list. Duplicates in the list have
     * no effect.
     */
    protected boolean isHasSolidify(String isHasParams) {
        return solidify.contains(isHasParams);
    }

    private void assignViews() {
        setting_neightStyle_btn_line = (View) findViewById(R.id.setting_neightStyle_btn_line);
        setting_neightStyle_btn = (LinearLayout) findViewById(R.id.setting_neightStyle_btn);
        setting_neightStyle_text = (TextView) findViewById(R.id.setting_neightStyle_text);
        setting_neightStyle = (CheckBox) findViewById(R.id.setting_neightStyle);
        setting_loadimg_btn = (LinearLayout) findViewById(R.id.setting_loadimg_btn);
        setting_loadimg_text = (TextView) findViewById(R.id.setting_loadimg_text);
        setting_loadimg = (CheckBox) findViewById(R.id.setting_loadimg);
        setting_loadimg_btn_line = (View) findViewById(R.id.setting_loadimg_btn_line);
        setting_clear_btn_layout = (LinearLayout) findViewById(R.id.setting_clear_btn_layout);
        setting_clear_btn = (LinearLayout) findViewById(R.id.setting_clear_btn);
        setting_clear_cache_text = (TextView) findViewById(R.id.setting_clear_cache_text);
        setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);
        setting_aboutus_btn_layout = (LinearLayout) findViewById(R.id.setting_aboutus_btn_layout);
        setting_shareus_btn_layout = findViewById(R.id.setting_shareus_btn_layout);
        setting_collectus_btn_layout = findViewById(R.id.setting_collectus_btn_layout);
        setting_aboutus_btn = (TextView) findViewById(R.id.setting_aboutus_btn);
        setting_pwd_tv = (TextView) findViewById(R.id.setting_pwd_tv);
        setting_logout_btn = (LinearLayout) findViewById(R.id.setting_logout_btn);
        setting_logout_line = (View) findViewById(R.id.setting_logout_line);
        setting_update_tv = (TextView) findViewById(R.id.setting_update_tv);
        setting_update_tv_layout = (LinearLayout) findViewById(R.id.setting_update_tv_layout);
        setting_logout_ll = (LinearLayout) findViewById(R.id.setting_logout_ll);
        setting_logout_ll_view = (View) findViewById(R.id.setting_logout_ll_view);
        // The cancellation row and its divider are shown only when both conditions hold. For
        // example, a logged-in user whose module lacks the Cancellation flag gets both hidden.
        if (MemberManager.isUserLogin() && isHasSolidify(SolidifyData.Cancellation)) {
            setting_logout_ll.setVisibility(View.VISIBLE);
            setting_logout_ll_view.setVisibility(View.VISIBLE);
        } else {
            setting_logout_ll.setVisibility(View.GONE);
            setting_logout_ll_view.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Only switches the row on, never off, so a missing link leaves the row as the layout
        // declares it.
        if (!TextUtils.isEmpty(shareSDKListLink)) {//根据配置变量确定是否显示分享跳转,有链接则显示,没有从不显示
            Util.setVisibility(setting_shareus_btn_layout, true);
        }
        if (!TextUtils.isEmpty(collectPrivacyInfoListLink)) {//根据配置变量确定是否显示采集个人信息跳转,有链接则显示,没有从不显示
            Util.setVisibility(setting_collectus_btn_layout, true);
        }
        show_versionUpdate = isHasSolidify(SolidifyData.versionUpdate);
        // Util.setVisibility is used here with a View constant, whereas the share and collect rows
        // above use its boolean form.
        Util.setVisibility(setting_update_tv_layout, show_versionUpdate ? View.VISIBLE : View.GONE);
        // Created before getCacheSize and before setListener, because every handler that delegates
        // to settingUtil needs it to exist.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);
        // The checkbox mirrors the global Variable.NO_WIFI_NO_PIC state at creation time only.
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);

        show_neightStyle = isHasSolidify(SolidifyData.nightStyle);
        Util.setVisibility(setting_neightStyle_btn, show_neightStyle ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_neightStyle_btn_line, show_neightStyle ? View.VISIBLE : View.GONE);
        settingUtil.setNewsDetailNeight(setting_neightStyle);
        // The divider is hidden when logged out but never shown again here. Logging in later does
        // not restore it on this instance.
        if (!MemberManager.isUserLogin()) {
            setting_logout_line.setVisibility(View.GONE);
        }

        // Both the bean and its platform list may be null or empty. Each case skips the loop.
        if (bean != null) {
            List<BindPlatBean> beans = bean.getBindPlats();
            if (beans != null && beans.size() > 0) {
                BindPlatBean temp;
                for (int i = 0; i < beans.size(); i++) {
                    temp = beans.get(i);
                    ImageView imageView = new ImageView(mContext);
                    ThemeUtil.setImageResource(imageView, LoginBaseUtil.getBindPlatIcon(temp.getType()));
                }
            }
        }

        setListener();
    }

    private void setListener() {
        // The row and the checkbox itself both call the same toggle with the checkbox. Tapping
        // either one goes through setNoWifiNoPic.
        setting_loadimg_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });
        setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
        setting_aboutus_btn_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });
        // Opens the configured collection link. The row only becomes visible in initView when that
        // link is non-empty.
        setting_collectus_btn_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", collectPrivacyInfoListLink, "", null);
            }
        });
        setting_shareus_btn_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", shareSDKListLink, "", null);
            }
        });
        setting_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After settingUtil completes logout, the callback hides the logout row and closes
                // the screen.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

                    @Override
                    public void loginOutExtraAction() {
                        setting_logout_btn.setVisibility(View.GONE);
                        finish();
                    }
                });
            }
        });
        setting_update_tv_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goCheckUpdate();
            }
        });
        setting_logout_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Account cancellation is a two-step chain: the cancellation request first, then
                // on its success a local logout, and only after logout succeeds does the screen
                // finish.
                UserLoginCancleUtil.loginCancle(mContext, api_data, new UserLoginCancleUtil.LoginCancleListense() {
                    @Override
                    public void succsee() {
                        LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
                            @Override
                            public void loginOutSuccess() {
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
