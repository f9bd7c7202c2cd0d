/*
 * Drives the subscription module end to end under Robolectric against a local HTTP server: it
 * opens the module through the app's own link routing, waits for rows by their visible text, taps
 * them, and checks the started activities, toasts and server state. The helpers open and next turn
 * the next started intent into a running activity, waitView idles the main looper in steps until a
 * text appears, and site reads the server's subscription list directly to compare with the screen.
 * The user token is cleared before and after each test and the configuration re-initialised
 * afterwards, since tests change global login state, module attributes and the API base.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle1ContentAdapter;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HarvestStyle1ItemView1;
import com.zenbefen.android.factory.views.HarvestStyle1ItemView2;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The subscription module (ModHarvestStyle1*) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HarvestJobsTest {
    /**
     * Base URL of the local test server; a test that points the API base elsewhere writes this
     * back before retrying.
     */
    private static final String SERVER = "http://localhost:8765/";
    /**
     * A plain activity used only as the starting point for link routing.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Every test starts logged out, so rows show the anonymous subscription state and a
        // subscribe tap leads to login.
        Variable.SETTING_USER_TOKEN = "";
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Variable.SETTING_USER_TOKEN = "";
        // Re-initialises the configuration after tests that rewrote module attributes or the API
        // base.
        ConfigureUtils.init(RuntimeEnvironment.getApplication());
    }

    /** Opens an app link the way the app does (Go2Util) and starts the page it asks for. */
    private Activity open(Activity from, String link) throws Exception {
        // goTo must report that it handled the link; the page it chose is then read from the next
        // started intent.
        assertTrue(Go2Util.goTo(from, "", link, "", null));
        return next(from);
    }

    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each start is consumed once;
        // the activity class is loaded by name from the intent's component.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Taps the list row that holds the view. */
    private static void tap(View v) {
        // Clicks the enclosing list item rather than the text view inside it, the way a tap on the
        // row reaches the adapter's item handling.
        up(v, RecyclerView.class).findContainingItemView(v).performClick();
    }

    /** The first entry bean of the real content adapter behind the list. */
    private static ModHarvestDetailBean first(RecyclerView list) {
        // Assumes the list is backed by the module's content adapter and that its first item is an
        // entry bean.
        return (ModHarvestDetailBean) ((ModHarvestStyle1ContentAdapter) list.getAdapter()).getItems().get(0);
    }

    /**
     * Depth-first search for a visible text view with exactly this text; a view that is not
     * visible hides its whole subtree, so text on a hidden page or tab is never found.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Waits for the text by repeating the check; each round advances the main looper clock by 100
     * ms so posted and delayed work runs between checks.
     */
    private static View waitView(final Activity a, final String text) throws Exception {
        try {
            Screens.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // runs the app's delayed posts
                return find(a.getWindow().getDecorView(), text) != null;
            });
        } catch (AssertionError e) {
            // On timeout the failure lists the screen's text, showing what was there instead.
            throw new AssertionError("no " + text + " on:\n" + Screens.text(a.getWindow().getDecorView()));
        }
        // Searches once more to return the view itself, because the waited condition only reports
        // a boolean.
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Walks parent links until a view of the given class is found; cls.cast(null) gives null when
     * the walk ends without a match.
     */
    private static <T> T up(View v, Class<T> cls) {
        while (v != null && !cls.isInstance(v)) v = (View) v.getParent();
        return cls.cast(v);
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body in one token.
            return s.useDelimiter("\\A").next();
        }
    }

    private static JSONObject site(String id) throws Exception {
        // Fetched with the current token, so is_subscribe and current_num reflect the logged-in
        // user; the entry is then picked by its id.
        JSONArray list = new JSONArray(get("subscribe?sort_id=1&access_token=" + Variable.SETTING_USER_TOKEN));
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) return list.getJSONObject(i);
        }
        throw new AssertionError("no site " + id);
    }

    @Test
    public void homeColumnLinkOpensSubscriptionModule() throws Exception {
        // The home page must show a column labelled 订阅; tapping it must route to the generic
        // container with the subscription fragment and the module sign harvest1.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitView(main, "订阅").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ModHarvestStyle1Fragment.class.getName(), intent.getStringExtra("fragment"));
        assertEquals("harvest1", intent.getStringExtra("sign"));
    }

    @Test
    public void categoriesShowEntriesAndTapSwitchesCategory() throws Exception {
        Activity a = open(host, "harvest1");
        // The first category is selected on opening, so its colour is taken as the selected colour
        // and its entries 东城发布 and 西城政务 must be listed.
        TextView gov = (TextView) waitView(a, "政务");
        waitView(a, "东城发布");
        waitView(a, "西城政务");
        int selected = gov.getCurrentTextColor();
        TextView media = (TextView) waitView(a, "媒体");
        // Selection is shown only by text colour: an unselected category differs from the selected
        // one.
        assertTrue(media.getCurrentTextColor() != selected);
        tap(media);
        waitView(a, "南湖融媒");
        // After the tap 媒体 takes the selected colour and the first category's entries are gone
        // from the screen.
        assertEquals(selected, ((TextView) waitView(a, "媒体")).getCurrentTextColor());
        assertNull(find(a.getWindow().getDecorView(), "东城发布"));
    }

    @Test
    public void gridModeShowsTilesThatOpenTheLink() throws Exception {
        // Copies the asset configuration, sets listShowType 2 on the harvest1 module and parses
        // the copy, switching the list to tiles for this test only.
        JSONObject cfg = new JSONObject(ConfigureUtils.readAsset(host, "config.json"));
        JSONArray modules = cfg.getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            if ("harvest1".equals(modules.getJSONObject(i).getString("sign"))) {
                modules.getJSONObject(i).getJSONObject("attrs").put("listShowType", "2");
            }
        }
        ConfigureUtils.parseConfig(cfg);
        Activity a = open(host, "harvest1");
        View tile = waitView(a, "东城发布");
        assertNotNull(up(tile, HarvestStyle1ItemView2.class));
        // Tile mode lays entries out in a two-column grid.
        assertTrue(((GridLayoutManager) up(tile, RecyclerView.class).getLayoutManager()).getSpanCount() == 2);
        tap(waitView(a, "媒体"));
        up(waitView(a, "东城广播"), HarvestStyle1ItemView2.class).performClick(); // its linkurl: a radio column
        assertEquals(ModVodStyle11ColumnActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCategoryRequestShowsRetryThatLoads() throws Exception {
        // Nothing listens on port 1, so the first category request fails and the failure text
        // appears with its retry view.
        ConfigureUtils.api_base = "http://localhost:1/";
        final Activity a = open(host, "harvest1");
        final String failure = a.getString(com.zenbefen.android.factory.R.string.base_loading_failure);
        View retry = waitView(a, failure);
        // The API base is restored before the retry, so the retry's request reaches the server and
        // loads the entries.
        ConfigureUtils.api_base = SERVER;
        retry.performClick();
        waitView(a, "东城发布");
    }

    @Test
    public void subscribeNeedsLoginThenCountsUpAndDownAndServerKeepsIt() throws Exception {
        // A fresh member name per run, from the nanosecond clock modulo 100000000, keeps
        // registration from clashing with accounts left by earlier runs.
        String name = "h9" + System.nanoTime() % 100000000;
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "member/register?member_name=" + name
                + "&password=secret1").openConnection();
        assertTrue(c.getResponseCode() == 200);
        Activity a = open(host, "harvest1");
        HarvestStyle1ItemView1 row = up(waitView(a, "西城政务"), HarvestStyle1ItemView1.class);
        TextView num = (TextView) row.findViewById(R.id.subscribe_num);
        // The count label reads as the number followed by 人订阅; stripping the suffix leaves the
        // number, for example 8人订阅 gives 8.
        final int before = Integer.parseInt(num.getText().toString().replace("人订阅", ""));
        // Logged out, so the subscribe button opens the login page instead of subscribing.
        row.findViewById(R.id.harvest_item_subscribe).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        Activity la = Robolectric.buildActivity(CompLoginStyle1Activity.class, login).setup().get();
        ((EditText) la.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) la.findViewById(R.id.login_pwd_et)).setText("secret1");
        la.findViewById(R.id.login1_register_user_protocal_choose).performClick();
        la.findViewById(R.id.login_btn).performClick();
        // After login the subscription made from the row goes through, and the row's count rises
        // by one on screen.
        waitView(a, (before + 1) + "人订阅");
        assertEquals("1", site("12").getString("is_subscribe"));
        // The server count is read after subscribing, so the unsubscribe check compares with the
        // server's own value rather than with the count on screen.
        final int serverAfter = site("12").getInt("current_num");
        // The row is looked up again, as the list may have been rebound while the count changed.
        row = up(waitView(a, "西城政务"), HarvestStyle1ItemView1.class);
        row.findViewById(R.id.harvest_item_subscribe).performClick();
        waitView(a, before + "人订阅");
        assertEquals("0", site("12").getString("is_subscribe"));
        // Unsubscribing drops the server's count by exactly one and clears is_subscribe.
        assertEquals(serverAfter - 1, site("12").getInt("current_num"));
    }

    @Test
    public void openEntryByOutlinkByAppConfigOrToast() throws Exception {
        Activity a = open(host, "harvest1");
        View east = up(waitView(a, "东城发布"), HarvestStyle1ItemView1.class);
        // An entry with an app uuid restarts the home activity for that app, carrying app_uuid dc;
        // the start happens asynchronously, hence the wait.
        east.performClick();
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent app = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("dc", app.getStringExtra("app_uuid"));
        // the home after the switch is that app's: its title and its columns from the server
        Activity home = Robolectric.buildActivity(MainActivity.class, app).setup().get();
        Screens.waitFor(() -> Screens.text(home.getWindow().getDecorView()).contains("民生"));
        String screen = Screens.text(home.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("东城发布\n") && !screen.contains("文体"));
        // Re-initialises configuration from this activity before the next taps, since the app
        // switch changed it.
        ConfigureUtils.init(a);
        RecyclerView list = up(east, RecyclerView.class);
        first(list).setApp_uuid(""); // no entry on the server lacks an app
        list.getAdapter().notifyDataSetChanged();
        up(waitView(a, "东城发布"), HarvestStyle1ItemView1.class).performClick();
        // Without an app uuid the tap only toasts 暂未开通 and starts nothing.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(waitView(a, "媒体"));
        up(waitView(a, "南湖融媒"), HarvestStyle1ItemView1.class).performClick();
        // 南湖融媒 is an outlink entry, opened as an intent whose data is its page URL.
        assertEquals(SERVER + "page?id=s13", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void loadMoreAsksAgainAfterEachPage() throws Exception {
        Activity a = open(host, "harvest1");
        RecyclerView list = up(waitView(a, "东城发布"), RecyclerView.class);
        int toasts = ShadowToast.shownToastCount();
        for (int i = 1; i <= 2; i++) { // as if each page were full; the next one is empty: "no more data"
            up(list, RecyclerViewLayout.class).setPullLoadEnable(true);
            list.scrollBy(0, -5000);
            // Scrolling far up and then far down again makes the list reach its bottom anew, which
            // fires a load-more request.
            list.scrollBy(0, 5000);
            final int expected = toasts + i;
            // Each round must add exactly one toast, the no more data reply: toasts + 1 after the
            // first round, toasts + 2 after the second.
            Screens.waitFor(() -> ShadowToast.shownToastCount() == expected);
        }
    }

    @Test
    public void loginReloadsTheListWithTheUsersSubscriptions() throws Exception {
        Activity a = open(host, "harvest1");
        RecyclerView list = up(waitView(a, "东城发布"), RecyclerView.class);
        // Logged out, the first entry is not subscribed.
        assertEquals("0", first(list).getIs_subscribe());
        Activity la = open(a, "login");
        ((EditText) la.findViewById(R.id.login_name_et)).setText("demo");
        ((EditText) la.findViewById(R.id.login_pwd_et)).setText("123456");
        la.findViewById(R.id.login1_register_user_protocal_choose).performClick();
        la.findViewById(R.id.login_btn).performClick();
        // After demo logs in the list must reload with that user's state; the list is found again
        // on each check, as the reload may replace it.
        Screens.waitFor(() -> "1".equals(first(up(find(a.getWindow().getDecorView(), "东城发布"), RecyclerView.class)).getIs_subscribe()));
    }

    @Test
    public void countOfTenThousandAndMoreShowsWanUnit() throws Exception {
        Activity a = open(host, "harvest1");
        RecyclerView list = up(waitView(a, "东城发布"), RecyclerView.class);
        // With a count of 12345 the label switches to units of ten thousand with one decimal:
        // 12345 / 10000 = 1.2345, shown as 1.2万人订阅.
        first(list).setCurrent_num("12345");
        list.getAdapter().notifyDataSetChanged();
        waitView(a, "1.2万人订阅");
    }

    @Test
    public void searchGroupsResultsInFourColumnsTapOpensEmptyCancels() throws Exception {
        Activity a = open(host, "harvest1");
        waitView(a, "东城发布");
        a.findViewById(R.id.search_layout).performClick();
        final Activity s = next(a);
        EditText edit = (EditText) s.findViewById(R.id.harvest1_search_edittext);
        edit.setText("城");
        // Search runs from the keyboard's search action.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View item = waitView(s, "东城广播");
        String screen = Screens.text(s.getWindow().getDecorView());
        // Results are grouped by category, each category title above its own entries: 政务 before
        // 东城发布, and 媒体 after 西城政务 but before 东城广播.
        assertTrue(screen, screen.indexOf("政务") < screen.indexOf("东城发布")
                && screen.indexOf("西城政务") < screen.indexOf("媒体") && screen.indexOf("媒体") < screen.indexOf("东城广播"));
        RecyclerView rv = up(item, RecyclerView.class);
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        // Results sit in a four-column grid in which a category header spans all four columns, so
        // it fills a line of its own.
        assertEquals(4, grid.getSpanCount());
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(rv.getChildAdapterPosition(
                rv.findContainingItemView(find(s.getWindow().getDecorView(), "媒体")))));
        edit.setText("南湖");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapping a result row opens its outlink page.
        up(waitView(s, "南湖融媒"), android.widget.LinearLayout.class).performClick();
        assertEquals(SERVER + "page?id=s13", shadowOf(s).getNextStartedActivity().getDataString());
        edit.setText("旅"); // sent escaped, as Android does
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitView(s, "城市旅游");
        final int toasts = ShadowToast.shownToastCount();
        edit.setText("东城&南湖"); // one title, not "东城" and a stray field: no entry has it
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for either a toast or a match to the stray title, then requires that no entry was
        // listed.
        Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts || find(s.getWindow().getDecorView(), "东城发布") != null);
        assertNull(find(s.getWindow().getDecorView(), "东城发布"));
        // With the field empty the right-hand button reads 取消 and closes the page without starting
        // another one.
        edit.setText("");
        TextView cancel = (TextView) s.findViewById(R.id.harvest1_search_cancle);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
