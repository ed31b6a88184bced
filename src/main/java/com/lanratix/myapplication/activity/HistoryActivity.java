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

/**
 * Shows the user's viewing history in a three-column grid, loaded in pages of 30, with a manage
 * mode for deleting several entries at once.
 */
public final class HistoryActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public VidListAdapter adapter;
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videoList;
    public int pageIndex;

    public static final void onBackClick(HistoryActivity this$0, View v) {
        this$0.finish();
    }

    /**
     * Refresh restarts at page 0, which makes updateList rebuild the list and adapter.
     */
    public static final void onRefresh(HistoryActivity this$0, String mUcode, RefreshLayout it) {
        this$0.pageIndex = 0;
        this$0.loadVideos(0, mUcode);
        ((SmartRefreshLayout) this$0.findCachedView(R.id.sm_rf_list)).finishRefresh(1000);
    }

    /**
     * The counter moves before the request. An empty page still advances it, so the next
     * load-more asks for the page after it; a failed one moves it back.
     */
    public static final void onLoadMore(HistoryActivity this$0, String mUcode, RefreshLayout it) {
        this$0.pageIndex++;
        this$0.loadVideos(this$0.pageIndex, mUcode);
        ((SmartRefreshLayout) this$0.findCachedView(R.id.sm_rf_list)).finishLoadMore(1500);
    }

    /**
     * pindex is captured per request, so each reply is placed by the page it asked for. Only code
     * 200 with a non-empty page is shown, and errors show a toast.
     */
    public final void loadVideos(int pindex, String mUcode) {
        RetrofitClient.Companion.getRetrofit().create(ApiService.class).getHistoryList("17", "YOUR_API_KEY", mUcode,
                String.valueOf(pindex), "30").subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new Observer<TypeVideoListModel>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(TypeVideoListModel t) {
                if (t.getCode() == 200) {
                    if (t.getInfo().getTy().size() > 0) {
                        updateList(t.getInfo().getTy(), pindex);
                    }
                }
            }

            public void onError(Throwable e) {
                // A failed later page is asked again by the next load-more.
                if (pindex > 0 && pindex == pageIndex) {
                    pageIndex--;
                }
                Toast.makeText(HistoryActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
            }

            public void onComplete() {
            }
        });
    }

    public static final ArrayList access$getVideoList(HistoryActivity $this) {
        return $this.videoList;
    }

    public static final VidListAdapter access$getAdapter(HistoryActivity $this) {
        return $this.adapter;
    }

    /**
     * Does nothing before the first page creates the adapter. The label and tool bar visibility
     * switch together with select mode.
     */
    public static final void toggleManageMode(HistoryActivity this$0, View v) {
        VidListAdapter adapter = this$0.adapter;
        if (adapter != null) {
            if (adapter.getSelectMode()) {
                VidListAdapter adapter1 = this$0.adapter;
                adapter1.setSelectMode(false);

                RecyclerView.Adapter adapter2 = this$0.adapter;
                adapter2.notifyDataSetChanged();

                ((TextView) this$0.findCachedView(R.id.tv_manager)).setText(this$0.getString(
                        2131886251));
                ((LinearLayout) this$0.findCachedView(R.id.ll_tool)).setVisibility(View.GONE);
            } else {
                VidListAdapter adapter3 = this$0.adapter;
                adapter3.setSelectMode(true);

                RecyclerView.Adapter adapter4 = this$0.adapter;
                adapter4.notifyDataSetChanged();

                ((TextView) this$0.findCachedView(R.id.tv_manager)).setText(this$0.getString(
                        2131886415));
                ((LinearLayout) this$0.findCachedView(R.id.ll_tool)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always checks everything. Pressing again does not clear the selection.
     */
    public static final void selectAll(HistoryActivity this$0, View v) {
        VidListAdapter adapter = this$0.adapter;
        adapter.setAllChecked(true);
        RecyclerView.Adapter adapter1 = this$0.adapter;
        adapter1.notifyDataSetChanged();
    }

    /**
     * Acts only in select mode with something checked. Checked ids are sent comma-joined; for
     * example, 3 and 8 become "3,8".
     */
    public static final void deleteSelected(HistoryActivity this$0, String mUcode, View v) {
        VidListAdapter adapter = this$0.adapter;
        if (adapter.getSelectMode()) {
            VidListAdapter adapter1 = this$0.adapter;
            if (adapter1.getCheckedIds().size() > 0) {
                VidListAdapter adapter2 = this$0.adapter;
                final String str = TextUtils.join(",", adapter2.getCheckedIds());
                RetrofitClient.Companion.getRetrofit().create(ApiService.class).deleteHistory("17", "YOUR_API_KEY",
                        mUcode, str).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()).subscribe(new Observer<Netcode>() {
                    public void onSubscribe(Disposable d) {
                    }

                    // Local entries are removed only after the server confirms with 200. Both
                    // selection sets are then emptied and select-all turned off, so the next
                    // delete starts clean.
                    public void onNext(Netcode t) {
                        if (t.getCode() == 200) {
                            ArrayList listAll = HistoryActivity.access$getVideoList(this$0);
                            VidListAdapter adapter1 = HistoryActivity.access$getAdapter(this$0);
                            listAll.removeAll(adapter1.getCheckedVideos());

                            // setAllChecked(false) empties both selection lists.
                            adapter1.setAllChecked(false);

                            RecyclerView.Adapter rcAdapter = HistoryActivity.access$getAdapter(
                                    this$0);
                            rcAdapter.notifyDataSetChanged();
                        }
                    }

                    public void onError(Throwable e) {
                        Toast.makeText(this$0, R.string.delete_error, Toast.LENGTH_SHORT).show();
                    }

                    public void onComplete() {
                    }
                });
                // Select mode is left right after sending, not after the reply. On failure, a
                // toast says so and the checked ids remain in the adapter.
                VidListAdapter adapter4 = this$0.adapter;
                adapter4.setSelectMode(false);

                ((TextView) this$0.findCachedView(R.id.tv_manager)).setText(
                        this$0.getString(2131886251));
                ((LinearLayout) this$0.findCachedView(R.id.ll_tool)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Page 0 replaces the layout manager and adapter. Later pages append to the current list.
     */
    public final void updateList(List<? extends HomeInfoModel.InfoBean.HjVideoBean> vidlist, int pageindex) {
        try {
            if (findCachedView(R.id.rcylist) != null) {
                if (pageindex == 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                    ((RecyclerView) findCachedView(R.id.rcylist)).setLayoutManager(
                            gridLayoutManager);
                    // The received list is used directly, not copied, and later pages are added
                    // into it. A non-ArrayList list makes the cast throw, which the catch below
                    // absorbs.
                    videoList = (ArrayList) vidlist;
                    adapter = new VidListAdapter(this, videoList, 2);
                    ((RecyclerView) findCachedView(R.id.rcylist)).setAdapter(adapter);
                } else if (videoList != null && adapter != null) {
                    videoList.addAll(vidlist);
                    RecyclerView.Adapter adapter1 = adapter;
                    adapter1.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // errors while updating the list are ignored
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558432);
        final HistoryActivity activity = this;
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(
                view -> onBackClick(activity, view));

        // An empty user code means not signed in. Login opens on top with no list loaded and no
        // refresh handlers, while the manage buttons are still attached.
        String mUcode = KeyStringutils.getString("usercode", "", this);
        boolean loginStu = mUcode.length() > 0;
        if (loginStu) {
            ((RecyclerView) findCachedView(R.id.rcylist)).addItemDecoration(new ItemDecoration(30, 3,
                    false));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)
                    ).setRefreshHeader(((new ClassicsHeader(this))));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setOnRefreshListener(
                    (e -> onRefresh(activity, mUcode, e)));
            ((SmartRefreshLayout) findCachedView(R.id.sm_rf_list)).setOnLoadMoreListener(
                    (e -> onLoadMore(activity, mUcode, e)));
            loadVideos(0, mUcode);
        } else {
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
        // Views are cached only when found, so absent ids are looked up on every call.
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
}
