/*
 * Shows a random joke from a fixed array in tv_sczf when the screen opens, and a fresh random pick
 * each time bt_short is pressed. The back arrow finishes the activity.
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
 * Shows one random joke from jokes on open and picks a new one each time the button is pressed.
 */
class XiaoHuaActivity : AppCompatActivity() {
    /**
     * With seven entries, nextInt(jokes.size) returns 0 to 6, so every index is in range.
     */
    val jokes=arrayOf("我现在是思想很东坡肉，情感却很椒盐排骨。","我就算是一只癞蛤蟆，我也决不娶母癞蛤蟆。","捐进自己的账户 如果我中了五百万，我觉得还是捐进自己的账户吧。","感觉不到痛苦的爱情不是真正的爱情，感觉不到幸福的婚姻必是悲哀的婚姻。","有哪些东西你以为很贵，但其实很便宜？回复: 大学刚毕业的我。","问：友情变爱情很正常，爱情变友情怎么就怪怪的？神回复：毛巾用久了可以当抹布，有谁再把抹布当回毛巾的！","如何评价《火影忍者》的大结局？回复:辛苦了，我们知道你编不下去了。。。")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiao_hua)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // One Random serves the first pick and all later clicks; picks are independent, so the
        // same joke can come up twice in a row.
        val mRandom=Random()
        findViewById<TextView>(R.id.tv_sczf).text=jokes[mRandom.nextInt(jokes.size)]
        findViewById<Button>(R.id.bt_short).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_sczf).text=jokes[mRandom.nextInt(jokes.size)]
            }
        })
    }
}
