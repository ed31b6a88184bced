/*
 * Stand-in for the unavailable library com.to.aboomy:pager2banner (no registry here serves it):
 * only the members this app calls, written from its callers. Draws one dot per page; the selected
 * page is a wider pill. Sizes are in dp.
 */
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int color = Color.GRAY;
    private int selectedColor = Color.WHITE;
    private float radius = 3f, ratio = 1f, selectedRadius = 3f, selectedRatio = 1f, spacing = 5f;
    private int style;
    private int pageCount;
    private int current;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorColor(int color) { this.color = color; invalidate(); return this; }

    public IndicatorView setIndicatorSelectorColor(int color) { selectedColor = color; invalidate(); return this; }

    public IndicatorView setIndicatorRatio(float ratio) { this.ratio = ratio; requestLayout(); return this; }

    public IndicatorView setIndicatorRadius(float radiusDp) { radius = radiusDp; requestLayout(); return this; }

    public IndicatorView setIndicatorSelectedRatio(float ratio) { selectedRatio = ratio; requestLayout(); return this; }

    public IndicatorView setIndicatorSelectedRadius(float radiusDp) { selectedRadius = radiusDp; requestLayout(); return this; }

    public IndicatorView setIndicatorSpacing(float spacingDp) { spacing = spacingDp; requestLayout(); return this; }

    /** The params Banner uses when it adds this view. */
    public IndicatorView setParams(RelativeLayout.LayoutParams params) { setLayoutParams(params); return this; }

    /** Stored only; there is a single drawing style (dots, the selected one a pill). */
    public IndicatorView setIndicatorStyle(int style) { this.style = style; return this; }

    void setPageCount(int count) {
        pageCount = Math.max(0, count);
        if (current >= pageCount) current = 0;
        requestLayout();
        invalidate();
    }

    void setCurrentPosition(int position) {
        current = position;
        invalidate();
    }

    private float dotWidth(boolean selected) {
        return (selected ? selectedRadius * selectedRatio : radius * ratio) * 2f * density;
    }

    private float dotHeight(boolean selected) {
        return (selected ? selectedRadius : radius) * 2f * density;
    }

    private float contentWidth() {
        if (pageCount == 0) return 0f;
        return dotWidth(true) + dotWidth(false) * (pageCount - 1) + spacing * density * (pageCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(Math.max(dotHeight(true), dotHeight(false))) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            boolean selected = i == current;
            float w = dotWidth(selected), h = dotHeight(selected);
            rect.set(left, centerY - h / 2f, left + w, centerY + h / 2f);
            paint.setColor(selected ? selectedColor : color);
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
            left += w + spacing * density;
        }
    }
}
