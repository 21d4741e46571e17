/*
 * Shows completed events as cards in a RecyclerView, each card carrying its own two-column grid of
 * participating vendor images fetched from the server. onBindViewHolder fills the text fields and
 * logo from an Events item, stores the event id on the holder and, when a network is available,
 * starts a CompleteEventImage task owned by that holder. The task posts the id as JSON, parses the
 * reply on the main thread and replaces the holder's imageItems list, which the nested
 * EventsImageAdapter reads directly. Card clicks go to the supplied listener with the adapter
 * position and type 1.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type: getItemViewType returns it for every position, so the switch in
     * onBindViewHolder always takes its single case.
     */
    static final int ITEM_CONTENT_VIEW_TYPE = 1;
    /**
     * Held by reference as passed in, so rows are read from the caller's list and the caller must
     * notify after changing it. Items are cast to Events on bind, so any other element throws
     * ClassCastException.
     */
    private List<Object> mRecyclerViewItems;
    private Context context;
    /**
     * Receives card clicks from ItemViewHolder.onClick.
     */
    private final EventsCompleteAdapter.OnItemClickListener listener;


    public interface OnItemClickListener {
        void OnItemClick(View view,int position,int type);
    }

    public EventsCompleteAdapter(List<Object> recyclerViewItems, Context context,OnItemClickListener listener) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.context = context;
        this.listener= listener;

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the completeeventitems layout whatever the viewType. attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.completeeventitems, parent, false);
        return new EventsCompleteAdapter.ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType =getItemViewType(position);

        switch (viewType) {
            case ITEM_CONTENT_VIEW_TYPE:
                final  EventsCompleteAdapter.ItemViewHolder itemHolder = (EventsCompleteAdapter.ItemViewHolder) holder;
                Events event = (Events) mRecyclerViewItems.get(position);
                // Each value is shown after a " : " prefix, so a city of Pune shows as " : Pune";
                // a null getter result shows as " : null" through string concatenation.
                itemHolder.eventtitle.setText(" : "+event.getEventtitle());
                itemHolder.startdate.setText(" : "+event.getStartdate());
                itemHolder.enddate.setText(" : "+event.getEnddate());
                itemHolder.organizername.setText(" : "+event.getOrganizername());
                itemHolder.organizermobile.setText(" : "+event.getOrganizermobile());
                itemHolder.eventlocation.setText(" : "+event.getEventlocation());
                itemHolder.city.setText(" : "+event.getCity());
                itemHolder.pincode.setText(" : "+event.getPincode());

                // The item's logo path is appended to VENDOREVENTSIMAGEDOMAIN; the app logo shows
                // while loading and replaces any failed load.
                Picasso.with(context).load(Appconstants.VENDOREVENTSIMAGEDOMAIN + event.getEventlogo()).placeholder(R.mipmap.logo).error(R.mipmap.logo).into(itemHolder.eventimage);
                // Each bound row loads the vendor images of its own event into the holder's grid.
                itemHolder.eventid = event.getEventid();
                // Without a network the task is not started, so the grid keeps whatever images the
                // holder last showed, and a toast appears for every row bound while offline.
                if (CheckNetwork.isInternetAvailable(context)) //returns true if internet available
                {
                    // itemHolder.new ties the task to this holder, so it reads the eventid just
                    // stored and writes into this holder's imageItems and grid. The id is read
                    // when doInBackground runs, not captured when the task is created.
                    itemHolder.new CompleteEventImage().execute();
                } else {

                    Toast.makeText(context, "No Network Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }



    /**
     * Holds one card's views plus its nested image grid and backing list. It is built once per
     * created view and reused across events, so the grid adapter lives as long as the holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView eventtitle,startdate,enddate,organizername,organizermobile,eventlocation,city,pincode;
        ImageView eventimage;
         /**
          * Set by onBindViewHolder before each task starts; doInBackground sends it as event_id.
          */
         String eventid;
        /**
         * Filled from the reply in onPostExecute; when several event objects are returned, the
         * last one's values remain.
         */
        String eventtitlejson,startdatejson,enddatejson,organizernamejson,organizermobilejson,eventlocationjson,cityjson,pincodejson,eventlogojson;
        RecyclerView imagerecycler;
        EventsImageAdapter imageAdapter;
        /**
         * The same list object imageAdapter reads; only onPostExecute changes its contents.
         */
        private List<Object> imageItems = new ArrayList<>();
        private List<EventsImage> eventImages;
        ItemViewHolder(View itemView) {
            super(itemView);
            eventtitle=(TextView)itemView.findViewById(R.id.eventtitle);
            startdate=(TextView)itemView.findViewById(R.id.eventstartdatetime);
            enddate=(TextView)itemView.findViewById(R.id.eventenddatetime);
            organizername=(TextView)itemView.findViewById(R.id.organizername);
            organizermobile=(TextView)itemView.findViewById(R.id.organizermobile);
            eventlocation=(TextView)itemView.findViewById(R.id.eventlocation);
            city=(TextView)itemView.findViewById(R.id.city);
            pincode=(TextView)itemView.findViewById(R.id.pincode);
            eventimage=(ImageView)itemView.findViewById(R.id.vendorimage);
            imagerecycler=(RecyclerView)itemView.findViewById(R.id.imagerecycler);
            // Two columns: five vendor images lay out as rows of 2, 2 and 1.
            imagerecycler.setLayoutManager(new GridLayoutManager(context, 2));
            imagerecycler.setItemAnimator(new DefaultItemAnimator());
            // The adapter is built over imageItems itself, so filling that list and
            // calling notifyDataSetChanged in onPostExecute is enough to show the images.
            imageAdapter = new EventsImageAdapter(imageItems, context, new EventsImageAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int position, int type) {
                    EventsImage image = (EventsImage) imageItems.get(position);

                }
            });
            imagerecycler.setAdapter(imageAdapter);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout, so a listener indexing its list with it has to allow for
            // -1.
            listener.OnItemClick(view,getAdapterPosition(),1);

        }



        /**
         * Fetches the participating vendor images for the bound row's event id and fills this holder's
         * inner grid; the dialog is built in onPreExecute but never shown or dismissed here.
         */
        public class CompleteEventImage extends AsyncTask<String, String, String> {
            Dialog progbar;
            String response;

            @Override
            protected void onPreExecute() {
                progbar = new Dialog(context);
                // No title and a transparent window, so only the load layout would appear.
                progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progbar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progbar.setContentView(R.layout.load);
                progbar.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... params) {

                Connection conn = new Connection();
                JSONObject jsonObject = null;
                // The body is {"event_id": <id>}; with a null eventid, org.json put removes the
                // key and the body is {}.
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("event_id", eventid);


                    Log.e("CompleteImageevents" , Appconstants.VENDORSPLITEVEVTS+""+jsonObject.toString());

                    // Runs off the main thread; any exception, including a failed request, leaves
                    // response null and is only printed.
                    response = conn.sendHttpPostjson(Appconstants.VENDORSPLITEVEVTS ,jsonObject );

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return response;
            }



            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("CompleteImageeventsresp", "" + s);
                Log.e("CompleteImageeventsresp",eventid);
                // A fresh list per reply, so images from one response never mix with an earlier
                // one.
                eventImages = new ArrayList<>();



                try {

                    // The reply is expected as a JSON array of status objects; anything else, or no
                    // reply, lands in the catch and hides the image grid.
                    JSONArray jsonArray1 = new JSONArray(s);

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);


                        // The status key is lowercase here. A reply with neither Success nor
                        // Failure adds nothing, and the grid is still cleared below.
                        if (jsonObject.getString("status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");

                            // Images from every event object in Response are appended in order:
                            // two events with 3 and 2 images give 5 cells.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject eventObject = jsonArray.getJSONObject(j);

                                // getString throws if any key is missing, so one incomplete event
                                // sends the whole reply to the catch and hides the grid,
                                // discarding images already parsed.
                                eventtitlejson = eventObject.getString("event_title");
                                startdatejson = eventObject.getString("start_date");
                                enddatejson = eventObject.getString("end_date");
                                organizernamejson = eventObject.getString("organizer");
                                organizermobilejson = eventObject.getString("organizer_mobile");
                                eventlocationjson = eventObject.getString("event_location");
                                cityjson = eventObject.getString("event_city");
                                pincodejson = eventObject.getString("event_pincode");
                                eventlogojson = eventObject.getString("image");
                                JSONArray vendorImages = eventObject.getJSONArray("participat_vendor_image");
                                for (int k = 0; k < vendorImages.length(); k++) {
                                    // Reuses the outer jsonObject variable; its status has already
                                    // been read for this iteration, so reassigning it does not
                                    // change which branch was taken.
                                    jsonObject = vendorImages.getJSONObject(k);
                                    String vendor_image = jsonObject.getString("participate_vendor");
                                    String vendor_name = jsonObject.getString("vendor_name");
                                    eventImages.add(new EventsImage(vendor_image,vendor_name));
                                }




                            }

                        } else if (jsonObject.getString("status").equals("Failure")) {
                            String response = jsonObject.getString("Response");

                            // Hides the grid; the lists are still cleared below, leaving the inner
                            // adapter empty.
                            imagerecycler.setVisibility(View.GONE);


                        }
                    }


                    // A holder bound again drops the images of the row it showed before.
                    imageItems.clear();
                    imageItems.addAll(eventImages);
                    // imageAdapter reads imageItems directly, so this redraws the grid with the
                    // new contents.
                    imageAdapter.notifyDataSetChanged();



                } catch (Exception e) {
                    e.printStackTrace();
                    imagerecycler.setVisibility(View.GONE);


                }


            }


        }


    }

    @Override
    public int getItemViewType(int position) {
        // The result is discarded: an out-of-range position throws here, and every valid one gets
        // ITEM_CONTENT_VIEW_TYPE.
        mRecyclerViewItems.get(position);

        return  ITEM_CONTENT_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {

        // Counts the caller's list directly, so its size must match what was last notified.
        return mRecyclerViewItems.size();
    }



}
