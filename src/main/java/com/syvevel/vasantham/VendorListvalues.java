/*
 * Shows the vendors for the type id passed in the launching intent and lets the user filter them
 * by search text or open one vendor's subcategory screen. onCreate wires the views and listeners,
 * then Vendorlist posts the type id and search text on a background thread and, back on the UI
 * thread, rebuilds mRecyclerviewItems, which the vertical adapter renders. Each search edit and
 * each retry tap starts a fresh Vendorlist. The cart read from DBController feeds the
 * restrictvendorjson preference, which is shared through the UserInfo preferences with typeidjson
 * and vendoridjson. VendorScroll parses the same endpoint's reply into VendorScrollbo objects for
 * the horizontal list.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.VendorListAdapter;
import com.syvevel.vasantham.adapter.VendorScrollAdapter;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.bo.VendorScrollbo;
import com.syvevel.vasantham.bo.Vendorlistbo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorListvalues extends AppCompatActivity {
    RecyclerView recyclervendorlist, vendorlistscroll;
    TextView noofrestaurants, nodata;
    EditText searchedit;
    VendorListAdapter itemsAdapter;
    VendorScrollAdapter scrollAdapter;
    String typeid,typeidjson,vendoridjson;
    /**
     * Built fresh by each Vendorlist run and then copied into mRecyclerviewItems.
     */
    private List<Vendorlistbo> productItems;
    private List<VendorScrollbo> scrollItems;

    SharedPreferences.Editor edit;
    SharedPreferences shp;

    /**
     * Backing list handed to itemsAdapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list object.
     */
    private List<Object> mRecyclerviewItems = new ArrayList<>();
    /**
     * Backing list for the horizontal list, filled only by VendorScroll.
     */
    private List<Object> mScrollItems = new ArrayList<>();
    LinearLayout vendorlist_lay, progress_lay, retry_lay;
    TextView retry, add_title;
    DBController dbCon;
    /**
     * Cart rows from the local database; it stays an empty list if the read throws, so the size
     * checks below are never reached with null.
     */
    ArrayList<ProductBo> prlist;
    String restrictvendor,restrictvendorjson;
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorlist);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dbCon = new DBController(getApplicationContext());
        prlist = new ArrayList<>();
        try {
            prlist = dbCon.getCartList();
        } catch (Exception e) {

        }
        // The caller must supply a "typeid" extra; it is sent with every request and passed on to
        // NewSubCategory.
        Bundle extras = getIntent().getExtras();
        typeid = extras.getString("typeid");

        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // These three values are read before the cart loop below runs, so restrictvendorjson holds
        // what was stored before this screen opened.
        typeidjson=shp.getString("typeidjson","");
        vendoridjson=shp.getString("vendoridjson","");
        restrictvendorjson=shp.getString("restrictvendorjson","");


        // Each pass overwrites the same key, so only the last cart item's department remains; with
        // items from departments A then B, the stored value ends as B.
        if (prlist.size()>0)
        {
            for (int i=0;i<prlist.size();i++)
            {
                restrictvendor=prlist.get(i).getDepartment();
                Log.e("restrictvendor",restrictvendor);
                edit=shp.edit();
                edit.putString("restrictvendorjson",restrictvendor);
                edit.commit();
            }
        }

        vendorlist_lay = (LinearLayout) findViewById(R.id.vendorlist_lay);
        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout) findViewById(R.id.retry_lay);
        recyclervendorlist = (RecyclerView) findViewById(R.id.recyclervendorlist);
        vendorlistscroll = (RecyclerView) findViewById(R.id.vendorlistscroll);

        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        searchedit = (EditText) findViewById(R.id.searchedit);
        noofrestaurants = (TextView) findViewById(R.id.noofrestaurants);

        nodata = (TextView) findViewById(R.id.nodata);

        retry = (TextView) findViewById(R.id.retry);
        add_title = (TextView) findViewById(R.id.add_title);
        add_title.setText("Vendors");
        recyclervendorlist.setLayoutManager(new LinearLayoutManager(this));
        recyclervendorlist.setItemAnimator(new DefaultItemAnimator());


        vendorlistscroll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vendorlistscroll.setItemAnimator(new DefaultItemAnimator());

        // The click callback looks the vendor up by adapter position in mRecyclerviewItems, so
        // that list must match what the adapter shows when the tap arrives.
        itemsAdapter = new VendorListAdapter(mRecyclerviewItems, getApplicationContext(), new VendorListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position, int item_id) {
                Vendorlistbo vendor;
                vendor = (Vendorlistbo) mRecyclerviewItems.get(position);
                // Repeats the cart-to-preference step so the stored department reflects the cart
                // as loaded when this screen was created.
                if (prlist.size()>0)
                {
                    for (int i=0;i<prlist.size();i++)
                    {
                        restrictvendor=prlist.get(i).getDepartment();
                        edit=shp.edit();
                        edit.putString("restrictvendorjson",restrictvendor);
                        edit.commit();

                    }
                }
                // Only an open value of exactly "1" opens the vendor; "0" and any other value
                // leave the tap with no effect.
                if (!vendor.getOpen().equals("0")) {

                    if (vendor.getOpen().equals("1")) {

                        Intent intent = new Intent(VendorListvalues.this, NewSubCategory.class);
                        intent.putExtra("typeid", typeid);
                        intent.putExtra("vendorid", vendor.getVendorid());
                        // Stores the chosen type and vendor ids in preferences in addition to the
                        // intent extras, so later screens can read them without the intent.
                        edit=shp.edit();
                        edit.putString("typeidjson", typeid);
                        edit.putString("vendoridjson", vendor.getVendorid());
                        edit.commit();
                        startActivity(intent);
                    }

                }
            }
        });
        recyclervendorlist.setAdapter(itemsAdapter);


        // The first load uses an empty search string; without a connection the list is hidden and
        // the retry view is shown instead.
        if (CheckNetwork.isInternetAvailable(VendorListvalues.this)) {

            new Vendorlist().execute("");
        } else {
            vendorlist_lay.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);

        }
        // Retry checks the connection again before showing the list area and sending the same
        // empty-search request.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CheckNetwork.isInternetAvailable(VendorListvalues.this)) {
                    vendorlist_lay.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    new Vendorlist().execute("");
                } else {
                    vendorlist_lay.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);

                }

            }
        });
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit sends its own request with the trimmed text, so typing "pizza" sends
                // five requests, and whichever reply is applied last decides the list.
                new Vendorlist().execute(s.toString().trim());

            }
        });

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends the same request as Vendorlist but fills mScrollItems with VendorScrollbo objects for
     * the horizontal list; the search string comes from params[0].
     */
    public class VendorScroll extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... params) {
            String products = null;
            Connection c = new Connection();
            try {
                JSONObject object = new JSONObject();
                object.put("type_id", typeid);
                object.put("search", params[0]);

                Log.e("Vendorlist", Appconstants.POVA_VENDORLIST + "    " + object.toString());

                // A thrown exception is only printed, leaving products null.
                products = c.sendHttpPostjson(Appconstants.POVA_VENDORLIST, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return products;
        }

        /**
         * Parses a JSON array of status objects; for each "Success" entry the list is cleared and
         * rebuilt from its "Response" array.
         */
        @Override
        protected void onPostExecute(String str) {
            Log.e("Vendorlistresp", str);
            scrollItems = new ArrayList<VendorScrollbo>();
            try {
                JSONArray jarr = new JSONArray(str);
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject json_data = jarr.getJSONObject(i);

                    // A later "Success" entry clears the items of an earlier one, so only the last
                    // successful entry's vendors survive.
                    if (json_data.getString("Status").equals("Success")) {
                        scrollItems.clear();
                        mScrollItems.clear();
                        scrollAdapter.notifyDataSetChanged();
                        String count = json_data.getString("count");
                        JSONArray jarray = json_data.getJSONArray("Response");


                        for (int j = 0; j < jarray.length(); j++) {
                            json_data = jarray.getJSONObject(j);
                            String vendor_name = json_data.getString("vendor_name");
                            String vendor_id = json_data.getString("vendor_id");
                            String pincode = json_data.getString("pincode");
                            String city = json_data.getString("city");
                            String phone = json_data.getString("phone");
                            String email = json_data.getString("email");
                            String owner_name = json_data.getString("owner_name");
                            String website = json_data.getString("website");
                            String outlets = json_data.getString("outlets");
                            String type_id = json_data.getString("type_id");
                            String open = json_data.getString("open");
                            String primary_address = json_data.getString("primary_address");
                            String license = json_data.getString("license");
                            String fssai = json_data.getString("fssai");
                            String gst = json_data.getString("gst");
                            String shop_pictures_1 = json_data.getString("shop_pictures_1");
                            String shop_pictures_2 = json_data.getString("shop_pictures_2");
                            String shop_pictures_3 = json_data.getString("shop_pictures_3");

                            // The open flag goes last in this constructor, after the three picture
                            // fields; it sits in a different place in the JSON read order.
                            scrollItems.add(new VendorScrollbo(vendor_name, vendor_id,
                                    pincode, city, phone, email, owner_name, website, outlets,
                                    type_id, primary_address, license, fssai, gst,
                                    shop_pictures_1, shop_pictures_2, shop_pictures_3, open));

                        }
                    }
                }
                // The new items are appended after the clears above, and the list and progress
                // views are toggled only when parsing finishes without a JSONException.
                mScrollItems.addAll(scrollItems);
                scrollAdapter.notifyDataSetChanged();
                vendorlist_lay.setVisibility(View.VISIBLE);
                progress_lay.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the vertical vendor list. onPreExecute swaps the list for a progress view,
     * doInBackground posts {"type_id", "search"} to the vendor-list URL, and onPostExecute applies
     * the reply.
     */
    public class Vendorlist extends AsyncTask<String, String, String> {
        /**
         * Keeps the search text this task was started with; it is assigned in doInBackground.
         */
        String searchvalue = null;

        @Override
        protected void onPreExecute() {
            vendorlist_lay.setVisibility(View.GONE);
            progress_lay.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {
            searchvalue = params[0];
            String products = null;
            Connection c = new Connection();
            try {
                JSONObject object = new JSONObject();
                object.put("type_id", typeid);
                object.put("search", params[0]);

                Log.e("Vendorlist", Appconstants.POVA_VENDORLIST + "    " + object.toString());

                // An exception while building or sending the request leaves products null, and
                // onPostExecute treats null as a failed call.
                products = c.sendHttpPostjson(Appconstants.POVA_VENDORLIST, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return products;
        }

        @Override
        protected void onPostExecute(String str) {
            Log.e("Vendorlistresp", "" + str);
            // A null reply hides the progress view and shows retry, returning before any parsing
            // so the current list stays unchanged.
            if (str == null) {
                progress_lay.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }
            // A new list per reply, so items from an earlier search never carry over.
            productItems = new ArrayList<Vendorlistbo>();
            try {
                JSONArray jarr = new JSONArray(str);
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject json_data = jarr.getJSONObject(i);

                    // A "Success" entry clears the visible list first, then collects its vendors;
                    // if two entries succeed, only the second one's vendors are kept.
                    if (json_data.getString("Status").equals("Success")) {
                        productItems.clear();
                        mRecyclerviewItems.clear();
                        itemsAdapter.notifyDataSetChanged();
                        String count = json_data.getString("count");
                        nodata.setVisibility(View.GONE);
                        // The count string is shown as sent, with a label added; a count of "12"
                        // displays "12 Vendors".
                        noofrestaurants.setText(count + " Vendors");
                        JSONArray jarray = json_data.getJSONArray("Response");


                        for (int j = 0; j < jarray.length(); j++) {
                            json_data = jarray.getJSONObject(j);
                            String vendor_name = json_data.getString("vendor_name");
                            String vendor_id = json_data.getString("vendor_id");
                            String pincode = json_data.getString("pincode");
                            String city = json_data.getString("city");
                            String phone = json_data.getString("phone");
                            String email = json_data.getString("email");
                            String owner_name = json_data.getString("owner_name");
                            String website = json_data.getString("website");
                            String outlets = json_data.getString("outlets");
                            String type_id = json_data.getString("type_id");
                            String open = json_data.getString("open");
                            String primary_address = json_data.getString("primary_address");
                            String license = json_data.getString("license");
                            String fssai = json_data.getString("fssai");
                            String gst = json_data.getString("gst");
                            String shop_pictures_1 = json_data.getString("shop_pictures_1");
                            String shop_pictures_2 = json_data.getString("shop_pictures_2");
                            String shop_pictures_3 = json_data.getString("shop_pictures_3");
                            String rating=json_data.getString("rating");
                            Log.e("RATING",rating);
                            // Every vendor object needs all nineteen keys; a missing key throws
                            // JSONException, which ends parsing and skips the view updates after
                            // the loop.
                            productItems.add(new Vendorlistbo(vendor_name, vendor_id,
                                    pincode, city, phone, email, owner_name, website, outlets,
                                    type_id, primary_address, license, fssai, gst,
                                    shop_pictures_1, shop_pictures_2, shop_pictures_3, open,rating));

                        }
                    } else if (json_data.getString("Status").equals("Failure")) {
                        // On "Failure" the "Response" value is a message, shown in the nodata view
                        // while the list and count are cleared.
                        String msg = json_data.getString("Response");
                        mRecyclerviewItems.clear();
                        noofrestaurants.setText("");

                        vendorlist_lay.setVisibility(View.GONE);
                        progress_lay.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(msg);
                    }


                }
                // Runs after every entry is handled; after a "Failure" productItems is still
                // empty, so nothing is added, but vendorlist_lay is made visible again here.
                mRecyclerviewItems.addAll(productItems);
                itemsAdapter.notifyDataSetChanged();
                vendorlist_lay.setVisibility(View.VISIBLE);
                progress_lay.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the default back behavior, which closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
