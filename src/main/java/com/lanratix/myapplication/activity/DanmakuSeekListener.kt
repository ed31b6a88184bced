/*
 * A c.d listener whose d() looks up the activity's DanmakuView and calls A(), then z() with the
 * stored seekTime. b(), g() and e() are empty.
 */
package com.lanratix.myapplication.activity

import com.lanratix.myapplication.R
import master.flame.danmaku.ui.widget.DanmakuView
import n.a.a.a.c
import n.a.a.b.b.d
import n.a.a.b.b.f_2

class DanmakuSeekListener(private val activity: XexoPlayActivity, private val seekTime: Long): c.d{
    override fun b() {
    }
    override fun g(value: f_2?) {
    }
    override fun d() {
        this.activity.findViewById<DanmakuView>(R.id.mDanmakuView).A()
        this.activity.findViewById<DanmakuView>(R.id.mDanmakuView).z(this.seekTime)
    }
    override fun e(danmaku: d) {
    }
}
