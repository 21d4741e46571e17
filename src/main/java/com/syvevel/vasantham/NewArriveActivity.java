/*
 * Shows either new arrivals or offers in a grid, picking which one from the "name" extra. onCreate
 * derives type from that extra and builds a GET URL from the stored id and type. It then runs
 * GetNewArrivelTask, whose reply goes through parseProducts into ProductsAdapter1. parseProducts
 * and num are static so that GrocerySearchedProduct can parse its reply the same way. A failed
 * fetch or parse shows the error panel with a retry link, and onResume refreshes the cart badge
 * and the rows.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.adapter.ProductsAdapter1;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New arrivals, or with the "name" extra "Offers" the products on offer, in a two-column grid
 * whose plus and minus change the cart.
 */
public class NewArriveActivity extends AppCompatActivity {

    Utils utils;
    DBController dbCon;
    /**
     * "Arrive" or "Offer": asked of the server and handed on to SingleProductActivity, which loads
     * its related list by it.
     */
    String type;
    GridView grid;
    LinearLayout proglay, emplay;
    TextView nodata, retry, errortext, menu_title, cart_text;
    ImageView menu_img;
    FrameLayout cart_frame;
    /**
     * Holds the products of the last reply; each successful fetch replaces the list rather than
     * adding to it.
     */
    ArrayList<ProductBo> arrivelist;
    ProductsAdapter1 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_grid_page);
        utils = new Utils(this);
        dbCon = new DBController(this);
        String name = getIntent().getExtras().getString("name");
        // Example: a name of "Offers" gives "Offer". Any other name, including a missing one,
        // gives "Arrive". Writing the constant first avoids a NullPointerException when name is
        // null.
        type = "Offers".equals(name) ? "Offer" : "Arrive";

        grid = (GridView) findViewById(R.id.grid);
        proglay = (LinearLayout) findViewById(R.id.progressBar);
        emplay = (LinearLayout) findViewById(R.id.emplay);
        nodata = (TextView) findViewById(R.id.nodata);
        retry = (TextView) findViewById(R.id.retry);
        errortext = (TextView) findViewById(R.id.errortext);
        menu_title = (TextView) findViewById(R.id.menu_title);
        cart_text = (TextView) findViewById(R.id.cart_text);
        menu_img = (ImageView) findViewById(R.id.menu_img);
        cart_frame = (FrameLayout) findViewById(R.id.cart_frame);
        menu_title.setText(name);

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewArriveActivity.this, CartActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 0);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emplay.setVisibility(View.GONE);
                proglay.setVisibility(View.VISIBLE);
                // Retry rebuilds the same URL from type, and a new task is needed because an
                // AsyncTask runs only once.
                new GetNewArrivelTask().execute(Appconstants.NEW_ARRIVEL_LIST + utils.loadId() + "&type=" + type);
            }
        });
        // Example: with type "Offer", the URL is NEW_ARRIVEL_LIST, then the id from loadId, then
        // "&type=Offer".
        new GetNewArrivelTask().execute(Appconstants.NEW_ARRIVEL_LIST + utils.loadId() + "&type=" + type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartcount();
        // Counts may have changed in the cart or on a product's page.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void cartcount() {
        cart_text.setText("" + dbCon.getOverAll());
    }

    /**
     * Fetches the list at URL[0]. The reply is an array of entries with Status and Response, the
     * products of every "Success" entry being listed.
     */
    private class GetNewArrivelTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... URL) {
            Log.i("GetNewArrivelTask URL: ", URL[0]);
            return new Connection().connStringResponse(URL[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("GetNewArrivelTask resp", "" + response);
            // The spinner is hidden before parsing, so it goes away whether or not the parse
            // succeeds.
            proglay.setVisibility(View.GONE);
            try {
                // Any parse failure, even a missing key in one product, discards the whole list
                // and shows the error panel.
                arrivelist = parseProducts(new JSONArray(response), type);
                adapter = new ProductsAdapter1(NewArriveActivity.this, R.layout.list_item, arrivelist);
                grid.setAdapter(adapter);
                nodata.setVisibility(arrivelist.size() == 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
            }
        }
    }

    /**
     * Products of every "Success" entry of a reply, typed with type. Used here and by
     * GrocerySearchedProduct.
     */
    static ArrayList<ProductBo> parseProducts(JSONArray array, String type) throws JSONException {
        ArrayList<ProductBo> list = new ArrayList<>();
        // Every entry is checked in order, so the products of several successful entries are
        // joined into one list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // getString throws if an entry has no Status, which aborts the whole parse; any other
            // status simply skips the entry.
            if (!obj.getString("Status").equals("Success")) {
                continue;
            }
            JSONArray response = obj.getJSONArray("Response");
            for (int j = 0; j < response.length(); j++) {
                JSONObject pro = response.getJSONObject(j);
                ProductBo bo = new ProductBo();
                bo.setProid(pro.getString("id"));
                bo.setProname(pro.getString("pname"));
                // The image value from the reply is put after the image domain constant to form
                // the address the adapter loads.
                bo.setProimg(Appconstants.DOFIRST_IMAGE_DOMAIN + pro.getString("image"));
                // The four amounts go through num, while the other fields are copied as the reply
                // gives them.
                bo.setProamt(num(pro, "price"));
                bo.setProcommission(num(pro, "commission"));
                bo.setOffprice(num(pro, "offprice"));
                bo.setOut_of_stock(num(pro, "outof_stock"));
                bo.setDepartment(pro.getString("department"));
                bo.setSubcatid(pro.getString("subcat"));
                bo.setProtodyoff(pro.getString("todayoffer"));
                // The given type is stored on every product, so later screens can tell which list
                // it came from.
                bo.setProtype(type);
                list.add(bo);
            }
        }
        return list;
    }

    /**
     * A "null" or blank amount is kept as "0": the adapters compare with "0" and parse the rest.
     */
    static String num(JSONObject obj, String key) throws JSONException {
        // getString turns a JSON null into the text "null", which is why that text is tested.
        // Examples: " 12.50 " becomes "12.50", while "" and "NULL" become "0". A missing key
        // throws.
        String val = obj.getString(key).trim();
        return val.equalsIgnoreCase("null") || val.equals("") ? "0" : val;
    }
}
