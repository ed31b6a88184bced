/*
 * Lists found DLNA devices by friendly name and passes a tap on to the hosting player screen.
 * Tapping a row's click area records that position in selectedIndex and calls showDlnaDevicePopup
 * on the context, so the context has to be a XexoPlayActivity.
 */
package com.lanratix.myapplication.alladapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.core.dlna.DlnaManager;
import com.lanratix.myapplication.activity.XexoPlayActivity;

import java.util.List;

public final class DlnaAdapter extends RecyclerView.Adapter<BaseHolder> {
   public final Context context;
   public List<DlnaManager.DeviceItem> devices;
   public int selectedIndex;

   /**
    * Casting the context throws ClassCastException if the adapter was built with any other
    * Context.
    */
   public static final void onDeviceClick(DlnaAdapter adapter, int position, View view) {
      adapter.selectedIndex = position;
      ((XexoPlayActivity)adapter.context).showDlnaDevicePopup(position);
   }

   public void onBindViewHolder(BaseHolder holder, int position) {
      // Each row shows the friendly name from the details of the device at this position, and its
      // click listener captures that position.
      if (holder instanceof DlnaAdapter.ItemHolder) {
         ((DlnaAdapter.ItemHolder)holder).getNameText().setText((CharSequence)((DlnaManager.DeviceItem)this.devices.get(position)).device.getDetails().getFriendlyName());
         ((DlnaAdapter.ItemHolder)holder).getCheckLayout().setOnClickListener(view -> onDeviceClick(DlnaAdapter.this, position, view));
      }

   }

   public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(2131558478, parent, false);
      return (BaseHolder)(new DlnaAdapter.ItemHolder(view));
   }

   public int getItemCount() {
      return this.devices.size();
   }

   /**
    * devices is kept by reference, and the field is not final, so it can be replaced later;
    * getItemCount reads it on each call.
    */
   public DlnaAdapter(Context context, List<DlnaManager.DeviceItem> devices) {
      super();
      this.context = context;
      this.devices = devices;
   }

   public final class ItemHolder extends BaseHolder {
      public final TextView nameText;
      public final LinearLayout checkLayout;

      public final TextView getNameText() {
         return this.nameText;
      }

      public final LinearLayout getCheckLayout() {
         return this.checkLayout;
      }

      /**
       * Both views are looked up once here; both ids must exist in the inflated row, or the later
       * binding calls throw on null.
       */
      public ItemHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(com.lanratix.myapplication.R.id.tv_device);
         this.nameText = (TextView)view;
         view = itemView.findViewById(com.lanratix.myapplication.R.id.ll_select_cb);
         this.checkLayout = (LinearLayout)view;
      }
   }
}
