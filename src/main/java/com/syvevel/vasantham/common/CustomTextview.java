package com.syvevel.vasantham.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view for links and headings such as "View cart" and "View all"; it draws its
 * text in bold.
 */
public class CustomTextview extends TextView {

    public CustomTextview(Context context) {
        super(context);
        init();
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Fake bold thickens the strokes of whatever typeface is set, so it works for fonts without a
     * bold face. Every constructor calls this, so views inflated from XML are bold too.
     */
    private void init() {
        getPaint().setFakeBoldText(true);
    }
}
