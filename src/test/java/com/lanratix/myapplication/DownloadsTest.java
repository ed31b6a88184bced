/*
 * Robolectric tests of the download flow against the address from TestSupport.server. The first
 * tests pick episodes in VidInfoActivity's popup, confirm the DownloadDialog, run
 * DemoDownloadService by hand on the intents it was sent, and check index states and
 * notifications. The rest seed a download index directly and drive DownItemActivity's list: play,
 * manage mode, select all, delete, and live updates through DownloadTracker. Each test starts and
 * ends with resetDownloads, because DemoUtil, DownloadTracker and DownloadService keep static
 * state that would carry a released manager or cache into the next test.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.withText;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadProgress;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Util;
import com.lanratix.myapplication.activity.DownItemActivity;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.alladapter.LocalVidAdapter;
import com.lanratix.myapplication.exodownutils.DemoDownloadService;
import com.lanratix.myapplication.model.LocalPlaylistModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import app.shared.core.download.DownloadTracker;
import player.download.helper.util.DemoUtil;

/** Downloading episodes through DemoDownloadService and the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Reset at the start as well, in case an earlier test class left DemoUtil's singletons
        // set.
        resetDownloads();
        // DownloadService downloads only on a validated network.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() throws Exception {
        resetDownloads();
    }

    /** DemoUtil's singletons outlive Robolectric's per-test app: released, they are made afresh. */
    static void resetDownloads() throws Exception {
        // The manager is released before the cache, so its threads stop writing first. Releasing
        // the cache frees its folder for a new SimpleCache in the next test.
        Object manager = field(DemoUtil.class, "downloadManager").get(null);
        Object cache = field(DemoUtil.class, "downloadCache").get(null);
        if (manager != null) {
            ((DownloadManager) manager).release();
        }
        if (cache != null) {
            ((Cache) cache).release();
        }
        // With every field null, each getter builds afresh against the current test's application
        // on its next call.
        for (String name : new String[]{"databaseProvider", "downloadCache", "dataSourceFactory",
                "downloadManager", "downloadNotificationHelper"}) {
            field(DemoUtil.class, name).set(null, null);
        }
        // The tracker's listener sits on the released manager, so the tracker must be rebuilt too.
        field(DownloadTracker.class, "instance").set(null, null);
        ((Map<?, ?>) field(DownloadService.class, "downloadManagerHelpers").get(null)).clear();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs DemoDownloadService on every intent sent to it. */
    private DemoDownloadService runService() {
        DemoDownloadService service = null;
        // Drains every service intent sent so far. The service is built once from the first
        // intent, and all of the intents go to that one instance, as happens while a real service
        // runs; null comes back if none was waiting.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(DemoDownloadService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
        }
        return service;
    }

    /** Video 6's download popup, its episode grid laid out. */
    private View downloadPopup() {
        VidInfoActivity activity = Robolectric.buildActivity(VidInfoActivity.class,
                new Intent(app, VidInfoActivity.class).putExtra("videoid", 6)).setup().visible().get();
        // Details load asynchronously, and ll_main turns visible only once they are shown, so the
        // download click waits for it.
        waitFor(() -> activity.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.lldownload).performClick();
        idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pickedEpisodesDownloadFromTheServerWithNotifications() throws Exception {
        View popup = downloadPopup();
        RecyclerView list = popup.findViewById(R.id.downlist);
        // The popup sizes itself to its content: names and button texts show in full.
        for (View shown : new View[]{withText(list, "第01集"), popup.findViewById(R.id.yunpan), popup.findViewById(R.id.downbtn)}) {
            TextView text = (TextView) shown;
            // One line with no ellipsis means the text fits. The native graphics mode and fixed
            // screen qualifiers make this measurement real.
            assertEquals(1, text.getLineCount());
            assertEquals(0, text.getLayout().getEllipsisCount(0));
        }
        // The taps go 01, 02, 03, then 02 again, which leaves 01 and 03 picked: a second tap
        // unpicks.
        withText(list, "第01集").performClick();
        withText(list, "第02集").performClick();
        withText(list, "第03集").performClick();
        withText(list, "第02集").performClick();
        // A button bound to another episode, as on scrolling, shows that episode's pick.
        RecyclerView.ViewHolder first = list.getChildViewHolder((View) withText(list, "第01集").getParent());
        // Rebinding one holder to position 1 and back must reset the tag each time, so a recycled
        // button never keeps the previous episode's state.
        list.getAdapter().bindViewHolder(first, 1);
        assertEquals("1", first.itemView.findViewById(R.id.bt_num).getTag());
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("2", first.itemView.findViewById(R.id.bt_num).getTag());
        popup.findViewById(R.id.downbtn).performClick();
        idle();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only the picked episodes appear, in grid order, each named "<video name> <episode>" and
        // joined by newlines.
        assertNotNull(withText(dialog, "月光便利店 第01集\n月光便利店 第03集"));
        withText(dialog, "开始下载").performClick();
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());

        // The dialog only sent intents; nothing downloads until runService hands them to the
        // service.
        DemoDownloadService service = runService();
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
        // The working service runs in the foreground under id 1, and the two finished downloads
        // post notifications 2 and 3.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        waitFor(() -> notification(3) != null);
        Download third = DemoUtil.getDownloadManager(app).getDownloadIndex().getDownload("月光便利店 第03集");
        assertEquals(Download.STATE_COMPLETED, third.state);
        // 32044 bytes downloaded, the same content length the seeded entries below carry.
        assertEquals(32044, third.getBytesDownloaded());
        // Each big text is the request data, the UTF-8 name the dialog stored, so a set compares
        // both names whichever finished first.
        assertEquals(Set.of("月光便利店 第01集", "月光便利店 第03集"), Set.of(text(2), text(3)));
        assertEquals("Download completed", notification(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aDownloadTheServerRefusesFailsWithItsOwnNotification() throws Exception {
        // With zero retries, the first error fails the download at once.
        DemoUtil.getDownloadManager(app).setMinRetryCount(0);
        DownloadRequest request = new DownloadRequest.Builder("坏链接", Uri.parse(TestSupport.server() + "media/6/99.wav"))
                .setData(Util.getUtf8Bytes("坏链接")).build();
        DownloadService.sendAddDownload(app, DemoDownloadService.class, request, false);
        runService();
        waitFor(() -> notification(2) != null);
        assertEquals(Download.STATE_FAILED, state("坏链接"));
        assertEquals("Download failed", notification(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("坏链接", text(2));
    }

    /**
     * Builds an index row directly, with times of 1, a content length of 32044, no stop reason,
     * and a failure reason set only for STATE_FAILED.
     */
    private static Download entry(String name, int state, float percent) {
        DownloadRequest request = new DownloadRequest.Builder(name, Uri.parse(TestSupport.server() + "media/6/1.wav")).build();
        DownloadProgress progress = new DownloadProgress();
        progress.percentDownloaded = percent;
        int failure = state == Download.STATE_FAILED ? Download.FAILURE_REASON_UNKNOWN : Download.FAILURE_REASON_NONE;
        return new Download(request, state, 1, 1, 32044, 0, failure, progress);
    }

    private ActivityController<DownItemActivity> screen;

    /** The downloads screen over 甲 and 丙 finished, 乙 at 40 %, 丁 failed. */
    private DownItemActivity openDownloads() throws Exception {
        // The rows are written to the database before the screen opens, so DemoUtil's manager
        // loads them when it is first built. Closing this provider first leaves the manager's own
        // connection alone.
        ExoDatabaseProvider database = new ExoDatabaseProvider(app);
        DefaultDownloadIndex index = new DefaultDownloadIndex(database);
        index.putDownload(entry("甲", Download.STATE_COMPLETED, 100));
        index.putDownload(entry("乙", Download.STATE_DOWNLOADING, 40));
        index.putDownload(entry("丙", Download.STATE_COMPLETED, 100));
        index.putDownload(entry("丁", Download.STATE_FAILED, 0));
        database.close();
        screen = Robolectric.buildActivity(DownItemActivity.class).setup().visible();
        idle();
        return screen.get();
    }

    @Test
    public void downloadsListManagesSelectsDeletesAndPlaysFinishedOnes() throws Exception {
        DownItemActivity activity = openDownloads();
        RecyclerView list = activity.findViewById(R.id.rcylist);
        // Four rows were seeded but three show: the failed one is left out of the list.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(40, ((ProgressBar) ((View) withText(list, "乙").getParent()).findViewById(R.id.qpbar)).getProgress());

        ((View) withText(list, "丙").getParent()).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Tapping the second finished row plays every finished row as one playlist starting at
        // index 1, opened for a result with request code 216.
        assertEquals(216, started.requestCode);
        LocalPlaylistModel playlist = (LocalPlaylistModel) started.intent.getSerializableExtra("localvidid");
        assertEquals(1, (int) playlist.getVpos());
        assertEquals("甲", playlist.getAlist().get(0).getVname());
        assertEquals("丙", playlist.getAlist().get(1).getVname());

        TextView manager = activity.findViewById(R.id.tv_manager);
        manager.performClick();
        assertEquals("取消", manager.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tool).getVisibility());
        activity.findViewById(R.id.ll_allcheck).performClick();
        // Manage mode ends at once. The removals go through DemoDownloadService, so the list
        // empties only after runService and the tracker's update.
        activity.findViewById(R.id.ll_alldel).performClick();
        assertEquals("管理", manager.getText().toString());
        runService();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        idle();
        assertEquals(0, list.getChildCount());
        // The failed download was never listed, so delete-all left it in the index; a removed one
        // reads -1.
        assertEquals(Download.STATE_FAILED, state("丁"));
        assertEquals(-1, state("甲"));
        screen.pause().stop().destroy();   // a closed screen no longer listens to the tracker
        // An empty listener set after destroy shows the screen removed its own listener from the
        // tracker.
        assertTrue(((Set<?>) field(DownloadTracker.class, "listeners").get(DownloadTracker.getInstance(app))).isEmpty());
    }

    @Test
    public void inEditModeATapSelectsInsteadOfPlayingAndDeleteRemovesOnlyTheSelected() throws Exception {
        DownItemActivity activity = openDownloads();
        RecyclerView list = activity.findViewById(R.id.rcylist);
        ((View) withText(list, "乙").getParent()).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tv_manager).performClick();
        idle();
        ((View) withText(list, "丙").getParent()).performClick();
        ((View) withText(list, "甲").getParent()).performClick();
        ((View) withText(list, "甲").getParent()).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Downloads changing state keep manage mode and the picks; 乙 finishing drops its bar.
        DemoUtil.getDownloadManager(app).removeDownload("丁");
        // 乙 continues from the server until it completes. The wait needs both 丁 gone and the
        // adapter's items showing 乙 completed.
        DemoUtil.getDownloadManager(app).resumeDownloads();
        waitFor(() -> state("丁") == -1 && ((LocalVidAdapter) list.getAdapter()).items.stream()
                .anyMatch(shown -> shown.request.id.equals("乙") && shown.state == Download.STATE_COMPLETED));
        idle();
        View picked = ((View) withText(list, "丙").getParent()).findViewById(R.id.rb_fav);
        assertEquals(View.VISIBLE, picked.getVisibility());
        // The pick on 丙 survives the refreshes: its mark is still visible and its tag is still
        // "t".
        assertEquals("t", picked.getTag());
        assertEquals(View.GONE, ((View) withText(list, "乙").getParent()).findViewById(R.id.qpbar).getVisibility());
        activity.findViewById(R.id.ll_alldel).performClick();
        runService();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(withText(list, "丙"));
        assertEquals(Download.STATE_COMPLETED, state("甲"));
    }

    private int state(String id) {
        try {
            Download download = DemoUtil.getDownloadManager(app).getDownloadIndex().getDownload(id);
            // -1 marks a missing entry, a value no Download state uses.
            return download == null ? -1 : download.state;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private String text(int id) {
        return String.valueOf(notification(id).extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
    }
}
