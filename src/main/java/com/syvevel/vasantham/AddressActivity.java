/*
 * Lets the user pick a delivery address and confirm contact details before moving on to
 * PreviewActivity. onCreate reads the profile from "UserInfo", takes an optional vendorid extra,
 * builds a custom action bar, clears the stored item title and address, and loads addresses with
 * the ListAddresses task when CheckNetwork reports a connection. Tapping an address stores its id
 * in "UserInfo" and its fields through Utils, then swaps the list for a summary of the pick; the
 * change link shows the list again. Submit checks the mobile length and the stored pick before
 * forwarding the form fields and vendorid, and back always opens CartActivity.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.AddressAdapter;
import com.syvevel.vasantham.bo.Addressbo;
import com.syvevel.vasantham.bo.ListAddressesbo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity {
    SharedPreferences shp;
    String shpid, shpname, shpmobile, shpemail, itemid;

    SharedPreferences.Editor edit;
    FrameLayout framebody;
    RecyclerView addressrecycler;
    EditText fname, lname, address, city, pin, address1;
    TextView nodata, title, addressselected, retry, adddetails, change;
    EditText mobile;
    TextView maintext, email, submit;
    DBController dbCon;
    private List<Object> mRecyclerItems = new ArrayList<>();
    AddressAdapter itemsAdpter;
    LinearLayout progress_lay, retry_lay, addressselected_lay;
    Button addnewaddress;
    Calendar calen;
    private List<Addressbo> productlist;
    private List<ListAddressesbo> productItems;
    ListView lists;
    Utils utils;
    /**
     * Stays null when the launching intent has no "vendorid" extra, and is then forwarded as null
     * to Addaddress and PreviewActivity.
     */
    String vendorid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_lay);

        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");
        itemid = shp.getString("itemid", "");

        // Bundle.getString returns null for an absent key, which the else branch only logs.
        if(getIntent().getExtras().getString("vendorid")!=null){
            vendorid = getIntent().getExtras().getString("vendorid");
        }else{
            Log.e("Addressvendorid","No");
        }

        utils = new Utils(getApplicationContext());
        dbCon = new DBController(getApplicationContext());
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false); // show or hide the default home button
        ab.setDisplayShowCustomEnabled(true); // enable overriding the default toolbar layout
        ab.setDisplayShowTitleEnabled(false); // disable the default title element
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater mInflater = getLayoutInflater();
        View customView = mInflater.inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(customView);
        // The custom view sits inside the action bar's Toolbar; zeroing its padding and content
        // insets lets the custom layout use the full bar width.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        maintext = customView.findViewById(R.id.maintitle);
        calen = Calendar.getInstance();

        maintext.setText("Delivery Address");

        LinearLayout menuclick = customView.findViewById(R.id.menuclick);

        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        city = findViewById(R.id.city);
        pin = findViewById(R.id.pin);
        address = findViewById(R.id.add1);
        address1 = findViewById(R.id.add2);

        submit = findViewById(R.id.submit);
        framebody = findViewById(R.id.framebody);
        addressrecycler = findViewById(R.id.addressrecycler);
        addnewaddress = findViewById(R.id.addnewaddress);
        addressrecycler.setLayoutManager(new LinearLayoutManager(AddressActivity.this));
        addressrecycler.setItemAnimator(new DefaultItemAnimator());

        progress_lay = findViewById(R.id.progress_lay);
        retry_lay = findViewById(R.id.retry_lay);
        nodata = findViewById(R.id.nodata);
        retry = findViewById(R.id.retry);
        addressselected_lay = findViewById(R.id.addressselected_lay);
        title = findViewById(R.id.title);
        addressselected = findViewById(R.id.address);
        change = findViewById(R.id.change);
        lists = findViewById(R.id.lists);
        adddetails = findViewById(R.id.adddetails);

        // Clearing these two values at start means an address picked in an earlier visit does not
        // satisfy the submit check until a new one is tapped.
        utils.savePreferences("itemtitle", "");
        utils.savePreferences("itemaddress", "");

        itemsAdpter = new AddressAdapter(mRecyclerItems, getApplicationContext(), new AddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position, int i) {
                ListAddressesbo listAddressesbo = (ListAddressesbo) mRecyclerItems.get(position);
                // commit writes synchronously; the id goes into "UserInfo" under "itemid", the key
                // read in onCreate, while the remaining fields are stored through Utils.
                edit = shp.edit();
                edit.putString("itemid", listAddressesbo.getDelivery_address_id());
                edit.commit();
                utils.savePreferences("itemtitle", listAddressesbo.getSave_us());
                utils.savePreferences("itemaddress", listAddressesbo.getLocation());
                utils.savePreferences("itemarea", listAddressesbo.getArea());
                utils.savePreferences("itemflatno", listAddressesbo.getFlat_no());
                utils.savePreferences("itemlandmark", listAddressesbo.getLandmark());

                Log.e("UtilsValues", utils.loaditemtitle() + ",    " + utils.loaditemaddress());
                addressrecycler.setVisibility(View.GONE);
                addressselected_lay.setVisibility(View.VISIBLE);
                title.setText(utils.loaditemtitle());
                // The summary joins the stored flat number, area, landmark and location in that
                // order, e.g. "4B", "North", "Park", "Main Road" gives "4B, North, Park, Main
                // Road".
                addressselected.setText(utils.loadflatno() + ", " + utils.loadarea() + ", " + utils.loadlandmark() + ", " + utils.loaditemaddress());
            }
        });
        addressrecycler.setAdapter(itemsAdpter);

        // The stored pick is kept, so submit still accepts it even while the list is showing
        // again.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressrecycler.setVisibility(View.VISIBLE);
                addressselected_lay.setVisibility(View.GONE);
            }
        });

        if (CheckNetwork.isInternetAvailable(AddressActivity.this)) {
            new AddressActivity.ListAddresses().execute();
        } else {
            framebody.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(AddressActivity.this)) {
                    framebody.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    new ListAddresses().execute();
                } else {
                    framebody.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        lname.setText(shpname);
        mobile.setText(shpmobile);
        email.setText(shpemail);

        // This button sends only Intenttype, while the adddetails link below also sends
        // AddressType "Add" and the vendor id.
        addnewaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(AddressActivity.this, Addaddress.class);
                go.putExtra("Intenttype", "Add");
                startActivity(go);
            }
        });

        adddetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(AddressActivity.this, Addaddress.class);
                go.putExtra("Intenttype", "Add");
                go.putExtra("AddressType","Add");
                go.putExtra("Vendorid",vendorid);
                startActivity(go);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two checks only set error messages and do not stop the flow; navigation
                // depends solely on the length check and the stored pick below.
                if (lname.getText().toString().trim().length() == 0) {
                    lname.setError("Name Should not be empty");
                }

                if (mobile.getText().toString().trim().length() == 0) {
                    mobile.setError("Mobile Number should not be empty.");
                }

                // The length is counted on the trimmed text, so an empty field first gets "should
                // not be empty" and then has it replaced by "Invalid Mobile number", and any
                // 10-character entry passes, e.g. "12345 6789".
                if (mobile.getText().toString().trim().length() != 10) {
                    mobile.setError("Invalid Mobile number");
                } else {
                    // Both stored values must be non-empty, which in the code shown happens only
                    // after a tap on an address, since onCreate clears them.
                    if (!utils.loaditemtitle().equals("") && !utils.loaditemaddress().equals("")) {
                        Intent go = new Intent(AddressActivity.this, PreviewActivity.class);
                        // Only the free-text form fields go in this bundle; the picked address
                        // reaches later screens only through the stored preferences.
                        Bundle bun = new Bundle();
                        bun.putString("address", address.getText().toString().trim());
                        bun.putString("address1", address1.getText().toString().trim());
                        bun.putString("fname", fname.getText().toString().trim());
                        bun.putString("lname", lname.getText().toString().trim());
                        bun.putString("mobile", mobile.getText().toString().trim());
                        bun.putString("pin", pin.getText().toString().trim());
                        bun.putString("email", email.getText().toString().trim());
                        bun.putString("city",city.getText().toString().trim());
                        go.putExtras(bun);
                        go.putExtra("vendorid",vendorid);
                        startActivity(go);
                    }
                    else {
                        Toast.makeText(AddressActivity.this, "Address Should not be empty", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; it starts CartActivity with
        // "num" set to 1 and sets no intent flags.
        Intent go = new Intent(AddressActivity.this, CartActivity.class);
        Bundle bun1 = new Bundle();
        bun1.putInt("num", 1);
        go.putExtras(bun1);
        startActivity(go);
    }

    /***************************** LIST ADDRESSES *********************************/
    public class ListAddresses extends AsyncTask<String, String, String> {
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
                json.put("mobile", shpmobile);
                json.put("customer_id", shpid);

                Log.i("Addressinput", Appconstants.POVA_LISTADDRESSES + "    " + json.toString());
                responsedata = appC.sendHttpPostjson2(Appconstants.POVA_LISTADDRESSES, json, "");
            } catch (Exception e) {
                e.printStackTrace();
                responsedata = null;
            }
            return responsedata;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request (null result) shows the retry layout.
            Log.e("Addressresp", "" + result);
            progress_lay.setVisibility(View.GONE);
            if (result == null) {
                framebody.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }
            productItems = new ArrayList<ListAddressesbo>();
            // Each reply starts from fresh lists, and only productItems is filled.
            productlist = new ArrayList<Addressbo>();

            try {
                JSONArray jarr = new JSONArray(result);
                for (int j = 0; j < jarr.length(); j++) {
                    JSONObject Obj = jarr.getJSONObject(j);

                    String staus = Obj.getString("Status");
                    // Success leaves the add button's visibility as the layout sets it.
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
                        // On failure the message is read but not displayed; the add button is
                        // shown and the address list hidden, so a user with no addresses is led to
                        // add one.
                        String response = Obj.getString("Resonse");
                        addnewaddress.setVisibility(View.VISIBLE);
                        addressrecycler.setVisibility(View.GONE);
                    }
                }

                // Items are appended to what mRecyclerItems already holds; onCreate starts it
                // empty, and the retry link only appears after a failed load, which adds nothing.
                mRecyclerItems.addAll(productItems);
                itemsAdpter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
