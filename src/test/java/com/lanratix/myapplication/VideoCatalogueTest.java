/*
 * Robolectric tests of the home page, catalogue grid, search screen and section list against the
 * stub server, whose seed holds 30 videos. Fragments are attached to a visible MainActivity by
 * host; item scrolls a list and waits for the view holder at a position; started reads the next
 * intent the activity launched. Failures and odd replies are injected with
 * TestSupport.serverAnswers, which tests give an Observable to answer in place of the server and
 * null to go back to it. RxJavaPlugins is reset after each test, so no hook set during a test
 * carries into the next.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.serverAnswers;
import static com.lanratix.myapplication.TestSupport.withText;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.lanratix.myapplication.activity.MoreItemActivity;
import com.lanratix.myapplication.activity.SoActivity;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.fragment.HomePageFragment;
import com.lanratix.myapplication.fragment.IndexFragment;
import com.lanratix.myapplication.model.HomeInfoModel;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

/** Home, catalogue, search and type list against the stubs server (30 videos, see videos.tsv). */
@RunWith(RobolectricTestRunner.class)
public class VideoCatalogueTest {

    @Before
    public void startServer() {
        // A server is made available before every test; these tests use it only through the app.
        TestSupport.server();
    }

    @After
    public void serverBack() {
        // Clears any RxJava plugin hook a test left in place, including after a test that never
        // passed null to serverAnswers.
        RxJavaPlugins.reset();
    }

    private static MainActivity host(Fragment fragment) {
        // visible() makes the activity lay out, which lists need before they create view holders;
        // commitNow attaches the fragment at once, so requireView works on the next line.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The item view at this position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // Holders exist only for positions on screen, so the list is scrolled first, then polled
        // until the holder is bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // -1 means no adapter yet, so "not loaded" is told apart from a loaded but empty list (0).
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static void tab(View root, int tabsId, int position) {
        // The tab layout's first child holds one view per tab; clicking the child at a position
        // selects that tab as a tap would.
        CommonTabLayout tabs = root.findViewById(tabsId);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    /**
     * A finger pulls the list down from its top and lets go. The spinner's move then ends in a frame
     * Robolectric never draws, so its end is called as that frame would.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The gesture touches at y=10, drags to 100 and then 900, and lifts at 900, with events 10
        // ms apart; the long drag passes the distance at which the layout starts refreshing.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 100, 900, 900};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        // Refreshing must already have begun when the finger lifts.
        assertTrue(layout.isRefreshing());
        // 300 ms of looper time lets the spinner's animation run up to its final frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // View.onAnimationEnd is not public, so it is reached by reflection and called on each
        // child whose class is named CircleImageView, matched by simple name.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    private static Intent started(android.app.Activity activity) {
        // Each call takes the next queued intent, so every launch is read once, in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerAndSixSectionsAndOpensTheirScreens() {
        HomePageFragment home = new HomePageFragment();
        MainActivity activity = host(home);
        RecyclerView list = home.requireView().findViewById(R.id.rlist);
        SwipeRefreshLayout refresh = home.requireView().findViewById(R.id.swrefresh);
        // The first load is over only when the adapter is set and the refresh spinner has stopped.
        waitFor(() -> list.getAdapter() != null && !refresh.isRefreshing());
        // Seven rows: the banner at position 0, then six sections.
        assertEquals(7, count(list));

        ViewGroup banner = item(list, 0).findViewById(R.id.homebanner);
        // The banner's slides are a RecyclerView two levels inside it, the first child of its
        // first child.
        RecyclerView slides = (RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(5, count(slides));
        item(slides, 0).performClick();
        Intent detail = started(activity);
        assertEquals(VidInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("videoid", -1));   // 春日信笺, the newest banner video

        String[] titles = {"最新更新", "排行榜", "韩剧", "韩影", "韩综", "其他"};
        String[] firsts = {"月光便利店", "王世子的影子", "月光便利店", "最后的列车", "周末去哪儿", "小熊邦邦"};
        // Each section row shows its title, six videos and a "more" button whose typeint equals
        // the section number, 1 to 6.
        for (int section = 1; section <= 6; section++) {
            View row = item(list, section);
            assertEquals(titles[section - 1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView videos = row.findViewById(R.id.rcy_videos);
            assertEquals(6, count(videos));
            assertEquals(firsts[section - 1], name(videos, 0));
            row.findViewById(R.id.more_t).performClick();
            Intent more = started(activity);
            assertEquals(MoreItemActivity.class.getName(), more.getComponent().getClassName());
            assertEquals(section, more.getIntExtra("typeint", 0));
        }

        list.getAdapter().notifyDataSetChanged();   // a row bound again keeps its one decoration
        RecyclerView newest = item(list, 1).findViewById(R.id.rcy_videos);
        // Binding the row again must not add a second item decoration to its inner list.
        assertEquals(1, newest.getItemDecorationCount());
        item(newest, 0).performClick();
        // The first newest video, 月光便利店, has id 6.
        assertEquals(6, started(activity).getIntExtra("videoid", -1));

        // The search bar opens SoActivity.
        home.requireView().findViewById(R.id.rl_search).performClick();
        assertEquals(SoActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshRebuildsTheHomeButAReplyWithoutDramasKeepsIt() throws Exception {
        HomePageFragment home = new HomePageFragment();
        host(home);
        RecyclerView list = home.requireView().findViewById(R.id.rlist);
        SwipeRefreshLayout refresh = home.requireView().findViewById(R.id.swrefresh);
        waitFor(() -> list.getAdapter() != null && !refresh.isRefreshing());
        RecyclerView.Adapter<?> first = list.getAdapter();

        pull(refresh);
        // A successful pull replaces the adapter, so the wait ends only on a new adapter with the
        // spinner stopped.
        waitFor(() -> list.getAdapter() != first && !refresh.isRefreshing());
        RecyclerView.Adapter<?> second = list.getAdapter();
        assertEquals(7, second.getItemCount());

        // A code-200 reply whose banner and six lists are all empty.
        serverAnswers(Observable.just(new Gson().fromJson("{\"code\":200,\"info\":{\"banner\":[],\"newup\":[],"
                + "\"top\":[],\"hhj\":[],\"hhy\":[],\"hhz\":[],\"hother\":[]}}", HomeInfoModel.class)));
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        // That reply leaves the old adapter in place and does not show the empty view.
        assertSame(second, list.getAdapter());
        assertFalse(((QMUIEmptyView) home.requireView().findViewById(R.id.qemptyhome)).isShowing());
    }

    @Test
    public void failedLoadsShowRetryViewsThatLoadAgain() {
        // Every load now fails, both on the home page and in the catalogue.
        serverAnswers(Observable.error(new IOException("offline")));
        HomePageFragment home = new HomePageFragment();
        host(home);
        View homeView = home.requireView();
        waitFor(() -> withText(homeView, "重试") != null);
        assertNotNull(withText(homeView, "数据加载失败，请检查网络"));
        // After the failure, home shows "重试" with its message and the refresh spinner has stopped.
        assertFalse(((SwipeRefreshLayout) homeView.findViewById(R.id.swrefresh)).isRefreshing());

        IndexFragment index = new IndexFragment();
        host(index);
        View indexView = index.requireView();
        waitFor(() -> withText(indexView, "点击重试") != null);
        assertNotNull(withText(indexView, "加载失败"));

        // With real replies back, each retry button loads again: 7 home rows and an 18-video first
        // catalogue page, with both empty views hidden.
        serverAnswers(null);
        withText(homeView, "重试").performClick();
        withText(indexView, "点击重试").performClick();
        RecyclerView homeList = homeView.findViewById(R.id.rlist);
        RecyclerView grid = indexView.findViewById(R.id.rclist);
        waitFor(() -> count(homeList) == 7 && count(grid) == 18);
        assertFalse(((QMUIEmptyView) homeView.findViewById(R.id.qemptyhome)).isShowing());
        assertFalse(((QMUIEmptyView) indexView.findViewById(R.id.qemptyindex)).isShowing());
    }

    @Test
    public void catalogueTabsComeFromTheTypeListAndReloadTheGrid() {
        IndexFragment index = new IndexFragment();
        MainActivity activity = host(index);
        View root = index.requireView();
        RecyclerView grid = root.findViewById(R.id.rclist);
        // The first page holds 18 videos.
        waitFor(() -> count(grid) == 18);   // type 全部, page 0
        CommonTabLayout types = root.findViewById(R.id.typetab);
        // The tab sets come from the server's type list: 5 types, with 韩剧 second, and 17 plot
        // tabs.
        assertEquals(5, types.getTabCount());
        assertEquals("韩剧", types.getTitleView(1).getText().toString());
        assertEquals(17, ((CommonTabLayout) root.findViewById(R.id.juqingtab)).getTabCount());

        RecyclerView.Adapter<?> all = grid.getAdapter();
        SmartRefreshLayout more = root.findViewById(R.id.smloadmore);
        serverAnswers(Observable.error(new IOException("offline")));
        more.autoLoadMore();   // a failed page is told of and asked again by the next load-more
        waitFor(() -> "数据加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())
                && more.getState() == RefreshState.None);
        serverAnswers(null);
        more.autoLoadMore();
        // Page 1 adds the last 12 videos to the same adapter: 18 + 12 = 30, all of the seed.
        waitFor(() -> count(grid) == 30);   // page 1 appended: 12 more
        assertSame(all, grid.getAdapter());

        tab(root, R.id.typetab, 1);
        // Picking a type starts over with a new adapter rather than appending.
        waitFor(() -> grid.getAdapter() != all);
        assertEquals(10, count(grid));   // the ten 韩剧
        assertEquals("月光便利店", name(grid, 0));
        item(grid, 0).performClick();
        Intent detail = started(activity);
        assertEquals(VidInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("videoid", -1));
    }

    @Test
    public void filtersAddUpAndAnEmptyFirstPageClearsTheGrid() {
        IndexFragment index = new IndexFragment();
        host(index);
        View root = index.requireView();
        RecyclerView grid = root.findViewById(R.id.rclist);
        waitFor(() -> count(grid) == 18);

        // Index 3 of the type tabs is 韩综.
        tab(root, R.id.typetab, 3);   // 韩综: 6 videos, none from 2017
        waitFor(() -> count(grid) == 6);
        RecyclerView.Adapter<?> variety = grid.getAdapter();
        // Index 8 of the year tabs is 2017; the type filter is kept, so the grid gets a new, empty
        // adapter.
        tab(root, R.id.yeartab, 8);   // 2017
        waitFor(() -> grid.getAdapter() != variety);
        assertEquals(0, count(grid));

        // Setting the type back to 全部 keeps the 2017 year filter, leaving one video.
        tab(root, R.id.typetab, 0);   // 全部 in 2017: 奶奶的缝纫机
        waitFor(() -> count(grid) == 1);
        assertEquals("奶奶的缝纫机", name(grid, 0));
    }

    @Test
    public void searchShowsResultsLoadsMoreAndTipsWhenNothingFound() {
        SoActivity so = Robolectric.setupActivity(SoActivity.class);
        EditText input = so.findViewById(R.id.input_search);
        RecyclerView grid = so.findViewById(R.id.rc);
        View tips = so.findViewById(R.id.tv_tips);

        // Searching with empty or blank input does nothing: no adapter is made and the progress
        // bar stays hidden.
        so.findViewById(R.id.ivso).performClick();
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.getAdapter());
        assertEquals(View.GONE, so.findViewById(R.id.pbso).getVisibility());

        input.setText("e");   // 25 videos have an "e" in their English title or cast
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(grid) == 18);
        // A search that runs clears the input box.
        assertEquals("", input.getText().toString());
        ((SmartRefreshLayout) so.findViewById(R.id.sxloadmore)).autoLoadMore();
        // Load-more adds the remaining 7 matches: 18 + 7 = 25.
        waitFor(() -> count(grid) == 25);
        assertEquals(View.GONE, tips.getVisibility());

        // A keyword with no match shows the tip and, after idling, leaves the grid with no
        // children from the earlier keyword.
        input.setText("没有这部剧");
        so.findViewById(R.id.ivso).performClick();
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关影片", ((TextView) tips).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());   // the previous keyword's results are gone
    }

    @Test
    public void aNewSearchReplacesTheResultsAndAnEmptyLaterPageKeepsThem() {
        SoActivity so = Robolectric.setupActivity(SoActivity.class);
        EditText input = so.findViewById(R.id.input_search);
        RecyclerView grid = so.findViewById(R.id.rc);
        SmartRefreshLayout more = so.findViewById(R.id.sxloadmore);

        input.setText("金");   // 9 videos with 金 in the cast: one page
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(grid) == 9);
        RecyclerView.Adapter<?> first = grid.getAdapter();
        AtomicBoolean asked = new AtomicBoolean();
        // doOnSubscribe records that the next page was really requested, so the wait below cannot
        // pass before the failure has been handled.
        serverAnswers(Observable.error(new IOException("offline")).doOnSubscribe(d -> asked.set(true)));
        more.autoLoadMore();   // a failed page stops the spinner and is asked again next time
        waitFor(() -> asked.get() && so.findViewById(R.id.pbso).getVisibility() == View.GONE
                && more.getState() == RefreshState.None);
        // A failed page leaves the page number at 0, so the next load-more asks for page 1 again.
        assertEquals(0, so.getPage());
        serverAnswers(null);
        more.autoLoadMore();
        // Page 1 arrives empty: the page number moves to 1, but the nine results and their adapter
        // stay, and no "not found" tip is shown.
        waitFor(() -> so.getPage() == 1 && so.findViewById(R.id.pbso).getVisibility() == View.GONE);
        assertSame(first, grid.getAdapter());
        assertEquals(9, count(grid));
        assertEquals(View.GONE, so.findViewById(R.id.tv_tips).getVisibility());

        // A new keyword replaces the results with a new adapter of its own 8 matches.
        input.setText("the");   // 8 videos
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getAdapter() != first);
        assertEquals(8, count(grid));
    }

    @Test
    public void moreItemListsTheVideosOfItsSection() {
        // typeint 3 is the 韩剧 section, the same number its "more" button on the home page sends.
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                MoreItemActivity.class).putExtra("typeint", 3);
        MoreItemActivity more = Robolectric.buildActivity(MoreItemActivity.class, intent).setup().visible().get();
        assertEquals("韩剧", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = more.findViewById(R.id.rclista);
        waitFor(() -> count(list) == 10);
        View first = item(list, 0);
        assertEquals("月光便利店", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The tag shows how far an airing video has got, here 更新至4集.
        assertEquals("更新至4集", ((TextView) first.findViewById(R.id.tv_tag)).getText().toString());
        first.performClick();
        Intent detail = started(more);
        assertEquals(VidInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("videoid", -1));
    }
}
