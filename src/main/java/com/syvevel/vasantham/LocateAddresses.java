/*
 * Lists the customer's saved delivery addresses and lets the user pick one, go back to the device
 * location, or add a new address. onCreate reads the user's id and mobile from the UserInfo
 * preferences, sets up the list and buttons, and starts the AddAddresses task when a connection
 * exists; otherwise it shows the retry panel. AddAddresses posts the id and mobile in the
 * background and, on the main thread, refills mRecyclerItems, the list shared by the adapter and
 * the click handler. Picking an address writes it into the same preferences before JewelHome
 * opens, and coming back to this screen reloads the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.bo.ListAddressesbo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateAddresses extends AppCompatActivity {

    LinearLayout locate_lay,currentlocation_lay,addaddress_lay,progress_lay,retry_lay;
    RecyclerView recyclerlist;
    /**
     * Cleared and refilled in place by AddAddresses and never reassigned, so the object handed to
     * the adapter at construction is the one that changes. It only ever holds ListAddressesbo
     * items, which the cast in the click handler relies on.
     */
    private List<Object> mRecyclerItems = new ArrayList<>();
    /**
     * Scratch list rebuilt on each response; its contents are then copied into mRecyclerItems.
     */
    private List<ListAddressesbo> productItems;
    LocateAdapter itemsAdpter;
    SharedPreferences shp;
    /**
     * Read from UserInfo once in onCreate. shpid and shpmobile form the request body of every
     * AddAddresses run, including runs started by retry or onRestart.
     */
    String shpid,shpname,shpemail,shpmobile,markerlocation,markertitle,markeraddress;
    SharedPreferences.Editor edit;
    TextView nodata,retry;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);

        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile= shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");
        markerlocation= shp.getString("markerlocation", "");
        markertitle= shp.getString("markertitle", "");
        markeraddress= shp.getString("markeraddress", "");

        locate_lay=findViewById(R.id.locate_lay);
        currentlocation_lay=findViewById(R.id.currentlocation_lay);
        addaddress_lay=findViewById(R.id.addaddress_lay);
        progress_lay=findViewById(R.id.progress_lay);
        retry_lay=findViewById(R.id.retry_lay);
        recyclerlist=findViewById(R.id.recyclerlist);
        recyclerlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerlist.setItemAnimator(new DefaultItemAnimator());
        nodata=findViewById(R.id.nodata);
        retry=findViewById(R.id.retry);

        // Runtime permission checks exist only from Android 6.0 (M). Each permission not yet
        // granted is collected so that one request covers them all, and nothing is requested when
        // every check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<String>();
            int Location = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int CoarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int internet = checkSelfPermission(Manifest.permission.INTERNET);
            int Networkstate = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            int Networkchange=checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);

            if (Location != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (CoarseLocation != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (internet != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.INTERNET);
            if (Networkstate != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.ACCESS_NETWORK_STATE);
            if (Networkchange != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CHANGE_NETWORK_STATE);
            if (!permissionsList.isEmpty())
                requestPermissions(
                        permissionsList.toArray(new String[permissionsList.size()]),
                        1);
        }

        // The handler reads the item at the clicked position from mRecyclerItems, so it sees
        // whatever the latest load put there.
        itemsAdpter = new LocateAdapter(mRecyclerItems, getApplicationContext(),new LocateAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position, int item) {
                final ListAddressesbo curObj = (ListAddressesbo) mRecyclerItems.get(position);
                Intent intent = new Intent(LocateAddresses.this,JewelHome.class);
                // The choice is stored as markerlocation "marked", with the address's save_us as
                // the title and location as the address. commit writes synchronously, so the
                // values are saved before JewelHome is started.
                edit = shp.edit();
                edit.putString("markerlocation", "marked");
                edit.putString("markertitle", curObj.getSave_us());
                edit.putString("markeraddress", curObj.getLocation());
                edit.commit();
                startActivity(intent);
            }
        });
        recyclerlist.setAdapter(itemsAdpter);

        currentlocation_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocateAddresses.this,JewelHome.class);
                shp.edit().putString("markerlocation", "").commit(); // home shows the device location again
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Flag for clear Top Activity
                startActivity(intent);
            }
        });
        addaddress_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Addaddress in add mode for a normal address; when the user returns,
                // onRestart reloads the list.
                Intent intent = new Intent(LocateAddresses.this, Addaddress.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Intenttype", "Add");
                intent.putExtra("AddressType","Normal");
                startActivity(intent);
            }
        });

        // Without a connection no request is made: the main panel is hidden and the retry panel is
        // shown instead.
        if (CheckNetwork.isInternetAvailable(LocateAddresses.this)) //returns true if internet available
        {
            new AddAddresses().execute();
        }else{
            locate_lay.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each successful retry starts a new task; its results replace mRecyclerItems.
                if (CheckNetwork.isInternetAvailable(LocateAddresses.this)) //returns true if internet available
                {
                    locate_lay.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    new AddAddresses().execute();
                }else{
                    locate_lay.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // super.onBackPressed finishes this screen first; JewelHome is then started as a new
        // screen.
        Intent intent = new Intent(LocateAddresses.this, JewelHome.class);
        startActivity(intent);
    }

    // Back from Addaddress the addresses load anew, so that the list shows the one saved there.
    @Override
    protected void onRestart() {
        super.onRestart();
        new AddAddresses().execute();
    }

    /**
     * Loads the address list in three stages. The progress panel shows before the request, the
     * HTTP post runs in doInBackground, and parsing and list updates run in onPostExecute on the
     * main thread.
     */
    public class AddAddresses extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress_lay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null if building the JSON or the post throws, and onPostExecute treats null as
            // no result.
            String response = null;
            Connection conn = new Connection();

            // now make json object
            try {
                JSONObject json = new JSONObject();
                // The body carries the mobile and customer_id read from preferences in onCreate,
                // for example {"mobile":"…","customer_id":"…"}.
                json.put("mobile", shpmobile);
                json.put("customer_id", shpid);
                Log.i("PovaListinput",Appconstants.POVA_LISTADDRESSES + "    " + json.toString());
                response = conn.sendHttpPostjson2(Appconstants.POVA_LISTADDRESSES, json, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }

        @Override
        protected void onPostExecute(String in) {

            // On a null response only the progress panel is hidden; the list keeps its previous
            // items.
            if (in == null) {
                progress_lay.setVisibility(View.GONE);
                return;
            }
            Log.e("PovaListresp", in);
            progress_lay.setVisibility(View.GONE);
            productItems = new ArrayList<>();

            try {
                // The reply is expected to be an array of status objects. A Success object carries
                // its addresses under "Resonse", a Failure object carries a message there, and any
                // other Status is skipped. For example, [{"Status":"Success","Resonse":[a,b]}]
                // yields two ListAddressesbo items.
                JSONArray json = new JSONArray(in);

                for (int index = 0; index < json.length(); index++) {
                    JSONObject object = json.getJSONObject(index);
                    if(object.getString("Status").equals("Success")) {
                        final JSONArray jsonarray = object.getJSONArray("Resonse");
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobj = jsonarray.getJSONObject(j);
                            // getString throws if any of the eight fields is missing. That jumps
                            // to the catch and leaves the shown list unchanged.
                            final String delivery_address_id = jsonobj.getString("delivery_address_id");
                            final String location = jsonobj.getString("location");
                            final String save_us = jsonobj.getString("save_us");
                            final String flat_no = jsonobj.getString("flat_no");
                            final String landmark = jsonobj.getString("landmark");
                            final String area = jsonobj.getString("area");
                            final String lat = jsonobj.getString("lat");
                            final String lng = jsonobj.getString("lng");

                            productItems.add(new ListAddressesbo(delivery_address_id, location, save_us, flat_no,landmark,area,lat,lng));
                        }
                    }else if(object.getString("Status").equals("Failure")){
                        String Resonse = object.getString("Resonse");
                        // The failure message is shown as a toast. The list is still replaced
                        // below, so a reply with no Success object empties it.
                        Toast.makeText(LocateAddresses.this,Resonse,Toast.LENGTH_SHORT).show();
                    }

                }
                // The loaded addresses replace the ones shown before.
                mRecyclerItems.clear();
                mRecyclerItems.addAll(productItems);
                // The whole content may have changed (items removed, added or reordered), so a
                // full data-set change is signalled.
                itemsAdpter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
