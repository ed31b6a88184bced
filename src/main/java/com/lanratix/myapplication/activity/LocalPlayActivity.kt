/*
 * Plays local videos full-screen with ExoPlayer, either from a list passed as a serialized
 * LocalPlaylistModel, stepping through its entries, or from a single URI in the launching intent.
 * onCreate builds the player and attaches a state listener that shows the loading spinner, derives
 * the duration and seek step, and in list mode advances on end; it then calls setupControls to
 * wire the buttons and touch gestures. In landscape, holding plays at 3x and a horizontal drag
 * seeks; both gestures set flags that the touch listener reads back when the finger lifts. The
 * lock flag silences those gestures and the back key, and leaving the screen returns result code
 * 216.
 */
package com.lanratix.myapplication.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.lanratix.myapplication.R
import com.lanratix.myapplication.model.LocalPlaylistModel

import player.download.helper.util.DemoUtil
import app.video.core.util.ScreenUtil
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer

import java.util.Formatter
import java.util.Locale
import kotlin.math.abs

class LocalPlayActivity : AppCompatActivity() {

    var player: SimpleExoPlayer? = null
    /**
     * Index into playlist.alist of the loaded video; it starts at vpos and only grows, by the next
     * button or at the end of a video.
     */
    var position = 0
    private var playlist: LocalPlaylistModel? = null

    /**
     * While true, long press, drag seeking and the back key are ignored; hideControls clears it.
     */
    var locked = false
    /**
     * Set by a landscape long press; while true playback runs at 3x, and the next ACTION_UP
     * restores playbackSpeed.
     */
    var longPressSeeking = false
    /**
     * Set once a horizontal drag moves the target; the next ACTION_UP seeks to touchStartPosition.
     */
    var scrollSeeking = false
    private var touchDownX = 0f
    private var touchLastX = 0f
    /**
     * Seek target in ms: set to the current position on ACTION_DOWN, moved by each drag step, and
     * clamped to 0 at the low end or to duration - 1000 once it passes duration.
     */
    private var touchStartPosition: Long = 0
    /**
     * Milliseconds per drag pixel, duration / (screenWidth * 8); e.g. a 1,200,000 ms video on a
     * 1080 px screen gives 1,200,000 / 8640 = 138 ms by integer division. It stays 0 until the
     * first READY, and it is also 0 for a video shorter than screenWidth * 8 ms, so drags then
     * move nothing.
     */
    private var seekStep: Long = 0
    private var duration: Long = 0
    /**
     * Speed chosen from the speed menu, kept so the end of a 3x long press can fall back to it.
     */
    private var playbackSpeed: Float = 1f
    /**
     * Screen width in px, read on the first READY; while it is still 0, onScroll's e1.x <
     * screenWidth test fails for every touch, so drag seeking waits for the first READY.
     */
    private var screenWidth = 0

    /**
     * Shows the landscape-only lock, speed and aspect buttons and assigns their click listeners;
     * each call replaces the listeners set by the previous call on the same views. The rotate
     * button calls it when switching to landscape.
     */
    fun showControls() {
        findViewById<ImageView>(R.id.ib_lock).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_screenbili).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_speed).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_speed).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_screenbili).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_screenpro).visibility = View.VISIBLE
        }

        // Each speed option updates the label, stores the speed so a long press can restore it,
        // applies it with pitch 1 and closes the menu.
        findViewById<TextView>(R.id.tv_sp_a).setOnClickListener {
            findViewById<TextView>(R.id.tv_speed).text = "0.75X"
            playbackSpeed = 0.75f
            player!!.setPlaybackParameters(PlaybackParameters(playbackSpeed, 1f))
            findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_sp_b).setOnClickListener {
            findViewById<TextView>(R.id.tv_speed).text = "1.00X"
            playbackSpeed = 1f
            player!!.setPlaybackParameters(PlaybackParameters(playbackSpeed, 1f))
            findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_sp_c).setOnClickListener {
            findViewById<TextView>(R.id.tv_speed).text = "1.25X"
            playbackSpeed = 1.25f
            player!!.setPlaybackParameters(PlaybackParameters(playbackSpeed, 1f))
            findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_sp_d).setOnClickListener {
            findViewById<TextView>(R.id.tv_speed).text = "1.50X"
            playbackSpeed = 1.5f
            player!!.setPlaybackParameters(PlaybackParameters(playbackSpeed, 1f))
            findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_sp_e).setOnClickListener {
            findViewById<TextView>(R.id.tv_speed).text = "2.00X"
            playbackSpeed = 2f
            player!!.setPlaybackParameters(PlaybackParameters(playbackSpeed, 1f))
            findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
        }

        // Each aspect option pairs a PlayerView resize mode with a video scaling mode: FILL
        // stretches to the view, FIT letterboxes, and FIXED_WIDTH keeps the width and derives the
        // height from the aspect ratio, the last one with cropping scaling.
        findViewById<TextView>(R.id.tv_spro_a).setOnClickListener {
            findViewById<TextView>(R.id.tv_screenbili).text = this.resources.getString(R.string.sp1)
            findViewById<LinearLayout>(R.id.ll_screenpro).visibility = View.GONE
            findViewById<PlayerView>(R.id.eplayer).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            player!!.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        }
        findViewById<TextView>(R.id.tv_spro_b).setOnClickListener {
            findViewById<TextView>(R.id.tv_screenbili).text = this.resources.getString(R.string.sp2)
            findViewById<LinearLayout>(R.id.ll_screenpro).visibility = View.GONE
            findViewById<PlayerView>(R.id.eplayer).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            player!!.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        }
        findViewById<TextView>(R.id.tv_spro_c).setOnClickListener {
            findViewById<TextView>(R.id.tv_screenbili).text = this.resources.getString(R.string.sp3)
            findViewById<LinearLayout>(R.id.ll_screenpro).visibility = View.GONE
            findViewById<PlayerView>(R.id.eplayer).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            player!!.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
    }

    /**
     * Undoes showControls for portrait: it restores the immersive flags, hides the landscape
     * buttons and both menus, and clears locked, so leaving landscape also unlocks.
     */
    fun hideControls() {
        hideSystemUi()
        findViewById<ImageView>(R.id.ib_lock).visibility = View.GONE
        locked = false
        findViewById<TextView>(R.id.tv_speed).visibility = View.GONE
        findViewById<TextView>(R.id.tv_screenbili).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_screenpro).visibility = View.GONE
    }

    @SuppressLint("SourceLockedOrientationActivity", "ClickableViewAccessibility")
    fun setupControls() {
        // Moves to the next entry only when one exists, otherwise shows a toast; in single-URI
        // mode this button is hidden and playlist stays null.
        findViewById<ImageButton>(R.id.exo_next_cp).setOnClickListener {
            if (position < playlist!!.alist!!.size - 1) {
                position++
                loadCurrentVideo()
            } else Toast.makeText(this, getString(R.string.ct_vid_1), Toast.LENGTH_SHORT).show()
        }

        // Matches onBackPressed but skips the locked check: in landscape it drops to portrait
        // first, and in portrait it closes with result 216.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                hideControls()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                val returnIntent = Intent()
                setResult(216, returnIntent)
                finish()
            }
        }

        // Any orientation other than LANDSCAPE, including unspecified, counts as portrait here, so
        // the first press always goes to landscape and shows the controls.
        findViewById<ImageButton>(R.id.exo_rotate).setOnClickListener {
            val orientation: Int
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                hideControls()
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                showControls()
            }
            requestedOrientation = orientation
        }

        // Re-applies the immersive flags each time the player controller goes away, so the screen
        // returns to full-screen.
        findViewById<PlayerView>(R.id.eplayer).setControllerVisibilityListener { visibility -> if (visibility == View.GONE) hideSystemUi() }
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Holding in landscape while unlocked plays at 3x and shows the fast-forward hint
            // until the touch listener sees ACTION_UP.
            override fun onLongPress(e: MotionEvent) {
                if (!locked) {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        longPressSeeking = true
                        findViewById<TextView>(R.id.tv_fivejump).visibility = View.VISIBLE
                        findViewById<PlayerView>(R.id.eplayer).showController()
                        player!!.setPlaybackParameters(PlaybackParameters(3f, 1f))
                    }
                }
                super.onLongPress(e)
            }

            // distanceX is the previous x minus the current x, so dragging right gives a negative
            // value and moves the target forward. Example: with seekStep 138, a distanceX of -12.4
            // truncates to -12 and adds 1656 ms, while steps under 1 px truncate to 0 and change
            // nothing. Only mostly horizontal drags count, with |sx| > |sy| measured from the
            // first touch.
            @SuppressLint("SetTextI18n")
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                if (!locked) {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (e1!!.x < screenWidth) {
                            findViewById<PlayerView>(R.id.eplayer).showController()
                            val sx = e2!!.x - e1.x
                            val sy = e2.y - e1.y
                            if (abs(sx) > abs(sy)) {
                                scrollSeeking = true
                                touchStartPosition -= seekStep * distanceX.toLong()
                                // Passing the end snaps the target to one second before it; zero
                                // or below snaps to 0.
                                if (touchStartPosition > duration) {
                                    touchStartPosition = duration - 1000
                                }
                                if (touchStartPosition <= 0) touchStartPosition = 0

                                findViewById<RelativeLayout>(R.id.rl_touchtime).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_tdtime).text =
                                    Util.getStringForTime(StringBuilder(), Formatter(StringBuilder(), Locale.getDefault()), touchStartPosition) + "/" +
                                            Util.getStringForTime(StringBuilder(), Formatter(StringBuilder(), Locale.getDefault()), duration)
                            }
                        }
                    }
                }
                return true
            }

            // A tap first closes whichever menu is open, checking speed before aspect, and only
            // passes the tap to PlayerView through performClick when neither menu is open.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (findViewById<LinearLayout>(R.id.ll_speed).visibility == View.VISIBLE) findViewById<LinearLayout>(R.id.ll_speed).visibility = View.GONE
                else if (findViewById<LinearLayout>(R.id.ll_screenpro).visibility == View.VISIBLE) findViewById<LinearLayout>(R.id.ll_screenpro).visibility = View.GONE
                else findViewById<PlayerView>(R.id.eplayer).performClick()
                return super.onSingleTapConfirmed(e)
            }
        })

        // Every event goes to the gesture detector first; the listener then ends a long press or
        // drag on ACTION_UP and records the start position on ACTION_DOWN. Returning true consumes
        // the event, so PlayerView gets taps only through the performClick in
        // onSingleTapConfirmed.
        findViewById<PlayerView>(R.id.eplayer).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            if (!locked) {
                // If both flags are set, this lift ends only the long press, and scrollSeeking
                // stays set until the next ACTION_UP.
                if (event.action == MotionEvent.ACTION_UP && longPressSeeking) {
                    longPressSeeking = false
                    findViewById<TextView>(R.id.tv_fivejump).visibility = View.GONE
                    player!!.setPlaybackParameters(PlaybackParameters(playbackSpeed, 1f))

                } else if (event.action == MotionEvent.ACTION_UP && scrollSeeking) {
                    scrollSeeking = false
                    findViewById<RelativeLayout>(R.id.rl_touchtime).visibility = View.GONE
                    player!!.seekTo(touchStartPosition)
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.x
                    touchLastX = event.x
                    // Drag offsets build on the playback position at touch down.
                    touchStartPosition = player!!.currentPosition
                }
            }
            true
        }

        // Swaps the lock icon and hides or shows the top and bottom bars; the lock icon itself
        // stays visible so the screen can be unlocked again.
        findViewById<ImageView>(R.id.ib_lock).setOnClickListener {
            if (locked) {
                locked = false
                Glide.with(this).load(R.drawable.baseline_lock_open_white_18).into(findViewById<ImageView>(R.id.ib_lock))
                findViewById<RelativeLayout>(R.id.rl_bottombar).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_topbar).visibility = View.VISIBLE
                findViewById<PlayerView>(R.id.eplayer).showController()
            } else {
                locked = true
                Glide.with(this).load(R.drawable.baseline_lock_white_18).into(findViewById<ImageView>(R.id.ib_lock))
                findViewById<RelativeLayout>(R.id.rl_bottombar).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_topbar).visibility = View.GONE
            }
        }
    }

    /**
     * Builds a media item from the entry at position, with vname as its id and vuri parsed as its
     * URI, and prepares it, which replaces whatever was playing. vname and vuri must be non-null.
     * It runs at start, from the next button and on STATE_ENDED.
     */
    fun loadCurrentVideo() {
        val video = playlist!!.alist!![position]
        findViewById<TextView>(R.id.name).text = video.vname

        val mediaSource = DefaultMediaSourceFactory(DemoUtil.getDataSourceFactory(this)).createMediaSource(
            DownloadRequest.Builder(video.vname!!, Uri.parse(video.vuri!!)).build().toMediaItem()
        )
        player!!.prepare(mediaSource)
        player!!.playWhenReady = true
    }

    fun hideSystemUi() {
        // Non-sticky immersive mode: hides the status and navigation bars while keeping the layout
        // stable, and a swipe from the edge brings the bars back.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does nothing while locked; otherwise it follows the same order as the back icon,
        // landscape to portrait first and then close.
        if (!locked) {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                hideControls()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                val returnIntent = Intent()
                setResult(216, returnIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlocal)
        findViewById<ImageView>(R.id.iv_dlna).visibility = View.GONE
        if (intent.hasExtra("localvidid")) {
            // The extra carries both the list and the start index vpos.
            playlist = intent.getSerializableExtra("localvidid") as LocalPlaylistModel

            player = SimpleExoPlayer.Builder(this).build()
            findViewById<PlayerView>(R.id.eplayer).setPlayer(player)
            position = playlist!!.vpos!!
            // Added once here: loadCurrentVideo runs again for every later video of the list.
            player!!.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> findViewById<ProgressBar>(R.id.pbload).visibility = View.VISIBLE
                        Player.STATE_READY -> {
                            // Only the first READY, while both values are still 0, fills duration,
                            // screenWidth and seekStep; later videos in the list keep those
                            // values.
                            if (duration == 0L && seekStep == 0L) {
                                duration = player!!.duration
                                screenWidth = ScreenUtil.getScreenWidthPixels(this@LocalPlayActivity)
                                seekStep = duration / (screenWidth * 8)
                            }
                            findViewById<ProgressBar>(R.id.pbload).visibility = View.GONE
                        }
                        // ended: continue with the next video of the playlist
                        Player.STATE_ENDED -> {
                            if (position < playlist!!.alist!!.size - 1) {
                                position++
                                loadCurrentVideo()
                            } else Toast.makeText(this@LocalPlayActivity, getString(R.string.ct_vid_1), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
            loadCurrentVideo()
            setupControls()
        } else if (intent.data != null) {
            // Single-URI mode has no list, so the next button is hidden and the end of the video
            // only shows a toast.
            findViewById<ImageButton>(R.id.exo_next_cp).visibility = View.GONE
            player = SimpleExoPlayer.Builder(this).build()
            findViewById<PlayerView>(R.id.eplayer).setPlayer(player)
            val dataSourceFactory = DefaultDataSourceFactory(this, "kbox")
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(intent.data!!)
            player!!.prepare(mediaSource)
            player!!.playWhenReady = true

            player!!.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> findViewById<ProgressBar>(R.id.pbload).visibility = View.VISIBLE
                        Player.STATE_READY -> {
                            if (duration == 0L && seekStep == 0L) {
                                duration = player!!.duration
                                screenWidth = ScreenUtil.getScreenWidthPixels(this@LocalPlayActivity)
                                seekStep = duration / (screenWidth * 8)
                            }
                            findViewById<ProgressBar>(R.id.pbload).visibility = View.GONE
                        }
                        Player.STATE_ENDED -> Toast.makeText(this@LocalPlayActivity, getString(R.string.ct_vid_1), Toast.LENGTH_SHORT).show()
                    }
                }
            })

            setupControls()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player here; onPause only pauses it, so the same player instance lives on
        // through background and foreground switches.
        player!!.release()
    }

    override fun onPause() {
        // Pausing clears playWhenReady, and no shown code sets it back on return, so playback
        // stays paused until the user resumes it.
        if (player!!.playWhenReady) player!!.playWhenReady = false
        super.onPause()
    }
}
