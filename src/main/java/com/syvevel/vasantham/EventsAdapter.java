/*
 * Binds Events objects to list rows showing a title, location, city with pincode, a from–to date
 * line and a logo image. There is one view type, so onCreateViewHolder and onBindViewHolder route
 * every position through the same branch. Taps go through each ItemViewHolder to the listener
 * supplied by the screen that owns the list.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.common.Appconstants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the caller and read in place. Each entry must be an Events, because
     * onBindViewHolder casts it without checking.
     */
    private List<Object> mRecyclerViewItems;
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {

        void OnItemClick(View v, int position, int viewType);

    }


    /**
     * Registers itself as the click listener for the whole row. On a tap it forwards the adapter
     * position and the fixed view type to the outer listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener       {
        TextView eventtitle, eventlocation, eventcity, fromtodates;
        ImageView eventimage;


        ItemViewHolder(View itemView) {
            super(itemView);
            eventtitle = itemView.findViewById(R.id.eventtitle);
            eventlocation = itemView.findViewById(R.id.eventlocation);
            eventcity = itemView.findViewById(R.id.eventcity);
            fromtodates = itemView.findViewById(R.id.fromtodates);
            eventimage = itemView.findViewById(R.id.vendorimage);
            itemView.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {
            listener.OnItemClick(view, getAdapterPosition(), ITEM_CONTENT_VIEW_TYPE);
        }


    }

    public EventsAdapter(List<Object> mRecyclerViewItems, Context context, OnItemClickListener listener) {
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_CONTENT_VIEW_TYPE:
            // Unknown view types fall through to the same row layout, so any value from
            // getItemViewType produces an ItemViewHolder.
            default:
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.activity_eventsitems, parent, false);
                return new ItemViewHolder(layoutView);

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        Object item = mRecyclerViewItems.get(position);

        switch (viewType) {
            case ITEM_CONTENT_VIEW_TYPE:
            default:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                Events eventdata = (Events) item;
                itemHolder.eventtitle.setText(eventdata.getEventtitle());
                itemHolder.eventlocation.setText(eventdata.getEventlocation());
                itemHolder.eventcity.setText(eventdata.getCity() + " - " + eventdata.getPincode());

                String start = eventdata.getStartdate();
                String end = eventdata.getEnddate();
                // Html.fromHtml styles only the separator in bold italic green. A start S and end
                // E display as "S TO E", with just TO styled and the dates left plain.
                String fromto = start + "<b><i><font color = #228c22> TO </font></i></b>" + end;
                itemHolder.fromtodates.setText (Html.fromHtml( fromto));

                // The image URL is VENDOREVENTSIMAGEDOMAIN followed by the event's logo name. The
                // app logo shows while the image loads and stays if the load fails.
                Picasso.with(context)
                        .load(Appconstants.VENDOREVENTSIMAGEDOMAIN + eventdata.getEventlogo())
                        .placeholder(R.mipmap.logo)
                        .error(R.mipmap.logo)
                        .into(itemHolder.eventimage);
                break;


        }

    }

    /**
     * Every position reports ITEM_CONTENT_VIEW_TYPE, which lets onBindViewHolder cast each holder
     * to ItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewitem = mRecyclerViewItems.get(position);

        return ITEM_CONTENT_VIEW_TYPE;

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }


}
