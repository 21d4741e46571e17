/*
 * Fills a RecyclerView with VendorScrollbo entries, one layout per row showing the first shop
 * picture through Glide, the vendor name and the city. The caller's list is kept by reference and
 * each entry is cast to VendorScrollbo when bound, so the list must hold only that type. Rows here
 * have no click handling.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.VendorScrollbo;

import java.util.List;

/**
 * VendorListvalues' horizontal vendor strip: each item shows the shop picture, name and city.
 */
public class VendorScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not copied, so entries the caller adds later show up only after the adapter is notified of
     * the change.
     */
    private List<Object> mRecyclerViewItems;
    private Context context;

    public VendorScrollAdapter(List<Object> mRecyclerViewItems, Context context) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendorscroll_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder tempHolder = (ItemViewHolder) holder;
        VendorScrollbo content = (VendorScrollbo) mRecyclerViewItems.get(position);
        // The placeholder shows while Glide loads the first shop picture into this row.
        Glide.with(context).load(content.getShoppictures1()).placeholder(R.mipmap.placeholder).into(tempHolder.vendorimg);
        tempHolder.vendorname.setText(content.getVendorname());
        tempHolder.vendorcity.setText(content.getCity());
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView vendorimg;
        TextView vendorname, vendorcity;

        ItemViewHolder(View itemView) {
            super(itemView);
            vendorimg = itemView.findViewById(R.id.vendorimg);
            vendorname = itemView.findViewById(R.id.vendorname);
            vendorcity = itemView.findViewById(R.id.vendorcity);
        }
    }
}
