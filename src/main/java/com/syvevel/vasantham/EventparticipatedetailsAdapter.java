/*
 * Casts each list entry to Eventparticipatedetailpojo and binds its vendor name, city-pincode
 * label and amount into eventparticipatedetails_item rows. Every row reports the single view type,
 * so one layout serves the whole list, and a tap passes the adapter position and that type to the
 * caller's listener.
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
 * Rows of the vendors of one event the user took part in: vendor name, "city - pincode" and the
 * amount paid.
 */
public class EventparticipatedetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type; getItemViewType returns it for every position and onClick passes it on.
     */
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    private List<Object> mRecyclerViewItems;
    private Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int viewType);
    }

    public EventparticipatedetailsAdapter(List<Object> mRecyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because there is only one kind of row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventparticipatedetails_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Eventparticipatedetailpojo item = (Eventparticipatedetailpojo) mRecyclerViewItems.get(position);
        itemHolder.vendorname.setText(item.getVendorname());
        itemHolder.citypincode.setText(item.getCitypincode());
        // The amount is prefixed as it is, so "250" shows as "Rs. 250"; no number formatting is
        // applied.
        itemHolder.amount.setText("Rs. " + item.getAmount());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vendorname, citypincode, amount;

        ItemViewHolder(View itemView) {
            super(itemView);
            vendorname = (TextView) itemView.findViewById(R.id.vendorname);
            citypincode = (TextView) itemView.findViewById(R.id.citypincode);
            amount = (TextView) itemView.findViewById(R.id.amount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The caller looks up the tapped entry in its own list by this position, which works
            // because the constructor keeps that same list.
            listener.OnItemClick(view, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_CONTENT_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }
}
