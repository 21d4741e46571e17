/*
 * Interface for receiving list scroll events tagged with a page position, and for applying a
 * scroll height.
 */
package com.syvevel.vasantham.common;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

	void adjustScroll(int scrollHeight);
}
