/*
 * Shows the cart rows kept in the local database with their running total, and lets the user
 * choose a delivery address fetched from the server. onCreate reads the signed-in user's details
 * from the "UserInfo" preferences, wires the custom action bar, the address views and the
 * navigation buttons, and starts ListAddresses when a network is present. ListAddresses posts the
 * mobile number and customer id, adds the parsed addresses to the list behind the adapter and
 * saves the first one as the selection; tapping another address overwrites the same preference
 * keys, and the summary line reads them back through Utils. onResume reloads the cart from
 * DBController each time the screen comes back and recomputes the total through settotal.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.AddressAdapter;
import com.syvevel.vasantham.adapter.CartAdapter;
import com.syvevel.vasantham.bo.Addressbo;
import com.syvevel.vasantham.bo.ListAddressesbo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Helper;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    EditText fname, lname, mobile, city, pin, address,address1;
    TextView total, contnue, next,nodata,noday,retry;
    /**
     * Local database access; onResume reads the cart rows from it through getCartList.
     */
    DBController dbCon;

    ListView cartlistvw;
    /**
     * Rebuilt on each ListAddresses result, then appended to mRecyclerItems.
     */
    private List<ListAddressesbo> productItems;
    private List<Addressbo> productlist;
    SharedPreferences shp;

    String shpid, shpname, shpmobile,shpemail,typeid, itemid;
    TextView email,addressselected,change,maintext,title,adddetails;
    LinearLayout progress_lay,retry_lay,addressselected_lay;
    AddressAdapter itemsAdpter;
    RecyclerView addressrecycler;
    FrameLayout framebody;
    Button addnewaddress;
    Utils utils;
    ListView lists;
    String vendorid,catid;
SharedPreferences.Editor edit;

    /**
     * The list the AddressAdapter displays; ListAddresses adds to it, and the click handler and
     * the preselect step read it by position, so it must hold ListAddressesbo objects only.
     */
    private List<Object> mRecyclerItems = new ArrayList<>();
    /**
     * Replaced on every onResume; settotal reads it, so it must be set before settotal runs.
     */
    ArrayList<ProductBo> cartlist;


    Calendar calen;

    LinearLayout emplay, cartlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        dbCon = new DBController(getApplicationContext());

        // Missing keys come back as empty strings, and shpmobile and shpid are then sent as they
        // are in the address request.
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");
        itemid = shp.getString("itemid", "");

        contnue = (TextView) findViewById(R.id.continu);
        next = (TextView) findViewById(R.id.next);
        total = (TextView) findViewById(R.id.total);
        cartlistvw = (ListView) findViewById(R.id.cartlist);
        emplay = (LinearLayout) findViewById(R.id.emplay);
        cartlay = (LinearLayout) findViewById(R.id.cartlay);


        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View v = getLayoutInflater().inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(v);

        // The inflated custom view sits inside the support Toolbar; zeroing its padding and
        // content insets lets the custom layout span the full bar width.
        Toolbar parent =(Toolbar) v.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);

        TextView mainTitle = (TextView)  v.findViewById(R.id.maintitle);
        mainTitle.setText("Cart");

        LinearLayout menuClick = (LinearLayout) v.findViewById(R.id.menuclick);
        menuClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If the activity was started without extras, getExtras returns null and the swallowed
        // exception leaves vendorid, catid and typeid null; they are still forwarded to
        // Addaddress.
        try {
            vendorid = getIntent().getExtras().getString("vendorid");
            catid = getIntent().getExtras().getString("catid");
            typeid = getIntent().getExtras().getString("typeid");
        }catch (Exception e){}
        utils = new Utils(getApplicationContext());

        TextView mainTitle2 = (TextView) v.findViewById(R.id.maintitle);
        calen = Calendar.getInstance();
        mainTitle2.setText("Cart");


        LinearLayout menuClick2 = (LinearLayout) v.findViewById(R.id.menuclick);
        // Setting a listener again on the same menuclick view replaces the earlier one, with the
        // same back behaviour.
        menuClick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fname = (EditText) findViewById(R.id.fname);
        lname = (EditText) findViewById(R.id.lname);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (TextView) findViewById(R.id.email);
        city = (EditText) findViewById(R.id.city);
        pin = (EditText) findViewById(R.id.pin);
        address = (EditText) findViewById(R.id.add1);
        address1 = (EditText) findViewById(R.id.add2);
        framebody = (FrameLayout)findViewById(R.id.framebody);
        addressrecycler = (RecyclerView)findViewById(R.id.addressrecycler);
        addnewaddress = (Button) findViewById(R.id.addnewaddress);

        addressrecycler.setLayoutManager(new LinearLayoutManager(this));
        addressrecycler.setItemAnimator(new DefaultItemAnimator());


        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout) findViewById(R.id.retry_lay);
        nodata = (TextView)findViewById(R.id.nodata);
        retry = (TextView)findViewById(R.id.retry);
        addressselected_lay = (LinearLayout)findViewById(R.id.addressselected_lay);
        title = (TextView)findViewById(R.id.title);
        addressselected = (TextView)findViewById(R.id.address );
        change = (TextView)findViewById(R.id.change );
        lists = (ListView)findViewById(R.id.lists);
        adddetails = (TextView)findViewById(R.id.adddetails);


        // Clears the title and location left from an earlier selection; the area, flat number and
        // landmark keys are not cleared here and keep their old values until an address is chosen.
        utils.savePreferences("itemtitle","");
        utils.savePreferences("itemaddress","");

        // positicon indexes mRecyclerItems. The chosen id is committed synchronously to
        // "UserInfo", the other fields go through Utils, and the summary is rebuilt from those
        // keys; e.g. flat "4B", area "North", landmark "Park" and location "Main Road" show as
        // "4B, North, Park, Main Road".
        itemsAdpter = new AddressAdapter(mRecyclerItems, getApplicationContext(), new AddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int positicon, int pos) {
                ListAddressesbo listAddressesbo = (ListAddressesbo) mRecyclerItems.get(positicon);
                edit = shp.edit();
                edit.putString("itemid", listAddressesbo.getDelivery_address_id());
                edit.commit();
                utils.savePreferences("itemtitle",listAddressesbo.getSave_us());
                utils.savePreferences("itemaddress",listAddressesbo.getLocation());
                utils.savePreferences("itemarea",listAddressesbo.getArea());
                utils.savePreferences("itemflatno",listAddressesbo.getFlat_no());
                utils.savePreferences("itemlandmark",listAddressesbo.getLandmark());

                Log.e("UtilsValues",utils.loaditemtitle()+",    " +
                        utils.loaditemaddress());

                addressrecycler.setVisibility(View.GONE);
                addressselected_lay.setVisibility(View.VISIBLE);
                title.setText(utils.loaditemtitle());
                addressselected.setText(utils.loadflatno()+", "+utils.loadarea() + ", " +utils.loadlandmark()+", "+ utils.loaditemaddress());
            }

        });
        addressrecycler.setAdapter(itemsAdpter);

        // Reopens the address list so another address can be picked; the summary stays hidden
        // until the next tap or load.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addressrecycler.setVisibility(View.VISIBLE);
                addressselected_lay.setVisibility(View.GONE);
            }
        });

        // Without a network the form body is hidden and the retry layout shown; with one the
        // saved addresses load at once.
        if (!CheckNetwork.isInternetAvailable(CartActivity.this)) //returns true if internet available
        {
            framebody.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);

        } else {
            new ListAddresses().execute();
        }

        // Checks the network again on each tap; only when it is available is the form shown and a
        // new ListAddresses started.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(CartActivity.this)){
                    framebody.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);

                    new ListAddresses().execute();

                }else {
                    framebody.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);

                }
            }
        });

        // The profile name goes into lname; fname is left empty.
        lname.setText(shpname);
        mobile.setText(shpmobile);
        email.setText(shpemail);

        // Opens Addaddress in "Add" mode with the vendor, category and type ids, and finishes this
        // activity so it is no longer on the back stack.
        addnewaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(CartActivity.this, Addaddress.class);
                intent.putExtra("Intenttype", "Add");
                intent.putExtra("vendorid", vendorid);
                intent.putExtra("catid", catid);
                intent.putExtra("typeid", typeid);
                startActivity(intent);
                finish();
            }

        });
        // Like the add-address button, but also passes "AddressType" and a second copy of the
        // vendor id under the key "Vendorid".
        adddetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(CartActivity.this, Addaddress.class);
                intent.putExtra("Intenttype", "Add");
                intent.putExtra("AddressType", "Add");
                intent.putExtra("vendorid", vendorid);
                intent.putExtra("catid", catid);
                intent.putExtra("typeid", typeid);
                intent.putExtra("Vendorid", vendorid);
                startActivity(intent);
                finish();


            }
        });

        // This activity is not finished, so pressing back in JewelHome returns to the cart and
        // onResume refreshes it.
        contnue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent bagin = new Intent(CartActivity.this, JewelHome.class);
                startActivity(bagin);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(CartActivity.this, AddressActivity_carckers.class);
                startActivity(in);
            }
        });
    }


    /**
     * Sums quantity times unit price over cartlist and toggles between the cart layout and the
     * empty layout. Example: rows with count 2 at "150.50" and count 1 at "99" give 301.00 + 99.00
     * = "Total: Rs.400.00". An empty cart shows the empty layout and "Total: Rs.0.00".
     */
    public void settotal() {
        if (cartlist.size() > 0) {

            emplay.setVisibility(View.GONE);
            cartlay.setVisibility(View.VISIBLE);

        double ttlamt = 0.0;
        for (int i = 0; i < cartlist.size(); i++) {
            double qty = cartlist.get(i).getProcount();
            // The price is stored as a string; a value that is not a number makes parseDouble
            // throw NumberFormatException, which nothing here catches.
            double amt = Double.parseDouble(cartlist.get(i).getProamt());

            double proamt = 0.0;

            proamt = qty * amt;

            ttlamt = ttlamt + proamt;

        }
        total.setText(String.format("Total: Rs.%.2f", ttlamt));
    }else{
        emplay.setVisibility(View.VISIBLE);
        cartlay.setVisibility(View.GONE);
            total.setText(String.format("Total: Rs.%.2f", 0.0));
        }
    }

    /**
     * Runs after onCreate and again each time the screen returns, so the list and total reflect
     * any cart changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();




        try {
            // If getCartList throws, the empty list assigned first stays in place, so settotal
            // shows the empty layout rather than failing on a null list.
            cartlist = new ArrayList<ProductBo>();
            cartlist = dbCon.getCartList();


        } catch (Exception exp) {


        }



        CartAdapter adpter = new CartAdapter(CartActivity.this,
                R.layout.cart_item, cartlist);
        cartlistvw.setAdapter(adpter);
        Helper.getListViewSize(cartlistvw);
        settotal();
    }


    @Override
    public void onBackPressed() {

        // Every branch finishes the activity; a start without "num" counts as 0.
        if (getIntent().getIntExtra("num", 0) == 2 ) {
            finish();

        }else if (getIntent().getIntExtra("num", 0) == 1 ) {
            finish();

        }else if (getIntent().getIntExtra("num", 0) == 0 ) {
            finish();
        }
        else{
            finish();
        }
    }

    /**
     * Loads the customer's saved addresses from the server, fills the address list and preselects
     * the first one. It is started on create when online, and from the retry button.
     */
    public class ListAddresses extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Hidden again at the start of onPostExecute, on failure and on success alike.
            progress_lay.setVisibility(View.VISIBLE);


        }



        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread. Any exception is printed and leaves response null, which
            // onPostExecute treats as a failed request.
            Connection cn = new Connection();
            String response = null;
            try {
                //inputs
                JSONObject json = new JSONObject();
                // Request body has the form {"mobile": ..., "customer_id": ...}, using the values
                // read from "UserInfo" in onCreate.
                json.put("mobile",shpmobile);
                json.put("customer_id",shpid);
                Log.i("Addressinput", Appconstants.POVA_LISTADDRESSES + "    " + json.toString());

                response = cn.sendHttpPostjson2(Appconstants.POVA_LISTADDRESSES, json, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String response) {

            // A failed request (null response) shows the retry layout.
            Log.e("Addressresp",""+response);
            progress_lay.setVisibility(View.GONE);
            if (response == null) {
                framebody.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }


            // Expects a JSON array of objects each carrying "Status". On "Success", its "Resonse"
            // array holds the address objects; a missing key makes getString throw JSONException,
            // which skips the remaining steps, so nothing is added and the adapter is not
            // notified.
            productItems = new ArrayList<ListAddressesbo>();
            productlist = new ArrayList<Addressbo>();


            try{
                JSONArray jarry = new JSONArray(response);
                for (int i = 0;i<jarry.length();i++) {
                    JSONObject jOBJ = jarry.getJSONObject(i);
                    String Status = jOBJ.getString("Status");
                    if (Status.equals("Success")) {
                        JSONArray arry = jOBJ.getJSONArray("Resonse");
                        for (int j = 0; j < arry.length(); j++) {
                            JSONObject jobj = arry.getJSONObject(j);
                            String delivery_address_id = jobj.getString("delivery_address_id");
                            String location = jobj.getString("location");
                            String save_us = jobj.getString("save_us");

                            String flat_no = jobj.getString("flat_no");
                            String landmark = jobj.getString("landmark");
                            String area = jobj.getString("area");

                            String lat = jobj.getString("lat");
                            String lng = jobj.getString("lng");

                            productItems.add(new ListAddressesbo(delivery_address_id,location,save_us,flat_no,landmark,area,lat,lng));

                        }
                    }else if (Status.equals("Failure")) {
                        String Resonse = jOBJ.getString("Resonse");

                        addnewaddress.setVisibility(View.VISIBLE);
                        addressrecycler.setVisibility(View.GONE);
                    }
                }
                // Appends to the shared adapter list; it is not emptied here first.
                mRecyclerItems.addAll(productItems);

                // Preselects the first address exactly as a tap would. With no addresses, get(0)
                // throws and the empty catch leaves the preference values untouched.
                try {
                    ListAddressesbo listAddressesbo = (ListAddressesbo) mRecyclerItems.get(0);
                    edit = shp.edit();
                    edit.putString("itemid", listAddressesbo.getDelivery_address_id());
                    edit.commit();
                    utils.savePreferences("itemtitle",listAddressesbo.getSave_us());
                    utils.savePreferences("itemaddress",listAddressesbo.getLocation());
                    utils.savePreferences("itemarea",listAddressesbo.getArea());
                    utils.savePreferences("itemflatno",listAddressesbo.getFlat_no());
                    utils.savePreferences("itemlandmark",listAddressesbo.getLandmark());
                }catch (Exception e){}

                // The summary replaces the list even when no address was parsed; it is then built
                // from whatever the preference keys hold at that point.
                addressrecycler.setVisibility(View.GONE);
                addressselected_lay.setVisibility(View.VISIBLE);
                title.setText(utils.loaditemtitle());
                addressselected.setText(utils.loadflatno()+", "+utils.loadarea() + ", " +utils.loadlandmark()+", "+ utils.loaditemaddress());

                // Needed because mRecyclerItems changed under the adapter; without it the
                // RecyclerView would not show the new rows.
                itemsAdpter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }

}
