package com.lanratix.myapplication.alladapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.lanratix.myapplication.activity.VidInfoActivity;
import com.lanratix.myapplication.model.ToDownListBean;
import com.lanratix.myapplication.model.VinfoBean;

import java.util.ArrayList;

public final class DownVidAdapter extends RecyclerView.Adapter<BaseHolder> {
   public final VidInfoActivity activity;
   public final ArrayList<VinfoBean.InfoBean.VdBean.LinkBean> links;
   public ArrayList<ToDownListBean> selectedDownloads;

   // Tag "2" marks an episode picked for download, tag "1" an unpicked one
   public static final void onItemToggle(BaseHolder holder, DownVidAdapter adapter, int position, View view) {
      // The cast holds because onCreateViewHolder only creates MovieItemHolder.
      DownVidAdapter.MovieItemHolder itemHolder = (DownVidAdapter.MovieItemHolder)holder;
      // Any tag other than "1", including "2" or no tag at all, counts as picked, so the tap
      // unpicks the episode.
      if (!"1".equals(itemHolder.getNumButton().getTag())) {
         itemHolder.getNumButton().setTag("1");
         itemHolder.getNumButton().setBackgroundColor(Color.WHITE);
         int size = adapter.selectedDownloads.size();

         // Only the first entry whose URL equals this episode's link is removed. The break also
         // stops the loop, whose bound was fixed before the remove, from reading past the
         // shortened list.
         for(int i = 0; i < size; ++i) {
            if (java.util.Objects.equals(adapter.selectedDownloads.get(i).getUrl(), adapter.links.get(position).getDlink())) {
               adapter.selectedDownloads.remove(i);
               break;
            }
         }
      } else {
         itemHolder.getNumButton().setTag("2");
         itemHolder.getNumButton().setBackgroundColor(adapter.activity.getResources().getColor(com.lanratix.myapplication.R.color.episode_selected));
         // The entry is built from the episode number, its download link and an empty string;
         // later lookups match it by getUrl against the link.
         adapter.selectedDownloads.add(new ToDownListBean(adapter.links.get(position).getNum(), adapter.links.get(position).getDlink(), ""));
      }

   }

   /**
    * Returns the live list, not a copy, so the caller also sees later taps.
    */
   public final ArrayList<ToDownListBean> getSelectedDownloads() {
      return this.selectedDownloads;
   }

   public void onBindViewHolder(BaseHolder holder, int position) {
      if (holder instanceof DownVidAdapter.MovieItemHolder) {
         ((DownVidAdapter.MovieItemHolder)holder).getNumButton().setText(this.links.get(position).getNum());
         // A reused button takes its tag and colour from whether this episode's link is picked.
         boolean picked = false;
         for (ToDownListBean download : this.selectedDownloads) {
            // Two episodes that share one link both show as picked, because the check compares
            // URLs only.
            picked |= java.util.Objects.equals(download.getUrl(), this.links.get(position).getDlink());
         }
         ((DownVidAdapter.MovieItemHolder)holder).getNumButton().setTag(picked ? "2" : "1");
         ((DownVidAdapter.MovieItemHolder)holder).getNumButton().setBackgroundColor(picked ? this.activity.getResources().getColor(com.lanratix.myapplication.R.color.episode_selected) : Color.WHITE);
         ((DownVidAdapter.MovieItemHolder)holder).getNumButton().setOnClickListener(view -> onItemToggle(holder, DownVidAdapter.this, position, view));
      }

   }

   public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.activity).inflate(com.lanratix.myapplication.R.layout.item_down_vid, parent, false);
      return new DownVidAdapter.MovieItemHolder(view);
   }

   public int getItemCount() {
      return this.links.size();
   }

   /**
    * Starts with nothing picked; activity supplies the inflater and the colour for picked
    * episodes.
    */
   public DownVidAdapter(VidInfoActivity activity, ArrayList<VinfoBean.InfoBean.VdBean.LinkBean> links) {
      super();
      this.activity = activity;
      this.links = links;
      this.selectedDownloads = new ArrayList<>();
   }

   public static final class MovieItemHolder extends BaseHolder {
      public final QMUIRoundButton numButton;

      public final QMUIRoundButton getNumButton() {
         return this.numButton;
      }

      public MovieItemHolder(View view) {
         super(view);
         this.numButton = view.findViewById(com.lanratix.myapplication.R.id.bt_num);
      }
   }
}
