/*
 * Shows the detail screen for one video. onCreate reads the "videoid" extra and calls loadVideo,
 * which fetches a VinfoBean through ApiService on an io thread and hands it to bindVideoInfo on
 * the main thread. bindVideoInfo fills the views, builds the episode grid in pidAdapter and wires
 * the favorite, download, comment and share buttons, then starts loadHistory to mark the user's
 * play record in that grid. onActivityResult refreshes the same record when it gets result code
 * 213. The video and history requests go into the shared loads container, which onDestroy
 * disposes; favorite and comment requests are not added to it.
 */
package com.lanratix.myapplication.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.lanratix.myapplication.MyApplication
import com.lanratix.myapplication.R
import com.lanratix.myapplication.alladapter.DownVidAdapter
import com.lanratix.myapplication.model.DataAll
import com.lanratix.myapplication.model.Netcode
import com.lanratix.myapplication.model.OneHistoryBean
import com.lanratix.myapplication.model.ToDownListBean
import com.lanratix.myapplication.model.VinfoBean
import com.lanratix.myapplication.net.ApiService
import com.lanratix.myapplication.net.RetrofitClient
import com.lanratix.myapplication.utilis.BarUtils
import com.lanratix.myapplication.utilis.DownloadDialog
import com.lanratix.myapplication.utilis.ItemDecoration
import com.lanratix.myapplication.KeyStringutils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.BlurTransformation
import com.lanratix.myapplication.alladapter.PidAdapter

class VidInfoActivity : AppCompatActivity() {
    /**
     * onCreate overwrites this with the "videoid" extra, which falls back to 0 when the extra is
     * absent, so the initial 1 is never used for a request.
     */
    private var videoId = 1
    /**
     * Stays null until bindVideoInfo finds at least one play group; loadHistory and
     * onActivityResult both update it afterwards, so they do nothing useful while it is null.
     */
    private var pidAdapter: PidAdapter? = null
    /**
     * Assigned only in showDownloadPopup when the video has download groups; startDownload reads
     * its selectedDownloads to build the download dialog.
     */
    private var downVidAdapter: DownVidAdapter? = null
    /**
     * The video and history loads in flight, disposed when the screen is destroyed.
     */
    private val loads = CompositeDisposable()

    /**
     * 加载视频的详细信息，失败时显示重试
     */
    private fun loadVideo(vid: Int) {
        val qemptyv = findViewById<QMUIEmptyView>(R.id.qempty)
        // The loading state stays until bindVideoInfo hides the view on success or onError
        // replaces it with a retry message.
        qemptyv.setLoadingShowing(true)
        val retrofit = RetrofitClient.retrofit
        val request = retrofit.create(ApiService::class.java)
        request.getVideoInfo(
            "17",
            "YOUR_APP_KEY",
            vid.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VinfoBean> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription here lets onDestroy dispose it together with
                    // the history load.
                    loads.add(d)
                }
                override fun onNext(response: VinfoBean) {
                    // Runs on the main thread because of observeOn, so binding may touch views
                    // directly.
                    bindVideoInfo(response)
                }

                override fun onError(e: Throwable) {
                    try {
                        // The retry click calls loadVideo again with the same id, which shows the
                        // loading state again and adds a new subscription to loads.
                        qemptyv.show(
                            false,
                            "",
                            getString(R.string.tipva3),
                            getString(R.string.tipva4),
                            View.OnClickListener {
                                loadVideo(vid)
                            })
                    } catch (err: Exception) {
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 绑定模板，实例化各项控件
     */
    private fun bindVideoInfo(response: VinfoBean) {
        // An exception at any step below ends binding there, so later views, the click listeners
        // and the history load are skipped for that response.
        try {
            findViewById<QMUIEmptyView>(R.id.qempty).hide()
            findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            // The same poster URL is loaded twice: blurred with radius 30 and sampling 1 as the
            // background, and unmodified into the rounded image.
            Glide.with(this).load(response.info.ifX.v_pic)
                .apply(
                    RequestOptions.bitmapTransform(
                        BlurTransformation(
                            30,
                            1
                        )
                    )
                ).into(findViewById<ImageView>(R.id.iv_bg))
            Glide.with(this).load(response.info.ifX.v_pic)
                .into(findViewById<QMUIRadiusImageView>(R.id.iv_pic))
            // The actor goes in brackets before the description; for example actor "AB" and text
            // "xyz" give "[AB]xyz".
            val description =
                "[" + response.info.ifX.v_actor + "]" + response.info.ifX.v_des
            val clickablespan: ClickableSpan = object : ClickableSpan() {
                // Tapping the expand label swaps the truncated text for the full description and
                // raises the line limit to 999, so the whole text shows.
                override fun onClick(widget: View) {
                    findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).maxLines =
                        999
                    findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text =
                        description
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Draws the label in the paint's link color with no underline; the white
                    // ForegroundColorSpan applied below sets the final color.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }
            findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = description
            findViewById<TextView>(R.id.tv_title).text = response.info.ifX.v_name
            // The length test uses v_des, but the cut is taken from description, which is longer
            // by the bracketed actor prefix. For example, with a 121-character v_des and actor
            // "AB", description has 125 characters and the first 115 are kept, so substring never
            // runs past the end.
            if (response.info.ifX.v_des.length > 120) {
                val firstone: String
                firstone = description.substring(0, 115)
                // The text is always cut here, so the expand label, the only click target, follows it.
                val expandLabel: String = getString(R.string.expand)
                val styledText = SpannableStringBuilder(
                    firstone + expandLabel
                )
                // Both spans cover just the label. For example, with firstone at 115 chars they
                // run from 115 to 115 plus the label length.
                styledText.setSpan(
                    clickablespan,
                    firstone.length,
                    (firstone + expandLabel).length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // SPAN_EXCLUSIVE_INCLUSIVE means text appended after the label would also take
                // these spans; text before it would not.
                styledText.setSpan(
                    ForegroundColorSpan(Color.WHITE),
                    firstone.length,
                    (firstone + expandLabel).length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = styledText
                // Without LinkMovementMethod the ClickableSpan would get no touch events, and the
                // label could not expand the text.
                findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).movementMethod =
                    LinkMovementMethod.getInstance()
            } else {
                findViewById<QMUISpanTouchFixTextView>(R.id.tv_des).text = description
            }
            // State 0 shows the tipva9 string; any other value shows tipva5 followed by the
            // number, so state 12 shows tipva5's text plus "12".
            if (response.info.ifX.v_state == 0) {
                findViewById<TextView>(R.id.tv_play_state).text =
                    getString(R.string.tipva9)
            } else {
                findViewById<TextView>(R.id.tv_play_state).text =
                    getString(R.string.tipva5) + response.info.ifX.v_state
            }
            // Both checks hold exactly when pd has no groups; then the grid gets no adapter and
            // pidAdapter stays null.
            if (response.info.pd.isEmpty() || response.info.pd.size <= 0) {
            } else {
                val layoutManager = GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.playidlist).layoutManager =
                    layoutManager
                // Only the first play group's links are shown. The cast throws ClassCastException
                // if the list is not an ArrayList at runtime, which the outer catch absorbs.
                val episodeLinks: ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> =
                    response.info.pd[0].link as ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX>
                // Besides the links, the adapter gets the video's id, name, picture, note and
                // nickname.
                pidAdapter = PidAdapter(
                    this, episodeLinks, response.info.ifX.v_id,
                    response.info.ifX.v_name,
                    response.info.ifX.v_pic,
                    response.info.ifX.v_note,
                    response.info.ifX.v_nickname
                )
                findViewById<RecyclerView>(R.id.playidlist).adapter =
                    pidAdapter
                findViewById<RecyclerView>(R.id.playidlist).addItemDecoration(
                    ItemDecoration(
                        20,
                        3, false
                    )
                )
            } /* 收藏按钮 */
            // Each listener captures this response, so the actions use the data from this bind.
            findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener {
                addToFavorites(
                    response
                )
            }
            findViewById<LinearLayout>(R.id.lldownload).setOnClickListener { v ->
                onDownloadClick(
                    this,
                    response,
                    v
                )
            }
            findViewById<LinearLayout>(R.id.ll_pinlun).setOnClickListener { v ->
                showCommentDialog(
                    this,
                    response,
                    v
                )
            }
            findViewById<LinearLayout>(R.id.ll_share).setOnClickListener { v ->
                shareVideo(
                    this,
                    v
                )
            }
            // Called after pidAdapter is set above, so a successful history response has an
            // adapter to update when there are play groups.
            loadHistory(response.info.ifX.v_id)
        } catch (err: Exception) {
        }
    }

    /**
     * 已登录时加载该视频的播放记录
     */
    private fun loadHistory(vodid: Int) {
        // An empty stored usercode means no one is logged in, and no history request is sent.
        val usercode = KeyStringutils.getString("usercode", "", this)
        if (usercode != "") {
            val retrofit = RetrofitClient.retrofit
            val request = retrofit.create(ApiService::class.java)
            request.getHistory(
                "17",
                "YOUR_APP_KEY", usercode, vodid.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<OneHistoryBean> {
                    override fun onSubscribe(d: Disposable) {
                        loads.add(d)
                    }
                    override fun onNext(newhistory: OneHistoryBean) {
                        // Only code 200 updates the grid; other codes are ignored. If pidAdapter
                        // is null, the !! throws and the catch absorbs it.
                        when (newhistory.code) {
                            200 -> try {
                                pidAdapter!!.setHistory(newhistory)
                                pidAdapter!!.notifyDataSetChanged()
                            } catch (err: Exception) {
                            }
                        }
                    }

                    // A failed history load shows no error, and the grid simply has no play
                    // record.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }
    }

    /**
     * 构建广告请求
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder()
            .build()
    }

    /**
     * 判断弹幕开关
     */
    private fun loadDanmuSwitch() {
        try {
            // A missing key reads as "kai", so the danmu switch defaults to on; any other stored
            // value turns it off in the shared DataAll state.
            if (KeyStringutils.getString(
                    "danmuswitch",
                    "kai",
                    this
                ) == "kai"
            ) {
                DataAll.setDanmuswitch(true)
            } else {
                DataAll.setDanmuswitch(false)
            }
        } catch (err: Exception) {
        }
    }

    /**
     * 进入activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.activity_vidinfo)
        // getIntExtra returns 0 when the caller passed no "videoid".
        videoId = intent.getIntExtra("videoid", 0)
        loadVideo(videoId)
        findViewById<ImageView>(R.id.iv_exit).setOnClickListener { v -> closeActivity(this, v) }
        // The danmu switch and the ad request are set up right after the video request starts;
        // neither waits for its result.
        loadDanmuSwitch()
        loadAd()
    }

    /**
     * 展示下载弹窗
     * Popup的样式通过view绘制
     */
    private fun showDownloadPopup(response: VinfoBean, parentView: View) {
        BarUtils.setStatusBarLightMode(this)
        // Inflated with no parent; the popup supplies the container when it is shown.
        val view: View = LayoutInflater.from(this).inflate(R.layout.layout_downlist, null)
        val downloadPopup = QMUIPopups.popup(this)
        downloadPopup.preferredDirection(QMUIPopup.DIRECTION_CENTER_IN_SCREEN)
        downloadPopup.view(view)
        // All three spacing values are converted from dp to pixels: 20 for edge protection, 20 for
        // the horizontal offset and 5 for the bottom offset.
        downloadPopup.edgeProtection(QMUIDisplayHelper.dp2px(this, 20))
        downloadPopup.offsetX(QMUIDisplayHelper.dp2px(this, 20))
        downloadPopup.offsetYIfBottom(QMUIDisplayHelper.dp2px(this, 5))
        downloadPopup.shadow(true)
        downloadPopup.arrow(false)
        downloadPopup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        // Shown relative to the clicked view; the returned popup is passed to startDownload so the
        // download button can dismiss it.
        val shownPopup: QMUIPopup = downloadPopup.show(parentView)
        val downlistv = view.findViewById<RecyclerView>(R.id.downlist)
        val downbtn = view.findViewById<QMUIRoundButton>(R.id.downbtn)
        val tipa = view.findViewById<TextView>(R.id.tipa)
        val yunpan = view.findViewById<QMUIRoundButton>(R.id.yunpan)
        // With at least one download group, the hint is hidden and the first group's links fill a
        // three-column grid. With none, the hint stays, the list stays empty and downVidAdapter
        // keeps whatever it held before.
        if (response.info.vd.size > 0) {
            tipa.visibility = View.GONE
            val downloadLinks: ArrayList<VinfoBean.InfoBean.VdBean.LinkBean> =
                response.info.vd[0].link as ArrayList<VinfoBean.InfoBean.VdBean.LinkBean>
            downVidAdapter =
                DownVidAdapter(this, downloadLinks)
            downlistv.layoutManager = GridLayoutManager(this, 3)
            downlistv.adapter = downVidAdapter
            downlistv.addItemDecoration(ItemDecoration(30, 3, false))
        }
        // startDownload dismisses this popup whether or not a download dialog opens.
        downbtn.setOnClickListener { v -> startDownload(this, response, shownPopup, v) }
        val netdiskLink: String = response.info.ifX.v_longtxt
        // A non-empty v_longtxt makes the second button open it as a link; an empty one makes it
        // open the feedback dialog instead.
        if (netdiskLink.isNotEmpty()) {
            yunpan.text = "点击前往网盘保存"
            yunpan.setOnClickListener { v -> openNetdiskLink(response, this, v) }
        } else {
            yunpan.text = "暂无网盘，点击反馈"
            yunpan.setOnClickListener { v -> showFeedbackDialog(this, response, v) }
        }
    }

    /**
     * 添加到收藏
     * 请求后端
     */
    private fun addToFavorites(response: VinfoBean) {
        // Reads the same "usercode" key as loadHistory; an empty value sends the user to
        // LoginActivity instead of making a request.
        val usercode = KeyStringutils.getString(
            "usercode",
            "",
            this
        )
        if (usercode == "") {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            val retrofit = RetrofitClient.retrofit
            val request = retrofit.create(ApiService::class.java)
            request.addFavorite(
                "17",
                "YOUR_APP_KEY",
                usercode,
                response.info.ifX.v_id.toString(),
                response.info.ifX.v_name,
                response.info.ifX.v_pic
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Netcode> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(netcode: Netcode) {
                        // Codes 200 and 201 both show tipva6, and any other code shows tipva7;
                        // onError shows nothing.
                        when (netcode.code) {
                            200 -> {
                                Toast.makeText(
                                    this@VidInfoActivity,
                                    getString(R.string.tipva6),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            201 -> {
                                Toast.makeText(
                                    this@VidInfoActivity,
                                    getString(R.string.tipva6),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else -> Toast.makeText(
                                this@VidInfoActivity,
                                getString(R.string.tipva7),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }
    }

    /**
     * 将选中的剧集交给下载对话框，然后关闭弹窗
     */
    private fun startDownload(
        activity: VidInfoActivity,
        vinfoBean: VinfoBean,
        popup: QMUIPopup,
        v: View
    ) {
        // The dialog opens only when the adapter exists and at least one item is selected.
        // popup.dismiss() runs in every case.
        if (downVidAdapter != null) {
            if (downVidAdapter!!.selectedDownloads.size > 0) {
                // Only the selected items are passed to DownloadDialog, along with the video name.
                val selectedDownloads: ArrayList<ToDownListBean> = downVidAdapter!!.selectedDownloads
                val vidname: String = vinfoBean.info.ifX.v_name
                val downloadDialog = DownloadDialog(activity, selectedDownloads, vidname)
                downloadDialog.show()
                (activity.application as MyApplication).isShowAds
            }
        }
        popup.dismiss()
    }

    /**
     * 打开网盘保存地址
     */
    private fun openNetdiskLink(
        response: VinfoBean,
        activity: VidInfoActivity,
        v: View
    ) {
        // v_longtxt is used as the URI as it stands; showDownloadPopup routes here only when it is
        // non-empty.
        val uri: Uri = Uri.parse(
            response.info.ifX.v_longtxt
        )
        val intent = Intent(
            Intent.ACTION_VIEW, uri
        )
        intent.addFlags(
            intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        activity.startActivity(intent)
    }

    /**
     * 展示反馈弹窗
     */
    private fun showFeedbackDialog(
        activity: VidInfoActivity,
        response: VinfoBean,
        v: View
    ) {
        // Feedback sends the typed text as it stands through postComment, unlike the comment
        // dialog, which prefixes the video name.
        val feedbackdialog = QMUIDialog.EditTextDialogBuilder(activity)
        feedbackdialog.setTitle(activity.getString(R.string.tipva1))
        feedbackdialog.setPlaceholder(activity.getString(R.string.tipva1))
        feedbackdialog.setInputType(InputType.TYPE_CLASS_TEXT)
        feedbackdialog.addAction(
            activity.getString(R.string.cancel)
        ) { dialog: QMUIDialog, _: Int ->
            dialog.dismiss()
        }
        feedbackdialog.addAction(
            activity.getString(R.string.tipva2)
        ) { dialog: QMUIDialog, _: Int ->
            try {
                val feedcont: String = feedbackdialog.editText.text.toString()
                // Empty input closes the dialog without a request; non-empty input closes it right
                // after the request starts, without waiting for the response.
                if (feedcont.isNotEmpty()) {
                    val retrofit = RetrofitClient.retrofit
                    val apiservice = retrofit.create(ApiService::class.java)
                    // The response and any error are ignored, and the subscription is not added to
                    // loads.
                    apiservice.postComment(
                        "17",
                        "1",
                        response.info.ifX.v_id.toString(),
                        feedcont
                    ).subscribeOn(Schedulers.io())
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .subscribe(object : Observer<Netcode> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(netcode: Netcode) {}
                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                }
            } catch (err: java.lang.Exception) {
            }
        }.show()
    }

    /**
     * 评论弹窗
     * 弹窗后操作直接请求后台
     */
    private fun showCommentDialog(
        activity: VidInfoActivity,
        response: VinfoBean,
        v: View
    ) {
        val commentdialog = QMUIDialog.EditTextDialogBuilder(activity)
        commentdialog.setTitle(activity.getString(R.string.tipva1))
        commentdialog.setPlaceholder(activity.getString(R.string.tipva1))
        commentdialog.setInputType(InputType.TYPE_CLASS_TEXT)
        commentdialog.addAction(
            activity.getString(R.string.cancel)
        ) { dialog: QMUIDialog, _: Int ->
            dialog.dismiss()
        }
        commentdialog.addAction(
            activity.getString(R.string.tipva2)
        ) { dialog: QMUIDialog, _: Int ->
            try {
                // The text is read from the builder's edit text when the action button is pressed.
                val msgcont: String = commentdialog.editText.text.toString()
                if (msgcont.isNotEmpty()) {
                    val retrofit = RetrofitClient.retrofit
                    val apiservice = retrofit.create(ApiService::class.java)
                    // The message is the video name, a colon and the text; for example, name "Foo"
                    // and input "hi" are sent as "Foo:hi".
                    apiservice.postComment(
                        "17",
                        "1",
                        response.info.ifX.v_id.toString(),
                        response.info.ifX.v_name + ":" + msgcont
                    ).subscribeOn(Schedulers.io())
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .subscribe(object : Observer<Netcode> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(netcode: Netcode) {}
                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                }
            } catch (err: java.lang.Exception) {
            }
        }.show()
    }

    /**
     * 关闭本Activity
     */
    private fun closeActivity(activity: VidInfoActivity, v: View) {
        activity.finish()
    }

    /**
     * 分享视频
     */
    private fun shareVideo(activity: VidInfoActivity, v: View) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The shared text comes from MyApplication.shareText, so it is the same for every
            // video.
            intent.putExtra(Intent.EXTRA_TEXT, MyApplication.shareText)
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    activity.getString(R.string.tipva10)
                )
            )
        } catch (err: java.lang.Exception) {
        }
    }

    /**
     * 开启下载列表
     */
    private fun onDownloadClick(activity: VidInfoActivity, response: VinfoBean, v: View) {
        /* 开启下载列表 */
        activity.showDownloadPopup(response, v)
    }

    /**
     * Matches on resultCode, not requestCode; 213 with a "newpos" extra holding a serialized
     * OneHistoryBean replaces the grid's play record.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            213 -> {
                if (data != null) {
                    if (data.hasExtra("newpos")) {
                        // Without play groups, pidAdapter is null and the returned record is
                        // dropped.
                        if (pidAdapter != null) {
                            val newhistory: OneHistoryBean =
                                data.getSerializableExtra("newpos") as OneHistoryBean
                            pidAdapter!!.setHistory(newhistory)
                            pidAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
                (application as MyApplication).isShowAds
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the video and history subscriptions stops their callbacks from running after
        // the screen is destroyed.
        loads.dispose()
    }
}
