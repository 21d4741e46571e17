/*
 * Renders a list of Objects as category cards from the categ_item layout, showing each Categories
 * entry's name and its image loaded with Glide. A "view all" link appears only on the last card,
 * when the list holds more than 8 entries, and opens Fireworkscateg with the extra cat=category.
 * Taps on a card go to the supplied OnItemClickListener with the card's adapter position and type
 * 1.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvevel.vasantham.Fireworkscateg;
import com.syvevel.vasantham.R;
import com.syvevel.vasantham.bo.Categories;

import java.util.List;

public class CategoryAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecyclerViewItems;
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    private Context context;
    private final CategoryAdapters.OnItemClickListener listener;

    public CategoryAdapters(List<Object> mRecyclerViewItems, Context context, CategoryAdapters.OnItemClickListener listener) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // The same layout and holder are used whatever the view type.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categ_item, parent, false);
        holder = new ItemViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ItemViewHolder tempHolder;

        // getItemViewType returns 1 for every element, so every bind takes this case. An element
        // that is not a Categories fails the cast with ClassCastException.
        switch (viewType) {

            case ITEM_CONTENT_VIEW_TYPE:
                tempHolder = (ItemViewHolder) holder;
                Categories content = (Categories) mRecyclerViewItems.get(position);
                final String text = content.getName();
                // charAt(0) throws StringIndexOutOfBoundsException for an empty name.
                final char alphabet = text.charAt(0);
                tempHolder.cattext.setText(text);
                try {
                    // The image URL comes from getImage(); if the Glide call throws, the logo is
                    // loaded instead.
                    Glide.with(context).load(content.getImage()).placeholder(R.mipmap.vasanthlogo).into(tempHolder.catimg);

                } catch (Exception e) {
                    Glide.with(context).load(R.mipmap.vasanthlogo).placeholder(R.mipmap.vasanthlogo).into(tempHolder.catimg);
                }
                // With 12 entries, only position 11 shows the link. With 8 or fewer entries, none
                // does.
                if (position == mRecyclerViewItems.size() - 1 && mRecyclerViewItems.size() > 8) {
                    tempHolder.viewlay.setVisibility(View.VISIBLE);

                } else {
                    tempHolder.viewlay.setVisibility(View.GONE);
                }
                tempHolder.viewlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Fireworkscateg.class);
                        intent.putExtra("cat", "category");
                        // NEW_TASK lets the stored context start the activity even when it is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);


                    }
                });
                break;


        }
    }


    @Override
    public int getItemViewType(int position) {
        // The default is already 1, so the instanceof check does not change the result.
        int viewType = 1;
        Object object = mRecyclerViewItems.get(position);
        if (object instanceof Categories) {
            viewType = ITEM_CONTENT_VIEW_TYPE;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cattext,viewlay;
        ImageView catimg;
        TextView catrate;
       CardView cardview;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardview);
            catimg = itemView.findViewById(R.id.catimg);
            cattext = itemView.findViewById(R.id.text);
            catrate = itemView.findViewById(R.id.rate);
            viewlay = itemView.findViewById(R.id.viewall);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item has left the
            // adapter before the click is handled. That value is passed on unchanged.
            listener.OnItemClick(v, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position, int type);
    }
}
