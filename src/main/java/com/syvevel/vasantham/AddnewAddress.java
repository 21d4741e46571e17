/*
 * Lists the signed-in user's saved delivery addresses and lets them add a new one. onCreate reads
 * the user's id and mobile from the "UserInfo" preferences, binds a RecyclerView to the shared
 * mRecyclerItems list, and starts the AddAddresses task when CheckNetwork reports a connection.
 * AddAddresses posts the mobile and customer_id as JSON to POVA_LISTADDRESSES off the UI thread.
 * Back on the UI thread it parses the reply into ListAddressesbo items that replace the list
 * contents. A null result or no network swaps the list and the add button for a retry layout. The
 * add button opens Addaddress, and onRestart reloads the list when the user comes back.
 */
package com.syvevel.vasantham;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.ListAddresses;
import com.syvevel.vasantham.bo.ListAddressesbo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddnewAddress extends AppCompatActivity {
    SharedPreferences shp;
    LinearLayout progress_lay, retry_lay, menuclick;
    TextView nodata, maintitle, retry;
    ScrollView scroll_lay;
    /**
     * Copied once in onCreate from "UserInfo"; a missing key yields an empty string, which is then
     * sent in the request as is.
     */
    String shpid, shpname, shpemail, shpmobile;
    RecyclerView manageaddressesrecycler;
    /**
     * productItems is rebuilt for each reply, while mRecyclerItems is the very object handed to
     * the adapter in onCreate and is only changed in place with clear and addAll.
     */
    private List<ListAddressesbo> productItems;
    private List<Object> mRecyclerItems = new ArrayList<>();
    ListAddresses itemsAdpter;
    Button addnewaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manageaddress_items);

        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");

        progress_lay = findViewById(R.id.progress_lay);
        retry_lay = findViewById(R.id.retry_lay);
        nodata = findViewById(R.id.nodata);
        retry = findViewById(R.id.retry);
        scroll_lay = findViewById(R.id.scroll_lay);
        menuclick = findViewById(R.id.menuclick);
        manageaddressesrecycler = findViewById(R.id.manageaddressesrecycler);
        maintitle = findViewById(R.id.maintitle);
        addnewaddress = findViewById(R.id.addnewaddress);

        /*************************** PERMISSION MANAGER *************************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int col_locationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int internet_Permission = checkSelfPermission(Manifest.permission.INTERNET);
            int access_network_Permission = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            int change_network_Permission = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            List<String> permissions = new ArrayList<String>();
            if (locationPermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (col_locationPermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (internet_Permission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.INTERNET);
            if (access_network_Permission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            if (change_network_Permission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.CHANGE_NETWORK_STATE);

            if (!permissions.isEmpty())
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
        }

        maintitle.setText("Manage Address");

        manageaddressesrecycler.setLayoutManager(new LinearLayoutManager(AddnewAddress.this));
        manageaddressesrecycler.setItemAnimator(new DefaultItemAnimator());
        // The callback casts the item at the tapped position to ListAddressesbo; the cast holds
        // because mRecyclerItems only ever receives ListAddressesbo objects from productItems.
        itemsAdpter = new ListAddresses(mRecyclerItems, getApplicationContext(), new ListAddresses.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position, int i) {
                ListAddressesbo listAddressesbo = (ListAddressesbo) mRecyclerItems.get(position);
            }
        });
        manageaddressesrecycler.setAdapter(itemsAdpter);

        // Without a connection no task starts and the screen opens directly on the retry layout.
        if (CheckNetwork.isInternetAvailable(AddnewAddress.this)) {
            new AddnewAddress.AddAddresses().execute();
        } else {
            scroll_lay.setVisibility(View.GONE);
            addnewaddress.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        // Retry restores the list and the add button before loading again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(AddnewAddress.this)) {
                    scroll_lay.setVisibility(View.VISIBLE);
                    addnewaddress.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    new AddnewAddress.AddAddresses().execute();
                } else {
                    scroll_lay.setVisibility(View.GONE);
                    addnewaddress.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addnewaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(AddnewAddress.this, Addaddress.class);
                // Both extras are fixed strings for Addaddress; AddressActivity sends AddressType
                // "Add" plus a Vendorid instead of "Normal".
                go.putExtra("Intenttype", "Add");
                go.putExtra("AddressType", "Normal");
                startActivity(go);
            }
        });
    }

    /**
     * Only defers to the default, so back simply leaves this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Back from Addaddress the addresses load anew, so that the list shows the one saved there.
    @Override
    protected void onRestart() {
        super.onRestart();
        // No network check is made here; if the request throws, the null result takes the retry
        // path in onPostExecute.
        new AddAddresses().execute();
    }

    /***************************** LIST ADDRESSES *********************************/
    public class AddAddresses extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress_lay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String responsedata;
            Connection appC = new Connection();
            try {
                JSONObject json = new JSONObject();
                // The body has two string fields, e.g. {"mobile":"<stored
                // mobile>","customer_id":"<stored id>"}.
                json.put("mobile", shpmobile);
                json.put("customer_id", shpid);

                Log.i("PovaListinput", Appconstants.POVA_LISTADDRESSES + "    " + json.toString());
                responsedata = appC.sendHttpPostjson2(Appconstants.POVA_LISTADDRESSES, json, "");
            } catch (Exception e) {
                e.printStackTrace();
                responsedata = null;
            }
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("PovaListresp", "" + result);
            // The progress layout is hidden before the null check, so it goes away on both success
            // and failure.
            progress_lay.setVisibility(View.GONE);
            if (result == null) {
                scroll_lay.setVisibility(View.GONE);
                addnewaddress.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }
            productItems = new ArrayList<ListAddressesbo>();

            try {
                // The reply must be a top-level JSON array of objects, each with a "Status". A
                // "Success" object carries an array of addresses under "Resonse", each with eight
                // string fields. A "Failure" object carries a message string under the same key.
                // Any other status is skipped, and a missing key throws JSONException, which ends
                // parsing before the list is replaced, so the old items stay on screen.
                JSONArray jarr = new JSONArray(result);
                for (int j = 0; j < jarr.length(); j++) {
                    JSONObject Obj = jarr.getJSONObject(j);

                    String staus = Obj.getString("Status");
                    if (staus.equals("Success")) {
                        JSONArray responseArr = Obj.getJSONArray("Resonse");

                        for (int i = 0; i < responseArr.length(); i++) {
                            JSONObject object = responseArr.getJSONObject(i);

                            String delivery_address_id = object.getString("delivery_address_id");
                            String location = object.getString("location");
                            String save_us = object.getString("save_us");
                            String flat_no = object.getString("flat_no");
                            String landmark = object.getString("landmark");
                            String area = object.getString("area");
                            String lat = object.getString("lat");
                            String lng = object.getString("lng");

                            productItems.add(new ListAddressesbo(delivery_address_id, location, save_us, flat_no, landmark, area, lat, lng));
                        }
                    } else if (staus.equals("Failure")) {
                        String response = Obj.getString("Resonse");
                        // The loop goes on after a failure, and the list is still cleared below;
                        // e.g. [{"Status":"Failure","Resonse":"no address"}] shows that toast and
                        // leaves an empty list.
                        Toast.makeText(AddnewAddress.this,response, Toast.LENGTH_SHORT).show();
                    }
                }

                // The loaded addresses replace the ones shown before.
                mRecyclerItems.clear();
                mRecyclerItems.addAll(productItems);
                // notifyDataSetChanged redraws every row, since no per-item changes are tracked.
                itemsAdpter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
