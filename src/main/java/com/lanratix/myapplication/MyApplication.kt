package com.lanratix.myapplication

import android.app.Application

/**
 * The application class the manifest names. Its screens read isShowAds after a download or a
 * playback returns; no ad is shown in this build, so it stays false.
 */
class MyApplication : Application() {
    var isShowAds = false

    companion object {
        /** Text that the video details screen shares. */
        var shareText = "打开浏览器，访问appsite.example 下载最新韩剧软件，免费高清"
    }
}
