/*
 * Shows the splash layout, waits one second on the main thread, then opens MainActivity and
 * finishes itself so that Back does not return here. If the splash is destroyed before the wait
 * ends, the wait is cancelled and no navigation happens.
 */
package com.lanratix.myapplication

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashStartActivity : AppCompatActivity() {
    /**
     * The one-second wait before navigateToMain, cancelled when the splash is destroyed.
     */
    private var delayed: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_start)
        delayed = CoroutineScope(Dispatchers.Main).launch {
            // 停留一秒后进入主页面
            withContext(Dispatchers.Main) {
                onSplashDelayed()
                delay(1000)
            }
            navigateToMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        delayed?.cancel()
    }

    /**
     * Empty hook, called on the main thread just before the one-second wait starts.
     */
    fun onSplashDelayed() {}

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
