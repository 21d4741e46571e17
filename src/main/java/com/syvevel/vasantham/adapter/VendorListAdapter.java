/*
 * Binds Vendorlistbo entries into vendor rows: a Glide image, the name, city and pincode, the
 * rating and a closed marker. The caller's list is kept as Objects and cast on bind. Only one row
 * layout is ever created, whatever the view type. Each row registers its own click handler, which
 * passes the row's adapter position and ITEM_CONTENT_VIEW_TYPE to the listener.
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
import com.syvevel.vasantham.bo.Vendorlistbo;

import java.util.List;

/**
 * VendorListvalues' vendors: shop picture, name, "city - pincode", rating, and a "Closed" label
 * for a vendor whose open flag is "0". A tap goes to the listener.
 */
public class VendorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecyclerViewItems;
    /**
     * Fixed value sent as item_id on every click; onCreateViewHolder never checks view types, so
     * this is the only value listeners receive.
     */
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    private Context context;
    private final VendorListAdapter.OnItemClickListener listener;

    public VendorListAdapter(List<Object> mRecyclerViewItems, Context context, VendorListAdapter.OnItemClickListener listener) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendorlist_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder tempHolder = (ItemViewHolder) holder;
        Vendorlistbo content = (Vendorlistbo) mRecyclerViewItems.get(position);
        Glide.with(context).load(content.getShoppictures1()).placeholder(R.mipmap.placeholder).into(tempHolder.vendorimg);
        tempHolder.vendorname.setText(content.getVendorname());
        // Joined as text, e.g. city "Salem" and pincode "636001" show as "Salem - 636001".
        tempHolder.vendorcity.setText(content.getCity() + " - " + content.getPincode());
        tempHolder.rating.setText(content.getrating());
        // Only the exact string "0" shows the label; "1", null or anything else hides it. Setting
        // the visibility on every bind also clears whatever a recycled row showed before.
        tempHolder.closed.setVisibility("0".equals(content.getOpen()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView vendorimg;
        TextView vendorname, vendorcity, rating, closed;

        ItemViewHolder(View itemView) {
            super(itemView);
            vendorimg = itemView.findViewById(R.id.vendorimg);
            vendorname = itemView.findViewById(R.id.vendorname);
            vendorcity = itemView.findViewById(R.id.vendorcity);
            rating = itemView.findViewById(R.id.rating);
            closed = itemView.findViewById(R.id.closed);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) while the list is changing, and it is handed on
            // as is.
            listener.OnItemClick(v, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);
        }
    }

    /**
     * Receives vendor row taps, where position is the tapped row and item_id is always
     * ITEM_CONTENT_VIEW_TYPE here.
     */
    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int item_id);
    }
}
