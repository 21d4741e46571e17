/*
 * Binds a list of Detailsbo items to preview_item rows, building the quantity line and computing
 * the line total from the item's string fields; row taps go to the caller's listener with the
 * adapter position.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * RecyclerView adapter for the items of one past order: image, name, quantity times unit price and
 * the line total.
 */
public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, so every entry must be a Detailsbo for the cast in
     * onBindViewHolder to hold.
     */
    private List<Object> mRecyclerViewItems;
    private Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int id);
    }

    public DetailsAdapter(List<Object> recyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Detailsbo item = (Detailsbo) mRecyclerViewItems.get(position);
        itemHolder.name.setText(item.getPname());
        // Quantity and unit price are shown as given, for example "2 X 45.50".
        itemHolder.qty.setText(item.getOrder_qty() + " X " + item.getPrice());
        try {
            // The total parses both strings as doubles and formats with a rupee sign and two
            // decimals, so 2 and 45.50 give "₹91.00"; a value that fails to parse is caught below,
            // and since the image load follows, that row then skips both.
            itemHolder.price.setText(String.format("\u20b9%.2f", Double.parseDouble(item.getOrder_qty()) * Double.parseDouble(item.getPrice())));
            Picasso.with(context).load(item.getImageUrl()).placeholder(R.mipmap.placeholder).into(itemHolder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, qty, price;
        ImageView img;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            qty = itemView.findViewById(R.id.qty);
            price = itemView.findViewById(R.id.price);
            img = itemView.findViewById(R.id.cimg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The third argument is always 1, so callers tell rows apart only by position.
            listener.OnItemClick(v, getAdapterPosition(), 1);
        }
    }
}
