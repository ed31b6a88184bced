package com.lanratix.myapplication.activity

import android.widget.SeekBar
import android.widget.TextView
import h.g.a.h.b
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import q.b.a.k.b.c
import q.b.a.k.b.d

/**
 * The Ref holders are shared with their creator, so writes here are visible to every other holder
 * of the same refs.
 */
class TimelineListener(private val mediaDuration: Ref.ObjectRef<String>, private val durationView: TextView, private val volume: Ref.IntRef, private val isActive: Ref.BooleanRef, private val timelineRef: Ref.ObjectRef<d>, private val scopeRef: Ref.ObjectRef<CoroutineScope>, private val player: b, private val seekBar: SeekBar, private val timeView: TextView): b.l_2 {

    override fun e() {
    }
    override fun g() {
    }
    /**
     * isActive is set by d() and cleared by a() and c(). It only gates the view refresh, not the
     * polling loop.
     */
    override fun d() {
        this.isActive.element = true
    }
    override fun a() {
        this.isActive.element = false
    }
    override fun onVolumeChanged(i: Int) {
        this.volume.element = i
    }
    override fun f(value: Boolean) {
    }
    override fun c() {
        this.isActive.element = false
    }
    /**
     * Throws if mediaInfo is null. The stored duration string is read again by the end check in
     * b().
     */
    override fun h(mediaInfo: c?) {
        this.mediaDuration.element = mediaInfo!!.c()
        this.durationView.text = this.mediaDuration.element
    }
    override fun b(timeline: d?) {
        this.durationView.text = timeline!!.d()
        this.timelineRef.element = timeline
        // A b() call starts the loop when none runs. Later calls just replace the timeline it reads.
        if (this.scopeRef.element == null) {
            this.scopeRef.element = CoroutineScope(Dispatchers.Main)
            val scope = this.scopeRef.element!!
            // Refreshes the progress views every 2 s until playback reaches the end
            scope.launch {
                withContext(Dispatchers.IO) {
                    do {
                        val curr = timelineRef.element!!.b()
                        val end = timelineRef.element!!.d()
                        // curr and the end value both come from the latest timeline. Playback
                        // counts as ended only when both durations are non-zero, so an unknown
                        // duration keeps polling. At the end the loop lets the next b() start anew.
                        if (b.u(curr) >= b.u(end) && b.u(mediaDuration.element) != 0 && b.u(end) != 0) {
                            scopeRef.element = null
                            break
                        } else {
                            delay(2000L)
                            if (this@TimelineListener.isActive.element) {
                                // Views are only touched on the main thread.
                                withContext(Dispatchers.Main){
                                    player.g()
                                    seekBar.progress = timelineRef.element!!.a()
                                    timeView.text = timelineRef.element!!.b()
                                }
                            }
                        }
                    }while (true)
                }
            }
        }
    }
}
