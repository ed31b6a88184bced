/*
 * Shows banner images in a RecyclerView and opens VidInfoActivity for a tapped banner. imageUrls
 * supplies both the item count and each image, while banners is read at the same position for the
 * video id. The two lists must therefore be in the same order, and banners must be at least as
 * long as imageUrls.
 */
package com.lanratix.myapplication.alladapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.model.HomeInfoModel;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final Context context;
   public final ArrayList<String> imageUrls;
   public final List<HomeInfoModel.InfoBean.BannerBean> banners;

   /**
    * Passes the banner's id as the "videoid" extra; position is the value captured when the row
    * was bound.
    */
   public static final void onBannerClick(BannerAdapter adapter, int position, View view) {
      Intent intent = new Intent(adapter.context, VidInfoActivity.class);
      intent.putExtra("videoid", adapter.banners.get(position).getId());
      adapter.context.startActivity(intent);
   }

   public int getItemCount() {
      return this.imageUrls.size();
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ImagesHolder) {
         // The holder check skips any other holder type, though onCreateViewHolder only creates
         // ImagesHolder.
         Glide.with(this.context).load(this.imageUrls.get(position)).into(((ImagesHolder)holder).getPosterImage());
         ((ImagesHolder)holder).getClickArea().setOnClickListener(view -> onBannerClick(BannerAdapter.this, position, view));
      }

   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(com.lanratix.myapplication.R.layout.item_banner, parent, false);
      return new BannerAdapter.ImagesHolder(view);
   }

   /**
    * Both lists are kept by reference, so the caller must notify the adapter before later changes
    * show.
    */
   public BannerAdapter(Context context, ArrayList<String> imgs, List<HomeInfoModel.InfoBean.BannerBean> banners) {
      super();
      this.context = context;
      this.imageUrls = imgs;
      this.banners = banners;
   }

   public static final class ImagesHolder extends BaseHolder {
      public final QMUIRadiusImageView posterImage;
      public final RelativeLayout clickArea;

      public final QMUIRadiusImageView getPosterImage() {
         return this.posterImage;
      }

      public final RelativeLayout getClickArea() {
         return this.clickArea;
      }

      /**
       * Finds the image and the click area once per holder, so binding only sets the content and
       * the listener.
       */
      public ImagesHolder(View view) {
         super(view);
         this.posterImage = itemView.findViewById(com.lanratix.myapplication.R.id.banner_img);
         this.clickArea = itemView.findViewById(com.lanratix.myapplication.R.id.clickarea);
      }
   }
}
