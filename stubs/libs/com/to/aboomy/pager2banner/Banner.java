/*
 * Stand-in for the unavailable library com.to.aboomy:pager2banner (no registry here serves it):
 * only the members this app calls, written from its callers. A RelativeLayout holding a
 * full-size ViewPager2, an optional IndicatorView on top, auto-turning while attached.
 */
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {
    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorView indicator;
    private RecyclerView.Adapter<?> adapter;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = itemCount();
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            scheduleTurn();
        }
    };

    private final RecyclerView.AdapterDataObserver countObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() { syncIndicator(); }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) { syncIndicator(); }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) { syncIndicator(); }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setCurrentPosition(position);
            }
        });
    }

    /** Puts the indicator on top of the pages, with the params given to IndicatorView.setParams. */
    public Banner setIndicator(IndicatorView indicatorView) {
        if (indicator != null) removeView(indicator);
        indicator = indicatorView;
        if (indicatorView != null) {
            if (indicatorView.getParent() instanceof ViewGroup) ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
            if (params == null) {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.addRule(CENTER_HORIZONTAL);
                params = lp;
            }
            addView(indicatorView, params);
            syncIndicator();
        }
        return this;
    }

    /** Turns to the next page every {@code millis} ms while attached; 0 or less stops turning. */
    public Banner setAutoTurningTime(long millis) {
        turningTime = millis;
        scheduleTurn();
        return this;
    }

    /** Clips the banner (pages and indicator) to corners of this radius, in pixels. */
    public Banner setRoundCorners(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(countObserver);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(countObserver);
        pager.setAdapter(adapter);
        syncIndicator();
        scheduleTurn();
        return this;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void syncIndicator() {
        if (indicator == null) return;
        indicator.setPageCount(itemCount());
        indicator.setCurrentPosition(pager.getCurrentItem());
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turnTask);
        if (turningTime > 0 && isAttachedToWindow()) handler.postDelayed(turnTask, turningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
