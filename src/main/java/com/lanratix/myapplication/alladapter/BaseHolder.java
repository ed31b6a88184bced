/*
 * Common view-holder base for the adapters here, adding nothing beyond RecyclerView.ViewHolder.
 */
package com.lanratix.myapplication.alladapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {
   public BaseHolder(View itemView) {
      super(itemView);
   }
}
