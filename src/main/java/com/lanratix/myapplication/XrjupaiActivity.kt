/*
 * Sends the text typed in et_link to a remote image service and shows the returned image in
 * iv_xrjp using Glide. Empty input only shows a toast. The back arrow finishes the activity.
 */
package com.lanratix.myapplication

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

class XrjupaiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xrjupai)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.bt_short).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The check is on the raw text, so input of only spaces is not empty and is still
                // sent.
                if (findViewById<EditText>(R.id.et_link).text.toString().length == 0) {
                    Toast.makeText(this@XrjupaiActivity, "请输入文字", Toast.LENGTH_SHORT).show()
                } else {
                    // The base address comes from the "tools.api.url" system property, with a
                    // built-in fallback, and must end with a slash because the path is appended
                    // directly; Uri.encode escapes the message, so "a b" is sent as "a%20b".
                    Glide.with(this@XrjupaiActivity).load(System.getProperty("tools.api.url", "https://v.api.aa1.cn/") + "api/api-jupai/index.php?msg=" + Uri.encode(findViewById<EditText>(
                            R.id.et_link
                        ).text.toString())).into(
                        findViewById<ImageView>(R.id.iv_xrjp)
                    )
                }
            }
        })
    }
}
