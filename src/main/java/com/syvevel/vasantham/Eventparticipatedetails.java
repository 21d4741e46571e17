/*
 * Lists the vendors taking part in one event, identified by the eid extra passed from
 * Eventparticipate. onCreate reads that extra and wires the views. When CheckNetwork reports a
 * connection it runs ParticipatedDetails; without one it shows the retry layout, whose button
 * repeats the check and the request. ParticipatedDetails posts the user id together with eid off
 * the UI thread. It then parses the JSON reply into Eventparticipatedetailpojo rows, appends them
 * to mRecyclerViewItems, which the adapter reads directly, and calls notifyDataSetChanged.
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

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Eventparticipatedetails extends AppCompatActivity {
    /**
     * Event id from the launching intent. It is set in onCreate before any task starts and sent
     * with every request, including retries.
     */
    String eid;
    RecyclerView eventparticipatedetailsrecycler;
    EventparticipatedetailsAdapter itemsAdapter;
    /**
     * Shared by reference with itemsAdapter, so appended rows only show once the adapter is
     * notified.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    Utils utils;
    LinearLayout menu;
    TextView menutitle;
    private List<Eventparticipatedetailpojo> vendorItems;
    LinearLayout progress_lay, retry_lay;
    TextView retry, nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventparticipatedetails);
        utils = new Utils(getApplicationContext());
        // Requires the intent to carry extras holding an "eid" string, as Eventparticipate's row
        // click supplies. getExtras() returns null for an intent started without extras.
        eid = getIntent().getExtras().getString("eid");
        Log.e("Eventparticipatedeteid", eid);
        eventparticipatedetailsrecycler = findViewById(R.id.eventparticipatedetailsrecycler);
        progress_lay = findViewById(R.id.progress_lay);
        retry_lay = findViewById(R.id.retry_lay);
        menu = findViewById(R.id.menu);
        nodata = findViewById(R.id.nodata);
        retry = findViewById(R.id.retry);
        menutitle = findViewById(R.id.menutitle);
        menutitle.setText("Details");
        if (CheckNetwork.isInternetAvailable(Eventparticipatedetails.this)) {
            progress_lay.setVisibility(View.VISIBLE);
            new ParticipatedDetails().execute();
        } else {
            eventparticipatedetailsrecycler.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        // Retry checks the connection again. If one is reported, it restores the list and progress
        // views before starting a fresh ParticipatedDetails.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(Eventparticipatedetails.this)) {
                    retry_lay.setVisibility(View.GONE);
                    eventparticipatedetailsrecycler.setVisibility(View.VISIBLE);
                    progress_lay.setVisibility(View.VISIBLE);
                    new ParticipatedDetails().execute();
                } else {
                    Toast.makeText(Eventparticipatedetails.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                    eventparticipatedetailsrecycler.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        eventparticipatedetailsrecycler.setLayoutManager(new LinearLayoutManager(this));
        eventparticipatedetailsrecycler.setItemAnimator(new DefaultItemAnimator());

        // Row taps are received here but start no navigation; this screen only displays the vendor
        // list.
        itemsAdapter = new EventparticipatedetailsAdapter(mRecyclerViewItems, getApplicationContext(), new EventparticipatedetailsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position, int viewType) {
                Eventparticipatedetailpojo item = (Eventparticipatedetailpojo) mRecyclerViewItems.get(position);
            }
        });
        eventparticipatedetailsrecycler.setAdapter(itemsAdapter);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Back, and the menu button that calls it, start Eventparticipate as a new activity, whose
     * onCreate requests the event list from the server again.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Eventparticipatedetails.this, Eventparticipate.class);
        startActivity(intent);
    }


    /**
     * Inner task so it can read eid and utils in the background and update this activity's views
     * once the reply arrives.
     */
    public class ParticipatedDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.e("ParticipatedDetails", "Started");
        }

        @Override
        protected String doInBackground(String... params) {

            String res = null;
            Connection con = new Connection();

            try {


                // The body carries both the user id and the event id, posted to
                // Appconstants.EVENT_PARTICIPATE1.
                JSONObject obj = new JSONObject();
                obj.put("userid", utils.loadId());
                obj.put("eid", eid);
                Log.e("EventParticipateDetails", Appconstants.EVENT_PARTICIPATE1 + obj.toString());
                res = con.sendHttpPostjson(Appconstants.EVENT_PARTICIPATE1, obj);


            } catch (Exception e) {
                e.printStackTrace();

            }
            // Any exception above leaves res null, and onPostExecute shows the retry layout for
            // that case.
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("EventParticipateDetresp", String.valueOf(result));
            progress_lay.setVisibility(View.GONE);
            // Recreated for each reply, so rows from an earlier reply are not added to
            // mRecyclerViewItems a second time through this list.
            vendorItems = new ArrayList<>();
            if (result == null) {
                // request failed, offer a retry
                eventparticipatedetailsrecycler.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
            } else {
                // A reply is parsed only while a connection is still reported. Otherwise the retry
                // layout replaces the list.
                if (CheckNetwork.isInternetAvailable(Eventparticipatedetails.this)) {
                    try {
                        // The reply has the same shape as the event list: a JSON array of Status
                        // and Response objects. A Success Response is an array of vendors, while a
                        // Failure Response is a text shown in nodata.
                        JSONArray array = new JSONArray(result);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (jsonObject.getString("Status").equals("Success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.getJSONObject(j);
                                    String vname = object.getString("vname");
                                    String payamount = object.getString("payamount");
                                    String vcity = object.getString("vcity");
                                    String vpincode = object.getString("vpincode");
                                    // The vendor city and pincode form one label, so vcity "Erode"
                                    // and vpincode "638001" give "Erode - 638001". payamount is
                                    // stored as given.
                                    vendorItems.add(new Eventparticipatedetailpojo(vname, vcity + " - " + vpincode, payamount));
                                }


                            } else if (jsonObject.getString("Status").equals("Failure")) {
                                String resp = jsonObject.getString("Response");
                                eventparticipatedetailsrecycler.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                nodata.setText(resp);

                            }

                        }
                        // Only reached if the whole reply parses. A JSONException anywhere skips
                        // this step and leaves the list as it was.
                        mRecyclerViewItems.addAll(vendorItems);
                        itemsAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    eventparticipatedetailsrecycler.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }

            }
        }


    }

}
