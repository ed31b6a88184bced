/*
 * Robolectric tests that drive VidInfoActivity against the stub server returned by
 * TestSupport.server(), whose URL is also used for raw HTTP checks of what the screen sent or
 * should show. Most tests start the screen through open, which blocks until the loaded layout is
 * visible, then tap views and check text, colours, started intents, toasts, or the server's own
 * JSON replies read back through http. Expected titles and descriptions are read from the server's
 * videos.tsv and users.tsv, so they follow the seed data. Login is whatever "usercode" and
 * "emailcode" hold in KeyStringutils storage; tests write those keys directly instead of going
 * through LoginActivity.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.text;

import static com.lanratix.myapplication.TestSupport.find;
import static com.lanratix.myapplication.TestSupport.withText;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratix.myapplication.activity.LocalPlayActivity;
import com.lanratix.myapplication.activity.LoginActivity;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.model.LocalPlaylistModel;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** VidInfoActivity (video details) against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class VidInfoTest {
    /**
     * Base URL of the stub server; paths such as "api/register" are appended with no separator, so
     * it ends with the slash itself.
     */
    private String server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // Taken again before every test, so each test builds its URLs from the current server.
        server = TestSupport.server();
    }

    /** Starts the details screen as its callers do and waits until the video has loaded. */
    private static VidInfoActivity open(int vid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VidInfoActivity.class).putExtra("videoid", vid);
        VidInfoActivity activity = Robolectric.buildActivity(VidInfoActivity.class, intent).setup().get();
        // ll_main turns visible only once the video has loaded, so later assertions never see an
        // empty layout; a load that fails would make this wait fail, which is why the error test
        // builds its activity by hand.
        waitFor(() -> activity.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Sends a plain request and returns the reply body as UTF-8; a non-null form is written as the
     * request body, and HttpURLConnection throws IOException instead of returning a body when the
     * status is an error.
     */
    private String http(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Signs up a fresh user and stores it as LoginActivity does; returns its ucode. */
    private String loginFreshUser() throws IOException {
        // nanoTime keeps the address unique, so registering never collides with users left by
        // earlier tests or runs.
        String email = "vi" + System.nanoTime() + "@example.com";
        // The ucode is taken from the reply JSON by a regex over word characters; the assertion
        // fails the test if registration gave no code.
        Matcher m = Pattern.compile("\"ucode\":\"(\\w+)\"").matcher(http("POST", "api/register", "email=" + email + "&password=x"));
        assertTrue(m.find());
        // The same two keys the app keeps for a logged-in user, so the activity opened next counts
        // as logged in.
        KeyStringutils.putString("usercode", m.group(1), app);
        KeyStringutils.putString("emailcode", email, app);
        return m.group(1);
    }

    /** Fields of one line of the server's videos.tsv. */
    private static String[] video(int vid) throws IOException {
        // Reads the seed file relative to the working directory and keeps the row whose first
        // field is exactly the id: the prefix "1\t" cannot match a row starting "10\t". A missing
        // id makes get() throw. Tests use field 2 as the title and fields 4 and 20 for the
        // description.
        return Files.readAllLines(Paths.get("stubs/server/data/videos.tsv"), StandardCharsets.UTF_8).stream()
                .filter(l -> l.startsWith(vid + "\t")).findFirst().get().split("\t");
    }

    /** The episode button at a grid position, once laid out. */
    private static TextView episode(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.playidlist);
        // View holders exist only after the grid has laid out, so the lookup waits for one before
        // reading the button.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_pid);
    }

    /** Types into the open input dialog and taps 发送; returns the dialog. */
    private static Dialog send(String input) {
        // Takes the most recently shown dialog, so it must be called right after the tap that
        // opened the input dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(input);
        // Idling the main looper lets the click's dismissal run before the caller checks
        // isShowing.
        withText(root, "发送").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The content of the download popup opened from the details screen. */
    private static View downloadPopup(Activity activity) {
        activity.findViewById(R.id.lldownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is found through the shadow application, since the activity keeps no visible
        // handle to it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    @Test
    public void detailsShowStateLongDescriptionWithExpandAndEpisodes() throws IOException {
        String[] v = video(4);
        // The description the screen builds: field 4 in square brackets, then field 20.
        String full = "[" + v[4] + "]" + v[20];
        VidInfoActivity activity = open(4);
        assertEquals(v[2], text(activity, R.id.tv_title));
        assertEquals("已完结", text(activity, R.id.tv_play_state));

        TextView des = activity.findViewById(R.id.tv_des);
        // A long description is cut to its first 115 characters and ends with the "…展开" label,
        // which carries the ClickableSpan used below.
        assertEquals(full.substring(0, 115) + "…展开", des.getText().toString());
        ClickableSpan[] expand = ((Spanned) des.getText()).getSpans(0, des.length(), ClickableSpan.class);
        expand[0].onClick(des);
        assertEquals(full, des.getText().toString());
        // After expanding, the text is the whole description and the line limit is lifted to 999.
        assertEquals(999, des.getMaxLines());

        // Video 4 has 16 episodes; with no one logged in, episode 6 keeps the plain colour because
        // there is no history to mark it.
        assertEquals(16, ((RecyclerView) activity.findViewById(R.id.playidlist)).getAdapter().getItemCount());
        assertEquals("第01集", episode(activity, 0).getText().toString());
        assertEquals(color(R.color.vid_text), episode(activity, 5).getCurrentTextColor());
    }

    @Test
    public void airingStateShortDescriptionAndEveryCutOneWithExpandLabel() throws IOException {
        String[] v = video(2);
        VidInfoActivity activity = open(2);
        // An airing video shows how far it has got, and its grid holds exactly that many episodes
        // (8).
        assertEquals("更新至8", text(activity, R.id.tv_play_state));
        assertEquals("[" + v[4] + "]" + v[20], text(activity, R.id.tv_des));
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.playidlist)).getAdapter().getItemCount());

        // Video 1: a description over 120 characters but not over 155 with its actors is cut to 115, with the label
        String[] first = video(1);
        // The expected value is the same 115-character cut plus label as for video 4.
        assertEquals(("[" + first[4] + "]" + first[20]).substring(0, 115) + "…展开", text(open(1), R.id.tv_des));
    }

    @Test
    public void watchedEpisodeIsMarkedFromHistoryWhenLoggedIn() throws IOException {
        // Row of the seeded demo user: field 0 is the email and field 2 the ucode.
        String[] demo = Files.readAllLines(Paths.get("stubs/server/data/users.tsv"), StandardCharsets.UTF_8).stream()
                .filter(l -> l.startsWith("demo@example.com")).findFirst().get().split("\t");
        // The seed's own record for video 4 (pos 5, timed 1), recorded again
        assertTrue(http("POST", "api/history/add", "ucode=" + demo[2] + "&vid=4&pos=5&timed=1").contains("200"));
        // Storing the demo user before open makes the screen ask for that user's history while
        // loading.
        KeyStringutils.putString("usercode", demo[2], app);
        KeyStringutils.putString("emailcode", demo[0], app);

        VidInfoActivity activity = open(4);
        // The history entry pos=5 marks the button at adapter position 5 with vid_text_light;
        // position 4 beside it keeps vid_text, so only the watched one changes.
        waitFor(() -> episode(activity, 5).getCurrentTextColor() == color(R.color.vid_text_light));
        assertEquals(color(R.color.vid_text), episode(activity, 4).getCurrentTextColor());
    }

    @Test
    public void loadErrorShowsRetryWhichLoadsAgain() {
        // No video has id 99999, so the load fails; open is not used because it would wait for
        // ll_main, which stays hidden here.
        Intent intent = new Intent(app, VidInfoActivity.class).putExtra("videoid", 99999);
        VidInfoActivity activity = Robolectric.buildActivity(VidInfoActivity.class, intent).setup().get();
        QMUIEmptyView empty = activity.findViewById(R.id.qempty);
        // Waits for both the error text and the end of the loading state, so the retry button is
        // really shown.
        waitFor(() -> withText(empty, "加载失败，请检查网络") != null && !empty.isLoading());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main).getVisibility());

        withText(empty, "重试").performClick();
        // Tapping retry puts the empty view straight back into loading before any reply arrives.
        assertTrue(empty.isLoading());
        // The second load fails the same way and the retry button comes back.
        waitFor(() -> !empty.isLoading() && withText(empty, "重试") != null);
    }

    @Test
    public void episodeTapPlaysItAndTheFollowingOnes() throws IOException {
        String name = video(4)[2];
        VidInfoActivity activity = open(4);
        // Position 2 is 第03集.
        episode(activity, 2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPlayActivity.class.getName(), started.getComponent().getClassName());
        // Tapping episode 3 of 16 queues it and every later one: 16 − 2 = 14 items, with index 0
        // (the tapped episode) as the start position.
        LocalPlaylistModel list = (LocalPlaylistModel) started.getSerializableExtra("localvidid");
        assertEquals(0, (int) list.getVpos());
        assertEquals(14, list.getAlist().size());
        assertEquals(name + " 第03集", list.getAlist().get(0).getVname());
        // Each item's URI is the server's media path, video id then episode number, running here
        // from 3.wav to 16.wav.
        assertEquals(server + "media/4/3.wav", list.getAlist().get(0).getVuri());
        assertEquals(server + "media/4/16.wav", list.getAlist().get(13).getVuri());

        // Building the player from the very intent the tap started proves it reads the serialized
        // playlist and shows the first item's name.
        LocalPlayActivity player = Robolectric.buildActivity(LocalPlayActivity.class, started).setup().get();
        assertEquals(name + " 第03集", text(player, R.id.name));
    }

    @Test
    public void favouriteWhenLoggedInIsStoredOnTheServer() throws IOException {
        String ucode = loginFreshUser();
        VidInfoActivity activity = open(4);
        activity.findViewById(R.id.ll_fav).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's own favourite list for that user now contains video 4.
        assertTrue(http("GET", "api/fav?ucode=" + ucode, null).contains("\"id\":4,"));

        // Already a favourite (code 201): the same toast
        ShadowToast.reset();
        activity.findViewById(R.id.ll_fav).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteNeedsLoginAndReportsARefusal() {
        VidInfoActivity activity = open(4);
        // With no stored usercode, the tap opens LoginActivity and sends nothing, so no toast
        // appears.
        activity.findViewById(R.id.ll_fav).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A stored code the server does not know (code 401)
        KeyStringutils.putString("usercode", "unknown-user", app);
        activity.findViewById(R.id.ll_fav).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void commentAndFeedbackArePostedToTheServer() throws IOException {
        String name = video(4)[2];
        // Unique texts, so the server's comment list can be searched for them despite entries left
        // by earlier tests or runs.
        String comment = "c" + System.nanoTime(), feedback = "f" + System.nanoTime();
        VidInfoActivity activity = open(4);
        activity.findViewById(R.id.ll_pinlun).performClick();
        // A sent comment closes its dialog.
        assertFalse(send(comment).isShowing());

        // Video 4 has no netdisk, so the download popup offers this feedback entry, which opens
        // the same kind of input dialog.
        TextView yunpan = (TextView) withText(downloadPopup(activity), "暂无网盘，点击反馈");
        yunpan.performClick();
        assertFalse(send(feedback).isShowing());

        // Posting is asynchronous, so the server's list is polled; a comment is stored as video
        // name, colon, text, while feedback is stored as typed.
        waitFor(() -> {
            try {
                String list = http("GET", "api/comment/list?vid=4", null);
                return list.contains("\"content\":\"" + name + ":" + comment + "\"")
                        && list.contains("\"content\":\"" + feedback + "\"");
            } catch (IOException e) {
                // The lambda cannot throw a checked exception, so a failed request is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void emptyInputOnlyClosesTheDialogs() throws IOException {
        // Snapshot of video 5's comments before anything is sent, used for the count at the end.
        String before = http("GET", "api/comment/list?vid=5", null);
        VidInfoActivity activity = open(5);
        activity.findViewById(R.id.ll_pinlun).performClick();
        // Empty input closes the comment dialog and, two lines down, the feedback dialog, without
        // posting either.
        assertFalse(send("").isShowing());
        withText(downloadPopup(activity), "暂无网盘，点击反馈").performClick();
        assertFalse(send("").isShowing());

        // A later real comment arrives alone
        String marker = "m" + System.nanoTime();
        activity.findViewById(R.id.ll_pinlun).performClick();
        send(marker);
        waitFor(() -> {
            try {
                return http("GET", "api/comment/list?vid=5", null).contains(marker);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        String after = http("GET", "api/comment/list?vid=5", null);
        // Only the one real comment was added; an empty send that had been posted would raise the
        // count above before + 1.
        assertEquals(count(before) + 1, count(after));
    }

    private static int count(String list) {
        // Counts entries by their content key: splitting `[{"content":"a"},{"content":"b"}]` gives
        // 3 pieces, so 2 entries.
        return list.split("\"content\":").length - 1;
    }

    @Test
    public void shareOpensAChooserAndNetdiskLinkOpensAView() {
        // Video 3 has a netdisk link, so its download popup offers "点击前往网盘保存" instead of the
        // feedback entry.
        VidInfoActivity activity = open(3);
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the app-wide share text from MyApplication, wrapped in a chooser.
        assertEquals(MyApplication.Companion.getShareText(), share.getStringExtra(Intent.EXTRA_TEXT));

        TextView yunpan = (TextView) withText(downloadPopup(activity), "点击前往网盘保存");
        assertNotNull(yunpan);
        yunpan.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The popup entry opens the video's netdisk page on the server, "pan/" followed by the id.
        assertEquals(server + "pan/3", view.getDataString());
    }
}
