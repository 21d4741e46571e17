/*
 * Binds a list of Categories into cards inflated from home_arrival_list_item, each showing the
 * name, a rupee-prefixed price and a Glide-loaded image. Only the final row can show the viewall
 * link, and only when the list holds more than eight items; tapping that link opens Fireworkscateg
 * with the extra "cat" set to "gift". A tap on a whole card goes to the OnItemClickListener given
 * to the constructor, with the adapter position and view type 1. Every entry in the list must be a
 * Categories, because onBindViewHolder casts each one without checking.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvevel.vasantham.Fireworkscateg;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.Categories;

import java.util.List;

/**
 * RecyclerView adapter for a list of Categories items; each row shows the name, price and
 * image, and a "view all" link on the last row once the list is long enough.
 */
public class Giftadapters extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    /**
     * The caller's list itself is stored, not a copy, so later changes to it show up after the
     * next notify call.
     */
    private List<Object> mRecyclerViewItems;
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    private Context context;
    /**
     * Receives whole-row taps forwarded by ItemViewHolder.onClick.
     */
    private final OnItemClickListener listener;


    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int type);
    }

    public Giftadapters(List<Object> recyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One layout serves every view type, since getItemViewType returns 1 on both branches.
        View customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_arrival_list_item, parent, false);



        return new ItemViewHolder(customView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Categories listBo = (Categories) mRecyclerViewItems.get(position);
        String catname = listBo.getName();
        String rate = listBo.getprice();
        // An empty name makes charAt(0) throw, so every name needs at least one character.
        char dt = catname.charAt(0);
        itemHolder.cattext.setText(catname);
        // The price string is shown as stored, with the rupee sign in front, so "250" becomes
        // "₹250".
        itemHolder.catrate.setText("₹"+rate);
        try {

            // Glide loads the image field as the image source; if starting the load throws, the
            // app logo is shown instead.
            Glide.with(context).load(listBo.getImage())
                    .placeholder(R.mipmap.vasanthlogo)
                    .into(itemHolder.catimg);
        } catch (Exception e) {
            Glide.with(context).load(R.mipmap.vasanthlogo)
                    .placeholder(R.mipmap.vasanthlogo)
                    .into(itemHolder.catimg);

        }
        // Visibility is set on every branch because holders are recycled; otherwise a holder that
        // once showed the link on the last row would keep showing it elsewhere. With 10 items,
        // only position 9 shows the link; with 8 items, no row does.
        if (position == mRecyclerViewItems.size() - 1) {
            if(mRecyclerViewItems.size()>8) {
                itemHolder.viewlay.setVisibility(View.VISIBLE);
            }else{
                itemHolder.viewlay.setVisibility(View.GONE);

            }
        }else{
            itemHolder.viewlay.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, but it can only be tapped where the link is
        // visible.
        itemHolder.viewlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Fireworkscateg.class);
                intent.putExtra("cat", "gift");
                // NEW_TASK lets startActivity succeed when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });




    }


    @Override
    public int getItemViewType(int position) {
        return (mRecyclerViewItems.get(position) instanceof Categories) ? ITEM_CONTENT_VIEW_TYPE : 1;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardview;
        ImageView  catimg;
        TextView cattext,catrate,viewlay;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardview);
            catimg = itemView.findViewById(R.id.proimg);
            cattext = itemView.findViewById(R.id.pname);
            catrate = itemView.findViewById(R.id.rate);
            viewlay = itemView.findViewById(R.id.viewall);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 if the item was removed before the click is handled,
            // and the listener receives that value unchanged.
            listener.OnItemClick(v, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);

        }
    }
}
