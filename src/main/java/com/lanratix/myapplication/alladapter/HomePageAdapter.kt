/*
 * Builds the home screen list from one HomeInfoModel as seven fixed rows: row 0 is an auto-turning
 * image banner, and rows 1 to 6 are titled three-column video grids. getItemViewType picks the
 * holder kind by position, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then fills that layout from the model's info lists, choosing the title string and the list by
 * the row's position. Each video row's "more" control starts MoreItemActivity with that same
 * position as the "typeint" extra, so the row index also serves as the section type passed on.
 */
package com.lanratix.myapplication.alladapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import com.lanratix.myapplication.R
import com.lanratix.myapplication.activity.MoreItemActivity
import com.lanratix.myapplication.model.HomeInfoModel
import com.lanratix.myapplication.utilis.ItemDecoration

import app.common.core.util.LayoutUtils

/**
 * The Activity is used for inflation, resources and starting MoreItemActivity. homeModel is fixed
 * for the adapter's life, so showing new data means building a new adapter, as HomePageFragment
 * does.
 */
class HomePageAdapter(val context: Activity, val homeModel: HomeInfoModel) :
    RecyclerView.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // viewType is 0 only for position 0; any other value gets the video row layout.
        return when (viewType) {
            0 -> {
                BannerHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_hengfu, parent, false)
                )
            }

            else -> {
                HomeItemHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_home_video, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (holder is BannerHolder) {
            val dataList = ArrayList<String>()
            // The banner shows only the spic strings, while BannerAdapter also gets the full
            // banner beans. Both lists are built in the same order, so they match index for index.
            for (bean in homeModel.info.banner) dataList.add(bean.spic)

            // A new indicator is built on every bind. Selected and unselected dots share radius 3
            // and differ in colour and ratio (2 against 1).
            val indicatorView: IndicatorView = IndicatorView(context)
                .setIndicatorColor(context.resources.getColor(R.color.tab_gray_color))
                .setIndicatorSelectorColor(context.resources.getColor(R.color.tab_seleted_color))
                .setIndicatorRatio(1f)
                .setIndicatorRadius(3f)
                .setIndicatorSelectedRatio(2f)
                .setIndicatorSelectedRadius(3f)
                .setIndicatorSpacing(5f)
                .setParams(LayoutUtils.indicatorParams(context))
                .setIndicatorStyle(4)
            val bannerAdapter = BannerAdapter(context, dataList, homeModel.info.banner)
            // Pages auto-turn with a time of 5000, corners are rounded by 20, and up to 6 pages
            // are kept offscreen.
            holder.banner
                .setIndicator(indicatorView)
                .setAutoTurningTime(5000)
                .setRoundCorners(20f)
                .setOffscreenPageLimit(6)
                .setAdapter(bannerAdapter)
        } else if (holder is HomeItemHolder) {
            // Positions 1 to 6 map in order to newup, top, hhj, hhy, hhz and hother. With
            // getItemCount fixed at 7, no other position reaches this branch. Every section passes
            // the same trailing 0 to VidListAdapter.
            when (position) {
                1 -> {
                    holder.titleView.text = context.getString(R.string.action_newestvideo)
                    setupVideoList(holder.videoList, position, holder)
                    // Each bind replaces the grid's adapter with a new VidListAdapter for this
                    // section's list.
                    holder.videoList.adapter =
                        VidListAdapter(context, homeModel.info.newup as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0)
                }

                2 -> {
                    holder.titleView.text = context.getString(R.string.action_toplist)
                    setupVideoList(holder.videoList, position, holder)
                    holder.videoList.adapter =
                        VidListAdapter(context, homeModel.info.top as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0)
                }

                3 -> {
                    holder.titleView.text = context.getString(R.string.action_hhj)
                    setupVideoList(holder.videoList, position, holder)
                    holder.videoList.adapter =
                        VidListAdapter(context, homeModel.info.hhj as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0)
                }

                4 -> {
                    holder.titleView.text = context.getString(R.string.action_hhy)
                    setupVideoList(holder.videoList, position, holder)
                    holder.videoList.adapter =
                        VidListAdapter(context, homeModel.info.hhy as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0)
                }

                5 -> {
                    holder.titleView.text = context.getString(R.string.action_hhz)
                    setupVideoList(holder.videoList, position, holder)
                    holder.videoList.adapter =
                        VidListAdapter(context, homeModel.info.hhz as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0)
                }

                6 -> {
                    holder.titleView.text = context.getString(R.string.action_hother)
                    setupVideoList(holder.videoList, position, holder)
                    holder.videoList.adapter =
                        VidListAdapter(context, homeModel.info.hother as ArrayList<HomeInfoModel.InfoBean.HjVideoBean>, 0)
                }
            }
        }
    }

    /**
     * Prepares a row's inner grid: three columns, one ItemDecoration(20, 3, false), a 20-item view
     * cache, fixed size and nested scrolling turned off. It also rewires the row's more control.
     * It runs on every bind, so each setting here must hold up to being applied again to a
     * recycled row.
     */
    fun setupVideoList(videoListView: RecyclerView, position: Int, holder: HomeItemHolder) {
        // A new GridLayoutManager replaces the previous one on each bind.
        videoListView.layoutManager = GridLayoutManager(context, 3)
        // A rebound row keeps the one decoration it was given.
        if (videoListView.itemDecorationCount == 0) {
            videoListView.addItemDecoration(ItemDecoration(20, 3, false))
        }
        videoListView.setItemViewCacheSize(20)
        videoListView.setHasFixedSize(true)
        videoListView.setNestedScrollingEnabled(false)
        videoListView.setItemViewCacheSize(20)
        // The lambda captures this bind's position. A recycled holder therefore opens the section
        // it currently shows, not the one it first showed.
        holder.moreView.setOnClickListener { v: View -> openMoreItems(this, position, v) }
    }

    /**
     * Only the row position is passed on, under "typeint". For example, tapping more on the top
     * list row (position 2) starts MoreItemActivity with typeint 2.
     */
    private fun openMoreItems(adapter: HomePageAdapter, position: Int, v: View) {
        val intent = Intent(adapter.context, MoreItemActivity::class.java)
        intent.putExtra("typeint", position)
        adapter.context.startActivity(intent)
    }

    // Position 0 is the banner, every other position is a video section.
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * Views are looked up once, when the holder is created. item_home_video must contain tv_title,
     * rcy_videos and more_t.
     */
    class HomeItemHolder(view: View) : BaseHolder(view) {
        val titleView: QMUIAlphaTextView = view.findViewById(R.id.tv_title)
        val videoList: RecyclerView = view.findViewById(R.id.rcy_videos)
        val moreView: QMUIAlphaTextView = view.findViewById(R.id.more_t)
    }

    /**
     * item_hengfu must contain a Banner with the id homebanner.
     */
    class BannerHolder(view: View) : BaseHolder(view) {
        val banner: Banner = view.findViewById(R.id.homebanner)
    }

    override fun getItemCount(): Int {
        // One banner plus six sections, matching the positions handled in onBindViewHolder.
        return 7
    }
}
