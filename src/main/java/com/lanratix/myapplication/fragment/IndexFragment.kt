/*
 * Shows a filterable grid of videos. Five tab rows are filled from a type-list request, and
 * picking a tab stores that filter value, resets the page and fetches the first page of matching
 * videos. loadTypes runs when the view is created and on each swipe refresh; once the tabs are
 * set, applyTypeTabs calls loadVideos, and its reply goes to applyVideoList. The page counter is
 * state they all share: a filter change or a refresh sets it to 0, load-more raises it, and a
 * failed later page lowers it again. Page 0 replaces the list and the adapter, while any higher
 * page is appended to the existing list.
 */
package com.lanratix.myapplication.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lanratix.myapplication.R
import com.lanratix.myapplication.activity.SoActivity
import com.lanratix.myapplication.alladapter.VidIndexListAdapter
import com.lanratix.myapplication.model.HomeInfoModel
import com.lanratix.myapplication.model.TypeVideoListModel
import com.lanratix.myapplication.model.TypelistModel
import com.lanratix.myapplication.utilis.ItemDecoration

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.lanratix.myapplication.net.RetrofitClient
import com.lanratix.myapplication.net.ApiService

class IndexFragment : Fragment() {

    /**
     * Page index sent with each request; 0 is the first page and makes applyVideoList rebuild the
     * grid.
     */
    var page: Int = 0
    /**
     * The adapter is built on this same list object, so pages appended here appear once the
     * adapter is notified.
     */
    private var videoList: ArrayList<HomeInfoModel.InfoBean.HjVideoBean>? = null
    private var adapter: VidIndexListAdapter? = null

    /**
     * These filter values are sent with every video request. requestFilter overwrites one of them
     * per tab choice, and they keep their values across refreshes.
     */
    var type = "0" //  0是全部
    var plot = "全部剧情"
    var state = "99999"
    var time = "0" // 0是全部
    var year = "全部年份"

    /**
     * Sent as the page size with every request, so page n asks for items starting at n times 18.
     */
    private var pageSize = 18 //每页18个

    private fun loadVideos() {
        // Page value at the moment of the request, compared in the callbacks to tell whether page
        // has moved while the request was in flight.
        val requested = page
        val api = RetrofitClient.retrofit.create(ApiService::class.java)
        // Every request carries the five current filter values plus page and pageSize; observing
        // on the main thread lets the callbacks touch views.
        api.getTypeVideoList("17", "YOUR_API_KEY", type,plot, state, time, year, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypeVideoListModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: TypeVideoListModel) {
                    // Replies with any other code, and errors, leave the current list as it is. So
                    // does a reply whose page a filter change or a refresh has since reset.
                    if (value.code == 200 && requested == page) {
                        if (value.info.ty.size >= 0) {
                            applyVideoList(value.info.ty)
                        }
                    }
                }

                // A failed later page is asked again by the next load-more.
                override fun onError(e: Throwable) {
                    if (requested > 0 && requested == page) {
                        page--
                    }
                    // After the fragment is detached, context is null and onError returns without
                    // showing the toast.
                    Toast.makeText(context ?: return, R.string.data_error, Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {}
            })
    }

    private fun applyVideoList(list: List<HomeInfoModel.InfoBean.HjVideoBean>) {
        try {
            // requireView throws once the view is gone; the catch below swallows that, so a reply
            // arriving after the view is destroyed is dropped.
            if (requireView().findViewById<RecyclerView>(R.id.rclist) != null) {
                // The first page installs a new 3-column grid and a new adapter, replacing
                // whatever the previous filter showed.
                if (page == 0) {
                    requireView().findViewById<RecyclerView>(R.id.rclist).setLayoutManager(
                        GridLayoutManager(context, 3)
                    )

                    // The adapter keeps this list object, so the addAll in the else branch plus
                    // notifyDataSetChanged shows appended items without a new adapter.
                    videoList = list as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>
                    adapter = VidIndexListAdapter(activity!!, videoList!!, 0)
                    requireView().findViewById<RecyclerView>(R.id.rclist).setAdapter(adapter)
                } else {
                    // Items are appended only when a non-empty first page has already set up the
                    // list and the adapter; if videoList is still null, the !! throws and the
                    // catch drops the reply.
                    if (!videoList!!.isEmpty() && adapter != null) {
                        videoList!!.addAll(list)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Calls onLoadMore when scrolling stops with the last item fully visible and the latest scroll
     * step moved down. For example, a downward fling that ends on the last item triggers it once,
     * while coming to rest there after an upward drag does not.
     */
    private abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
        private var scrolledDown: Boolean = false

        abstract fun onLoadMore()

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            if (newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) && scrolledDown) {
                onLoadMore()
            }
        }


        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only the latest scroll delta counts, so a step with dy of 0 or less clears the flag.
            scrolledDown = dy > 0
        }
    }

    private fun loadTypes() {
        // The refresh spinner and the loading state of the empty view stay up until a reply
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex).setRefreshing(true)
        requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).show(true)
        val api = RetrofitClient.retrofit.create(ApiService::class.java)
        api.getTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TypelistModel> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: TypelistModel) {
                    // An empty type list leaves the empty view in its loading state and starts no
                    // video request; onComplete still stops the spinner.
                    if (value.typelist.size > 0) {
                        applyTypeTabs(value)
                    }
                }

                // On failure the empty view shows a reload button whose action runs loadTypes
                // again.
                override fun onError(e: Throwable) {
                    try {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex).setRefreshing(false)
                        requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).show(
                            false,
                            "",
                            getString(R.string.qui_empty_view_loading_fail),
                            getString(R.string.qui_empty_view_reload)
                        ) { loadTypes() }
                    } catch (e2: Exception) {

                    }
                }

                override fun onComplete() {
                    // view can be null after the view is destroyed, and this check keeps
                    // requireView from throwing in that case.
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.swrefreshindex) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex).setRefreshing(false)
                    }
                }
            })
    }

    private fun applyTypeTabs(value: TypelistModel) {
        try {
            // Hiding the empty view uncovers the tab rows.
            requireView().findViewById<QMUIEmptyView>(R.id.qemptyindex).hide()

            val typelist = value.typelist
            val juqinglist = value.juqinglist
            val yearlist = value.yearlist
            val timelist = value.timelist
            val statelist = value.statelist

            // Each tab row shows the entries of one model list, and the filter code passed by each
            // row's listener below matches the order used in requestFilter.
            requireView().findViewById<CommonTabLayout>(R.id.typetab).setTabData(typelist as ArrayList<CustomTabEntity>)
            requireView().findViewById<CommonTabLayout>(R.id.juqingtab).setTabData(juqinglist as ArrayList<CustomTabEntity>)
            requireView().findViewById<CommonTabLayout>(R.id.yeartab).setTabData(yearlist as ArrayList<CustomTabEntity>)
            requireView().findViewById<CommonTabLayout>(R.id.timetab).setTabData(timelist as ArrayList<CustomTabEntity>)
            requireView().findViewById<CommonTabLayout>(R.id.statetab).setTabData(statelist as ArrayList<CustomTabEntity>)

            // The type, time and state rows send the entry id as text, while the plot and year
            // rows send the entry name. Reselecting a tab reloads exactly as selecting it does.
            requireView().findViewById<CommonTabLayout>(R.id.typetab).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    requestFilter(typelist[position].id.toString(), 0)
                }

                override fun onTabReselect(position: Int) {
                    requestFilter(typelist[position].id.toString(), 0)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.juqingtab).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    requestFilter(juqinglist[position].name, 1)
                }

                override fun onTabReselect(position: Int) {
                    requestFilter(juqinglist[position].name, 1)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.yeartab).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    requestFilter(yearlist[position].name, 2)
                }

                override fun onTabReselect(position: Int) {
                    requestFilter(yearlist[position].name, 2)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.timetab).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    requestFilter(timelist[position].id.toString(), 3)
                }

                override fun onTabReselect(position: Int) {
                    requestFilter(timelist[position].id.toString(), 3)
                }
            })
            requireView().findViewById<CommonTabLayout>(R.id.statetab).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    requestFilter(statelist[position].id.toString(), 4)
                }

                override fun onTabReselect(position: Int) {
                    requestFilter(statelist[position].id.toString(), 4)
                }
            })

            // 触发首次默认加载
            loadVideos()
        } catch (e: Exception) {
        }
    }

    // 统一筛选触发器：filter 0=type,1=plot(剧情),2=year(年份),3=time,4=state
    private fun requestFilter(value: String, filter: Int) {

        // The field writes run on the main thread, then the coroutine waits 700 ms on the IO
        // dispatcher before loading. Each tap launches its own coroutine, so each choice ends in
        // its own request. loadVideos is called from an IO thread, but observeOn still delivers
        // its callbacks on the main thread.
        CoroutineScope(Dispatchers.Main).launch{
            when (filter) {
                0 -> type = value
                1 -> plot = value
                2 -> year = value
                3 -> time = value
                4 -> state = value
            }
            // Resetting to page 0 makes the reply rebuild the grid from the first page under the
            // new filter.
            page = 0
            withContext(Dispatchers.IO) {
                delay(700)
                loadVideos()
            }}
    }

    /**
     * Inflates the layout that holds the grid, the tab rows, both refresh layouts and the search
     * bar.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_index, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A refresh reloads the tab data as well; applyTypeTabs then fetches page 0 with the
        // current filter values, which the refresh does not reset.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefreshindex).setOnRefreshListener {
            page = 0
            loadTypes()
        }

        // A spacing of 20 for 3 columns, matching the 3-column grid that applyVideoList installs.
        requireView().findViewById<RecyclerView>(R.id.rclist).addItemDecoration(ItemDecoration(20, 3, false))

        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smloadmore).setOnLoadMoreListener {
            // page is raised before the request, and onError lowers it again if it still matches,
            // so a failed page is asked for again.
            page++
            loadVideos()
            // The footer closes after 1500 ms whether or not the reply has arrived.
            requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smloadmore).finishLoadMore(1500)
        }

        // The initial load; the video grid fills only after the tab data has loaded.
        loadTypes()
        // Tapping the search area opens SoActivity.
        requireView().findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener { startActivity(Intent(getActivity(), SoActivity::class.java)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
