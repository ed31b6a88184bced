/*
 * Adds horizontal gaps between the items of a grid RecyclerView by setting each item's left and
 * right offsets from its column; the top and bottom offsets are left as passed in.
 */
package com.lanratix.myapplication.utilis;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;
    public final boolean includeEdge;

    public ItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Split the spacing between neighbouring columns of the grid
        int column = position % this.spanCount;
        // With spacing 30 and spanCount 3, includeEdge gives columns 0, 1 and 2 left/right offsets
        // of 30/10, 20/20 and 10/30, and without it 0/20, 10/10 and 20/0; spanCount must not be 0,
        // or the modulo throws ArithmeticException.
        if (this.includeEdge) {
            outRect.left = this.spacing - column * this.spacing / this.spanCount;
            outRect.right = (column + 1) * this.spacing / this.spanCount;
        } else {
            outRect.left = column * this.spacing / this.spanCount;
            outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;
        }

    }
}
