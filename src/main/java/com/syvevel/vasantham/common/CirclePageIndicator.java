/*
 * Draws one dot per page of the attached pager, the current page's dot dark gray and the others
 * light gray, and redraws whenever the selected page changes. Nothing is drawn until setViewPager
 * has been called and the pager has at least one page.
 */
package com.syvevel.vasantham.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page, the current page's filled.
 */
public class CirclePageIndicator extends View {

    private final Paint page = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPagerWrapper pager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        page.setColor(Color.LTGRAY);
        current.setColor(Color.DKGRAY);
    }

    /**
     * Each call adds another page listener to the given pager without removing any added earlier.
     */
    public void setViewPager(ViewPagerWrapper pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers both the unset pager and an empty one, which would otherwise draw nothing useful.
        if (pager == null || pager.getCount() == 0) {
            return;
        }
        // The radius is a quarter of the height and dot centres are three radii apart. E.g. height
        // 40, width 300 and 5 pages give radius 10 and step 30. The first centre is then (300 - 4
        // * 30) / 2 = 90, so the dots sit at 90, 120, 150, 180 and 210.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float start = (getWidth() - step * (pager.getCount() - 1)) / 2f;
        for (int i = 0; i < pager.getCount(); i++) {
            // The current item is read from the pager on each draw, so the dots follow any page
            // change that causes a redraw.
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, i == pager.getCurrentItem() ? current : page);
        }
    }
}
