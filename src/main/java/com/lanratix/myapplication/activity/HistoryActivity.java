/*
 * Shows the signed-in user's history entries in a three-column grid with pull-to-refresh and paged
 * load-more, and lets the user check entries and delete them on the server. onCreate reads the
 * "usercode" preference and either opens LoginActivity or wires refresh and load-more to
 * loadVideos before requesting page 0. Replies are observed on the main thread and passed to
 * updateList, which creates the adapter on page 0 and appends later pages to the same list. The
 * manage, select-all and delete handlers work on that adapter and list, and pageIndex tracks the
 * last page asked for.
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

public final class HistoryActivity extends AppCompatActivity {
    /**
     * Id-to-view memo behind findCachedView, which every view lookup here uses.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Stays null until a non-empty page 0 reply reaches updateList; only toggleManageMode guards
     * against that.
     */
    public VidListAdapter adapter;
    /**
     * The list object the adapter displays, so changes here show after notifyDataSetChanged.
     */
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videoList;
    /**
     * Last page requested: 0 initially and after a refresh, incremented by load-more.
     */
    public int pageIndex;

    public static final void onBackClick(HistoryActivity activity, View v) {
        activity.finish();
    }

    /**
     * Resets to page 0, whose reply rebuilds the adapter. finishRefresh(1000) stops the header
     * after a fixed delay rather than when the data arrives.
     */
    public static final void onRefresh(HistoryActivity activity, String mUcode, RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        activity.loadVideos(0, mUcode);
        ((SmartRefreshLayout) activity.findCachedView(R.id.sm_rf_list)).finishRefresh(1000);
    }

    /**
     * The counter moves before the request. An empty page still advances it, so the next
     * load-more asks for the page after it; a failed one moves it back.
     */
    public static final void onLoadMore(HistoryActivity activity, String mUcode, RefreshLayout refreshLayout) {
        // Example: after page 0, the first load-more raises pageIndex to 1 and requests page 1.
        activity.pageIndex++;
        activity.loadVideos(activity.pageIndex, mUcode);
        ((SmartRefreshLayout) activity.findCachedView(R.id.sm_rf_list)).finishLoadMore(1500);
    }

    /**
     * pindex is captured per request, so each reply is placed by the page it asked for. Only code
     * 200 with a non-empty page is shown, and errors show a toast.
     */
    public final void loadVideos(int pindex, String mUcode) {
        // Requests one page of 30 entries, with the page number sent as a string.
        RetrofitClient.Companion.getRetrofit().create(ApiService.class).getHistoryList("17", "YOUR_API_KEY", mUcode,
                String.valueOf(pindex), "30").subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new Observer<TypeVideoListModel>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(TypeVideoListModel t) {
                // Other codes and empty pages are ignored without a toast; an empty page 0 keeps
                // the current grid.
                if (t.getCode() == 200) {
                    if (t.getInfo().getTy().size() > 0) {
                        updateList(t.getInfo().getTy(), pindex);
                    }
                }
            }

            public void onError(Throwable e) {
                // A failed later page is asked again by the next load-more.
                if (pindex > 0 && pindex == pageIndex) {
                    // Example: page 3 fails while pageIndex is 3, so it falls back to 2. A refresh
                    // that already set it to 0 is not undone.
                    pageIndex--;
                }
                Toast.makeText(HistoryActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Switches the adapter between browse and select mode, with the label and tool bar following.
     * It has no effect before the adapter exists.
     */
    public static final void toggleManageMode(HistoryActivity activity, View v) {
        VidListAdapter adapter = activity.adapter;
        if (adapter != null) {
            if (adapter.getSelectMode()) {
                adapter.setSelectMode(false);

                // Rebinding the rows lets them redraw in the new mode.
                adapter.notifyDataSetChanged();

                ((TextView) activity.findCachedView(R.id.tv_manager)).setText(activity.getString(
                        R.string.manage));
                ((LinearLayout) activity.findCachedView(R.id.ll_tool)).setVisibility(View.GONE);
            } else {
                adapter.setSelectMode(true);

                adapter.notifyDataSetChanged();

                ((TextView) activity.findCachedView(R.id.tv_manager)).setText(activity.getString(
                        R.string.manage_cancel));
                ((LinearLayout) activity.findCachedView(R.id.ll_tool)).setVisibility(View.VISIBLE);
            }
        }
    }

    public static final void selectAll(HistoryActivity activity, View v) {
        // This always checks every entry; pressing it again leaves them checked.
        activity.adapter.setAllChecked(true);
        activity.adapter.notifyDataSetChanged();
    }

    public static final void deleteSelected(HistoryActivity activity, String mUcode, View v) {
        if (activity.adapter.getSelectMode()) {
            if (activity.adapter.getCheckedIds().size() > 0) {
                // The checked ids go out as one comma-joined string, e.g. ids 4 and 9 as "4,9".
                final String checkedIds = TextUtils.join(",", activity.adapter.getCheckedIds());
                RetrofitClient.Companion.getRetrofit().create(ApiService.class).deleteHistory("17", "YOUR_API_KEY",
                        mUcode, checkedIds).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()).subscribe(new Observer<Netcode>() {
                    public void onSubscribe(Disposable d) {
                    }

                    // Local entries are removed only after the server confirms with 200. Both
                    // selection sets are then emptied and select-all turned off, so the next
                    // delete starts clean.
                    public void onNext(Netcode t) {
                        if (t.getCode() == 200) {
                            // Drops from the shown list every entry equal to one of the checked
                            // videos.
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
                // Select mode is left right after sending, not after the reply. On failure, a
                // toast says so and the checked ids remain in the adapter.
                activity.adapter.setSelectMode(false);

                ((TextView) activity.findCachedView(R.id.tv_manager)).setText(
                        activity.getString(R.string.manage));
                ((LinearLayout) activity.findCachedView(R.id.ll_tool)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * For page 0, a new three-column grid and adapter are set over the reply's own list, cast to
     * ArrayList; other pages are appended to it. A page after 0 that arrives while videoList or
     * adapter is null is dropped.
     */
    public final void updateList(List<? extends HomeInfoModel.InfoBean.HjVideoBean> vidlist, int pageindex) {
        try {
            if (findCachedView(R.id.rcylist) != null) {
                if (pageindex == 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                    ((RecyclerView) findCachedView(R.id.rcylist)).setLayoutManager(
                            gridLayoutManager);
                    videoList = (ArrayList) vidlist;
                    adapter = new VidListAdapter(this, videoList, 2);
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
        // Uses the same layout as FavActivity, and leaves the title as the layout defines it.
        setContentView(R.layout.activity_history);
        final HistoryActivity activity = this;
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(
                view -> onBackClick(activity, view));

        // An absent user code reads as empty and routes to LoginActivity.
        String mUcode = KeyStringutils.getString("usercode", "", this);
        if (mUcode.length() > 0) {
            ((RecyclerView) findCachedView(R.id.rcylist)).addItemDecoration(new ItemDecoration(30, 3,
                    false));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)
                    ).setRefreshHeader(((new ClassicsHeader(this))));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setOnRefreshListener(
                    (e -> onRefresh(activity, mUcode, e)));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setOnLoadMoreListener(
                    (e -> onLoadMore(activity, mUcode, e)));
            // The initial request is page 0, matching pageIndex's starting value.
            loadVideos(0, mUcode);
        } else {
            // The activity is not finished, so it remains under the login screen with an empty
            // grid.
            startActivity((new Intent(this, LoginActivity.class)));
        }
        ((TextView) findCachedView(R.id.tv_manager)).setOnClickListener(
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
            // Lookups that return null are not cached and are repeated on the next call.
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
}
