/*
 * Binds a list of EventsImage entries into grid cells, each with a vendor name and an image loaded
 * through Picasso from VENDOREVENTSIMAGEDOMAIN plus the entry's path. The list is held by
 * reference, so its owner fills or clears it and then calls notifyDataSetChanged. Cell clicks go
 * to the supplied listener with the adapter position and type 1.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.common.Appconstants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    /**
     * Items are cast to EventsImage on bind, so any other element throws ClassCastException.
     */
    private List<Object> mRecyclerViewItems;
    private Context context;
    private final EventsImageAdapter.OnItemClickListener listener;


    public interface OnItemClickListener {
        void OnItemClick(View view,int position,int type);
    }

    public EventsImageAdapter(List<Object> recyclerViewItems, Context context,OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener= listener;

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell uses the eventimageitems layout whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventimageitems, parent, false);
        return new ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType =getItemViewType(position);

        switch (viewType) {
            case ITEM_CONTENT_VIEW_TYPE:
                final  ItemViewHolder itemHolder = (ItemViewHolder) holder;
                EventsImage image = (EventsImage) mRecyclerViewItems.get(position);
                itemHolder.eventname.setText(image.getEventname());

                // The logo placeholder shows while loading and stays when the load fails, such as
                // for a missing path.
                Picasso.with(context).load(Appconstants.VENDOREVENTSIMAGEDOMAIN + image.getEventimage()).placeholder(R.mipmap.logo).error(R.mipmap.logo).into(itemHolder.eventsimage);
                break;
        }
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView eventname;
        ImageView eventsimage;
        ItemViewHolder(View itemView) {
            super(itemView);
            eventsimage=(ImageView)itemView.findViewById(R.id.eventsimage);
            eventname=(TextView)itemView.findViewById(R.id.eventname);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) for a row being removed.
            listener.OnItemClick(view,getAdapterPosition(),1);

        }


    }

    @Override
    public int getItemViewType(int position) {
        // Throws for an out-of-range position; every valid position is the one content type.
        mRecyclerViewItems.get(position);

        return  ITEM_CONTENT_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {

        return mRecyclerViewItems.size();
    }
}
