/*
 * Searches videos by keyword and shows the results in a three-column grid with load-more paging.
 * Both the keyboard search action and the search icon reset page to 0 and call loadVideos, while
 * pulling up for more increments page first. loadVideos fetches one page through Retrofit on the
 * io scheduler and hands the results, on the main thread, to displayVideos. displayVideos replaces
 * the list for page 0 and appends to it for later pages. page is shared state: it decides both
 * which page is requested and how the response is shown.
 */
package com.lanratix.myapplication.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanratix.myapplication.net.ApiService
import com.lanratix.myapplication.net.RetrofitClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lanratix.myapplication.R
import com.lanratix.myapplication.alladapter.VidIndexListAdapter
import com.lanratix.myapplication.model.HomeInfoModel
import com.lanratix.myapplication.model.TypeVideoListModel
import com.lanratix.myapplication.utilis.ItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SoActivity : AppCompatActivity() {
    /**
     * Last trimmed, non-empty search text, which load-more reuses for the next page.
     */
    var keyword = ""
    /**
     * Zero-based page of the most recent request: a new search sets 0 and each load-more adds 1.
     */
    var page = 0
    private var videos: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>? = null
    private var adapter: VidIndexListAdapter? = null

    /**
     * For page 0, the received list becomes the adapter's backing list, so later pages are
     * appended to that same list. Any exception thrown here is swallowed and the grid keeps its
     * previous content.
     */
    private fun displayVideos(data: List<HomeInfoModel.InfoBean.HjVideoBean>) {
        try {
            if (findViewById<RecyclerView>(R.id.rc) != null) {
                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                if (page == 0) {
                    findViewById<RecyclerView>(R.id.rc).layoutManager =
                        GridLayoutManager(this, 3)
                    videos = data as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>?
                    adapter = VidIndexListAdapter(this, videos!!, 0)
                    findViewById<RecyclerView>(R.id.rc).adapter = adapter
                } else {
                    // Appending needs an existing non-empty list and adapter, so a later page
                    // arriving after an empty first page is dropped.
                    if (videos?.isNotEmpty() == true && adapter != null) {
                        videos?.addAll(data)
                       adapter?.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun loadVideos(tid: String) {
        // The text to search arrives as tid, so the field is emptied and shows a hint while the
        // request runs.
        findViewById<EditText>(R.id.input_search).setText("")
        findViewById<EditText>(R.id.input_search).setHint(R.string.ctj081)
        findViewById<ProgressBar>(R.id.pbso).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        // Remembers which page this request was for, so that a failure undoes only its own
        // increment.
        val requested = page
        RetrofitClient.retrofit?.create(ApiService::class.java)!!
            ?.searchVideos("17", "YOUR_API_SECRET", tid, page, 18)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(videoListModel: TypeVideoListModel) {
                    // A non-200 code or an empty result shows the tips and empties the grid only for
                    // the first page. On later pages the existing list stays unchanged.
                    if (videoListModel.code == 200 && videoListModel.info.ty.size > 0) {
                        displayVideos(videoListModel.info.ty)
                    } else if (page == 0) {
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        videos?.clear()
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    try {
                        // The tips show on error only for page 0. A failed later page is asked
                        // again by the next load-more.
                        if (page == 0) {
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        } else if (page == requested) {
                            page -= 1
                        }
                        findViewById<ProgressBar>(R.id.pbso).visibility = View.GONE
                    } catch (ignored: Exception) {
                    }
                }

                // Hides the progress bar after a successful stream, since onError hides it on its
                // own path.
                override fun onComplete() {
                    if (findViewById<ProgressBar>(R.id.pbso) != null) {
                        findViewById<ProgressBar>(R.id.pbso).visibility = View.GONE
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_so)
        findViewById<EditText>(R.id.input_search).requestFocus()
        findViewById<EditText>(R.id.input_search)
            .setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword =
                        findViewById<EditText>(R.id.input_search).text.toString().trim()
                    if (keyword.isNotEmpty()) {
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            findViewById<EditText>(R.id.input_search).windowToken,
                            0
                        )
                        // A new search starts again from the first page, which replaces the grid
                        // rather than appending to it.
                        page = 0
                        loadVideos(keyword)
                    }
                    // Returning true consumes the search action even when the text is empty, and
                    // any other action falls through as unhandled.
                    return@setOnEditorActionListener true
                }
                false
            }
        findViewById<RecyclerView>(R.id.rc).addItemDecoration(
            ItemDecoration(
                20,
                3,
                true
            )
        )
        findViewById<ImageView>(R.id.ivso).setOnClickListener { v: View? ->
            keyword = findViewById<EditText>(R.id.input_search).text.toString().trim()
            if (keyword.isNotEmpty()) {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    findViewById<EditText>(R.id.input_search).windowToken,
                    0
                )
                page = 0
                loadVideos(keyword)
            }
        }
        findViewById<TextView>(R.id.tv_qx).setOnClickListener { v: View? -> finish() }
        // The page is raised before the request is sent, and finishLoadMore(1500) closes the
        // footer after a delay whatever the request's outcome.
        findViewById<SmartRefreshLayout>(R.id.sxloadmore).setOnLoadMoreListener { refreshLayout ->
            page += 1
            loadVideos(keyword)
            findViewById<SmartRefreshLayout>(R.id.sxloadmore).finishLoadMore(1500)
        }
    }
}
