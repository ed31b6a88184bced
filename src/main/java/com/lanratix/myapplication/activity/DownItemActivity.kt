/*
 * Lists the downloads stored in the ExoPlayer download index and lets the user delete them in
 * bulk. loadDownloads reads the index through a lazily built database provider into one list that
 * is shared with LocalVidAdapter. It runs once in onCreate and again on every DownloadTracker
 * notification. The manager button toggles the adapter's edit mode and the tool bar, select-all
 * fills the adapter's selectedIds, and delete sends a remove request to DemoDownloadService for
 * each selected id. After that, the tracker's notifications drive the reload.
 */
package com.lanratix.myapplication.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.download.DownloadTracker
import com.google.android.exoplayer2.offline.DownloadService
import com.lanratix.myapplication.MyApplication
import com.lanratix.myapplication.R
import com.lanratix.myapplication.alladapter.LocalVidAdapter
import com.lanratix.myapplication.exodownutils.DemoDownloadService
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download

class DownItemActivity : AppCompatActivity() {

    private var database: DatabaseProvider? = null
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and never
     * replaced.
     */
    private var downloads = ArrayList<Download>()
    private var adapter: LocalVidAdapter? = null
    /**
     * Reloads the list on every tracker notification, from onCreate until onDestroy.
     */
    private val trackerListener = DownloadTracker.Listener { loadDownloads() }
    /**
     * Builds the ExoDatabaseProvider on the first call and returns that same instance afterwards,
     * so every reload reads through one provider.
     */
    fun getDatabase(): DatabaseProvider {
        if (database == null) {
            database = ExoDatabaseProvider(this)
        }
        return database!!
    }

    private fun loadDownloads() {
        // Clearing in place keeps the adapter's reference valid, and because the list is rebuilt
        // from scratch on each load, no download appears twice.
        if (downloads.size > 0) {
            downloads.clear()
        }
        val downloadCursor = DefaultDownloadIndex(getDatabase()).getDownloads()
        // use closes the cursor once the loop ends or throws.
        downloadCursor.use { cursor ->
            while (cursor.moveToNext()) {
                val download: Download = cursor.download
                // Only downloading, completed and queued downloads are listed. Removing just
                // refreshes the current adapter, and any other state is left out.
                when (download.state) {
                    Download.STATE_DOWNLOADING -> {
                        // 下载中状态
                        downloads?.add(download)
                    }
                    Download.STATE_COMPLETED -> {
                        // 下载完成状态
                        downloads?.add(download)
                    }
                    Download.STATE_QUEUED -> {
                        // 下载队列状态
                        downloads?.add(download)
                    }
                    Download.STATE_REMOVING -> {
                        // 删除中状态
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        // An adapter is attached only when at least one download is listed. Until then the manager
        // button does nothing, because it checks for a null adapter. Later loads keep that adapter,
        // with its edit mode and picks, and tell it that its data changed.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        } else if (downloads.size > 0) {
            // The layout manager is set only together with the first adapter.
            findViewById<RecyclerView>(R.id.rcylist).setLayoutManager(
                LinearLayoutManager(
                    this
                )
            )
            adapter =
                LocalVidAdapter(this, downloads)
            findViewById<RecyclerView>(R.id.rcylist).adapter = adapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 216) {
            (application as MyApplication).isShowAds
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_item)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> finish() }
        loadDownloads()
        // Toggles edit mode, and does nothing until an adapter exists. Leaving edit mode also
        // turns select-all off and hides the tool bar, while entering it shows the tool bar.
        findViewById<TextView>(R.id.tv_manager).setOnClickListener { v: View? ->
            if (adapter != null) {
                if (adapter!!.editMode) {
                    adapter!!.editMode = false
                    adapter!!.allChecked = false
                    adapter!!.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_manager).text =
                        getString(R.string.ctj022)
                    findViewById<LinearLayout>(R.id.ll_tool).visibility = View.GONE
                } else {
                    adapter!!.editMode = true
                    adapter!!.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_manager).text =
                        getString(R.string.ctj090)
                    findViewById<LinearLayout>(R.id.ll_tool).visibility = View.VISIBLE
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_allcheck).setOnClickListener { v: View? ->
            adapter!!.allChecked = !adapter!!.allChecked
            adapter!!.notifyDataSetChanged()
            // Select-all fills selectedIds with the request id of every item. Turning it off empties the
            // set.
            if (adapter!!.allChecked) {
                adapter!!.selectedIds.clear()
                for (download in adapter!!.items) {
                    adapter!!.selectedIds.add(download.request.id)
                }
            } else adapter!!.selectedIds.clear()
        }
        // Each selected id gets its own remove request, and passing false asks DownloadService not
        // to start in the foreground. The list itself changes later, when the tracker reports the
        // removal and loadDownloads runs.
        findViewById<LinearLayout>(R.id.ll_alldel).setOnClickListener { v: View? ->
            if (adapter != null) {
                if (adapter!!.selectedIds.size > 0) {
                    for (id in adapter!!.selectedIds) {
                        DownloadService.sendRemoveDownload(
                            this,
                            DemoDownloadService::class.java, id, false
                        )
                    }
                }
            }
            // Whether or not anything was removed, the selection and edit mode are reset and the
            // bar returns to its normal label and hidden tools.
            adapter!!.selectedIds.clear()
            adapter!!.editMode = false
            adapter!!.allChecked = false
            adapter!!.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_manager).text =
                getString(R.string.ctj022)
            findViewById<LinearLayout>(R.id.ll_tool).visibility = View.GONE
        }
        // Registered after the first load, so later index changes refresh the list. onDestroy
        // removes this same listener instance so the tracker stops calling into this activity.
        DownloadTracker.getInstance(baseContext).addListener(trackerListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadTracker.getInstance(baseContext).removeListener(trackerListener)
    }
}
