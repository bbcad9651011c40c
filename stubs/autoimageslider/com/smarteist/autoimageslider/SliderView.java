/*
 * Stand-in for the com.smarteist autoimageslider library, which the registry does not serve.
 * Shows the adapter's pages one at a time and, while auto-cycle is on, moves to the next page
 * (the previous one for a right-to-left direction) every setScrollTimeInSec seconds.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int page;
    private int scrollTimeInSec = 2;
    private int direction = LAYOUT_DIRECTION_LTR;
    private boolean autoCycle;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle || adapter == null || adapter.getCount() == 0) return;
            int count = adapter.getCount();
            showPage((page + (direction == LAYOUT_DIRECTION_RTL ? count - 1 : 1)) % count);
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int position) {
        page = position;
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) return;
        // Unlike the library, whose slider is a swipeable ViewPager that creates a holder for each
        // page, this stub creates one holder, rebinds it for every page and swaps it in as the
        // only child, with no swiping.
        if (holder == null) holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        holder = null;
        showPage(0);
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) handler.removeCallbacks(cycle);
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
