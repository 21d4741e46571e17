/*
 * Wraps the grid's adapter so that one header view fills the first row. The wrapper adds a row of
 * cells ahead of the real items, so each item's position grows by the column count. setAdapter
 * decides whether to wrap by checking for a header, so addHeaderView has to come first. The
 * wrapper passes on change notices from the wrapped adapter, and it builds header cells that are
 * forced to the grid's inner width so the header spans every column.
 */
package com.syvevel.vasantham.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid view with a header row above its items: the header spans the whole first row, so the
 * first item's position is the number of columns.
 */
public class HeaderGridView extends GridView {

    private View header;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        header = view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no header set, the adapter is used as is, and a header added later shows only after
        // setAdapter is called again.
        super.setAdapter(header == null ? adapter : new HeaderAdapter(adapter));
    }

    /** Puts the header in the first cell, widened to the grid, and blank cells after it. */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            // Passes on the wrapped adapter's changes so that the grid reads the counts again.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int columns() {
            // Keeps the column count at 1 or more, so the header row always takes at least one
            // position.
            return Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            // With 3 columns and 5 items this gives 8 positions: 0 to 2 are the header row and
            // item 0 sits at position 3.
            return columns() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < columns() ? null : items.getItem(position - columns());
        }

        @Override
        public long getItemId(int position) {
            return position < columns() ? -1 : items.getItemId(position - columns());
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells get the one extra view type, numbered just past the wrapped adapter's
            // types, so the grid never hands a recycled header cell to the wrapped adapter's
            // getView.
            return position < columns() ? items.getViewTypeCount() : items.getItemViewType(position - columns());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header-row cells can't be clicked or selected.
            return position >= columns() && items.isEnabled(position - columns());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= columns()) {
                return items.getView(position - columns(), convertView, parent);
            }
            // A new cell on each call. Its measured width is the grid's width minus the left and
            // right padding, so the cell at position 0 stretches across the row.
            FrameLayout cell = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            if (position == 0) {
                // A view can have only one parent, so the header is taken out of the cell it was
                // in before it is added here.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                // The other header-row cells are invisible but keep their space, so items still
                // start on the next row.
                cell.setVisibility(INVISIBLE);
            }
            return cell;
        }
    }
}
