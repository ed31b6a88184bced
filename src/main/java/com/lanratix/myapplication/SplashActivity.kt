/*
 * Shows a splash layout for one second and then either opens MainActivity or, while the stored
 * "tyysqx" value is not "ok", shows a full-screen consent popup that cannot be dismissed by an
 * outside tap and shows no close button. The coroutine job started in onCreate calls toHome, and
 * onDestroy cancels it. Inside the popup, generateSp turns the two bracketed document titles into
 * tappable spans that open WebActivity with a "yhxy" extra. Pressing agree stores "ok" under
 * "tyysqx", so later launches go straight to MainActivity.
 */
package com.lanratix.myapplication

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {
    /**
     * The one-second wait before toHome, cancelled when the splash is destroyed.
     */
    private var delayed: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The job is kept in delayed so onDestroy can cancel it if the splash closes within the
        // second, and toHome then never runs.
        delayed = CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Main) {
                delay(1000)
            }
            toHome()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        delayed?.cancel()
    }

    private fun toHome() {
        try {
            // Only the exact value "ok" skips the popup; any other result goes to the consent
            // path.
            val agreement = KeyStringutils.getString("tyysqx", "nook", this)
            if (agreement == "ok") {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                // Agreement not accepted yet: show the consent popup
                val inflate = LayoutInflater.from(this).inflate(R.layout.item_nav_ad, null)
                // With both outside-touch dismissal and the close button turned off, the popup can
                // only be left through its two buttons or by closing the activity.
                val popup: QMUIFullScreenPopup = QMUIPopups.fullScreenPopup(this)
                    .addView(inflate)
                    .dismissIfOutsideTouch(false)
                    .closeBtn(false)
                // The popup is attached using the splash image view from activity_splash, so it
                // can only be shown after setContentView.
                popup.show(findViewById<ImageView>(R.id.ivsplash))
                // Dismissing the popup also finishes the splash, whichever way it was closed.
                popup.onDismiss(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        finish()
                    }
                })

                val agreeButton = inflate.findViewById<QMUIRoundButton>(R.id.bt_openad)
                val exitButton = inflate.findViewById<QMUIRoundButton>(R.id.exitapp)
                val tvBody = inflate.findViewById<QMUISpanTouchFixTextView>(R.id.tv_body)
                // This lets the QMUITouchableSpans set by generateSp receive taps inside tv_body.
                tvBody.setMovementMethodDefault()
                tvBody.setText(
                    generateSp(
                        tvBody,
                        "为了更好的保护您的个人权益，建议您完整阅读《隐私政策》和《用户协议》，同意并接受全部条款后开始使用我们的产品和服务"
                    )
                )
                agreeButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The flag is written before MainActivity starts, so it is already stored
                        // when the next launch checks it in toHome.
                        KeyStringutils.putString("tyysqx", "ok", this@SplashActivity)
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    }
                })
                exitButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Wraps every non-overlapping occurrence of each title in a touchable span; for the consent
     * text, 《隐私政策》 covers indices 21 to 27 and 《用户协议》 covers 28 to 34.
     */
    private fun generateSp(tv: TextView, text: String): SpannableString {
        val sp = SpannableString(text)
        var search = "《用户协议》"
        var start = 0
        var indexOf = text.indexOf(search, start, false)
        // indexOf returns -1 once no further match exists, which ends the loop; a text without the
        // title gets no span.
        while (indexOf > -1) {
            val end = indexOf + search.length
            sp.setSpan(object : QMUITouchableSpan(
                resources.getColor(R.color.purple_200),
                resources.getColor(R.color.purple_200),
                resources.getColor(R.color.white),
                resources.getColor(R.color.purple_200)
            ) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent(this@SplashActivity, WebActivity::class.java)
                    // The value 0 marks the user agreement for WebActivity, and the privacy policy
                    // below passes 1.
                    intent.putExtra("yhxy", 0)
                    startActivity(intent)
                }
            }, indexOf, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Restarting the search at the end of the match keeps spans from overlapping and keeps
            // the loop moving forward.
            start = end
            indexOf = text.indexOf(search, start, false)
        }
        // start is reset so the second title is searched from the beginning of the text.
        start = 0
        search = "《隐私政策》"
        indexOf = text.indexOf(search, start, false)
        while (indexOf > -1) {
            val end = indexOf + search.length
            sp.setSpan(object : QMUITouchableSpan(
                resources.getColor(R.color.purple_200),
                resources.getColor(R.color.purple_200),
                resources.getColor(R.color.white),
                resources.getColor(R.color.purple_200)
            ) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent(this@SplashActivity, WebActivity::class.java)
                    intent.putExtra("yhxy", 1)
                    startActivity(intent)
                }
            }, indexOf, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            start = end
            indexOf = text.indexOf(search, start, false)
        }
        return sp
    }
}
