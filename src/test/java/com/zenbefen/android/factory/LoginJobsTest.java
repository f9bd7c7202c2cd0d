/*
 * Each test drives the app's activities under Robolectric by typing into EditTexts and clicking
 * views by id, then waits for the expected toast or started activity. The server at BASE is also
 * called directly through api(): to create accounts, to read sent verification codes from
 * debug/last_code, and to check results by logging in. State is shared through the static Variable
 * user fields, which loggedOut clears before each test and loginAs fills. Pages are chained: a
 * click leaves a started intent on the activity's shadow, and open or waitOpen builds the next
 * activity from that intent. click clears the last toast before each tap, so every toast wait sees
 * only what that tap caused.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Contribute3Adapter;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SelectSexView;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

/** Login, register and user centre, each job from its start in the app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Server root for every api() call and for the image URLs, so the paths joined to it have no
     * leading slash.
     */
    private static final String BASE = "http://localhost:8765/";
    /**
     * Gives random mobiles, emails, tags and image names, so repeated runs against one server do
     * not reuse an account, comment tag or cached image.
     */
    private static final Random RND = new Random();

    /**
     * The chained assignment sets all three fields to "", so each test starts with no session and
     * only loginAs or an app login fills them.
     */
    @Before
    public void loggedOut() {
        Variable.SETTING_USER_ID = Variable.SETTING_USER_TOKEN = Variable.SETTING_USER_MOBILE = "";
    }

    @Test
    public void loginByNameAndPasswordReturnsToCaller() throws Exception {
        // One-element array so the callback lambda can record that it ran; the last assert checks
        // it holds caller.
        final Activity[] back = new Activity[1];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback given to goLogin must run when login succeeds. open then takes the intent
        // this call started.
        LoginUtil.getInstance(caller).goLogin("", ctx -> back[0] = caller);
        Activity login = open(caller);
        assertTrue(login instanceof CompLoginStyle1Activity);
        Screens.waitFor(() -> Screens.text(login.getWindow().getDecorView()).contains("微信"));
        View button = login.findViewById(R.id.login_btn);
        type(login, R.id.login_name_et, "demo");
        type(login, R.id.login_pwd_et, "wrong1");
        assertFalse(button.isEnabled());                       // agreement not ticked
        click(login, R.id.login1_register_user_protocal_choose);
        assertTrue(button.isEnabled());
        // The wrong password reaches the server, and its error text is expected as the toast.
        click(login, R.id.login_btn);
        toast("密码错误");
        type(login, R.id.login_pwd_et, "123456");
        click(login, R.id.login_btn);
        toast(login.getString(R.string.login_success));
        assertTrue(MemberManager.isUserLogin());
        // The demo account's member id from the server is expected to be "1".
        assertEquals("1", Variable.SETTING_USER_ID);
        assertTrue(back[0] == caller && login.isFinishing());
    }

    @Test
    public void emptyFieldsAndThirdPartyPlatforms() throws Exception {
        // With nothing typed, the first click stops at the empty-name toast and sends no request.
        Activity login = start(CompLoginStyle1Activity.class, "login", null);
        Screens.waitFor(() -> Screens.text(login.getWindow().getDecorView()).contains("微博"));
        click(login, R.id.login_btn);
        toast(login.getString(R.string.ucenter_name_empty));
        AdapterView<?> grid = login.findViewById(R.id.login_layout_gv);
        // Tapping a platform before the agreement is ticked gives the agreement toast. After
        // ticking, the loop expects every platform in the grid to report that it is unavailable
        // here.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        toast(login.getString(R.string.check_user_agreement_privacy));
        click(login, R.id.login1_register_user_protocal_choose);
        for (int i = 0; i < grid.getCount(); i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("登录在此不可用"));
        }
        assertFalse(MemberManager.isUserLogin());
    }

    @Test
    public void registerByMobileWithPictureCodeThenSetPassword() throws Exception {
        Activity login = start(CompLoginStyle1Activity.class, "login", null);
        ((CompLoginStyle1Activity) login).onMenuClick(11, null);
        // The register intent is taken from the login page rather than built, so it carries that
        // page's sign and extra bundle.
        Intent intent = shadowOf(login).getNextStartedActivity();
        intent.getBundleExtra("extra").putBoolean("is_register_verifycode", true); // as a platform list asking for it
        // Both register activities are built from this intent, so the flag set in its bundle
        // applies to both passes.
        Activity reg = Robolectric.buildActivity(RegisterStyle1Activity.class, intent).setup().get();
        // This first pass uses a mobile the server already has, so sending a code must give the
        // already-registered toast.
        type(reg, R.id.user_name_et, "13800000000");
        click(reg, R.id.login1_register_user_protocal_choose);
        click(reg, R.id.user_send_code);
        toast(reg.getString(R.string.user_mobile_registed_and_login));

        // A second activity from the same intent fetches its own picture code, used for the new
        // mobile.
        reg = Robolectric.buildActivity(RegisterStyle1Activity.class, intent).setup().get();
        String mobile = newMobile();
        // graphCode polls the activity's private graphCodeBean field until the picture-code
        // request has filled it.
        GraphCodeBean graph = graphCode(reg);
        type(reg, R.id.user_name_et, mobile);
        // The picture code is read back from the debug endpoint by the session id the server gave.
        type(reg, R.id.tel_confirm_graph_code_et, code(graph.getSession_id()));
        click(reg, R.id.login1_register_user_protocal_choose);
        click(reg, R.id.user_send_code);
        toast(reg.getString(R.string.user_code_sent));
        type(reg, R.id.user_code_et, code(mobile));
        click(reg, R.id.register_next_btn);
        // The next page starts only after the code check answers, so this polls instead of reading
        // the intent at once.
        Activity pwd = waitOpen(reg);
        assertTrue(pwd instanceof PasswordSettingStyle1Activity);
        type(pwd, R.id.password_et, "pass123");
        type(pwd, R.id.password_confirm_et, "pass123");
        click(pwd, R.id.password_submit_btn);
        toast(pwd.getString(R.string.login_success));
        assertTrue(MemberManager.isUserLogin() && pwd.isFinishing());
        // org.json's optString gives "" when ErrorCode is absent. An empty value means the server
        // accepts the new password.
        assertEquals("", api("member/login", "member_name=" + mobile + "&password=pass123").optString("ErrorCode"));
    }

    @Test
    public void registerByEmailThenChangeEmail() throws Exception {
        String email = "u" + RND.nextInt(1000000000) + "@example.com";
        Bundle extra = new Bundle();
        // The opration_type extra picks the register page's mode; this value makes the page take
        // an email.
        extra.putInt("opration_type", 2);
        Activity reg = start(RegisterStyle1Activity.class, "login", extra);
        type(reg, R.id.email_et, email);
        click(reg, R.id.login1_register_user_protocal_choose);
        click(reg, R.id.register_next_btn);
        Activity confirm = waitOpen(reg);
        assertTrue(confirm instanceof EmailConfirmStyle1Activity);
        // The confirm page can open before the mail code exists on the server, so this polls until
        // code() returns a non-empty value.
        Screens.waitFor(() -> code(email).length() > 0);
        type(confirm, R.id.email_code_et, code(email));
        click(confirm, R.id.email_confirm_btn);
        Activity pwd = waitOpen(confirm);
        type(pwd, R.id.password_et, "pass123");
        type(pwd, R.id.password_confirm_et, "pass123");
        click(pwd, R.id.password_submit_btn);
        toast(pwd.getString(R.string.login_success));

        // Prefixing "v" keeps the second address different from the first but still unique to this
        // run.
        String email2 = "v" + email;
        // The same bundle is reused with another mode while the account just created is still
        // logged in. The final server login with email2 and the first password checks that the
        // address moved to that account.
        extra.putInt("opration_type", 10);
        reg = start(RegisterStyle1Activity.class, "login", extra);
        type(reg, R.id.email_et, email2);
        click(reg, R.id.register_next_btn);
        confirm = open(reg);
        Screens.waitFor(() -> code(email2).length() > 0);
        type(confirm, R.id.email_code_et, code(email2));
        click(confirm, R.id.email_confirm_btn);
        toast(confirm.getString(R.string.user_bind_success));
        assertEquals("", api("member/login", "member_name=" + email2 + "&password=pass123").optString("ErrorCode"));
    }

    @Test
    public void smsQuickLoginFromLoginPage() throws Exception {
        // newUser registers on the server directly, so only its mobile is needed for the quick
        // login.
        String mobile = newUser("pass123").optString("mobile");
        Activity login = start(CompLoginStyle1Activity.class, "login", null);
        click(login, R.id.mobile_quick_login);
        Activity reg = open(login);
        type(reg, R.id.user_name_et, mobile);
        click(reg, R.id.user_send_code);                         // no agreement box to tick in this mode
        toast(reg.getString(R.string.user_code_sent));
        // The SMS code for this mobile is read from the debug endpoint and typed as a user would.
        type(reg, R.id.user_code_et, code(mobile));
        click(reg, R.id.register_next_btn);
        toast(reg.getString(R.string.login_success));
        assertTrue(MemberManager.isUserLogin() && reg.isFinishing());
    }

    @Test
    public void bindThenChangeMobile() throws Exception {
        // loginAs copies the server's login data into the static fields, skipping the login page.
        loginAs(newUser("pass123"));
        String first = newMobile();
        String second = newMobile();
        // The arrays run in step. Pass 0 binds first and expects user_bind_success; pass 1 changes
        // it to second and expects user_update_success.
        int[] modes = {4, 9};
        String[] mobiles = {first, second};
        String[] done = {"user_bind_success", "user_update_success"};
        for (int i = 0; i < 2; i++) {
            Bundle extra = new Bundle();
            extra.putInt("opration_type", modes[i]);
            Activity reg = start(RegisterStyle1Activity.class, "login", extra);
            type(reg, R.id.user_name_et, mobiles[i]);
            click(reg, R.id.user_send_code);
            toast(reg.getString(R.string.user_code_sent));
            type(reg, R.id.user_code_et, code(mobiles[i]));
            click(reg, R.id.register_next_btn);
            // The toast's string resource is looked up by name at run time, since done holds names
            // rather than ids.
            toast(reg.getString(reg.getResources().getIdentifier(done[i], "string", reg.getPackageName())));
            assertTrue(reg.isFinishing());
        }
        // After the change the app must hold the second mobile in the static field.
        assertEquals(second, Variable.SETTING_USER_MOBILE);
        // The server must accept the new mobile with the password set when the account was made.
        assertEquals("", api("member/login", "member_name=" + second + "&password=pass123").optString("ErrorCode"));
    }

    @Test
    public void forgotPasswordThenNewPasswordLogsIn() throws Exception {
        String mobile = newUser("pass123").optString("mobile");
        Activity login = start(CompLoginStyle1Activity.class, "login", null);
        click(login, R.id.forgot_psw);
        Activity retrieve = open(login);
        assertTrue(retrieve instanceof RetrievePasswordStyle1Activity);
        type(retrieve, R.id.retrieve_mobile_et, mobile);
        click(retrieve, R.id.retrieve_send_code);
        toast(retrieve.getString(R.string.user_code_sent));
        type(retrieve, R.id.retrieve_code_et, code(mobile));
        type(retrieve, R.id.retrieve_password_et, "newpass9");
        click(retrieve, R.id.retrieve_submit_btn);
        toast(retrieve.getString(R.string.user_password_reset_success));
        // The login activity stays alive under the retrieve page, so the new password is typed
        // straight into it.
        type(login, R.id.login_name_et, mobile);
        type(login, R.id.login_pwd_et, "newpass9");
        click(login, R.id.login1_register_user_protocal_choose);
        click(login, R.id.login_btn);
        toast(login.getString(R.string.login_success));
    }

    @Test
    public void agreementAndPrivacyLinksOpenAboutPage() throws Exception {
        Activity login = start(CompLoginStyle1Activity.class, "login", null);
        click(login, R.id.login1_register_user_protocal_txt);
        // assertAbout checks that the page is the about screen, its title, and the URL path its
        // WebView loaded.
        assertAbout(open(login), "用户协议", "userInfo/aboutplant");
        Activity reg = start(RegisterStyle1Activity.class, "login", null);
        click(reg, R.id.login1_register_privacy_policy_txt);
        assertAbout(open(reg), "隐私政策", "userInfo/aboutprivacy");
    }

    @Test
    public void myCommentsSentAndReceivedPaged() throws Exception {
        JSONObject other = newUser("pass123");
        JSONObject me = newUser("pass123");                      // last login: the comment list is mine
        String tag = "c" + RND.nextInt(1000000);
        String last = "";
        // 21 comments fill one 20-row page and leave one row for page two.
        for (int i = 1; i <= 21; i++) {
            // last keeps the id of the 21st comment, which the other user then replies to.
            last = api("comment/create_comment", "content_id=101&content=" + tag + "-" + i + "&access_token=" + me.optString("access_token")).optString("id");
        }
        // The reply comes from the other account, so it appears in my received list and not in my
        // sent list.
        api("comment/create_comment", "content_id=101&content=re-" + tag + "&reply_id=" + last + "&access_token=" + other.optString("access_token"));
        loginAs(me);
        Activity page = start(ModUserCenterStyle1MyCommentActivity.class, "usercenter1", null);
        // find walks the tree parent first, so index 0 is the sent list and index 1 the received
        // list, as the waits below assume.
        List<ListViewLayout> lists = find(page.getWindow().getDecorView(), ListViewLayout.class, new ArrayList<>());
        // Page one of the sent list holds 20 rows; the received list holds only the one reply.
        Screens.waitFor(() -> lists.get(0).getAdapter().getCount() == 20 && lists.get(1).getAdapter().getCount() == 1);
        // The 21st comment on page one shows that the newest comments come first.
        assertTrue(Screens.text(lists.get(0)).contains(tag + "-21"));
        ListViewLayout.PullListView sent = lists.get(0).getListView();
        // First visible row 16 plus 5 visible rows equals the total of 21, which is the
        // end-of-list case that loads the next page.
        sent.onScroll(sent, 16, 5, 21);                          // scrolled to the end: the next page loads
        Screens.waitFor(() -> lists.get(0).getAdapter().getCount() == 21);
        // Switches the pager to the second tab, so the received list is shown before its text is
        // checked.
        find(page.getWindow().getDecorView(), ViewPager.class, new ArrayList<>()).get(0).setCurrentItem(1);
        Screens.waitFor(() -> Screens.text(lists.get(1)).contains("re-" + tag));
        assertEquals(1, lists.get(1).getAdapter().getCount());   // replies only, not the sent comments
    }

    @Test
    public void contributionRowRecycledFromThreePicturesToVideoHidesThirdPicture() {
        Context app = RuntimeEnvironment.getApplication();
        ContributeBean pics = new ContributeBean(), video = new ContributeBean();
        pics.setPicsList(new ArrayList<>(Arrays.asList(BASE + "img/1.png", BASE + "img/2.png", BASE + "img/3.png")));
        // The video item has the same three pictures, so hiding the third one has to follow from
        // the video flag and not from the list length.
        video.setPicsList(pics.getPicsList());
        video.setVideolog("1");
        video.setIndexPic(BASE + "img/v.png");
        Contribute3Adapter adapter = new Contribute3Adapter(app, "usercenter1");
        adapter.appendData(new ArrayList<>(Arrays.asList(pics, video)));
        ListView list = new ListView(app);
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.contribute_list_img_3).getVisibility());
    }

    @Test
    public void sexPickerOkReportsTheDefaultChoice() {
        Context app = RuntimeEnvironment.getApplication();
        String[] got = {"none"};
        // The dialog is built with female as its current value; pressing OK without picking must
        // report that value.
        SelectSexView pick = new SelectSexView(app, "性别", app.getString(R.string.user_female));
        pick.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {
            public void onSexSelect(String gender) { got[0] = gender; }
            // Left empty because only the chosen sex is checked.
            public void goFinish() { }
        });
        pick.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(app.getString(R.string.user_female), got[0]);
    }

    @Test
    public void settingsRows() throws Exception {
        loginAs(newUser("pass123"));
        // Writes 300 * 1024 = 307200 zero bytes to the cache dir, so the cache size row cannot
        // read "0KB" before clearing.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.tmp"))) {
            out.write(new byte[300 * 1024]);
        }
        Activity set = start(ModUserCenterStyle1SettingActivity.class, "usercenter1", null);
        TextView size = set.findViewById(R.id.setting_clear_cache_size);
        assertFalse("0KB".equals(size.getText().toString()));
        click(set, R.id.setting_clear_btn);
        assertEquals("0KB", size.getText().toString());
        // The flag is saved before the click, because the click toggles the checkbox away from it.
        boolean noPic = Variable.NO_WIFI_NO_PIC;
        click(set, R.id.setting_loadimg_btn);
        assertEquals(!noPic, ((CheckBox) set.findViewById(R.id.setting_loadimg)).isChecked());
        CheckBox night = set.findViewById(R.id.setting_neightStyle);
        assertEquals(View.VISIBLE, set.findViewById(R.id.setting_neightStyle_btn).getVisibility());
        // Toggling the night checkbox must write news_detail_night as "1" when checked and "0"
        // when not.
        night.setChecked(!night.isChecked());
        assertEquals(night.isChecked() ? "1" : "0",
                SharedPreferenceService.getInstance(set).get("news_detail_night", "0"));
        click(set, R.id.setting_update_tv_layout);
        toast(set.getString(R.string.setting_version_latest));
        click(set, R.id.setting_aboutus_btn_layout);
        assertAbout(open(set), "关于我们", "userInfo/aboutus");
        click(set, R.id.setting_collectus_btn_layout);
        // These two rows start an intent carrying a data URL, not the about activity, so the URL
        // tail is read from the intent.
        assertTrue(shadowOf(set).getNextStartedActivity().getDataString().endsWith("userInfo/aboutprivacy"));
        click(set, R.id.setting_shareus_btn_layout);
        assertTrue(shadowOf(set).getNextStartedActivity().getDataString().endsWith("userInfo/aboutplant"));
    }

    @Test
    public void logoutAndCancelAccount() throws Exception {
        JSONObject user = newUser("pass123");
        loginAs(user);
        Activity set = start(ModUserCenterStyle1SettingActivity.class, "usercenter1", null);
        click(set, R.id.setting_logout_btn);
        toast(set.getString(R.string.login_out_success));
        assertTrue(!MemberManager.isUserLogin() && set.isFinishing());

        // Logout cleared the session, so the test logs in again on the server to get a fresh token
        // for the cancel step.
        loginAs(api("member/login", "member_name=" + user.optString("mobile") + "&password=pass123"));
        set = start(ModUserCenterStyle1SettingActivity.class, "usercenter1", null);
        click(set, R.id.setting_logout_ll);
        // Cancelling the account answers later, so this polls until the session is gone.
        Screens.waitFor(() -> !MemberManager.isUserLogin());
        // Once cancelled, the server is expected to answer the login with the user-not-found text.
        assertEquals("用户不存在", api("member/login", "member_name=" + user.optString("mobile") + "&password=pass123").optString("ErrorText"));
    }

    @Test
    public void userCentreReachableFromHomeColumnLinks() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait is for a column label from the server, so the loop below sees the loaded
        // columns.
        Screens.waitFor(() -> Screens.text(home.getWindow().getDecorView()).contains("设置"));
        List<String> opened = new ArrayList<>();
        // Labels are visited in tree order, and the expected list assumes the comments column
        // comes before settings.
        for (TextView tab : find(home.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("我的评论".equals(tab.getText().toString()) || "设置".equals(tab.getText().toString())) {
                tab.performClick();
                // getNextStartedActivity also removes the intent, so each click is read once.
                opened.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList(ModUserCenterStyle1MyCommentActivity.class.getName(),
                ModUserCenterStyle1SettingActivity.class.getName()), opened);
    }

    @Test
    public void registerAndBindModesReachableFromHomeColumnLinks() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> Screens.text(home.getWindow().getDecorView()).contains("更换邮箱"));
        // names and titles run in step; only the email-register label has a page title that
        // differs from it.
        List<String> names = Arrays.asList("邮箱注册", "绑定手机", "绑定邮箱", "更换手机", "更换邮箱");
        List<String> titles = Arrays.asList("注册", "绑定手机", "绑定邮箱", "更换手机", "更换邮箱");
        List<String> opened = new ArrayList<>();
        for (TextView tab : find(home.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            int i = names.indexOf(tab.getText().toString());
            if (i >= 0) {
                tab.performClick();
                Activity reg = open(home);
                assertTrue(reg instanceof RegisterStyle1Activity);
                // The page's text must begin with its title line.
                assertTrue(Screens.text(reg.getWindow().getDecorView()).startsWith(titles.get(i) + "\n"));
                // The email input must be visible exactly when the label contains "邮箱".
                assertEquals(names.get(i).contains("邮箱"), reg.findViewById(R.id.register_edit_email_layout).getVisibility() == View.VISIBLE);
                opened.add(names.get(i));
            }
        }
        // Every label must be found once, and in the listed order.
        assertEquals(names, opened);
    }

    @Test
    public void noPictureModeSavedInSettingsKeepsPlaceholdersWithoutWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preference says no pictures without wifi while the static flag says the opposite, so
        // only a restart that reads the preference can make the mobile image keep its placeholder.
        SharedPreferenceService.getInstance(app).put("no_wifi_no_pic", "1");
        Variable.NO_WIFI_NO_PIC = false;
        app.onCreate();                                            // the app starts again with the saved setting
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A new random URL each run, so no cached image can fill the view.
        String url = BASE + "img/nopic" + RND.nextInt(1000000) + ".png";
        ImageView mobile = new ImageView(app);
        ImageView wifi = new ImageView(app);
        // The first load runs on a mobile network, where the placeholder must stay.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ImageLoaderUtil.loadingImg(app, url, mobile, ImageLoaderUtil.loading_50);
        // The second load runs on wifi, where the real image must replace the placeholder.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ImageLoaderUtil.loadingImg(app, url, wifi, ImageLoaderUtil.loading_50);
        Screens.waitFor(() -> shadowOf(wifi.getDrawable()).getCreatedFromResId() != ImageLoaderUtil.loading_50);
        // Checked only after the wifi image has loaded, so the mobile load has had the same time
        // to change and did not.
        assertEquals(ImageLoaderUtil.loading_50, shadowOf(mobile.getDrawable()).getCreatedFromResId());
    }

    // ---------- helpers ----------

    private static void assertAbout(Activity about, String title, String urlTail) {
        // The loaded URL must contain urlTail followed by "?", so the path must come with a query
        // string.
        assertTrue(about instanceof AboutActivity);
        assertTrue(Screens.text(about.getWindow().getDecorView()).contains(title));
        WebView web = find(about.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(urlTail + "?"));
    }

    private static Activity start(Class<? extends Activity> cls, String sign, Bundle extra) {
        // Pages read both the sign and the extra bundle, so an empty bundle is sent when extra is
        // null; setup then runs the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("sign", sign);
        intent.putExtra("extra", extra != null ? extra : new Bundle());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) throws Exception {
        // Takes and removes the last started intent. If nothing was started it is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Activity waitOpen(Activity from) throws Exception {
        // peek leaves the intent in place, so open can still take it after the wait.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(from);
    }

    private static GraphCodeBean graphCode(Activity reg) throws Exception {
        // graphCodeBean is private, so it is read by reflection once the activity has set it.
        Field f = RegisterStyle1Activity.class.getDeclaredField("graphCodeBean");
        f.setAccessible(true);
        Screens.waitFor(() -> f.get(reg) != null);
        return (GraphCodeBean) f.get(reg);
    }

    /**
     * setText changes the field directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) throws Exception {
        // Clearing the toast first means a toast left from an earlier step cannot satisfy the next
        // toast() wait.
        ShadowToast.reset();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));       // the app ignores a second tap within 500 ms
        a.findViewById(id).performClick();
        // Idling the main looper runs work the click posted before this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void toast(String text) throws Exception {
        // Passes only when the newest toast has exactly this text.
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first, parent before children, appending to out and returning it. The caller gets
     * matches in tree order.
     */
    private static <T> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    private static void loginAs(JSONObject user) {
        // optString gives "" for a missing key, so a failed login response leaves the app logged
        // out.
        Variable.SETTING_USER_ID = user.optString("member_id");
        Variable.SETTING_USER_TOKEN = user.optString("access_token");
        Variable.SETTING_USER_MOBILE = user.optString("mobile");
    }

    private static String newMobile() {
        // "139" plus eight zero-padded digits, e.g. 42 gives "13900000042", always 11 digits.
        return "139" + String.format("%08d", RND.nextInt(100000000));
    }

    /** Set-up: a fresh account registered straight on the server. */
    private static JSONObject newUser(String password) throws Exception {
        String mobile = newMobile();
        // type=1 sends a code for this mobile; it is read back at once from the debug endpoint and
        // used to register.
        api("member/sendMobileCode", "mobile=" + mobile + "&type=1");
        return api("member/register", "mobile=" + mobile + "&code=" + code(mobile) + "&password=" + password);
    }

    private static String code(String to) throws Exception {
        // The address is URL-encoded because emails contain "@". optString gives "" when no code
        // exists yet, which the email waits rely on.
        return api("debug/last_code?to=" + URLEncoder.encode(to, "UTF-8"), null).optString("code");
    }

    private static JSONObject api(String path, String body) throws Exception {
        // With a body, setDoOutput makes the request a POST; without one it is a GET. A non-2xx
        // answer makes getInputStream throw, failing the test.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // The "\\A" delimiter reads the whole response as one token; an empty response becomes
        // "{}".
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.hasNext() ? s.next() : "{}");
        }
    }
}
