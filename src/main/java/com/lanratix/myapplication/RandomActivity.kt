/*
 * Fills tv_sczf with a random 16-character string when the screen opens and again on each bt_short
 * press, drawing from one shared java.util.Random. iv_back closes the screen.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Random

/**
 * Shows a random string of letters and digits on open and a new one each time the button is
 * pressed.
 */
class RandomActivity : AppCompatActivity() {
    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    val length = 16

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_random)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val mRandom = Random()
        findViewById<TextView>(R.id.tv_sczf).text = randomChars(mRandom)
        findViewById<Button>(R.id.bt_short).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_sczf).text = randomChars(mRandom)
            }
        })
    }

    /**
     * Each of the length picks is nextInt(62), an index from 0 to 61 into chars, so the 16
     * characters are independent and may repeat.
     */
    fun randomChars(random: Random): String {
        val sb = StringBuilder()
        for (i in 0 until length) {
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }
}
