/*
 * Binds Eventparticipatepojo items to RecyclerView rows and forwards each row tap to the listener
 * with its position and the single view type. onCreateViewHolder inflates the same layout for
 * every position because getItemViewType returns only one type. The item list is held by
 * reference, so changes by the caller show once the adapter is notified.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.Eventparticipatepojo;
import com.syvevel.vasantham.R;

import java.util.List;

/**
 * Rows of the events the user took part in: event name, "city - pincode" and the amount paid.
 */
public class EventparticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type, returned for every position and passed with each tap.
     */
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    /**
     * Every element must be an Eventparticipatepojo, or the cast while binding fails.
     */
    private List<Object> mRecyclerViewItems;
    private Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int viewType);
    }

    public EventparticipateAdapter(List<Object> mRecyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventparticipate_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Eventparticipatepojo item = (Eventparticipatepojo) mRecyclerViewItems.get(position);
        itemHolder.event.setText(item.getEvent());
        itemHolder.citypincode.setText(item.getCitypincode());
        // The amount is shown as given, prefixed with Rs.; for example, 250 shows as Rs. 250.
        itemHolder.payamount.setText("Rs. " + item.getPayamount());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView event, citypincode, payamount;

        ItemViewHolder(View itemView) {
            super(itemView);
            event = (TextView) itemView.findViewById(R.id.event);
            citypincode = (TextView) itemView.findViewById(R.id.citypincode);
            payamount = (TextView) itemView.findViewById(R.id.payamount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it reflects the row's current place in the
            // adapter.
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
