/*
 * Shows the home page and reloads its data when the view is created and on each pull-to-refresh.
 * loadHomeData turns on the refresh spinner and the loading view, runs the request on an io thread
 * and delivers results on the main thread. onNext may hand the model to setupHomeList, which
 * installs a new HomePageAdapter. onError shows an error view whose retry button runs loadHomeData
 * again, and onComplete clears the spinner and hides the loading view. Views are looked up by id
 * from the fragment's view each time rather than kept in fields.
 */
package com.lanratix.myapplication.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanratix.myapplication.net.ApiService
import com.lanratix.myapplication.net.RetrofitClient
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.lanratix.myapplication.MainActivity
import com.lanratix.myapplication.R
import com.lanratix.myapplication.activity.SoActivity
import com.lanratix.myapplication.alladapter.HomePageAdapter
import com.lanratix.myapplication.model.HomeInfoModel

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh and the first load both go through loadHomeData, so they share the same
        // spinner and loading states.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefresh)
            .setOnRefreshListener { loadHomeData() }
        loadHomeData()
        requireView().findViewById<RelativeLayout>(R.id.rl_search)
            .setOnClickListener { v: View -> startActivity(Intent(activity, SoActivity::class.java)) }
    }

    fun loadHomeData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefresh).isRefreshing = true
        // show(true) puts the empty view into its loading state, which lasts until setupHomeList,
        // onError or onComplete changes it.
        requireView().findViewById<QMUIEmptyView>(R.id.qemptyhome).show(true);
        // A new ApiService is created from the shared retrofit instance on every load. onSubscribe
        // keeps no Disposable, so the request runs to its end whatever state the fragment is in.
        RetrofitClient.retrofit
            .create(ApiService::class.java)
            .getHomeInfo("17", "YOUR_API_KEY")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<HomeInfoModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(homeInfoModel: HomeInfoModel) {
                    // The list is replaced only when the code is 200 and hhj is not empty.
                    // Otherwise the earlier content stays and onComplete stops the spinner and
                    // hides the loading view.
                    if (homeInfoModel.code == 200 && homeInfoModel.info.hhj.size > 0) {
                        setupHomeList(homeInfoModel)
                    }
                }

                // Under RxJava's contract onComplete does not follow onError. This handler
                // therefore stops the spinner itself and switches the empty view to an error state
                // with a retry button. The try block catches exceptions such as requireView
                // throwing when the view is already gone.
                override fun onError(e: Throwable) {
                    try {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefresh).isRefreshing = false
                        requireView().findViewById<QMUIEmptyView>(R.id.qemptyhome)
                            .show(
                                false, "",
                                getString(R.string.data_error), getString(R.string.action_retry)
                            ) { _: View -> reloadHome(this@HomePageFragment) }
                    } catch (e: Exception) {
                    }
                }

                override fun onComplete() {
                    // The fragment's view may already be gone when the request finishes.
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.swrefresh) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swrefresh).isRefreshing = false
                        requireView().findViewById<QMUIEmptyView>(R.id.qemptyhome).hide()
                    }
                }
            })
    }

    /**
     * Installs a new HomePageAdapter each time data arrives, because the adapter cannot take a new
     * model. It needs the host to be MainActivity and the model to be non-null. A failure of
     * either, or of requireView, is caught and ends the setup early.
     */
    fun setupHomeList(homeInfoModel: HomeInfoModel?) {
        try {
            requireView().findViewById<QMUIEmptyView>(R.id.qemptyhome).hide()
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.initialPrefetchItemCount = 10
            requireView().findViewById<RecyclerView>(R.id.rlist).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rlist).adapter = HomePageAdapter(
                (activity as MainActivity?)!!, homeInfoModel!!
            )
            requireView().findViewById<RecyclerView>(R.id.rlist).setItemViewCacheSize(20)
            requireView().findViewById<RecyclerView>(R.id.rlist).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rlist).setItemViewCacheSize(20)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from the error view's retry button, it restarts the same load flow, spinner included.
     */
    private fun reloadHome(fragment: HomePageFragment) {
        fragment.loadHomeData()
    }
}
