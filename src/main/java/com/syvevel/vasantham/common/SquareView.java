/*
 * Image view that sets its measured height equal to its measured width, so it lays out as a
 * square.
 */
package com.syvevel.vasantham.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareView extends ImageView {
    public SquareView(Context context) {
        super(context);
    }
 
    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public SquareView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // The height spec is ignored and the default width is used for both sides, e.g. a 300px
        // width gives a 300x300 view.
        int width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
 
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards the new width as the height too, so size-change handling matches the square
        // measurement.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
