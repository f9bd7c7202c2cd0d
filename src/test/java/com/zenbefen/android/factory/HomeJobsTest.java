/*
 * Runs the home news module end to end under Robolectric against a local HTTP server, on a very
 * tall h4000dp screen so that the whole mixed list is laid out and every row gets a view holder.
 * Tests build MainActivity or a module page, wait for text through Screens.waitFor, and then check
 * the column bar, the home list and its rows, the city selection and subscription pages, and side
 * effects such as read marks, dislikes and cloud history. Tests that change global state such as
 * the API base, a configuration attribute, the located city or the current app restore it in a
 * finally block. Helpers find views by class or by shown text, walk up to the nearest ancestor
 * with a click listener, and read server replies directly to compare with the screen.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.ModMixListStyle10PagerView;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.comp.CompColumnBarStyle5;
import com.zenbefen.android.factory.comp.CompColumnBarStyle5OfTabLayout;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/** The home news module (ModMixListStyle10*) end to end against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class HomeJobsTest {

    @Test // reachability of the city page: "城市" is a link tag from column_url
    public void homeShowsColumnTabsAndLinkTagOpensItsPage() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // 城市 is awaited because the column tags arrive from the server after the activity is set
        // up.
        Screens.waitFor(() -> Screens.text(root).contains("城市"));
        // all returns views in pre-order, so index 0 is the outermost column bar; its text lists
        // the tabs in server order.
        CompColumnBarStyle5OfTabLayout bar = all(root, CompColumnBarStyle5OfTabLayout.class).get(0);
        assertTrue(Screens.text(bar).startsWith("要闻\n民生\n文体\n"));
        // The column-1 sub fragment is created after the bar appears, so it is awaited separately.
        Screens.waitFor(() -> sub(main) != null);
        assertEquals("要闻", sub(main).getArguments().getString("column_name"));
        // The pager of the first top-level fragment holds one page per tag, including link tags.
        ViewPager pager = all(main.getSupportFragmentManager().getFragments().get(0).getView(), ViewPager.class).get(0);
        assertEquals("mxu_outlink", ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3) // "视听", a link tag
                .getArguments().getString("mxu_params"));
        // Tapping a link tag opens its page with the module sign instead of switching tabs, so the
        // bar stays on position 0.
        click(bar, "城市");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMixListStyle10SelectLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mixlist10", next.getStringExtra("sign"));
        assertEquals(0, bar.getPosition());
    }

    @Test
    public void mixedListHasAHolderPerRowAndChangeLoadsNextBatch() throws Exception {
        // homeList returns only once the list has loaded through its change footer.
        RecyclerViewLayout list = homeList(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView rv = list.getRecyclerview();
        List<?> items = list.getAdapter().getItems();
        int start = list.getAdapter().getStart();
        assertEquals(1, start); // slider header
        // The slider header is the first child, so an item at index i sits at adapter position i +
        // start.
        assertTrue(Screens.text(rv.getChildAt(0)).contains("城区新建三座口袋公园"));
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String cssid = ((Mix10ItemBean) items.get(i)).getCssid();
            order.append(cssid).append(',');
            // cssid 21 and 22 map to the two header holders and every other cssid to its numbered
            // holder, for example cssid 8 to MixListStyle10ViewHolder8.
            String expected = "21".equals(cssid) ? "MixListStyle10HeaderViewHolder"
                    : "22".equals(cssid) ? "MixListStyle10HeaderViewHolder2" : "MixListStyle10ViewHolder" + cssid;
            assertEquals(expected, rv.findViewHolderForAdapterPosition(i + start).getClass().getSimpleName());
        }
        // cycle, top headlines, carousel, recommend, live, then "guess you like" with the change footer
        assertTrue(order.toString(), order.toString().startsWith("10,21,8,8,8,9,21,")
                && order.toString().contains(",4,") && order.toString().endsWith(",21,5,22,"));

        Object first = items.get(0);
        // Dragging from y 10 to y 900 pulls the list down to refresh; the refresh shows when the
        // first item is a different object.
        drag(list, 10, 900); // pull to refresh
        Screens.waitFor(() -> list.getAdapter().getItems().size() > 0 && list.getAdapter().getItems().get(0) != first);

        // Offset 5 with count 5 is the batch after the first five news items, which the change
        // footer should load; it is read from the server to know the expected first title.
        JSONArray batch = new JSONObject(get("home_page_topnews?offset=5&count=5")).getJSONArray("data");
        if (batch.length() == 0) { // earlier dislikes left no second batch: "change" starts over
            batch = new JSONObject(get("home_page_topnews?offset=0&count=5")).getJSONArray("data");
        }
        String head = batch.getJSONObject(0).getString("title");
        // The change footer is the last row, at start + size - 1; the group it refreshes is the
        // row just above it.
        int footer = start + items.size() - 1;
        rv.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.mix_footer_change_ll).performClick();
        View group = rv.findViewHolderForAdapterPosition(footer - 1).itemView;
        Screens.waitFor(() -> Screens.text(group).startsWith(head + "\n"));
        // The group bean's children become the whole new batch, so their count equals the batch
        // length.
        assertEquals(batch.length(), ((Mix10ItemBean) items.get(items.size() - 2)).getChild_item_beans().size());
    }

    @Test
    public void openingAnItemMarksItReadAndPostsCloudHistory() throws Exception {
        // Turns cloud history on in the global configuration map for this test only; the finally
        // block turns it off again.
        ConfigureUtils.config_map.put("attrs/cloudHistory", "1");
        try {
            FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerViewLayout list = homeList(main);
            // Takes the first title with text and then the bean with the same title, so the read
            // checks use that row's id.
            TextView title = all(list, TextView.class).stream()
                    .filter(t -> t.getId() == R.id.mix_title_tv && t.getText().length() > 0).findFirst().get();
            Mix10ItemBean bean = (Mix10ItemBean) list.getAdapter().getItems().stream()
                    .filter(o -> title.getText().toString().equals(((Mix10ItemBean) o).getTitle())).findFirst().get();
            assertFalse(ReadedUtil.isReaded(Util.getFinalDb(), "news", bean.getId()));
            ShadowLog.clear();
            // The click goes to the nearest ancestor with a listener, the row that holds the
            // title.
            clickable(title).performClick();
            assertEquals(bean.getOutlink(), shadowOf(main).getNextStartedActivity().getDataString()); // its page
            assertTrue(ReadedUtil.isReaded(Util.getFinalDb(), "news", bean.getId()));
            // A read item's title is redrawn at once in the read colour #858585.
            assertEquals(Color.parseColor("#858585"), title.getCurrentTextColor());
            // Cloud history is posted in the background; success is seen through a log line that
            // names the item's content_id.
            Screens.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("历史记录添加成功")
                    && l.msg.contains("\"content_id\": \"" + bean.getId() + "\"")));
        } finally {
            ConfigureUtils.config_map.put("attrs/cloudHistory", "0");
        }
    }

    @Test // the list starts below the column bar; a section header shows its "more" link
    public void listStartsBelowColumnBarAndSectionHeaderOpensMore() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerViewLayout list = homeList(main);
        View bar = all(main.getWindow().getDecorView(), CompColumnBarStyle5OfTabLayout.class).get(0);
        int[] barAt = new int[2];
        int[] listAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getLocationInWindow(listAt);
        // In window coordinates the list's top must be at or below the bar's bottom edge, and the
        // bar must have been laid out with a height.
        assertTrue(bar.getHeight() > 0 && listAt[1] >= barAt[1] + bar.getHeight());
        // The first shown more link of a section header opens the study page.
        all(list, View.class).stream().filter(v -> v.getId() == R.id.mix_header_more && v.isShown())
                .findFirst().get().performClick();
        assertEquals(ModMixListStyle10XIStudyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // with no column list the home shows one page and its failure; no tags still give a page
    public void homeWithoutColumnsShowsOnePage() throws Exception {
        String base = ConfigureUtils.api_base;
        ConfigureUtils.api_base = "http://127.0.0.1:9/"; // server down
        try {
            View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            // The failure text must appear even though no column list arrived.
            Screens.waitFor(() -> Screens.text(root).contains("加载失败，点击重试"));
        } finally {
            ConfigureUtils.api_base = base;
        }
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A pager built directly with empty module data and shown with an empty bundle must still
        // produce exactly one page.
        ModMixListStyle10PagerView pager = new ModMixListStyle10PagerView(page, new HashMap<>(), new HogeActionBar(page),
                page.getSupportFragmentManager());
        pager.show(new Bundle());
        assertEquals(1, all(pager, ViewPager.class).get(0).getAdapter().getCount());
    }

    @Test // an error reply keeps the cached news on screen and in the cache
    public void errorReplyKeepsCachedNews() throws Exception {
        String base = ConfigureUtils.api_base;
        String news = get("home_page_topnews?offset=0&count=5");
        String title = new JSONObject(news).getJSONArray("data").getJSONObject(0).getString("title");
        ConfigureUtils.api_base = base + "app/config?app_uuid="; // every reply is {"ErrorCode": "no_app", ...}
        // Builds the same URL the home list requests, privacy parameters included, so the cache
        // entry saved next is the one the list looks up.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "home_page_topnews") + "&offset=0&count=5"
                + DataRequestUtil.getPrivacyInfo();
        // Seeds the local database with the real news reply under that URL before the activity
        // starts.
        Util.save(Util.getFinalDb(), DBDetailBean.class, news, url);
        try {
            View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            Screens.waitFor(() -> Screens.text(root).contains(title));
            boolean[] done = {false}; // requests answer in order: this one answers after the news request
            DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request(url, r -> done[0] = true, e -> done[0] = true);
            // Once this later request answers, the news request has answered too, so the checks
            // below see its outcome.
            Screens.waitFor(() -> done[0]);
            assertTrue(Screens.text(root).contains(title));
            // The cache still holds the seeded reply unchanged; the error reply did not overwrite
            // it.
            assertEquals(news, ((DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url)).getData());
        } finally {
            ConfigureUtils.api_base = base;
        }
    }

    @Test // a row bound again with another bean shows that bean's children
    public void rowBoundAgainShowsNewChildren() throws Exception {
        RecyclerViewLayout list = homeList(Robolectric.buildActivity(MainActivity.class).setup().get());
        List<Object> items = list.getAdapter().getItems();
        int pos = items.size() - 2; // the group row that "change" replaces
        List<Mix10ItemBean> children = ((Mix10ItemBean) items.get(pos)).getChild_item_beans();
        // For cssid 1 and then 4 the row is bound twice with single-child beans, first child 0 and
        // then child 1; the row must end up showing only child 1, so a rebind has to replace the
        // children shown by the earlier bind.
        for (String cssid : new String[]{"1", "4"}) {
            for (int i = 0; i < 2; i++) {
                Mix10ItemBean row = new Mix10ItemBean();
                row.setCssid(cssid);
                row.setChild_item_beans(new ArrayList<>(children.subList(i, i + 1)));
                items.set(pos, row);
                // The payload lets RecyclerView rebind the existing holder in place, which is the
                // case under test.
                list.getAdapter().notifyItemChanged(pos + list.getAdapter().getStart(), "notify");
                // Waits for the layout pass to end so the next notify is not issued during layout.
                Screens.waitFor(() -> !list.getRecyclerview().isComputingLayout());
            }
            String shown = Screens.text(list.getRecyclerview().findViewHolderForAdapterPosition(pos + list.getAdapter().getStart()).itemView);
            assertTrue(cssid + ": " + shown, shown.contains(children.get(1).getTitle()) && !shown.contains(children.get(0).getTitle()));
        }
    }

    @Test // a first tag that is a link opens it once, not again every 300 ms
    public void columnBarFirstLinkTagOpensOnce() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CompColumnBarStyle5 bar = new CompColumnBarStyle5(page);
        page.setContentView(bar);
        TagBean link = new TagBean();
        // The first tag carries a link and the second is an ordinary tag.
        link.setLinkUrl(ConfigureUtils.api_base + "page?id=s13");
        bar.setModule_data(new HashMap<>());
        bar.setTagsList(List.of(new TabData("外链", link), new TabData("要闻", new TagBean()))).showColunmBar();
        // Three seconds are enough for ten repeats at 300 ms, had the link kept reopening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int opened = 0;
        // Drains the application's queue of started activities, counting each start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            opened++;
        }
        assertEquals(1, opened);
    }

    @Test
    public void dislikeRemovesRowAndPostsReasons() throws Exception {
        RecyclerViewLayout list = homeList(Robolectric.buildActivity(MainActivity.class).setup().get());
        List<?> items = list.getAdapter().getItems();
        // The group that sits before the change footer, with the news children.
        List<Mix10ItemBean> children = ((Mix10ItemBean) items.get(items.size() - 2)).getChild_item_beans();
        int size = children.size();
        Mix10ItemBean last = children.get(size - 1);
        RecyclerView sub = all(list, RecyclerView.class).stream().filter(r -> r.getId() == R.id.mix_rv
                && Screens.text(r).contains(last.getTitle())).findFirst().get();
        // The delete icon on the group's last child opens the dislike popup, which shows the
        // item's source.
        sub.findViewHolderForAdapterPosition(size - 1).itemView.findViewById(R.id.mix_sub_delete_like_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(Screens.text(popup.getContentView()).contains(last.getSource()));
        popup.getContentView().findViewById(R.id.mix_delete_like_confirm_tv).performClick();
        assertFalse(popup.isShowing());
        // The child disappears from the group's own list once the dislike is confirmed.
        Screens.waitFor(() -> sub.getAdapter().getItemCount() == size - 1 && !Screens.text(sub).contains(last.getTitle()));
        // The server no longer lists the item among its first fifty news, so the dislike was
        // posted; the removal stays on the server and can shorten later batches, which the change
        // test allows for.
        Screens.waitFor(() -> !get("home_page_topnews?offset=0&count=50").contains("\"id\": \"" + last.getId() + "\""));
    }

    @Test
    public void selectCityListsLocatedRecentAndAllCitiesAndOpensHarvest() throws Exception {
        // Sets the located city; the finally block clears it.
        Variable.LOCATION_CITY_NAME = "西城";
        try {
            Activity page = start(ModMixListStyle10SelectLocationActivity.class, new Bundle());
            View root = page.getWindow().getDecorView();
            Screens.waitFor(() -> Screens.text(root).contains("南湖"));
            assertTrue(Screens.text(root).contains("选择城市"));
            RecyclerViewLayout list = all(root, RecyclerViewLayout.class).get(0);
            // The first row is the located city in the current-city group.
            assertEquals("当前城市/西城", city(list, 0));
            assertEquals(1, list.getRecyclerview().getItemDecorationCount()); // sticky group headers
            // Tapping a city opens its subscription page with that city's id, 1 for 东城.
            click(list, "东城");
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(ModMixListStyle10HarvestActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getBundleExtra("extra").getString("id"));
            // The chosen city then appears as the second row, in the recent-cities group.
            Screens.waitFor(() -> "常用城市/东城".equals(city(list, 1)));
            // The list ends with the all-cities group, whose last entry is 南湖.
            assertEquals("全部城市/南湖", city(list, list.getAdapter().getItems().size() - 1));
        } finally {
            Variable.LOCATION_CITY_NAME = "";
        }
    }

    @Test // local-app mode lists cities only and an entry opens its own site
    public void localAppModeListsCitiesOnlyAndEntryOpensItsSite() throws Exception {
        Variable.LOCATION_CITY_NAME = "西城";
        try {
            Bundle extra = new Bundle();
            // isLocalApp 1 switches the page into local-app mode.
            extra.putString("isLocalApp", "1");
            Activity page = start(ModMixListStyle10SelectLocationActivity.class, extra);
            View root = page.getWindow().getDecorView();
            Screens.waitFor(() -> Screens.text(root).contains("南湖"));
            RecyclerViewLayout list = all(root, RecyclerViewLayout.class).get(0);
            // In this mode there is no current-city row and no sticky group decoration.
            assertFalse(city(list, 0).startsWith("当前城市"));
            assertEquals(0, list.getRecyclerview().getItemDecorationCount());
            click(list, "东城");
            Intent next = shadowOf(page).getNextStartedActivity();
            View harvest = Robolectric.buildActivity(ModMixListStyle10HarvestActivity.class, next).setup().get()
                    .getWindow().getDecorView();
            Screens.waitFor(() -> Screens.text(harvest).contains("东城发布"));
            // In local-app mode an entry opens its own site's URL and leaves the current app uuid
            // empty.
            click(harvest, "东城发布");
            assertEquals("http://localhost:8765/page?id=s11",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            assertEquals("", MultiAppsConfigureUtil.current_app_uuid);
        } finally {
            Variable.LOCATION_CITY_NAME = "";
        }
    }

    @Test
    public void harvestListTapOpensOutlinkSwitchesAppOrToasts() throws Exception {
        // City 3's list shows only its own entries, not city 1's 东城发布.
        View root = harvest("3", "南湖社区");
        assertFalse(Screens.text(root).contains("东城发布"));
        click(root, "南湖融媒"); // is_outlink: opens the micro site
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost:8765/page?id=s13", web.getDataString());
        click(root, "南湖社区"); // no app_uuid
        // An entry without an app uuid only shows a toast.
        assertEquals("该融媒暂未开通", ShadowToast.getTextOfLatestToast());

        // City 1's 东城发布 sets the current app to dc, and the home activity is started afterwards.
        click(harvest("1", "东城发布"), "东城发布"); // switches to that app's configuration
        try {
            assertEquals("dc", MultiAppsConfigureUtil.current_app_uuid);
            // Advances the clock by 1100 ms so a delayed home start can run, then waits for it to
            // be queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            // Restores main-module mode, the current app and the configuration for later tests.
            MultiAppsConfigureUtil.IS_MAIN_MODULE = true;
            MultiAppsConfigureUtil.current_app_uuid = "";
            ConfigureUtils.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test // reached through the "学习" link tag of the home column bar
    public void xiStudyPageShowsHeaderAndColumnList() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.text(home).contains("学习"));
        click(home, "学习");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMixListStyle10XIStudyActivity.class.getName(), link.getComponent().getClassName());
        View root = Robolectric.buildActivity(ModMixListStyle10XIStudyActivity.class, link).setup().get()
                .getWindow().getDecorView();
        // Column 1's content from the server gives the expected first title and item count.
        JSONArray column = new JSONObject(get("content_url?column_id=1")).getJSONArray("list");
        String top = column.getJSONObject(0).getString("title");
        Screens.waitFor(() -> Screens.text(root).contains("要闻\n") && Screens.text(root).contains(top));
        RecyclerViewLayout list = all(root, RecyclerViewLayout.class).get(0);
        // The first row after the header area uses holder type 7.
        assertEquals("MixListStyle10ViewHolder7", list.getRecyclerview()
                .findViewHolderForAdapterPosition(list.getAdapter().getStart()).getClass().getSimpleName());
        assertEquals(column.length(), list.getAdapter().getAdapterItemCount()); // only column 1
    }

    @Test
    public void listsShowEmptyStateAndFailureState() throws Exception {
        harvest("999", "暂无数据"); // no entries: empty state
        String base = ConfigureUtils.api_base;
        ConfigureUtils.api_base = "http://127.0.0.1:9/"; // server down
        try {
            Bundle column = new Bundle();
            column.putString("column_id", "1");
            View root = start(ModMixListStyle10XIStudyActivity.class, column).getWindow().getDecorView();
            // With the column request unable to connect, the page shows the failure text with its
            // retry hint.
            Screens.waitFor(() -> Screens.text(root).contains("加载失败，点击重试"));
        } finally {
            ConfigureUtils.api_base = base;
        }
    }

    // ---------- helpers ----------
    private static Activity start(Class<? extends Activity> cls, Bundle extra) {
        // Every page started here gets sign mixlist10 and its arguments as a bundle under the
        // extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("sign", "mixlist10");
        intent.putExtra("extra", extra);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens a city's subscription page, waits until the expected text shows and returns the root
     * for clicks.
     */
    private static View harvest(String cityId, String expect) throws Exception {
        Bundle extra = new Bundle();
        extra.putString("id", cityId);
        View root = start(ModMixListStyle10HarvestActivity.class, extra).getWindow().getDecorView();
        Screens.waitFor(() -> Screens.text(root).contains(expect));
        return root;
    }

    /**
     * Finds the child fragment for column id 1 inside the first top-level fragment; it is null
     * until that fragment exists.
     */
    private static ModMixListStyle10SubFragment sub(FragmentActivity main) {
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && "1".equals(f.getArguments().getString("column_id"))) {
                return (ModMixListStyle10SubFragment) f;
            }
        }
        return null;
    }

    /**
     * Waits until the column fragment has a view and its list has loaded through the end, that is,
     * until the last item is the change footer with cssid 22.
     */
    private static RecyclerViewLayout homeList(FragmentActivity main) throws Exception {
        Screens.waitFor(() -> sub(main) != null && sub(main).getView() != null);
        RecyclerViewLayout list = all(sub(main).getView(), RecyclerViewLayout.class).get(0);
        Screens.waitFor(() -> {
            List<?> items = list.getAdapter().getItems();
            return items.size() > 0 && "22".equals(((Mix10ItemBean) items.get(items.size() - 1)).getCssid());
        });
        return list;
    }

    /**
     * Formats a city row as group/name, for example 当前城市/西城, for compact assertions.
     */
    private static String city(RecyclerViewLayout list, int i) {
        Mix10CityBean bean = (Mix10CityBean) list.getAdapter().getItems().get(i);
        return bean.getGroup_name() + "/" + bean.getName();
    }

    /**
     * Builds a four-event drag 50 ms apart at x 50: down at fromY, move to the midpoint, move to
     * toY, up at toY; from 10 to 900 the midpoint is 455.
     */
    private static void drag(View v, float fromY, float toY) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 50, ys[i], 0));
        }
    }

    /**
     * Reads the whole body from the current API base; an empty body gives an empty string instead
     * of an exception.
     */
    private static String get(String path) throws Exception {
        try (Scanner s = new Scanner(new URL(ConfigureUtils.api_base + path).openStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /**
     * Walks up from the view to the first one with a click listener, the view itself included.
     */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Clicks the first shown text view whose text equals the given one, through its clickable
     * ancestor; get() throws if none is shown.
     */
    private static void click(View root, String text) {
        clickable(all(root, TextView.class).stream()
                .filter(t -> t.isShown() && text.contentEquals(t.getText())).findFirst().get()).performClick();
    }

    /**
     * Collects every view of the class in pre-order, the root first and then each child subtree in
     * order, so index 0 is the outermost match.
     */
    private static <T> List<T> all(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
        }
        return out;
    }
}
