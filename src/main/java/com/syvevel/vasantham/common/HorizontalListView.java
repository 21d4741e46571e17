/*
 * Lays out each row of an adapter once, in a horizontal LinearLayout, with no scrolling and no
 * view recycling.
 */
package com.syvevel.vasantham.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows the rows of a list adapter side by side, left to right.
 */
public class HorizontalListView extends LinearLayout {

    public HorizontalListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Clears the old rows so that a second call replaces them instead of appending.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
