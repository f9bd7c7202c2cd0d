/*
 * Runs a login screen with a username and password form, a user-agreement checkbox, and a grid of
 * third-party login platforms built from a platform list string. onCreate creates the
 * MobileLoginUtil before initView, because initView and setListener both use it; it then calls
 * getPlatData and sends a report. initLoginPlat receives the platform data, keeps it, filters it
 * and builds the grid. The checkbox's selected state is shared: it is passed to MobileLoginUtil
 * with the two fields for the login button's state, and grid clicks are refused until it is
 * selected. A hideLoginNovel value of "1" strips the register menu, the extra links and the
 * platform grid.
 */
package com.zenbefen.android.factory;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.BizSeqParserUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class CompLoginStyle1Activity extends LoginBaseActivity {

    /**
     * Checkbox images for the unchecked and checked states, built in initView and swapped on each
     * tap.
     */
    private Drawable protocalNoChooseBg, protocalChoosedBg;
    private ImageView login1_register_user_protocal_choose;
    /**
     * Pixel width of one platform cell; initPlatGrid sets it before creating the adapter, and
     * getView reads it.
     */
    private int itemWidth = 0;
    private MobileLoginUtil loginUtil;
    /**
     * hideLoginNovel is read in initActionBar with a default of "0"; only the exact value "1"
     * hides anything.
     */
    private String moduleName,hideLoginNovel;
    /**
     * Becomes true once any platform entry reports "1", and is never set back to false; it is
     * forwarded to the register screen.
     */
    private boolean is_register_verifycode;
    private TextView organizerSign;
    /**
     * Raw platform list kept so a "ctdid" click can extract its business sequence later.
     */
    private String platformListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_layout_new);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        initView();
        getPlatData();
        ModuleBean moduleBean = ConfigureUtils.getModuleBeanBySign(sign);
        // Falls back to an empty module name when no module bean matches sign, so the report call
        // below still gets a string.
        moduleName = moduleBean != null ? moduleBean.getName() : "";
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,moduleName,"登录"));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideLoginNovel = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hideLoginNovel", "0");
        actionBar.setTitle(getResources().getString(R.string.user_login));
        if(!Util.isEmpty(hideLoginNovel)&&TextUtils.equals(hideLoginNovel,"1")){
            // With hideLoginNovel set, both the right menu and the left views are removed, so no
            // register entry is shown in the bar.
            actionBar.removeAllMenu();
            actionBar.removeAllLeftView();
        }else{
            TextView newTextView = Util.getNewTextView(mContext);
            newTextView.setText(getResources().getString(R.string.user_register));
            newTextView.setGravity(Gravity.CENTER_VERTICAL);
            newTextView.setPadding(0, 0, Util.toDip(10), 0);
            // The module's navBarTitleColor wins; otherwise the global value is used, and white is
            // the last default.
            int color = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
            newTextView.setTextColor(color);
            // Menu id 11 is the one onMenuClick treats as register; any other id goes to the base
            // class.
            actionBar.addMenu(11, newTextView, false);
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            case 11:
                // Writes the flag into the inherited shared bundle, so the flag reaches the
                // register screen and other keys already in that bundle go with it.
                bundle.putBoolean("is_register_verifycode", is_register_verifycode);
                Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }

    }

    @Override
    protected void initView() {
        super.initView();
        mGridLayout = (LoginGridView) findViewById(R.id.login_layout_gv);
        mLoginDecscription = (TextView) findViewById(R.id.login_decscription);
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mLoginLine = (LinearLayout) findViewById(R.id.login_line);
        forgot_psw = (TextView) findViewById(R.id.forgot_psw);
        mobile_quick_login = (TextView) findViewById(R.id.mobile_quick_login);
        // The login button starts disabled; only the MobileLoginUtil checks wired in setListener
        // enable it.
        loginUtil.enableButton(mLoginBtn, false);

        LinearLayout login1_register_user_protocal_layout = (LinearLayout) findViewById(R.id.login1_register_user_protocal_layout);
        login1_register_user_protocal_choose = (ImageView) findViewById(R.id.login1_register_user_protocal_choose);
        TextView login1_register_user_protocal_txt = (TextView) findViewById(R.id.login1_register_user_protocal_txt);
        TextView login1_register_privacy_policy_txt = (TextView) findViewById(R.id.login1_register_privacy_policy_txt);
        organizerSign = (TextView) findViewById(R.id.login_organizer_sign);

        // An empty organizer sign hides its label entirely instead of showing blank text.
        String organizer_sign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs//CompLogin/organizer_sign", "");
        if (!TextUtils.isEmpty(organizer_sign)) {
            Util.setVisibility(organizerSign, View.VISIBLE);
            organizerSign.setText(organizer_sign);
        } else {
            Util.setVisibility(organizerSign, View.GONE);
        }

        int config_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#22ade6");
        // A result of -1 is treated as no usable colour and replaced by the opaque form of the
        // same default blue.
        if (config_color == -1) {
            config_color = 0xff22ade6;
        }
        // Both checkbox drawables use the same first two arguments; the unchecked one uses grey
        // and the checked one the scheme colour, with different dip values.
        protocalNoChooseBg = ShapeUtil.getDrawable(Util.dip2px(6), 0, Util.dip2px(1), 0xff808080);
        protocalChoosedBg = ShapeUtil.getDrawable(Util.dip2px(6), 0, Util.dip2px(3), config_color);
        // The checkbox starts unselected, so the login button stays disabled and platform logins
        // are blocked until the user ticks it.
        login1_register_user_protocal_choose.setSelected(false);
        login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);

        login1_register_user_protocal_txt.setTextColor(config_color);
        login1_register_user_protocal_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        login1_register_privacy_policy_txt.setTextColor(config_color);
        login1_register_privacy_policy_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Util.setVisibility(login1_register_user_protocal_layout, View.VISIBLE);
        Util.setVisibility(login1_register_user_protocal_choose, View.VISIBLE);
        login1_register_user_protocal_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A fresh local bundle is used, so the About screen gets only these three keys and
                // not the shared activity bundle.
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

        mNameEt.setHint(loginUserNamePlaceholder);
        mPwdEt.setHint(loginPasswordPlaceholder);

        // Same "1" test as in initActionBar; it hides the forgot-password and quick-login links,
        // the divider, the grid and its description, leaving just the form.
        if(!Util.isEmpty(hideLoginNovel)&&TextUtils.equals(hideLoginNovel,"1")){
            Util.setVisibility(forgot_psw,View.GONE);
            Util.setVisibility(mobile_quick_login,View.GONE);
            Util.setVisibility(mLoginLine, View.GONE);
            Util.setVisibility(mGridLayout, View.GONE);
            Util.setVisibility(mLoginDecscription, View.GONE);
        }

        // Called last, because the listeners refer to views found above, including the checkbox.
        setListener();
    }


    @Override
    protected void setListener() {
        super.setListener();
        // The checkbox is passed along with both fields, so the button state can take the
        // agreement into account as well as the input.
        loginUtil.listenEditView(mLoginBtn, login1_register_user_protocal_choose, mNameEt, mPwdEt);
        login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (login1_register_user_protocal_choose.isSelected()) {
                    login1_register_user_protocal_choose.setSelected(false);
                    login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
                } else {
                    login1_register_user_protocal_choose.setSelected(true);
                    login1_register_user_protocal_choose.setImageDrawable(protocalChoosedBg);
                }
                // Toggling changes no field text, so the button state is rechecked directly after
                // every tap.
                loginUtil.checkBtnState(mLoginBtn, login1_register_user_protocal_choose, mNameEt, mPwdEt);
            }
        });
    }


    @Override
    protected void forgetPwdAction() {
        // Opens the password-recovery screen with no extras.
        Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordStyle1", null), null, null, null);
    }

    @Override
    void registerAction() {
        // Does the same as menu id 11, so the bar item and this action open the register screen
        // the same way.
        bundle.putBoolean("is_register_verifycode", is_register_verifycode);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
    }

    @Override
    protected void mobileLoginQiuck() {
        Bundle bundle = new Bundle();
        // Opens the register screen with operation type 3 rather than the verify-code flag, and
        // uses its own bundle.
        bundle.putInt("opration_type", 3);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
    }

    @Override
    public void initLoginPlat(String data) {
        // The form is shown and the request layout hidden before any checks, so the form becomes
        // visible even when no platforms are listed.
        super.initLoginPlat(data);
        platformListData = data;
        mM2oLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
        // Empty data means no platforms, so that area is hidden and parsing is skipped.
        if (TextUtils.isEmpty(data)) {
            changeThirdPlatState(false);
            return;
        }
        if(!Util.isEmpty(hideLoginNovel)&&TextUtils.equals(hideLoginNovel,"1")){
            changeThirdPlatState(false);
            return;
        }
        try {
            ArrayList<UserBean> list = JsonUtil.getSettingList(data);
            if (list != null) {
                ArrayList<UserBean> mList = new ArrayList<>();
                for (int i = 0, len = list.size(); i < len; i++) {
                    String mark = list.get(i).getMark();
                    // Only these five marks reach the grid; entries with any other mark are
                    // dropped, but they can still set the verify-code flag below.
                    if ("sina".equals(mark) || "qq".equals(mark) || "weixin".equals(mark) || "sfb".equals(mark) || "ctdid".equals(mark)) {
                        mList.add(list.get(i));
                    }
                    // The flag check runs for every entry, whether kept or not.
                    if (TextUtils.equals("1", list.get(i).getIs_register_verifycode())) {
                        is_register_verifycode = true;
                    }
                }
                initPlatGrid(mList);
            } else {
                changeThirdPlatState(false);
            }

            // A plain substring test on the raw text decides whether the config list is parsed at
            // all.
            if (data.contains("config")) {
                handlerPlatConfig(LoginJsonUtil.getSettingConfigList(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeThirdPlatState(false);
        }
    }

    private boolean privacyWatched() {
        return this.login1_register_user_protocal_choose.isSelected();
    }

    private void initPlatGrid(final ArrayList<UserBean> list) {
        // An empty filtered list hides the platform area, as in the else branch below.
        if (list.size() > 0) {
            mLoginLine.setVisibility(View.VISIBLE);
            changeThirdPlatState(true);
            int size = list.size();

            // Up to 4 items share one row; more use 4 columns if evenly divisible, else 3
            if (size > 4) {
                if (size % 4 == 0) {
                    size = 4;
                } else {
                    size = 3;
                }
            }

            mGridLayout.setNumColumns(size);
            // For example, 6 platforms give 6 % 4 = 2, so 3 columns; 8 give 4 columns; 3 stay 3.
            // The screen width minus 90 dip is then split evenly across those columns.
            itemWidth = (Variable.WIDTH - Util.toDip(90)) / size;
            PlatGridAdapter mAdapter = new PlatGridAdapter(list);
            mGridLayout.setAdapter(mAdapter);
            mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The agreement is checked before any platform handler runs; without it the
                    // user only sees a toast.
                    if(!privacyWatched()){
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.check_user_agreement_privacy));
                        return;
                    }
                    // The position indexes the same filtered list the adapter shows, so cell order
                    // and click order match.
                    UserBean bean = list.get(position);
                    if (bean != null) {
                        String mark = bean.getMark();
                        if ("sina".equals(mark)) {
                            loginOfSina(bean);
                        } else if ("qq".equals(mark)) {
                            loginOfQQ(bean);
                        } else if ("weixin".equals(mark)) {
                            loginOfWeixin(bean);
                        } else if ("shouji".equals(mark)) {
                            loginOfShouji(bean);
                        } else if ("sfb".equals(mark)) {
                            loginOfSfb();
                        } else if ("ctdid".equals(mark)) {

                            try {
                                // The business sequence comes from the stored platform list. Any
                                // failure is only printed, so no Cyber login starts, but the
                                // report below is still sent.
                                String bizSeq = BizSeqParserUtil.getBizSeq(platformListData);
                                loginOfCyber(bean, bizSeq);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent for every non-null bean, using its name plus the fixed login label.
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext,moduleName,bean.getName()+"登录"));
                    }
                }
            });

        } else {
            changeThirdPlatState(false);
        }
    }

    /**
     * Adapts the filtered platform list to grid cells, with an icon and a label for each known
     * mark.
     */
    public class PlatGridAdapter extends BaseAdapter {
        private ArrayList<UserBean> list;

        public PlatGridAdapter(ArrayList<UserBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero cells instead of throwing.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call; the holder only groups the two view lookups
            // within this call.
            convertView = mLayoutInflater.inflate(R.layout.login0_plat_item3, null);
            ViewHolder vh = new ViewHolder();
            vh.plat_icon = (ImageView) convertView.findViewById(R.id.login_plat_icon_img);
            vh.plat_name = (TextView) convertView.findViewById(R.id.login_plat_text);
            UserBean bean = list.get(position);

            if ("shouji".equals(bean.getMark())) {
                // Also records the phone bean in the inherited telBean field while the cell is
                // drawn.
                telBean = bean;
                ThemeUtil.setImageResource(vh.plat_icon, R.drawable.user_icon_phone_2x);
                vh.plat_name.setText(getString(R.string.login_tel3));
            } else if ("sina".equals(bean.getMark())) {
                ThemeUtil.setImageResource(vh.plat_icon, R.drawable.login_4_sina);
                vh.plat_name.setText(getString(R.string.login_weibo3));
            } else if ("qq".equals(bean.getMark())) {
                ThemeUtil.setImageResource(vh.plat_icon, R.drawable.login_4_qq);
                vh.plat_name.setText(getString(R.string.login_qq3));
            } else if ("weixin".equals(bean.getMark())) {
                ThemeUtil.setImageResource(vh.plat_icon, R.drawable.login_4_wx);
                vh.plat_name.setText(getString(R.string.login_weixin3));
            } else if ("sfb".equals(bean.getMark())) {
                ThemeUtil.setImageResource(vh.plat_icon, R.drawable.login_sfb);
                // Fixed label, whereas the "ctdid" branch below uses the bean's own name.
                vh.plat_name.setText("苏服办");
            } else if ("ctdid".equals(bean.getMark())) {
                ThemeUtil.setImageResource(vh.plat_icon, R.drawable.login1_loginplat_cyberid);
                vh.plat_name.setText(bean.getName());
            }

            // The cast expects the label's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.plat_name.getLayoutParams();
            layoutParams.width = itemWidth;
            vh.plat_name.setLayoutParams(layoutParams);
            // Each cell gets the computed itemWidth, so the columns fill the width given to the
            // grid.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            return convertView;
        }

    }

    static class ViewHolder {
        private ImageView plat_icon;
        private TextView plat_name;
    }


    @Override
    public void loginOfM2o(String name, String password) {
        // An empty name or password stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showToast(R.string.ucenter_name_empty, 100);
        } else {
            UserBean user_data = new UserBean();
            user_data.setPassword(password);
            // Only the password goes into the bean; the name is passed separately with empty
            // strings and null for the other arguments.
            loginPresenter.goLogin(name, "", user_data, "", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard through the name field once the activity is destroyed.
        Util.hideSoftInput(mNameEt);
    }
}
