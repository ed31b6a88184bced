/*
 * Shows the text passed under the "zimu" extra in sleep_tv_3 and makes that view focusable; if the
 * extra is missing, the text is null and the view shows nothing.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class RealZimuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_zimu2)

        var zimu: String? = intent.getStringExtra("zimu")
        findViewById<TextView>(R.id.sleep_tv_3).text = zimu
        findViewById<TextView>(R.id.sleep_tv_3).isFocusable = true
    }
}
