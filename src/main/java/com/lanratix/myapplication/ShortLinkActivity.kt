/*
 * Checks a link typed into et_link when bt_short is tapped. The same toast is shown for empty
 * input and for text that does not start with "http".
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class ShortLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_short_link)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })


        findViewById<Button>(R.id.bt_short).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var et_link = findViewById<EditText>(R.id.et_link)!!

                var link = et_link.text.toString()
                if (link.length == 0){
                    Toast.makeText(this@ShortLinkActivity,"请填写有效的网址链接",Toast.LENGTH_SHORT).show()
                }else if (!link.startsWith("http")){
                    Toast.makeText(this@ShortLinkActivity,"请填写有效的网址链接",Toast.LENGTH_SHORT).show()

                }
            }
        })
    }
}
