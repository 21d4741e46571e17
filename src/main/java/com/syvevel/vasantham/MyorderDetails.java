/*
 * Shows the details of one past order. The customer id comes from the "UserInfo" preferences and
 * the address, order and vendor ids come from the launch intent. DetailsAsync posts these as JSON
 * through Connection to the order-details endpoint off the main thread. onPostExecute then fills
 * the vendor, address and date views and feeds Detailsbo items into the RecyclerView through the
 * list the adapter shares. The scroll body, progress, retry and no-data views are shown or hidden
 * at each stage, and the retry button re-runs the request once CheckNetwork reports a connection.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

public class MyorderDetails extends AppCompatActivity {

    /**
     * The shp* values are read from the "UserInfo" preferences in onCreate; of them, only shpid
     * goes into the request, as customer_id.
     */
    SharedPreferences shp;
    String shpid, shpname, shpmobile, shpemail;
    RecyclerView recyclerlist;
    DetailsAdapter itemsAdapter;
    LinearLayout progress_lay, retry_lay, menuclick;
    TextView retry;
    ScrollView scrollbody;
    TextView maintitle,vendorname,vendoraddress,saveas,address,orderdatetime,totalqty,totalprice,nodata;
    /**
     * Read from the intent extras and sent as delivery_address_id, order_id and vendor_id in the
     * request body.
     */
    String deliveryaddrid,orderid,vendorid;

    /**
     * productItems is rebuilt for each response, while mrecyclerViewItems is the list the adapter
     * holds, so rows appear only when items are added to it and the adapter is notified.
     */
    private List<Detailsbo> productItems;
    private List<Object> mrecyclerViewItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderdetails);
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");
         // Bundle.getString yields null for a key the launching intent did not set, and that null
         // is then put into the request object.
         deliveryaddrid = getIntent().getExtras().getString("deliveryaddrid");
         orderid = getIntent().getExtras().getString("orderid");
         vendorid = getIntent().getExtras().getString("vendorid");

        scrollbody = findViewById(R.id.scrollbody);

        recyclerlist = (RecyclerView) findViewById(R.id.recyclerlist);
        recyclerlist.setLayoutManager(new LinearLayoutManager(MyorderDetails.this));
        recyclerlist.setItemAnimator(new DefaultItemAnimator());

        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout) findViewById(R.id.retry_lay);
        menuclick = (LinearLayout) findViewById(R.id.menuclick);

        vendorname = (TextView) findViewById(R.id.vendorname);
        vendoraddress = (TextView) findViewById(R.id.vendoraddress);
        saveas = (TextView) findViewById(R.id.saveas);
        address = (TextView) findViewById(R.id.address);
        orderdatetime = (TextView) findViewById(R.id.orderdatetime);
        totalqty = (TextView) findViewById(R.id.totalqty);
        totalprice = (TextView) findViewById(R.id.totalprice);
        nodata = (TextView) findViewById(R.id.nodata);
        retry = (TextView) findViewById(R.id.retry);
        maintitle = (TextView) findViewById(R.id.maintitle);

        maintitle.setText("Details");

        // The first load starts only when a connection is reported; otherwise the content is
        // hidden and the retry layout is shown.
        if (CheckNetwork.isInternetAvailable(MyorderDetails.this)) {
           new DetailsAsync().execute();
        } else {
            scrollbody.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the connectivity check and restores the scroll body before a new task is
                // started.
                if (CheckNetwork.isInternetAvailable(MyorderDetails.this)) {
                    scrollbody.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    new DetailsAsync().execute();
                } else {
                    scrollbody.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });


        // The adapter receives the same list instance that onPostExecute later appends to, which
        // is why notifyDataSetChanged is enough to refresh it.
        itemsAdapter = new DetailsAdapter(mrecyclerViewItems, getApplicationContext(), new DetailsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position, int id) {
                Detailsbo sitem= (Detailsbo) mrecyclerViewItems.get(position);

            }
        });
        recyclerlist.setAdapter(itemsAdapter);
        // List height is set to the screen height expressed in dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, 1920 px at density 3.0 gives 640, and this number is assigned to the layout
        // params, which take their height in pixels.
        int dpHeight = (int) (metrics.heightPixels / metrics.density);
        recyclerlist.getLayoutParams().height = dpHeight;

        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's menu area acts as the back control and runs the same path as the
                // system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the order list screen is started.
        super.onBackPressed();
        startActivity(new Intent(MyorderDetails.this, MyOrders.class));
    }

    /**
     * onPreExecute shows the spinner on the UI thread, doInBackground sends the request, and
     * onPostExecute parses the result on the UI thread; the result is the raw reply text or null.
     */
    public class DetailsAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            scrollbody.setVisibility(View.GONE);
            progress_lay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            Connection jParser = new Connection();
            String json = null;
            // Any exception while building or sending the request is only printed, which leaves
            // json null so onPostExecute takes its retry branch.
            try {
                JSONObject xobj = new JSONObject();
                xobj.put("customer_id", shpid);
                xobj.put("delivery_address_id", deliveryaddrid);
                xobj.put("vendor_id", vendorid);
                xobj.put("order_id", orderid);

                Log.i("Povamyordersinput", Appconstants.POVA_MYORDER_DETAILS + "    " + xobj.toString());

                json = jParser.sendHttpPostjson2(Appconstants.POVA_MYORDER_DETAILS, xobj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        protected void onPostExecute(String json) {
            // A failed request (null reply) shows the retry layout.
            Log.e("Povamyordersresp", "" + json);
            // The spinner is hidden whatever the outcome.
            scrollbody.setVisibility(View.VISIBLE);
            progress_lay.setVisibility(View.GONE);
            if (json == null) {
                scrollbody.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }

            // The reply must be a JSON array of objects with a Status field. Each "Success" object
            // overwrites the header views, so the last one wins, and appends the items from its
            // Response array. A "Failure" object hides the body and shows its Response string in
            // nodata. Any other status is ignored.
            productItems = new ArrayList<Detailsbo>();
            try {
                JSONArray resmsg = new JSONArray(json);
                for (int i = 0; i < resmsg.length(); i++) {
                    JSONObject resobj = resmsg.getJSONObject(i);
                    if (resobj.getString("Status").equals("Success")) {
                        String order_id = resobj.getString("order_id");
                        String order_dtime = resobj.getString("order_dtime");
                         orderdatetime.setText("Order Delivered on "+order_dtime);

                        String vendor_name = resobj.getString("vendor_name");
                        vendorname.setText(vendor_name);

                        String vendor_address = resobj.getString("vendor_address");
                        vendoraddress.setText(vendor_address);

                        String delivery_location = resobj.getString("delivery_location");
                        String delivery_save_us = resobj.getString("delivery_save_us");
                        saveas.setText(delivery_save_us);

                        String landmark = resobj.getString("landmark");
                        String area = resobj.getString("area");
                        String flat_no = resobj.getString("flat_no");
                        // With flat_no "4B", area "North", landmark "Park" and location "City",
                        // the address shows as "4B, North, Park, City".
                        address.setText(flat_no+", "+area+", "+landmark+", "+delivery_location);

                        JSONArray result = resobj.getJSONArray("Response");
                        for (int j = 0; j < result.length(); j++) {
                            JSONObject jobj = result.getJSONObject(j);
                            String item_id_ = jobj.getString("prodcut_id");
                            String prod_name_ = jobj.getString("pname");
                            String item_qty_ = jobj.getString("order_qty");
                            String price_ = jobj.getString("price");
                            String url = jobj.getString("image");

                            productItems.add(new Detailsbo(url, prod_name_,  item_qty_, price_));
                        }


                    } else if (resobj.getString("Status").equals("Failure")) {
                        String message = resobj.getString("Response");
                        scrollbody.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(message);
                    }
                }

                // This runs even when no item was parsed; a JSONException part way through skips
                // it, so none of the items gathered before the error are shown.
                mrecyclerViewItems.addAll(productItems);
                itemsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
