package com.syvevel.vasantham.common;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * What a page indicator needs of a pager: how many pages it has, which one shows, and word of
 * each change.
 */
public class ViewPagerWrapper {

    private final ViewPager pager;

    /**
     * The context is not kept.
     */
    public ViewPagerWrapper(Context context, ViewPager pager) {
        this.pager = pager;
    }

    public int getCount() {
        // Gives 0 until an adapter is set, so an indicator can be drawn before the pager is
        // filled.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }
}
