package com.lanratix.myapplication

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_start)
        // onSplashDelayed() runs first, then the one-second pause, and navigation only after that
        // pause; everything stays on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // 停留一秒后进入主页面
            withContext(Dispatchers.Main) {
                onSplashDelayed()
                delay(1000)
            }
            navigateToMain()
        }
    }

    fun onSplashDelayed() {}

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish() drops the splash screen, so Back from the main screen does not return here.
        finish()
    }
}
