/*
 * Robolectric tests run LocalPlayActivity on media served by the stub server. The media come
 * either as a playlist in a LocalPlaylistModel extra or as a plain VIEW intent for a URI. The
 * tests press the on-screen controls for next, rotate, speed, aspect, lock and back, and check the
 * player state and views after each. They also assemble a TrackSelectionDialog by hand over the
 * player's current tracks and check its tabs and the order in which its listeners are called. Each
 * episode n plays media/4/n.wav, which the assertions expect to last 2000 ms.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.text;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.lanratix.myapplication.activity.LocalPlayActivity;
import com.lanratix.myapplication.exodownutils.TrackSelectionDialog;
import com.lanratix.myapplication.model.LocalPlaylistModel;
import com.lanratix.myapplication.model.LocalVidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** LocalPlayActivity plays a playlist or a URI with its controls; the track selection dialog. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayTest {
    /**
     * The stub server's base URL; the media URLs are built on it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Clears the download state DownloadsTest keeps, so earlier tests do not affect the
        // player.
        DownloadsTest.resetDownloads();
    }

    /**
     * vpos is the playlist index to start from; each number n becomes an episode named 第n集 that
     * plays media/4/n.wav.
     */
    private ActivityController<LocalPlayActivity> player(int vpos, int... episodes) {
        ArrayList<LocalVidModel> list = new ArrayList<>();
        for (int n : episodes) {
            list.add(new LocalVidModel("第" + n + "集", server + "media/4/" + n + ".wav"));
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LocalPlayActivity.class)
                .putExtra("localvidid", new LocalPlaylistModel(vpos, list));
        // Only create() is run, so a caller can attach listeners or press controls before it
        // starts the activity.
        return Robolectric.buildActivity(LocalPlayActivity.class, intent).create();
    }

    @Test
    public void playlistPlaysEachEpisodeFromItsPositionThenToastsAtTheEnd() {
        ActivityController<LocalPlayActivity> controller = player(1, 1, 2, 3, 4, 5);
        LocalPlayActivity activity = controller.get();
        List<String> played = new ArrayList<>();
        // The listener is added before start, so every READY state is seen; it records the shown
        // name and duration.
        activity.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    played.add(text(activity, R.id.name) + " " + activity.getPlayer().getDuration());
                }
            }
        });
        controller.start().resume().visible();
        waitFor(() -> "已经是最后一个视频了".equals(ShadowToast.getTextOfLatestToast()));
        // Starting at index 1 skips 第1集; each episode plays to its end and moves on, so four are
        // recorded.
        assertEquals(List.of("第2集 2000", "第3集 2000", "第4集 2000", "第5集 2000"), played);
        // Exactly one toast: the end-of-playlist one, shown after 第5集.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void nextSpeedAspectLockRotateAndBackInLandscape() {
        LocalPlayActivity activity = player(0, 1, 2).get();
        // Next works before the activity starts and moves from 第1集 to 第2集.
        activity.findViewById(R.id.exo_next_cp).performClick();
        assertEquals("第2集", text(activity, R.id.name));
        activity.findViewById(R.id.exo_next_cp).performClick();
        // Next on the last episode keeps the current one and only toasts.
        assertEquals("第2集", text(activity, R.id.name));
        assertEquals("已经是最后一个视频了", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.exo_rotate).performClick();
        // Rotating requests landscape, and in landscape the lock button appears.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_lock).getVisibility());
        activity.findViewById(R.id.tv_speed).performClick();
        // Opening the speed menu and choosing this entry sets both the label and the player speed
        // to 1.5.
        activity.findViewById(R.id.tv_sp_d).performClick();
        assertEquals("1.50X", text(activity, R.id.tv_speed));
        assertEquals(1.5f, activity.getPlayer().getPlaybackParameters().speed, 0f);
        activity.findViewById(R.id.tv_screenbili).performClick();
        // This aspect choice shows 拉伸 and switches the player view to fill mode, stretching the
        // picture.
        activity.findViewById(R.id.tv_spro_a).performClick();
        assertEquals("拉伸", text(activity, R.id.tv_screenbili));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL,
                ((PlayerView) activity.findViewById(R.id.eplayer)).getResizeMode());

        activity.findViewById(R.id.ib_lock).performClick();
        // Locking hides the top bar.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_topbar).getVisibility());
        // While locked, back does not leave landscape; unlocking brings the top bar back.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.ib_lock).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_topbar).getVisibility());

        // In landscape the first back returns to portrait and keeps the activity open.
        activity.findViewById(R.id.back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        // A back in portrait finishes with result code 216.
        assertEquals(216, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUriWithoutPlaylistPlaysWithoutNextAndToastsAtItsEnd() {
        // A VIEW of a video that Android resolves through the manifest's filter, as another app sends it.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(server + "media/4/1.wav"), "video/*");
        // Resolving through the package manager checks that the manifest's filter picks this
        // activity and that it is exported.
        ActivityInfo target = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(LocalPlayActivity.class.getName(), target.name);
        assertTrue(target.exported);
        // Robolectric builds the activity from an explicit class, so the resolved component is set
        // on the intent.
        intent.setClassName(target.packageName, target.name);
        LocalPlayActivity activity = Robolectric.buildActivity(LocalPlayActivity.class, intent).setup().get();
        // Without a playlist there is nothing to skip to, so next is hidden; the single URI still
        // toasts at its end.
        assertEquals(View.GONE, activity.findViewById(R.id.exo_next_cp).getVisibility());
        waitFor(() -> "已经是最后一个视频了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, activity.getPlayer().getDuration());
    }

    /** A dialog with a video and an audio tab over the player's current tracks. */
    private static TrackSelectionDialog trackDialog(LocalPlayActivity activity, List<String> calls) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        // The dialog's fields are set directly; the listeners only log calls to the list.
        dialog.titleId = R.string.exo_track_selection_title_audio;
        dialog.positiveListener = (d, which) -> calls.add("ok " + which);
        dialog.dismissListener = d -> calls.add("dismiss");
        // Renderers 0 and 1 each get a page; the test below expects their types to give a Video
        // tab and an Audio tab.
        for (int renderer = 0; renderer < 2; renderer++) {
            TrackSelectionDialog.TrackSelectionViewFragment page = new TrackSelectionDialog.TrackSelectionViewFragment();
            page.mappedTrackInfo = tracks(activity);
            page.rendererIndex = renderer;
            // An empty override list means no track is forced at the start.
            page.overrides = new ArrayList<>();
            dialog.fragments.put(renderer, page);
            dialog.tabTypes.add(page.mappedTrackInfo.getRendererType(renderer));
        }
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static MappingTrackSelector.MappedTrackInfo tracks(LocalPlayActivity activity) {
        // Gives null until the player has mapped its tracks, which is why the test waits on it.
        return ((MappingTrackSelector) activity.getPlayer().getTrackSelector()).getCurrentMappedTrackInfo();
    }

    @Test
    public void trackSelectionDialogShowsATabPerTrackTypeAndCallsItsListeners() {
        LocalPlayActivity activity = player(0, 1).start().resume().visible().get();
        // Waits until the tracks are known, since the dialog pages are built on them.
        waitFor(() -> tracks(activity) != null);
        List<String> calls = new ArrayList<>();
        TrackSelectionDialog dialog = trackDialog(activity, calls);
        View root = dialog.getView();
        TabLayout tabs = root.findViewById(R.id.track_selection_dialog_tab_layout);
        assertEquals("Video", tabs.getTabAt(0).getText().toString());
        assertEquals("Audio", tabs.getTabAt(1).getText().toString());
        TrackSelectionDialog.TrackSelectionViewFragment audio = dialog.fragments.get(1);
        ViewGroup tracks = audio.getView().findViewById(R.id.tracks_view);
        // The first entry in the audio page is None, and choosing it disables that renderer.
        assertEquals("None", ((TextView) tracks.getChildAt(0)).getText().toString());
        tracks.getChildAt(0).performClick();
        assertTrue(audio.disabled);
        root.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK calls the positive listener with BUTTON_POSITIVE first, and closing then calls the
        // dismiss listener.
        assertEquals(List.of("ok " + DialogInterface.BUTTON_POSITIVE, "dismiss"), calls);

        calls.clear();
        // Cancel closes the dialog without the positive listener, so only dismiss is logged.
        trackDialog(activity, calls).getView().findViewById(R.id.track_selection_dialog_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismiss"), calls);
    }
}
