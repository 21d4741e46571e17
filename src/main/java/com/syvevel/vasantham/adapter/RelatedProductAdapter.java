/*
 * A RecyclerView adapter that shows related products as image tiles built from home_pro_item.
 * Items whose isVisible flag is true are shrunk to zero size instead of being removed, so
 * positions still match the list. Tapping a tile's image calls redraw(position) on the context
 * cast to SingleProductActivity, which means the adapter must be created from that activity.
 */
package com.syvevel.vasantham.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.R;
import com.syvevel.vasantham.SingleProductActivity;
import com.syvevel.vasantham.bo.ProductBo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private Context context;
    int va=0,resource;
    private ArrayList<ProductBo> items;


    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Keeps the tile's views and its original layout params. Binding needs those params to restore
     * a tile that an earlier bind collapsed.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView text1,viewlay;
        ImageView imgbrand;
        LinearLayout rowlay;
        ViewGroup.LayoutParams rowparams;
        public DataObjectHolder(View itemView) {
            super(itemView);
            imgbrand = (ImageView) itemView
                    .findViewById(R.id.proimg);
            viewlay = (TextView) itemView
                    .findViewById(R.id.viewall);
            rowlay = (LinearLayout) itemView
                    .findViewById(R.id.rowlay);
            // Read once when the holder is built, before any bind can replace the params with
            // zero-size ones.
            rowparams = rowlay.getLayoutParams();
            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        /**
         * Does nothing; taps only take effect through the image listener set in onBindViewHolder.
         */
        @Override
        public void onClick(View v) {

        }
    }



    public RelatedProductAdapter(Context context, ArrayList<ProductBo> items,
                                 int resource) {
        this.context=context;
        this.items = items;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_pro_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Items flagged visible are collapsed to zero size rather than shown; unflagged items are
        // shown at the row's own size, which a recycled collapsed holder gets back, and load their
        // image.
        if(!items.get(position).isVisible()){
            holder.rowlay.setVisibility(View.VISIBLE);
            holder.rowlay.setLayoutParams(holder.rowparams);
            Picasso.with(context)
                    .load(items.get(position).getProimg())
                    .placeholder(R.mipmap.placeholder)      // optional
                    .noFade()                                // optional
                    .into(holder.imgbrand);
        } else {
            // Zero width and height hide the tile while still taking up a position in the adapter.
            holder.rowlay.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }

        // A new listener is set on every bind and replaces the previous one, so the position
        // passed to redraw is the one last bound to this holder.
        holder.imgbrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SingleProductActivity)context).redraw(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes collapsed items, which are laid out at zero size.
        return items.size();
    }

}
