/*
 * Robolectric tests that open ModVodStyle11ColumnActivity with a column intent, wait until data
 * from the server shows on screen, then drive playback, rotation, program and channel lists,
 * comments, sharing and the audio service. Every test builds the page, polls with Screens.waitFor
 * until a screen text, a VideoView URI or a started-service intent appears, then clicks views and
 * asserts on the intents Robolectric records for started activities and services. The views,
 * collect and tap helpers find views by type and exact text rather than by id. Static state shared
 * across tests (the user token, the WeChat API object, AudioService.playing) is read and set
 * directly, so the @After method resets the first two.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.modvodstyle11.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.util.SharedPreferenceService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The video/audio column page (ModVodStyle11ColumnActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {
    /**
     * The Robolectric application; its shadow queues every started service and activity, which
     * nextService and several tests read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The token and wxApi are static, so without this reset a login or fake WeChat API from one
     * test would carry into the next.
     */
    @After
    public void logout() {
        Variable.SETTING_USER_TOKEN = "";
        WeiXin.wxApi = null;
    }

    /**
     * The column fields go into a nested "extra" bundle, not as top-level extras; is_audio is "0"
     * for the video column and "1" for the audio column in these tests, and
     * homeTabLinkOpensTheVideoColumn checks that the home page builds the same shape.
     */
    private static Intent columnIntent(String id, String name, String isAudio) {
        Bundle extra = new Bundle();
        extra.putString("id", id);
        extra.putString("name", name);
        extra.putString("is_audio", isAudio);
        return new Intent(RuntimeEnvironment.getApplication(), ModVodStyle11ColumnActivity.class)
                .putExtra("sign", "vod11").putExtra("extra", extra);
    }

    private static Activity open(Intent intent) {
        // setup() runs the lifecycle through resume and makes the window visible, but server loads
        // still finish later, so callers follow with Screens.waitFor.
        return Robolectric.buildActivity(ModVodStyle11ColumnActivity.class, intent).setup().get();
    }

    private static String screen(Activity a) {
        return Screens.text(a.getWindow().getDecorView());
    }

    /** Visible views of a type (optionally with a text) under root. */
    private static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> out = new ArrayList<>();
        collect(root, type, text, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, String text, List<T> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text matching is exact, not a substring, and casts to TextView, so a non-null text only
        // works with TextView types; with null text any visible view of the type is collected.
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, text, out);
            }
        }
    }

    /** Clicks the nearest clickable view holding the text (a list row or a tab). */
    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static String playing(Activity a) {
        // Takes the first visible VideoView; if none is visible yet, get(0) throws, which ends a
        // surrounding waitFor instead of retrying, while a VideoView with no URI set gives null,
        // hence the null checks in the callers.
        VideoView video = views(a.getWindow().getDecorView(), VideoView.class, null).get(0);
        return shadowOf(video).getVideoURIString();
    }

    private Intent nextService() {
        // Each call removes the returned intent from the queue, so repeated calls walk through
        // started services in order and give null once all are consumed.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void videoColumnLoadsNewestProgramAndPlaysIt() throws Exception {
        final Activity a = open(columnIntent("21", "新闻联播", "0"));
        // The newest program, 203, is expected to start on its own without any tap.
        Screens.waitFor(() -> playing(a) != null && playing(a).endsWith("media/203.mp4"));
        String s = screen(a);
        assertTrue(s, s.contains("新闻联播 5月3日"));
        // mend: only the pages that exist get tabs, so "点播" is the program page, "评论" the chat page
        assertTrue(s, s.contains("点播") && s.contains("评论") && !s.contains("栏目:"));
        // The full-screen button has no id used here, so it is found by the drawable resource it
        // was created from.
        ImageView full = views(a.getWindow().getDecorView(), ImageView.class, null).stream()
                .filter(v -> v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.video_full_screen)
                .findFirst().get();
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // the controls hide by themselves after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The idleFor above moves the looper's fake clock, so the 5 s hide timer fires at once;
        // isShown turns false when the button or any ancestor is hidden.
        assertTrue(!full.isShown());
    }

    @Test
    public void fullScreenRotationKeepsThePageAndTheChosenProgram() throws Exception {
        // The controller is kept so the configuration change can be delivered to the same activity
        // afterwards.
        ActivityController<ModVodStyle11ColumnActivity> c =
                Robolectric.buildActivity(ModVodStyle11ColumnActivity.class, columnIntent("21", "新闻联播", "0")).setup();
        final Activity a = c.get();
        Screens.waitFor(() -> screen(a).contains("新闻联播 5月2日"));
        tap(a, "新闻联播 5月2日");
        Screens.waitFor(() -> playing(a).endsWith("media/202.mp4"));
        // configurationChange() with no argument applies the configuration now current in
        // RuntimeEnvironment, so the landscape qualifier must be added first.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        // the page handles the rotation itself (configChanges): same page, tabs hidden, same program
        assertTrue(c.get() == a);
        assertEquals(View.GONE, a.findViewById(R.id.pager_layout).getVisibility());
        assertTrue(playing(a).endsWith("media/202.mp4"));
    }

    @Test
    public void homeTabLinkOpensTheVideoColumn() throws Exception {
        final Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> screen(home).contains("视听"));
        tap(home, "视听");
        // Robolectric records the started intent instead of launching the page, so the test opens
        // it itself below with exactly the extras the home page built.
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(ModVodStyle11ColumnActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("21", it.getBundleExtra("extra").getString("id"));
        final Activity a = open(it);
        Screens.waitFor(() -> playing(a) != null && playing(a).endsWith("media/203.mp4"));
    }

    @Test
    public void audioColumnPlaysThroughAudioService() throws Exception {
        Activity a = open(columnIntent("23", "夜听电台", "1"));
        // A one-slot array lets the lambda store the intent it found.
        Intent[] play = new Intent[1];
        Screens.waitFor(() -> {
            Intent it;
            // Each round drains every queued service intent and keeps the last AudioService "play"
            // one, so other services started along the way are discarded.
            while ((it = nextService()) != null) {
                if (AudioService.class.getName().equals(it.getComponent().getClassName()) && "play".equals(it.getStringExtra("state"))) {
                    play[0] = it;
                }
            }
            return play[0] != null;
        });
        assertTrue(play[0].getStringExtra("url").endsWith("media/206.mp4"));
        assertTrue(screen(a).contains("夜听 第一期"));
        // the service's state broadcast reaches the page; the pause button then pauses the service
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getPackageName() + ".media.state").putExtra("state", "playing"));
        a.findViewById(R.id.pause_btn).performClick();
        Screens.waitFor(() -> {
            Intent it = nextService();
            return it != null && "pause".equals(it.getStringExtra("state"));
        });
        // progress broadcast updates the time labels
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getPackageName() + ".progress")
                .putExtra("position", 30000L).putExtra("total", 120000L));
        Screens.waitFor(() -> "00:30".equals(((TextView) a.findViewById(R.id.cur_time)).getText().toString()));
    }

    @Test
    public void reopenedAudioColumnPausesThePlayingService() throws Exception {
        ActivityController<ModVodStyle11ColumnActivity> c =
                Robolectric.buildActivity(ModVodStyle11ColumnActivity.class, columnIntent("23", "夜听电台", "1")).setup();
        Intent[] it = new Intent[1];
        // One intent is consumed per round; one that is not "play" is dropped and the next round
        // looks at the following one.
        Screens.waitFor(() -> (it[0] = nextService()) != null && "play".equals(it[0].getStringExtra("state")));
        // a one-hour program, still playing when the page is opened again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it[0].getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Runs the real AudioService with the captured play intent as start id 1; the media info
        // registered above gives that url a one-hour duration and no preparation delay, so
        // playback can start.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, it[0]).create().startCommand(0, 1);
        Screens.waitFor(() -> AudioService.playing);
        assertEquals("playing", SharedPreferenceService.getInstance(app).get("audio_play_state", ""));
        // The page is destroyed while the service keeps playing, so the reopened page must pick up
        // an already running service.
        c.pause().stop().destroy();

        Intent again = columnIntent("23", "夜听电台", "1");
        // The flag goes inside the "extra" bundle, the same place the floating window's intent
        // carries it in the last test.
        again.getBundleExtra("extra").putBoolean("isFromFloatView", true);
        final Activity a = open(again);
        ImageView pause = a.findViewById(R.id.pause_btn);
        // The pause image appears only once the reopened page has taken the running state.
        Screens.waitFor(() -> shadowOf(pause.getDrawable()).getCreatedFromResId() == R.drawable.video_player_pause);
        pause.performClick();
        Screens.waitFor(() -> (it[0] = nextService()) != null && "pause".equals(it[0].getStringExtra("state")));
        // withIntent hands the pause intent to the same service instance as start id 2, so the
        // static flag and the saved preference reflect that service stopping.
        service.withIntent(it[0]).startCommand(0, 2);
        assertTrue(!AudioService.playing);
        assertEquals("pause", SharedPreferenceService.getInstance(app).get("audio_play_state", ""));
    }

    @Test
    public void audioColumnOpenedAgainStartsItsProgramAgain() throws Exception {
        ActivityController<ModVodStyle11ColumnActivity> c =
                Robolectric.buildActivity(ModVodStyle11ColumnActivity.class, columnIntent("23", "夜听电台", "1")).setup();
        Intent[] it = new Intent[1];
        Screens.waitFor(() -> (it[0] = nextService()) != null && "play".equals(it[0].getStringExtra("state")));
        // The first page is destroyed before the second open, so only the new page can start the
        // play intent awaited below.
        c.pause().stop().destroy();
        // opened again from the column (not the floating window) with the same saved url
        open(columnIntent("23", "夜听电台", "1"));
        Screens.waitFor(() -> (it[0] = nextService()) != null && "play".equals(it[0].getStringExtra("state")));
        assertTrue(it[0].getStringExtra("url").endsWith("media/206.mp4"));
    }

    @Test
    public void programsTabListsProgramsAndTapPlaysOne() throws Exception {
        final Activity a = open(columnIntent("21", "新闻联播", "0"));
        // Both the program list and the channel bar must be filled before tapping.
        Screens.waitFor(() -> screen(a).contains("新闻联播 5月2日") && screen(a).contains("城市记忆"));
        tap(a, "新闻联播 5月2日");
        Screens.waitFor(() -> playing(a).endsWith("media/202.mp4"));
        // the channel bar switches the list to another column
        tap(a, "城市记忆");
        Screens.waitFor(() -> screen(a).contains("城市记忆 第二集"));
    }

    @Test
    public void commentsTabNeedsLoginThenPostsAndShowsComment() throws Exception {
        final Activity a = open(columnIntent("21", "新闻联播", "0"));
        Screens.waitFor(() -> screen(a).contains("新闻联播 5月3日"));
        tap(a, "评论");
        View write = a.findViewById(R.id.comment_create_layout);
        // The comment bar appears only after the comments tab is selected.
        Screens.waitFor(() -> write.isShown());
        write.performClick();
        // With the empty token set by @After, the first tap must open the login page instead of
        // the editor.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());

        // Logs in on the server for a real token; the 1 s idle lets the page act on the change
        // before the second tap.
        Variable.SETTING_USER_TOKEN = token();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write.performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentCreateActivity.class.getName(), create.getComponent().getClassName());
        ActivityController<CommentCreateActivity> c = Robolectric.buildActivity(CommentCreateActivity.class, create).setup();
        // The nanoTime suffix keeps the text unique, so a comment left on the server by an earlier
        // run cannot satisfy the wait below.
        String text = "好节目" + System.nanoTime();
        ((EditText) c.get().findViewById(R.id.comment_edit)).setText(text);
        c.get().findViewById(R.id.comment_send).performClick();
        // The editor finishes itself only after the post succeeds.
        Screens.waitFor(() -> c.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the chat page gets the page's sign, so the "success" event reloads it
        Screens.waitFor(() -> screen(a).contains(text));
        a.findViewById(R.id.comment_list_layout).performClick();
        assertEquals(CommentListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensSharePageAndAsksForWeChat() throws Exception {
        final Activity a = open(columnIntent("21", "新闻联播", "0"));
        Screens.waitFor(() -> screen(a).contains("新闻联播 5月3日"));
        // The share icon is also found by its drawable resource.
        views(a.getWindow().getDecorView(), ImageView.class, null).stream()
                .filter(v -> v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.vod11_share_icon)
                .findFirst().get().performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(CompShareXXActivity.class.getName(), share.getComponent().getClassName());
        // The share page gets the current program's title, the newest one, 5月3日.
        assertEquals("新闻联播 5月3日", share.getBundleExtra("extra").getString("title"));
        Activity s = Robolectric.buildActivity(CompShareXXActivity.class, share).setup().get();
        // The WeChat entry is found by the share module's string resource, so the test follows its
        // localized text.
        tap(s, s.getString(com.zenbefen.android.factory.compshare.R.string.wxchat_plat));
        // In this test no WeChat API object is set and no client is installed, so the share page
        // is expected to toast the install prompt and close.
        assertEquals(s.getString(com.zenbefen.android.factory.compshare.R.string.install_wx_client), ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void shareToWeChatSendsTheProgramPage() throws Exception {
        final Activity a = open(columnIntent("21", "新闻联播", "0"));
        Screens.waitFor(() -> playing(a) != null && playing(a).endsWith("media/203.mp4"));
        ((ModVodStyle11ColumnActivity) a).goShare("");
        Activity s = Robolectric.buildActivity(CompShareXXActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // A dynamic proxy stands in for the WeChat API: it records the request passed to sendReq,
        // answers true from every boolean method and returns null from all others.
        WeiXin.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            if ("sendReq".equals(m.getName())) {
                sent[0] = (SendMessageToWX.Req) args[0];
            }
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        tap(s, s.getString(com.zenbefen.android.factory.compshare.R.string.wxchat_plat));
        // the SDK's own check passes only with a url
        assertTrue(sent[0].checkArgs());
        String url = ((WXWebpageObject) sent[0].message.mediaObject).webpageUrl;
        // The shared page url must name the playing program, 203.
        assertTrue(url, url.startsWith("http://localhost:8765/page?id=203"));
    }

    @Test
    public void leavingAudioColumnSavesItAndFloatViewRestoresIt() throws Exception {
        ActivityController<ModVodStyle11ColumnActivity> c =
                Robolectric.buildActivity(ModVodStyle11ColumnActivity.class, columnIntent("23", "夜听电台", "1")).setup();
        Screens.waitFor(() -> screen(c.get()).contains("夜听 第一期"));
        // Destroying the audio page should write the current item to the audio history table.
        c.pause().stop().destroy();
        List<AudioHistoryBean> saved = Util.getFinalDb().findAll(AudioHistoryBean.class);
        // The first saved row must be item 206, the one the audio column played.
        assertEquals("206", saved.get(0).getAudioid());

        // Overlay permission is granted so the floating window service may add its window.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(FloatWindowService.class,
                new Intent().putExtra("sign", "vod11")).create().startCommand(0, 1);
        // The shadow window manager lists views added to it; the first is taken as the floating
        // window's root.
        View root = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().get(0);
        tap(root, "夜听 第一期");
        Intent back = shadowOf(app).getNextStartedActivity();
        assertTrue(back.getBundleExtra("extra").getBoolean("isFromFloatView"));
        // Clearing the queue leaves only services started by the restored page for the check
        // below.
        shadowOf(app).clearStartedServices();
        final Activity a = open(back);
        Screens.waitFor(() -> screen(a).contains("夜听 第一期"));
        // restored: the same item is not started again
        Intent it;
        // The restored page may start services, but none may carry a "play" state.
        while ((it = nextService()) != null) {
            assertTrue(!"play".equals(it.getStringExtra("state")));
        }
    }

    private static void tap(View root, String text) {
        // Takes the first visible TextView with exactly this text, then climbs to the nearest
        // ancestor with a click listener, so a row or tab is clicked rather than its label; if no
        // ancestor has one, the climb runs past the root and throws.
        View v = views(root, TextView.class, text).get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Logs the demo user in on the server and returns the token. */
    private static String token() throws Exception {
        // Sends a GET to the login endpoint under ConfigureUtils.api_base; the "\\A" delimiter
        // makes the Scanner return the whole body, parsed as JSON for access_token.
        try (InputStream in = new URL(ConfigureUtils.api_base + "member/login?member_name=demo&password=123456").openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("access_token");
        }
    }
}
