/*
 * Seeks the player when the user releases the seek bar. The other two callbacks do nothing.
 */
package com.lanratix.myapplication.activity

import android.widget.SeekBar
import h.g.a.h.b
import kotlin.jvm.internal.Ref

class SeekBarListener(private val player: b, private val mediaDuration: Ref.ObjectRef<String>): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }
    override fun onStopTrackingTouch(sb: SeekBar?) {
        this.player.h()
        // Progress is used as a percentage of b.u(mediaDuration): for example, 90000 at 25 gives
        // 90000 * 25 / 100 = 22500.
        this.player.p(b.u(this.mediaDuration.element) * sb!!.progress / 100)
    }
}
