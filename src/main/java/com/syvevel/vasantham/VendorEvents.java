/*
 * Lists events fetched from the server and opens the detail screen for the tapped one. When a
 * network check passes, Eventsasync posts an empty JSON object, parses the reply into Events and
 * appends them to mRecyclerViewItems, the list the adapter also holds, then notifies the adapter
 * on the main thread. A tap saves the event id in the "UserInfo" preferences and starts
 * VendorCompleteEvents with the event's fields as extras. Offline, a retry panel replaces the
 * list; both the back key and the header icon start JewelHome.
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

public class VendorEvents extends AppCompatActivity {
    RecyclerView eventslist;
    EventsAdapter itemsAdapter;
    SharedPreferences shp;
    SharedPreferences.Editor edit;
    /**
     * Parsing scratch fields: each event in a reply overwrites them, so eventid here is the last
     * parsed value, not the tapped one.
     */
    String eventid, enddate, pincode, eventlocation, organizermobile, organizername, city, startdate, eventtitle, eventidshp, eventlogo;
    /**
     * Shared with the adapter by reference; onPostExecute only appends to it.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Events> eventItems;
    LinearLayout retry_lay,progress_lay;
    TextView retry,menutitle,nodata;
    ImageView goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Holds the id stored by an earlier item tap, or "none" if nothing has been saved yet.
        eventidshp = shp.getString("eventidshp", "none");
        eventslist = findViewById(R.id.event);
        retry_lay=findViewById(R.id.retry_lay);
        progress_lay=findViewById(R.id.progress_lay);
        nodata=findViewById(R.id.nodata);

        retry=findViewById(R.id.retry);
        goback=findViewById(R.id.menuimg);
        menutitle=findViewById(R.id.menutitle);
        menutitle.setText("Events");
        eventslist.setLayoutManager(new LinearLayoutManager(this));
        eventslist.setItemAnimator(new DefaultItemAnimator());
        if (CheckNetwork.isInternetAvailable(VendorEvents.this)) //returns true if internet available
        {
            // The progress panel is shown here before each execute rather than in onPreExecute;
            // onPostExecute hides it on every outcome.
            progress_lay.setVisibility(View.VISIBLE);
            new Eventsasync().execute();
        } else {

            eventslist.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);

        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs a new task instance, since an AsyncTask can execute only once, after
                // swapping the retry panel back for the list.
                if (CheckNetwork.isInternetAvailable(VendorEvents.this)) //returns true if internet available
                {progress_lay.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    eventslist.setVisibility(View.VISIBLE);
                    new Eventsasync().execute();
                } else {

                    Toast.makeText(VendorEvents.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                    eventslist.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);

                }

            }
        });
        // The adapter is assigned after execute() but before the task can use it: onPostExecute
        // runs on the main thread, which stays busy in onCreate until this method returns.
        itemsAdapter = new EventsAdapter(mRecyclerViewItems, getApplicationContext(), new EventsAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(View view, final int position, int type) {

                final Events bo = (Events) mRecyclerViewItems.get(position);
                Intent eventintent = new Intent(VendorEvents.this, VendorCompleteEvents.class);
                edit = shp.edit();
                edit.putString("eventidshp", bo.getEventid());
                // commit() writes synchronously, so the saved id is stored before the next screen
                // starts.
                edit.commit();
                // This key, spelled as it is, is the one VendorCompleteEvents reads; that screen
                // reads no other extra.
                eventintent.putExtra("evevtid", bo.getEventid());
                eventintent.putExtra("eventtitle", bo.getEventtitle());
                eventintent.putExtra("startdate", bo.getStartdate());
                eventintent.putExtra("enddate", bo.getEnddate());
                eventintent.putExtra("organizername", bo.getOrganizername());
                eventintent.putExtra("organizermobile", bo.getOrganizermobile());
                eventintent.putExtra("eventlocation", bo.getEventlocation());
                eventintent.putExtra("city", bo.getCity());
                eventintent.putExtra("pincode", bo.getPincode());
                eventintent.putExtra("eventlogo", bo.getEventlogo());

                startActivity(eventintent);
            }
        });
        eventslist.setAdapter(itemsAdapter);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the icon and the back key behave the same.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; a new JewelHome is started on top
        // of it.
        Intent previous = new Intent(VendorEvents.this, JewelHome.class);
        startActivity(previous);

    }

    public class Eventsasync extends AsyncTask<String, String, String> {
        Dialog progbar;

        @Override
        protected void onPreExecute() {
            progbar = new Dialog(VendorEvents.this);

            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);

            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            String resp = null;

            try {
                // The request body is empty, so the log line shows the address followed by {}.
                JSONObject send = new JSONObject();

                Log.e("VendorEvents",Appconstants.VENDOREVEVTS+send.toString());
                resp = conn.sendHttpPostjson(Appconstants.VENDOREVEVTS, send);
            } catch (Exception e1) {
                // Any failure leaves resp null, which onPostExecute handles as an error.
                e1.printStackTrace();
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String resp) {
            progress_lay.setVisibility(View.GONE);
            Log.e("VendorEventsresp", String.valueOf(resp));

            try {
                eventItems = new ArrayList<>();
                // A null reply is turned into a JSONException so it lands in the same catch as
                // malformed JSON and shows the no-data label.
                if (resp == null) {
                    throw new JSONException("No response");
                }
                // Each element needs a "status", and a "Success" one needs a "Response" array
                // whose objects have all ten keys read below. A missing key throws, and since
                // addAll comes after the loop, one bad event among three leaves the list with no
                // new rows.
                JSONArray rootarray = new JSONArray(resp);
                for (int i = 0; i < rootarray.length(); i++) {
                    JSONObject rootobject = rootarray.getJSONObject(i);
                    if (rootobject.getString("status").equals("Success")) {
                        JSONArray eventarray = rootobject.getJSONArray("Response");
                        for (int j = 0; j < eventarray.length(); j++) {


                            JSONObject eventobject = eventarray.getJSONObject(j);
                            eventid = eventobject.getString("event_id");
                            eventtitle = eventobject.getString("event_title");
                            startdate = eventobject.getString("start_date");
                            enddate = eventobject.getString("end_date");
                            organizername = eventobject.getString("organizer");
                            organizermobile = eventobject.getString("organizer_mobile");
                            eventlocation = eventobject.getString("event_location");
                            city = eventobject.getString("event_city");
                            pincode = eventobject.getString("event_pincode");
                            eventlogo=eventobject.getString("image");
                            eventItems.add(new Events(eventid, eventtitle, startdate, enddate, organizername, organizermobile, eventlocation, city, pincode,eventlogo));

                        }
                    } else if (rootobject.getString("status").equals("Failure")) {
                        // The failure message is read and discarded; only a missing key has an
                        // effect, by throwing into the catch.
                        rootobject.getString("Response");
                        eventslist.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);

                    }
                }
                // Rows reach the adapter only here, after the whole reply has parsed; a second
                // load appends to rows already present.
                mRecyclerViewItems.addAll(eventItems);
                itemsAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                eventslist.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}
