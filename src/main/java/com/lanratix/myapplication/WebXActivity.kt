/*
 * Opens one of four web pages in a WebView, chosen by the integer "gongjuid" extra. Each branch
 * sets the toolbar title from titles and turns on JavaScript with the default cache mode. It then
 * installs a WebViewClient that hides the pb_load progress bar when a page finishes and loads that
 * branch's address. The back arrow just finishes the activity.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

/**
 * Shows one of four web tools picked by the "gongjuid" extra. The same value indexes titles for
 * the title and chooses the URL.
 */
class WebXActivity : AppCompatActivity() {
    /**
     * Positions 0 to 3 line up with the gongjuid branches below, so an entry added here needs a
     * matching branch to be shown.
     */
    val titles = arrayOf("疫情数据", "快递查询", "今日汇率", "2048")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webx)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // A missing extra reads as 0 and opens the first tool; values outside 0 to 3 match no
        // branch, so the title and WebView keep their layout defaults and nothing loads.
        val gongjuid = intent.getIntExtra("gongjuid", 0)
        if (gongjuid == 0) {
            findViewById<TextView>(R.id.tv_title).text = titles.get(gongjuid)
            val webSettings = findViewById<WebView>(R.id.tvbody).settings
            // LOAD_DEFAULT lets the WebView use cached copies according to the normal HTTP cache
            // rules instead of always going to the network.
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.javaScriptEnabled = true
            findViewById<WebView>(R.id.tvbody).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The progress bar is hidden once and never shown again, so later navigations
                    // inside the page show no loading indicator.
                    findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }

                // Overriding with an empty body skips the base class for every sub-resource;
                // resource loading itself is not blocked by this callback.
                override fun onLoadResource(view: WebView?, url: String?) {

                }
            }
            findViewById<WebView>(R.id.tvbody).loadUrl("https://voice.baidu.com/act/newpneumonia/newpneumonia/")
        } else if (gongjuid == 1) {
            findViewById<TextView>(R.id.tv_title).text = titles.get(gongjuid)
            val webSettings = findViewById<WebView>(R.id.tvbody).settings
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.javaScriptEnabled = true
            findViewById<WebView>(R.id.tvbody).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                }
            }
            findViewById<WebView>(R.id.tvbody).loadUrl("https://m.ickd.cn/")
        } else if (gongjuid == 2) {
            findViewById<TextView>(R.id.tv_title).text = titles.get(gongjuid)
            val webSettings = findViewById<WebView>(R.id.tvbody).settings
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.javaScriptEnabled = true
            findViewById<WebView>(R.id.tvbody).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                }
            }
            // The search query in this address is already percent-encoded, so it is passed to
            // loadUrl unchanged.
            findViewById<WebView>(R.id.tvbody).loadUrl("http://m.baidu.com/s?word=%E4%BB%8A%E6%97%A5%E6%B1%87%E7%8E%87")
        } else if (gongjuid == 3) {
            // Only the game branch turns off nested scrolling on nsc_xx; the other three leave it
            // as the layout sets it.
            findViewById<NestedScrollView>(R.id.nsc_xx).isNestedScrollingEnabled=false
            findViewById<TextView>(R.id.tv_title).text = titles.get(gongjuid)
            val webSettings = findViewById<WebView>(R.id.tvbody).settings
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.javaScriptEnabled = true
            findViewById<WebView>(R.id.tvbody).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                }
            }

            findViewById<WebView>(R.id.tvbody).loadUrl("https://2048game.com/")
        }
    }
}
