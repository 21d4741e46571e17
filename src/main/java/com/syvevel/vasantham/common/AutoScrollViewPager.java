package com.syvevel.vasantham.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager (the banner slider) that moves on to the next page by itself at a fixed interval,
 * going back to the first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    private int interval;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // The modulo wraps the last page back to the first: with 4 pages, page 3 goes to
                // 0. Without an adapter or pages, nothing moves but the loop goes on.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // The runnable posts itself again, so it keeps running until removeCallbacks stops it.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the pages every intervalMs milliseconds. */
    public void startAutoScroll(int intervalMs) {
        interval = intervalMs;
        // Removing first keeps repeated calls from stacking several loops, which would turn the
        // pages faster than the interval.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void setSelection(int position) {
        setCurrentItem(position, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop stops when the view leaves the window. A reattached pager stays still until
        // startAutoScroll is called again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
