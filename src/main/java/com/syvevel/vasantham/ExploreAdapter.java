/*
 * Binds Explorebo entries to explore_item rows, showing vendor_name and the type text unchanged,
 * and forwards each row tap to the listener supplied at construction. The adapter keeps the
 * caller's list, so the position handed back indexes that same list.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Explore results list: each row shows the result's name and whether it is a vendor, a category or
 * a product; a tap is handed to the caller's listener.
 */
public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The value passed as the third listener argument for every row.
     */
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    private List<Object> mRecyclerViewItems;
    private final ExploreAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(View view, int position, int type);
    }

    public ExploreAdapter(List<Object> recyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Explorebo explore = (Explorebo) mRecyclerViewItems.get(position);
        // For category and product results the name still comes from vendor_name, the one name
        // field the entry carries.
        itemHolder.name.setText(explore.getVendor_name());
        itemHolder.type.setText(explore.getType());
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, type;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.explorename);
            type = (TextView) itemView.findViewById(R.id.exploretype);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The type argument is always ITEM_CONTENT_VIEW_TYPE, not the result's kind; the
            // caller reads the kind from the entry at this position.
            listener.OnItemClick(v, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);
        }
    }
}
