/*
 * Shows the entries for one event picked on the vendor events list. The event id arrives as the
 * "evevtid" intent extra, and when a network check passes, the CompleteEvents task posts it and
 * fills the RecyclerView through mRecyclerViewItems, a list it shares with the adapter. A retry
 * panel replaces the list while offline, and a no-data label replaces it on a failure status or an
 * unusable reply. The QR icon opens the scanner with the same id, and both back routes start
 * VendorEvents.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorCompleteEvents extends AppCompatActivity {
    RecyclerView completeevent;
    /**
     * Scratch fields for parsing: onPostExecute overwrites them for each event in the reply, so
     * after a load they hold only the last event's values.
     */
    String eventid, enddatejson, pincodejson, eventlocationjson, organizermobilejson, organizernamejson, cityjson, startdatejson, eventtitlejson, eventidjson,eventlogojson;
    EventsCompleteAdapter itemsAdapter;
    LinearLayout retry_lay,progress_lay;
    /**
     * The adapter is given this same list object, so rows appear once onPostExecute appends to it
     * and notifies; it is only appended to, never cleared.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Events> eventItems;
    TextView menutitle, retry,nodata;
    ImageView goback, qrcode;
    SharedPreferences shp;
    SharedPreferences.Editor edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completeevent);
        Intent get_eventid = getIntent();
        Bundle extras = get_eventid.getExtras();
        // The key spelling must match what VendorEvents puts, and the activity needs extras, since
        // getExtras() returns null for an intent without any and this call would then throw.
        eventid = extras.getString("evevtid");
        Log.e("completeevevtid",eventid);

        completeevent = findViewById(R.id.completeevent);
        menutitle = findViewById(R.id.menutitle);
        goback = findViewById(R.id.menuimg);
        menutitle.setText("Events");
        qrcode = findViewById(R.id.qrcode);

        retry=findViewById(R.id.retry);
        nodata=findViewById(R.id.nodata);

        retry_lay=findViewById(R.id.retry_lay);
        progress_lay=findViewById(R.id.progress_lay);
        completeevent.setLayoutManager(new LinearLayoutManager(this));
        completeevent.setItemAnimator(new DefaultItemAnimator());
        // Starts the fetch only when a connection is reported; otherwise the list is hidden and
        // the retry panel shown until the user taps retry.
        if (CheckNetwork.isInternetAvailable(VendorCompleteEvents.this)) //returns true if internet available
        {
            new CompleteEvents().execute();
        } else {

            completeevent.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);

        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks again, and on success swaps the retry panel back for the list
                // before starting a new task instance, since an AsyncTask can execute only once.
                if (CheckNetwork.isInternetAvailable(VendorCompleteEvents.this)) //returns true if internet available
                {
                    retry_lay.setVisibility(View.GONE);
                    completeevent.setVisibility(View.VISIBLE);
                    new CompleteEvents().execute();
                } else {

                    Toast.makeText(VendorCompleteEvents.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                    completeevent.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);

                }

            }
        });
        // Creating the adapter after execute() is still in time: onPostExecute is posted to the
        // main thread and cannot run until onCreate returns, so itemsAdapter is set before the
        // task touches it.
        itemsAdapter = new EventsCompleteAdapter(mRecyclerViewItems, getApplicationContext(), new EventsCompleteAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(View view, final int position, int type) {

                Events item = (Events) mRecyclerViewItems.get(position);
            }
        });
        completeevent.setAdapter(itemsAdapter);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new VendorEvents instead of finishing this screen, so this activity
                // stays on the back stack beneath it.
                Intent previous = new Intent(VendorCompleteEvents.this, VendorEvents.class);
                startActivity(previous);
            }
        });
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrintent = new Intent(VendorCompleteEvents.this, QrCodeScannerActivity.class);
                qrintent.putExtra("evevtid",eventid);
                startActivity(qrintent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish this activity; it opens
        // VendorEvents the same way as the header icon.
        Intent previous = new Intent(VendorCompleteEvents.this, VendorEvents.class);
        startActivity(previous);

    }
    /**
     * Posts {"event_id": eventid} and fills the list from the response; all views are touched only
     * in onPreExecute and onPostExecute, which run on the main thread.
     */
    public class CompleteEvents extends AsyncTask<String, String, String> {



        Dialog progbar;
        @Override
        protected void onPreExecute() {
            // The progress panel shown here is hidden at the start of onPostExecute on every
            // outcome, including a null reply.
            progress_lay.setVisibility(View.VISIBLE);
            progbar = new Dialog(VendorCompleteEvents.this);

            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);

            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... strings) {
            Connection conn = new Connection();
            String resp=null;

            try {
                JSONObject send = new JSONObject();
                send.put("event_id", eventid);
                Log.e("CompleteVendorEvents",Appconstants.VENDORSPLITEVEVTS+send.toString());
                resp = conn.sendHttpPostjson(Appconstants.VENDORSPLITEVEVTS, send);
            }catch (Exception e1)
            {
                // Any failure in building or sending the request leaves resp null, which
                // onPostExecute treats like malformed JSON.
                e1.printStackTrace();
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String resp) {

            progress_lay.setVisibility(View.GONE);

            Log.e("CompleteVendorresp",String.valueOf(resp));

            try {
                eventItems = new ArrayList<>();
                // Turning a missing reply into a JSONException routes it to the same catch that
                // shows the no-data label.
                if (resp == null) {
                    throw new JSONException("No response");
                }
                // Expected shape: an array of objects, each with "status"; a "Success" object
                // carries a "Response" array of events having all ten keys read below. getString
                // throws on a missing key, so with two events where the second lacks "image", the
                // addAll is skipped and only the no-data label shows.
                JSONArray rootarray = new JSONArray(resp);
                for (int i = 0; i < rootarray.length(); i++) {
                    JSONObject rootobject = rootarray.getJSONObject(i);
                    if (rootobject.getString("status").equals("Success")) {
                        JSONArray eventarray = rootobject.getJSONArray("Response");
                        for (int j = 0; j < eventarray.length(); j++) {

                            JSONObject eventobject = eventarray.getJSONObject(j);
                            eventidjson = eventobject.getString("event_id");
                            eventtitlejson = eventobject.getString("event_title");
                            startdatejson = eventobject.getString("start_date");
                            enddatejson = eventobject.getString("end_date");
                            organizernamejson = eventobject.getString("organizer");
                            organizermobilejson = eventobject.getString("organizer_mobile");
                            eventlocationjson = eventobject.getString("event_location");
                            cityjson = eventobject.getString("event_city");
                            pincodejson = eventobject.getString("event_pincode");
                            eventlogojson=eventobject.getString("image");
                            eventItems.add(new Events(eventidjson, eventtitlejson, startdatejson, enddatejson, organizernamejson, organizermobilejson, eventlocationjson, cityjson, pincodejson,eventlogojson));


                        }
                    }else if (rootobject.getString("status").equals("Failure"))
                    {
                        // The message value is discarded; the call matters only in that a missing
                        // "Response" key throws into the catch.
                        rootobject.getString("Response");
                        completeevent.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);

                    }
                }
                // Appends only after the whole reply has parsed, so an error partway through adds
                // no rows at all.
                mRecyclerViewItems.addAll(eventItems);
                itemsAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                completeevent.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);

            }
        }
    }

}
