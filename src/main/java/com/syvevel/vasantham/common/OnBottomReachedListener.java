package com.syvevel.vasantham.common;

/**
 * Told by a list adapter when its last row is shown, so that the screen can load the next page.
 */
public interface OnBottomReachedListener {

    /**
     * Receives the adapter position of the row whose showing triggered the call.
     */
    void onBottomReached(int position);
}
