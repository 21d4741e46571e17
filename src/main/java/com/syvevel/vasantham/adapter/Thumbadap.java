/*
 * Binds Categories thumbnails into a RecyclerView. Each row shows either a Glide-loaded image or,
 * when the item's image value is "video", a text label instead. The caller's list is held as plain
 * Objects and cast on bind, so it must hold only Categories. Each holder forwards taps to the
 * listener given at construction, with the row's position and the total item count.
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
import com.syvevel.vasantham.bo.Categories;

import java.util.List;

/**
 * Myproductdetails' thumbnail strip. Each item is a Categories whose getImage() is the image URL,
 * or "video" for the product's video, shown as a "Video" label. A tap goes to the listener.
 */
public class Thumbadap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecyclerViewItems;
    private Context context;
    private final Thumbadap.OnItemClickListener listener;

    public Thumbadap(List<Object> mRecyclerViewItems, Context context, Thumbadap.OnItemClickListener listener) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both casts rely on the single row type created above and on every entry being a
        // Categories; anything else throws ClassCastException.
        ItemViewHolder tempHolder = (ItemViewHolder) holder;
        Categories content = (Categories) mRecyclerViewItems.get(position);
        // Putting the constant first keeps a null image from throwing, and null then takes the
        // image branch.
        if ("video".equals(content.getImage())) {
            // Each branch sets both views because holders are recycled: a row that once showed the
            // video label must get its image back, and the reverse.
            tempHolder.thumbimg.setVisibility(View.GONE);
            tempHolder.thumbvideo.setVisibility(View.VISIBLE);
        } else {
            tempHolder.thumbvideo.setVisibility(View.GONE);
            tempHolder.thumbimg.setVisibility(View.VISIBLE);
            Glide.with(context).load(content.getImage()).placeholder(R.mipmap.placeholder).into(tempHolder.thumbimg);
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbimg;
        TextView thumbvideo;

        ItemViewHolder(View itemView) {
            super(itemView);
            thumbimg = itemView.findViewById(R.id.thumbimg);
            thumbvideo = itemView.findViewById(R.id.thumbvideo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing, and it is
            // passed on unchanged; count is the list size at the moment of the tap, e.g. 5 for a
            // five-thumbnail strip.
            listener.OnItemClick(v, getAdapterPosition(), getItemCount());
        }
    }

    /**
     * Receives thumbnail taps, where pos is the tapped row and count is how many thumbnails there
     * are.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int pos, int count);
    }
}
