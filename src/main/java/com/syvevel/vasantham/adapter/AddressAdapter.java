/*
 * Binds a list of saved addresses to RecyclerView rows. onBindViewHolder casts each item to
 * ListAddressesbo and shows its label and a comma-joined address. Each view holder forwards its
 * row tap to the listener given at construction. The list is held by reference, so the caller's
 * changes show after it notifies the adapter.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.ListAddressesbo;

import java.util.List;

/**
 * RecyclerView adapter for picking one of the saved delivery addresses; a row tap is handed to the
 * listener with the row's position.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Declared as Object, but every element must be a ListAddressesbo, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    private List<Object> mRecyclerViewItems;
    private Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int type);
    }

    public AddressAdapter(List<Object> recyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ListAddressesbo listBo = (ListAddressesbo) mRecyclerViewItems.get(position);
        itemHolder.title.setText(listBo.getSave_us());
        // Parts are joined in the order flat, area, landmark, location. A null part appears as the
        // text "null".
        itemHolder.address.setText(listBo.getFlat_no() + ", " + listBo.getArea() + ", " + listBo.getLandmark() + ", " + listBo.getLocation());
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, address;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            address = itemView.findViewById(R.id.address);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The type argument is always 1 here. getAdapterPosition can be NO_POSITION (-1) if
            // the row was removed before the tap is handled.
            listener.OnItemClick(v, getAdapterPosition(), 1);
        }
    }
}
