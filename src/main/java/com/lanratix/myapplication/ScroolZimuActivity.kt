/*
 * Collects text from et_link and opens RealZimuActivity to display it. Tapping bt_short puts the
 * current text under the "zimu" key, which must match the key RealZimuActivity reads. An empty
 * field is passed on as an empty string, because nothing here checks the input.
 */
package com.lanratix.myapplication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class ScroolZimuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrool_zimu)

        findViewById<Button>(R.id.bt_short).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@ScroolZimuActivity,RealZimuActivity::class.java)
                var szimu = findViewById<EditText>(R.id.et_link);
                intent.putExtra("zimu", szimu.text.toString())
                startActivity(intent)

            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
