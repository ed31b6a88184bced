/*
 * Shows one category's video list. onCreate picks a title and type id from the "typeint" extra and
 * requests that type's list from ApiService with fixed filter, page and size values. A successful
 * reply's videos go to bindVideoList, which builds a MoreListAdapter for the rclista RecyclerView.
 * The request runs on an IO thread with results on the main thread, and its Disposable is kept so
 * onDestroy can cancel it. Views come from an id cache that stores only found views.
 */
package com.lanratix.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratix.myapplication.net.RetrofitClient;
import com.lanratix.myapplication.net.ApiService;
import com.lanratix.myapplication.alladapter.MoreListAdapter;
import com.lanratix.myapplication.model.HomeInfoModel;
import com.lanratix.myapplication.model.TypeVideoListModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoreItemActivity extends AppCompatActivity {
   public MoreListAdapter adapter;
   /**
    * The list last handed to the adapter; bindVideoList replaces it together with the adapter.
    */
   public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videoList;
   /**
    * Page index sent with the request; it is only ever at its default 0 here, which is the page
    * onCreate requests.
    */
   public int pageNum;
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   /**
    * Filter values are sent unchanged with the list request; onCreate overwrites typeId before
    * building the request, and the others keep these defaults.
    */
   public String typeId = "0";
   public String genreFilter = "全部剧情";
   public String areaFilter = "99999";
   public String sortFilter = "0";
   public String yearFilter = "全部年份";
   /**
    * Number of items asked for in the one page requested.
    */
   public int pageSize = 24;
   /**
    * The list request, disposed when the screen is destroyed.
    */
   public Disposable request;

   /**
    * Called on the main thread from onNext. Each call sets a fresh LinearLayoutManager and a new
    * MoreListAdapter instead of updating the old ones, and does nothing if rclista is not in the
    * layout.
    */
   public final void bindVideoList(List<? extends HomeInfoModel.InfoBean.HjVideoBean> videos) {
      try {
         int listId = com.lanratix.myapplication.R.id.rclista;
         if (this.findCachedView(listId) != null) {
            ((RecyclerView)this.findCachedView(listId)).setLayoutManager(new LinearLayoutManager(this));
            RecyclerView recyclerView = (RecyclerView)this.findCachedView(listId);
            // The cast requires the reply's list to be an ArrayList. Any exception in this block,
            // including one from the cast, is caught and ignored, leaving the list as it was.
            this.videoList = (ArrayList<HomeInfoModel.InfoBean.HjVideoBean>)videos;
            this.adapter = new MoreListAdapter(this, videoList);
            recyclerView.setAdapter(adapter);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Static bridge that the anonymous Observer uses to reach bindVideoList.
    */
   public static final void dispatchVideos(MoreItemActivity activity, List videos) {
      activity.bindVideoList(videos);
   }

   public static final void onBackClick(MoreItemActivity activity, View view) {
      activity.finish();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.lanratix.myapplication.R.layout.activity_more_item);
      final MoreItemActivity activity = this;
      ((ImageView)this.findCachedView(com.lanratix.myapplication.R.id.iv_back)).setOnClickListener(view -> onBackClick(activity, view));
      // titles and typeIds are parallel lists, both indexed by typeint minus one.
      List titles = Arrays.asList(new String[]{this.getString(com.lanratix.myapplication.R.string.type_title_1), this.getString(com.lanratix.myapplication.R.string.type_title_2), this.getString(com.lanratix.myapplication.R.string.type_title_3), this.getString(com.lanratix.myapplication.R.string.type_title_4), this.getString(com.lanratix.myapplication.R.string.type_title_5), this.getString(com.lanratix.myapplication.R.string.type_title_6)});
      List typeIds = Arrays.asList(new String[]{"0", "5", "1", "2", "3", "4"});
      // "typeint" counts from 1 and defaults to 1; for example, 3 selects type_title_3 and type id
      // "1". Any value outside 1 to 6 makes the get calls below throw IndexOutOfBoundsException.
      int typeInt = this.getIntent().getIntExtra("typeint", 1);
      ((TextView)this.findCachedView(com.lanratix.myapplication.R.id.tv_title)).setText((CharSequence)titles.get(typeInt - 1));
      this.typeId = (String)typeIds.get(typeInt - 1);
      // typeId must be set before this call, because the request takes its value at this moment.
      RetrofitClient.Companion.getRetrofit().create(ApiService.class).getTypeVideoList("APP_ID_PLACEHOLDER", "API_SECRET_PLACEHOLDER", this.typeId, this.genreFilter, this.areaFilter, this.sortFilter, this.yearFilter, this.pageNum, this.pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TypeVideoListModel>() {
         public void onSubscribe(Disposable d) {
            MoreItemActivity.this.request = d;
         }

         public void onNext(TypeVideoListModel model) {
            // Only status 200 binds the list; other codes leave it unbound, and errors show a
            // toast.
            if (model.getCode() == 200 && model.getInfo().getTy().size() >= 0) {
               MoreItemActivity.dispatchVideos(MoreItemActivity.this, model.getInfo().getTy());
            }

         }

         public void onError(Throwable e) {
            Toast.makeText(MoreItemActivity.this, com.lanratix.myapplication.R.string.data_error, Toast.LENGTH_SHORT).show();
         }

         public void onComplete() {
         }
      });
   }

   public void onDestroy() {
      super.onDestroy();
      // The null check covers the case where no subscription was recorded, such as onCreate
      // failing before subscribe.
      if (this.request != null) {
         this.request.dispose();
      }
   }

   // Looks up a view once and keeps it by id
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }
}
