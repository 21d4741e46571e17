package com.syvevel.vasantham.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The dashboard's sliding menu: a menu pane under a content pane that slides aside to show it.
 */
public class SuperSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * No behaviour is added to SlidingPaneLayout. The two-argument constructor is the one used
     * when inflating from a layout.
     */
    public SuperSlidingPaneLayout(Context context) {
        super(context);
    }

    public SuperSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
