/*
 * Shows the events the current user has joined as a list, and opens a detail screen for the tapped
 * event. onCreate wires the views. When CheckNetwork reports a connection it starts
 * VendorParticipate; otherwise it shows the retry layout, whose button repeats the same check and
 * request. VendorParticipate posts the user id in the background. Back on the UI thread it parses
 * the JSON reply into Eventparticipatepojo rows, appends them to mRecyclerViewItems and notifies
 * the adapter. The adapter is built over that same list, so new rows appear only after the list is
 * filled and notifyDataSetChanged is called.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.EventparticipateAdapter;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Eventparticipate extends AppCompatActivity {
    LinearLayout menu;
    TextView menutitle;
    RecyclerView eventparticipaterecycler;
    EventparticipateAdapter itemsAdapter;
    /**
     * Backing list shared by reference with itemsAdapter. It holds Object, so the row click
     * handler casts each entry back to Eventparticipatepojo.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    Utils utils;
    /**
     * Rows parsed from the latest reply. It is rebuilt at the start of each onPostExecute and then
     * copied into mRecyclerViewItems.
     */
    private List<Eventparticipatepojo> eventItems;
    LinearLayout retry_lay, progress_lay;
    TextView nodata, retry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventparticipate);
        utils = new Utils(getApplicationContext());
        Log.e("Useridvalue", utils.loadId());
        eventparticipaterecycler = findViewById(R.id.eventparticipaterecycler);
        retry_lay = findViewById(R.id.retry_lay);
        progress_lay = findViewById(R.id.progress_lay);
        menu = findViewById(R.id.menu);
        nodata = findViewById(R.id.nodata);
        retry = findViewById(R.id.retry);
        menutitle = findViewById(R.id.menutitle);
        menutitle.setText("Events");


        // The request only starts when a connection is reported. The progress layout stays visible
        // until onPostExecute hides it.
        if (CheckNetwork.isInternetAvailable(Eventparticipate.this)) {
            progress_lay.setVisibility(View.VISIBLE);
            new VendorParticipate().execute();
        } else {
            eventparticipaterecycler.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        // Retry repeats the startup check. Before launching a new task it restores the list and
        // progress views that the failure paths hid.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(Eventparticipate.this)) {
                    retry_lay.setVisibility(View.GONE);
                    eventparticipaterecycler.setVisibility(View.VISIBLE);
                    progress_lay.setVisibility(View.VISIBLE);
                    new VendorParticipate().execute();
                } else {
                    Toast.makeText(Eventparticipate.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                    eventparticipaterecycler.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        eventparticipaterecycler.setLayoutManager(new LinearLayoutManager(this));
        eventparticipaterecycler.setItemAnimator(new DefaultItemAnimator());

        // Tapping a row passes that event's eid to Eventparticipatedetails, which reads it back
        // with getString("eid") to fetch the vendors for that event.
        itemsAdapter = new EventparticipateAdapter(mRecyclerViewItems, getApplicationContext(), new EventparticipateAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position, int viewType) {
                Eventparticipatepojo item = (Eventparticipatepojo) mRecyclerViewItems.get(position);
                Intent intent = new Intent(Eventparticipate.this, Eventparticipatedetails.class);
                intent.putExtra("eid", item.getEid());
                startActivity(intent);

            }
        });
        eventparticipaterecycler.setAdapter(itemsAdapter);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Back, including the menu button that calls this, starts JewelHome as a new activity instead
     * of running the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Eventparticipate.this, JewelHome.class);
        startActivity(intent);
    }

    /**
     * Background request for the user's participated events. It is an inner class so it can read
     * utils and update this activity's views from onPostExecute.
     */
    public class VendorParticipate extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.e("Eventparticipate", "Started");
        }

        @Override
        protected String doInBackground(String... params) {

            String res = null;
            Connection con = new Connection();

            try {


                // The request body holds only the user id from utils.loadId(), posted to
                // Appconstants.EVENT_PARTICIPATE.
                JSONObject obj = new JSONObject();
                obj.put("userid", utils.loadId());
                Log.e("EventParticipate", Appconstants.EVENT_PARTICIPATE + obj.toString());
                res = con.sendHttpPostjson(Appconstants.EVENT_PARTICIPATE, obj);


            } catch (Exception e) {
                e.printStackTrace();

            }
            // A null result means building or sending the request threw, and onPostExecute answers
            // that with the retry layout.
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_lay.setVisibility(View.GONE);
            Log.e("EventParticipateresp", String.valueOf(result));
            eventItems = new ArrayList<>();
            if (result == null) {
                // request failed, offer a retry
                eventparticipaterecycler.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
            } else {
                // The reply is parsed only if the device is still online when it arrives.
                // Otherwise the retry layout is shown and the reply is dropped.
                if (CheckNetwork.isInternetAvailable(Eventparticipate.this)) {
                    try {
                        // The expected reply is a JSON array of objects, each with Status and
                        // Response. For Success, Response is an array of events. For Failure,
                        // Response is a message string shown in nodata. Any other Status value is
                        // skipped.
                        JSONArray array = new JSONArray(result);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (jsonObject.getString("Status").equals("Success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.getJSONObject(j);
                                    String event = object.getString("event");
                                    String city = object.getString("city");
                                    String pincode = object.getString("pincode");
                                    String payamount = object.getString("payamount");
                                    String eid = object.getString("eid");
                                    // City and pincode are joined into one display field, so city
                                    // "Salem" and pincode "636001" become "Salem - 636001".
                                    eventItems.add(new Eventparticipatepojo(event, city + " - " + pincode, payamount, eid));
                                }


                            } else if (jsonObject.getString("Status").equals("Failure")) {
                                String resp = jsonObject.getString("Response");
                                eventparticipaterecycler.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                nodata.setText(resp);

                            }

                        }
                        // This runs after every reply element is handled, so a Failure element
                        // hides the list but rows from a Success element are still added. A
                        // JSONException jumps past this step, and then none of the parsed rows are
                        // shown.
                        mRecyclerViewItems.addAll(eventItems);
                        itemsAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    eventparticipaterecycler.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        }


    }
}
