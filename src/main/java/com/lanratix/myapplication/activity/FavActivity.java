/*
 * Lists the signed-in user's favourite videos in a three-column grid with pull-to-refresh and
 * paged load-more, and lets the user check entries and delete them on the server. onCreate reads
 * the "usercode" preference. If it is empty, it opens LoginActivity; otherwise it wires refresh
 * and load-more to loadVideos and requests page 0. loadVideos fetches a page through ApiService on
 * an IO thread and passes non-empty pages to updateList on the main thread, which builds a new
 * adapter for page 0 and appends later pages. pageIndex, videoList and adapter are shared by the
 * refresh handlers, the manage buttons and the network callbacks.
 */
package com.lanratix.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.lanratix.myapplication.R;
import com.lanratix.myapplication.alladapter.VidListAdapter;
import com.lanratix.myapplication.model.HomeInfoModel;
import com.lanratix.myapplication.model.Netcode;
import com.lanratix.myapplication.model.TypeVideoListModel;
import com.lanratix.myapplication.utilis.ItemDecoration;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lanratix.myapplication.net.ApiService;
import com.lanratix.myapplication.net.RetrofitClient;
import com.lanratix.myapplication.KeyStringutils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FavActivity extends AppCompatActivity {
    /**
     * Id-to-view memo used by findCachedView; every view lookup in this class goes through it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Null until the first non-empty page 0 reply reaches updateList; toggleManageMode checks for
     * that.
     */
    public VidListAdapter adapter;

    /**
     * Last page number requested: 0 at start and after a refresh, raised by each load-more.
     */
    public int pageIndex;
    /**
     * The same list object the adapter shows, so adding or removing entries here changes the grid
     * once notifyDataSetChanged runs.
     */
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videoList;

    public static final void onBackClick(FavActivity activity, View v) {
        activity.finish();
    }

    /**
     * A refresh always restarts at page 0, whose reply replaces the adapter in updateList.
     * finishRefresh(1000) ends the header animation after a fixed delay, not when the reply
     * arrives.
     */
    public static final void onRefresh(FavActivity activity, String mUcode, RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        activity.loadVideos(0, mUcode);
        ((SmartRefreshLayout) activity.findCachedView(R.id.sm_rf_list)).finishRefresh(1000);
    }

    /**
     * pageIndex is advanced before the request. An empty page still moves the counter, so the
     * next load-more asks for the page after it; a failed one moves it back.
     */
    public static final void onLoadMore(FavActivity activity, String mUcode, RefreshLayout refreshLayout) {
        // Example: with pages 0 and 1 loaded, pageIndex goes from 1 to 2 and page 2 is requested.
        activity.pageIndex++;
        activity.loadVideos(activity.pageIndex, mUcode);
        ((SmartRefreshLayout) activity.findCachedView(R.id.sm_rf_list)).finishLoadMore(1500);
    }

    /**
     * pindex is captured, so a reply is merged as the page it was requested for even if pageIndex
     * has since changed. Only code 200 with a non-empty page reaches the list, and errors show a
     * toast.
     */
    public final void loadVideos(int pindex, String mUcode) {
        // Each call asks for one page of 30 entries and sends the page number as a string.
        RetrofitClient.Companion.getRetrofit().create(ApiService.class)
                .getFavoriteList("17", "YOUR_API_KEY", mUcode, String.valueOf(pindex), "30")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TypeVideoListModel>() {
                    public void onSubscribe(Disposable d) {
                    }

                    public void onNext(TypeVideoListModel t) {
                        // Any other code, or an empty page, is dropped without a message, so an
                        // empty page 0 leaves the old grid in place.
                        if (t.getCode() == 200) {
                            if (t.getInfo().getTy().size() > 0) {
                                updateList(t.getInfo().getTy(), pindex);
                            }
                        }
                    }

                    public void onError(Throwable e) {
                        // A failed later page is asked again by the next load-more.
                        if (pindex > 0 && pindex == pageIndex) {
                            // Example: page 2 fails while pageIndex is still 2, so it drops to 1.
                            // If a refresh has reset it to 0 in the meantime, the equality check
                            // leaves it alone.
                            pageIndex--;
                        }
                        Toast.makeText(FavActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                    }

                    public void onComplete() {
                    }
                });
    }

    /**
     * Flips the adapter between browse and select mode and swaps the manage label and the tool bar
     * to match. Before the adapter exists, it does nothing.
     */
    public static final void toggleManageMode(FavActivity activity, View v) {
        if (activity.adapter != null) {
            if (activity.adapter.getSelectMode()) {
                activity.adapter.setSelectMode(false);

                // Rows are rebound so they redraw in the new mode.
                activity.adapter.notifyDataSetChanged();

                ((TextView) activity.findCachedView(R.id.tv_manager)).setText(activity.getString(R.string.manage));
                ((LinearLayout) activity.findCachedView(R.id.ll_tool)).setVisibility(View.GONE);
            } else {
                activity.adapter.setSelectMode(true);

                activity.adapter.notifyDataSetChanged();

                ((TextView) activity.findCachedView(R.id.tv_manager)).setText(activity.getString(R.string.manage_cancel));
                ((LinearLayout) activity.findCachedView(R.id.ll_tool)).setVisibility(View.VISIBLE);
            }
        }
    }

    public static final void selectAll(FavActivity activity, View v) {
        // Works as a toggle: a first press checks every entry, and a second press unchecks them
        // all.
        activity.adapter.setAllChecked(!activity.adapter.getAllChecked());
        activity.adapter.notifyDataSetChanged();
    }

    public static final void deleteSelected(FavActivity activity, String mUcode, View v) {
        if (activity.adapter.getSelectMode()) {
            if (activity.adapter.getCheckedIds().size() > 0) {
                // Checked ids are sent as one comma-joined string; for example, ids 4 and 9 become
                // "4,9".
                final String checkedIds = TextUtils.join(",", activity.adapter.getCheckedIds());
                RetrofitClient.Companion.getRetrofit().create(ApiService.class)
                        .deleteFavorites("17", "YOUR_API_KEY", mUcode, checkedIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Netcode>() {
                            public void onSubscribe(Disposable d) {
                            }

                            // The local list is pruned only after the server answers 200. Both
                            // selection sets are then cleared and select-all turned off, so they do
                            // not carry into the next delete.
                            public void onNext(Netcode t) {
                                if (t.getCode() == 200) {
                                    // Removes from the shown list every entry equal to one of the
                                    // checked videos.
                                    activity.videoList.removeAll(activity.adapter.getCheckedVideos());
                                    // setAllChecked(false) empties both selection lists.
                                    activity.adapter.setAllChecked(false);
                                    activity.adapter.notifyDataSetChanged();
                                }
                            }

                            public void onError(Throwable e) {
                                Toast.makeText(activity, R.string.delete_error, Toast.LENGTH_SHORT).show();
                            }

                            public void onComplete() {
                            }
                        });
                // Select mode is left as soon as the request is sent, without waiting for the
                // reply. If the delete fails, a toast says so and the checked ids stay in the
                // adapter.
                activity.adapter.setSelectMode(false);
                ((TextView) activity.findCachedView(R.id.tv_manager)).setText(activity.getString(R.string.manage));
                ((LinearLayout) activity.findCachedView(R.id.ll_tool)).setVisibility(View.GONE);
            }
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Page 0 installs a fresh three-column grid and a new adapter over the reply's own list, cast
     * to ArrayList; later pages are appended to that list. A later page that arrives before any
     * page 0 is dropped, because videoList and adapter are still null then.
     */
    public final void updateList(List<? extends HomeInfoModel.InfoBean.HjVideoBean> vidlist, int pageindex) {
        try {
            if (findCachedView(R.id.rcylist) != null) {
                if (pageindex == 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                    ((RecyclerView) findCachedView(R.id.rcylist)).setLayoutManager(gridLayoutManager);
                    videoList = (ArrayList) vidlist;
                    adapter = new VidListAdapter(this, videoList, 1);
                    ((RecyclerView) findCachedView(R.id.rcylist)).setAdapter(adapter);
                } else if (videoList != null && adapter != null) {
                    videoList.addAll(vidlist);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // errors while updating the list are ignored
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the history screen's layout; only the title text set below marks it as the
        // favourites screen.
        setContentView(R.layout.activity_history);
        ((TextView) findCachedView(R.id.tv_title)).setText(getString(R.string.fav_title));
        final FavActivity activity = this;
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(
                view -> onBackClick(activity, view));

        // A missing user code reads as empty and sends the user to LoginActivity.
        String mUcode = KeyStringutils.getString("usercode", "", this);
        if (mUcode.length() > 0) {
            ((RecyclerView) findCachedView(R.id.rcylist)).addItemDecoration(
                    (new ItemDecoration(30, 3, false)));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setRefreshHeader(
                    (new ClassicsHeader(this)));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setOnRefreshListener(
                    (e -> onRefresh(activity, mUcode, e)));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setOnLoadMoreListener(
                    (e -> onLoadMore(activity, mUcode, e)));
            // The first load uses page 0 while pageIndex is still 0, so the two agree.
            loadVideos(0, mUcode);
        } else {
            // This activity is not finished, so it stays beneath the login screen with no list
            // loaded.
            startActivity((new Intent(this, LoginActivity.class)));
        }
        (  (TextView) findCachedView(R.id.tv_manager)).setOnClickListener(
                view -> toggleManageMode(activity, view));
        ((LinearLayout) findCachedView(R.id.ll_allcheck)).setOnClickListener(
                view -> selectAll(activity, view));
        ((LinearLayout) findCachedView(R.id.ll_alldel)).setOnClickListener(
                view -> deleteSelected(activity, mUcode, view));
    }

    // Looks up a view by id and caches it once found
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            // Only non-null lookups are cached, so a missing id is searched again on each call.
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
}
