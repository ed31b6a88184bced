/*
 * Robolectric tests drive HistoryActivity and FavActivity against the stub server and compare what
 * the screens show with what ApiService returns for the same user. Each test first writes a user's
 * ucode into shared preferences, and then builds the activity, which makes its requests as that
 * user. Viewings are recorded with a raw form POST and favourites through the API. Failures are
 * injected with serverAnswers and undone with serverAnswers(null). Any IO scheduler override a
 * test installs is cleared after it by resetRx.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.serverAnswers;
import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.core.util.HashUtil;
import com.lanratix.myapplication.activity.FavActivity;
import com.lanratix.myapplication.activity.HistoryActivity;
import com.lanratix.myapplication.alladapter.VidListAdapter;
import com.lanratix.myapplication.model.Const;
import com.lanratix.myapplication.model.HomeInfoModel.InfoBean.HjVideoBean;
import com.lanratix.myapplication.net.ApiService;
import com.lanratix.myapplication.net.RetrofitClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** History and favourites of a logged-in user, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFavTest {
    /**
     * Created fresh before each test from the shared Retrofit client, so every helper and test
     * talks to the same stub server.
     */
    private ApiService api;

    @Before
    public void startServer() {
        // The returned base URL is not kept here; watch asks for it again when it builds its own
        // request.
        TestSupport.server();
        api = RetrofitClient.Companion.getRetrofit().create(ApiService.class);
    }

    @After
    public void resetRx() {
        // The delete test swaps the IO scheduler for a trampoline, and without this reset that
        // override would carry into the next test.
        RxJavaPlugins.reset();
    }

    /** A freshly signed-up user, stored as the logged-in one. */
    private String newUser() {
        // A random e-mail makes each call register a separate account, so no two tests share
        // history or favourites.
        String ucode = api.register("a", "s", UUID.randomUUID() + "@test.example", "pw")
                .blockingFirst().getUcode();
        logIn(ucode);
        return ucode;
    }

    private static void logIn(String ucode) {
        // commit() writes synchronously, so the activity built right after reads this ucode and
        // not a stale or missing one.
        RuntimeEnvironment.getApplication().getSharedPreferences(Const.sp_context, Context.MODE_PRIVATE)
                .edit().putString(Const.usercode, ucode).commit();
    }

    /** POST api/history/add (the server's way to record a viewing; the app has no call for it). */
    private static void watch(String ucode, int vid, int pos) throws IOException {
        // A direct HTTP call outside Retrofit, posting the three fields as a form body.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + "api/history/add").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("ucode=" + ucode + "&vid=" + vid + "&pos=" + pos).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the body waits for the server to finish the request and checks that its answer
        // contains the 200 code.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("200"));
    }

    private static List<Integer> ids(List<? extends HjVideoBean> videos) {
        List<Integer> ids = new ArrayList<>();
        for (HjVideoBean v : videos) {
            ids.add(v.getId());
        }
        return ids;
    }

    /**
     * Asks for page 0 with up to 30 entries, the same list the history screen shows first.
     */
    private List<HjVideoBean> history(String ucode) {
        return api.getHistoryList("17", "k", ucode, "0", "30").blockingFirst().getInfo().getTy();
    }

    private static RecyclerView.ViewHolder cell(android.app.Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rcylist);
        // Idling the main looper runs pending layout first; findViewHolderForAdapterPosition gives
        // null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsRefreshesAndManagesTheDemoUsersViewings() {
        // Logs in the demo account with the password hashed by HashUtil, as the app sends it.
        String ucode = api.login("a", "s", "demo@example.com", HashUtil.Companion.hash("123456"))
                .blockingFirst().getUcode();
        logIn(ucode);
        // Fetched straight from the API so the screen can be compared with the server's own order.
        List<HjVideoBean> expected = history(ucode);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The adapter is only set once the first page has arrived, so this waits for the load.
        waitFor(() -> activity.adapter != null);
        assertEquals(ids(expected), ids(activity.videoList));
        View first = cell(activity, 0).itemView;
        assertEquals(expected.get(0).getName(), text(first, R.id.tv_name));
        // The tag counts from one: a viewing with state 0 shows 观看至第1.
        assertEquals("观看至第" + (expected.get(0).getState() + 1), text(first, R.id.tv_tag));

        SmartRefreshLayout refresh = activity.findViewById(R.id.sm_rf_list);
        VidListAdapter before = activity.adapter;
        refresh.autoRefresh();
        // A refresh reloads page zero and builds a new adapter, so a different instance means the
        // reload has finished.
        waitFor(() -> activity.adapter != before);
        assertEquals(ids(expected), ids(activity.videoList));
        // Advancing the main looper clock two seconds lets delayed work from the refresh run
        // before the next load-more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        serverAnswers(Observable.error(new IOException("offline")));
        refresh.autoLoadMore();   // a failed page is told of and asked again by the next load-more
        waitFor(() -> "数据加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The failed page is not counted, so pageIndex stays 0 and the next load-more asks for
        // page 1 again.
        assertEquals(0, activity.pageIndex);
        serverAnswers(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        // The second load-more succeeds and moves pageIndex to 1. The list still equals expected
        // afterwards, so that page added no rows.
        waitFor(() -> activity.pageIndex == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ids(expected), ids(activity.videoList));

        TextView manage = activity.findViewById(R.id.tv_manager);
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tool).getVisibility());
        activity.findViewById(R.id.ll_allcheck).performClick();
        activity.findViewById(R.id.ll_allcheck).performClick();
        // Only the first rows, at most three, are checked, since only rows that exist and are
        // drawn have a view holder.
        for (int i = 0; i < Math.min(3, expected.size()); i++) {
            CheckBox box = cell(activity, i).itemView.findViewById(R.id.rb_checkbox);
            assertTrue(box.isShown() && box.isChecked());
        }
        manage.performClick();
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tool).getVisibility());
        // Entering and leaving manage mode and toggling checks without deleting leaves the
        // server's history untouched.
        assertEquals(ids(expected), ids(history(ucode)));
    }

    @Test
    public void deleteSendsOnlyTheCheckedItemsAndPrunesAfterTheServersOk() throws IOException {
        String ucode = newUser();
        // Three viewings by a new user; the screen lists them newest first, 12, 8, 3.
        watch(ucode, 3, 0);
        watch(ucode, 8, 0);
        watch(ucode, 12, 0);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(List.of(12, 8, 3), ids(activity.videoList));

        activity.findViewById(R.id.tv_manager).performClick();
        activity.findViewById(R.id.ll_allcheck).performClick();
        // In manage mode a row click toggles its check, so this unchecks row 1 (vid 8) and leaves
        // 12 and 3 checked.
        cell(activity, 1).itemView.performClick();
        activity.findViewById(R.id.ll_alldel).performClick();
        // Deleting leaves manage mode at once, but the list keeps all three rows until the
        // server's answer arrives.
        assertEquals("管理", ((TextView) activity.findViewById(R.id.tv_manager)).getText().toString());
        assertEquals(3, activity.videoList.size());
        // Pruning waits for the server's ok; then 12 and 3 are gone both on screen and on the
        // server.
        waitFor(() -> activity.videoList.size() == 1);
        assertEquals(List.of(8), ids(activity.videoList));
        assertEquals(List.of(8), ids(history(ucode)));

        // That delete turned select-all off: the next pick starts from nothing checked. A delete
        // the server refuses (unknown user, code 401) keeps the list and the checked item.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the trampoline handler just installed, the delete below runs its IO work on this
        // thread.
        activity.findViewById(R.id.tv_manager).performClick();
        assertFalse(((CheckBox) cell(activity, 0).itemView.findViewById(R.id.rb_checkbox)).isChecked());
        cell(activity, 0).itemView.performClick();
        // Called directly with a ucode the server does not know, so the server refuses it with
        // code 401.
        HistoryActivity.deleteSelected(activity, "u-unknown", null);
        // Idling delivers the refusal on the main thread; the list and the checked vid 8 stay as
        // they were.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(8), ids(activity.videoList));
        assertEquals(List.of(8), activity.adapter.getCheckedIds());
    }

    @Test
    public void favouritesListManageSelectAllAndDelete() {
        String ucode = newUser();
        // More favourites than the screen draws: select all takes the rows not drawn yet too.
        for (int vid = 10; vid <= 20; vid++) {
            // Eleven favourites, vids 10 to 20, to push the list past the rows the screen draws.
            api.addFavorite("17", "k", ucode, String.valueOf(vid), "", "").blockingFirst();
        }
        for (int vid : new int[]{9, 21, 4}) {
            // Three more are added last with their codes checked; being newest they open the list
            // as 4, 21, 9.
            assertEquals(200, api.addFavorite("17", "k", ucode, String.valueOf(vid), "", "").blockingFirst().getCode());
        }
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> activity.adapter != null);
        // All 14 favourites arrive in the first page.
        assertEquals(14, activity.videoList.size());
        assertEquals(List.of(4, 21, 9), ids(activity.videoList).subList(0, 3));
        View first = cell(activity, 0).itemView;
        assertEquals(activity.videoList.get(0).getName(), text(first, R.id.tv_name));
        // Unlike history rows, favourite rows hide the tag.
        assertEquals(View.GONE, first.findViewById(R.id.tv_tag).getVisibility());

        serverAnswers(Observable.error(new IOException("offline")));
        ((SmartRefreshLayout) activity.findViewById(R.id.sm_rf_list)).autoLoadMore();
        waitFor(() -> "数据加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // As in history, a failed load-more leaves pageIndex at 0.
        assertEquals(0, activity.pageIndex);
        serverAnswers(null);

        activity.findViewById(R.id.tv_manager).performClick();
        View selectAll = activity.findViewById(R.id.ll_allcheck);
        // Two clicks of select all end with nothing checked: the drawn checkbox is clear and the
        // adapter's checked ids are empty.
        selectAll.performClick();
        selectAll.performClick();
        assertFalse(((CheckBox) cell(activity, 1).itemView.findViewById(R.id.rb_checkbox)).isChecked());
        assertTrue(activity.adapter.getCheckedIds().isEmpty());
        // A third click checks everything again, including the rows not drawn yet.
        selectAll.performClick();
        assertTrue(((CheckBox) cell(activity, 1).itemView.findViewById(R.id.rb_checkbox)).isChecked());
        activity.findViewById(R.id.ll_alldel).performClick();
        // Deleting all 14 empties the screen, and the server's list then comes back empty too.
        waitFor(() -> activity.videoList.isEmpty());
        assertTrue(api.getFavoriteList("17", "k", ucode, "0", "30").blockingFirst().getInfo().getTy().isEmpty());
    }

    @Test
    public void laterPagesAppendWhilePageZeroReplaces() {
        String ucode = newUser();
        for (int vid = 1; vid <= 5; vid++) {
            api.addFavorite("17", "k", ucode, String.valueOf(vid), "", "").blockingFirst();
        }
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        VidListAdapter adapter = activity.adapter;
        // Page 1 with size 2 holds vids 3 and 2, the third and fourth newest.
        List<HjVideoBean> second = api.getFavoriteList("17", "k", ucode, "1", "2").blockingFirst().getInfo().getTy();
        // A page after zero is appended to the current adapter, so the same instance stays in
        // place.
        activity.updateList(second, 1);
        assertSame(adapter, activity.adapter);
        // The five rows of the first load followed by the two appended ones, duplicates included:
        // 7 items.
        assertEquals(List.of(5, 4, 3, 2, 1, 3, 2), ids(activity.videoList));
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.rcylist)).getAdapter().getItemCount());

        List<HjVideoBean> first = api.getFavoriteList("17", "k", ucode, "0", "2").blockingFirst().getInfo().getTy();
        // Page zero replaces the list and installs a new adapter holding just that page.
        activity.updateList(first, 0);
        assertNotSame(adapter, activity.adapter);
        assertEquals(List.of(5, 4), ids(activity.videoList));
    }
}
