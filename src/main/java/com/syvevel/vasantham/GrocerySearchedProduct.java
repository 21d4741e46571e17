/*
 * Lists the products the server returns for the current department, narrowed by a search text or a
 * subcategory id from the launching intent. onCreate binds the shared grid page and starts
 * SearchTask. SearchTask's background step calls departmentProducts, which posts a JSON body and
 * returns the raw reply or null. onPostExecute then parses that reply with
 * NewArriveActivity.parseProducts into the grid. A failed request or parse shows the error panel,
 * whose retry link starts a fresh task, while an empty result shows the no-data text. The cart
 * badge is read again from the local database on every resume.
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

import com.syvevel.vasantham.adapter.SearchedProductsAdapter;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Products of the current department that match the "search" extra (from SearchPage) or belong
 * to the subcategory of the "subcatid" extra (from FilterPage), titled by the "name" extra.
 */
public class GrocerySearchedProduct extends AppCompatActivity {

    Utils utils;
    DBController dbCon;
    /**
     * Both come from the launching intent, and either may be null; departmentProducts then leaves
     * that key out of the request.
     */
    String search, subcatid;
    GridView grid;
    LinearLayout proglay, emplay;
    TextView nodata, retry, errortext, menu_title, cart_text;
    ImageView menu_img;
    FrameLayout cart_frame;
    /**
     * Both stay null until the first reply has been parsed in SearchTask.onPostExecute, which is
     * why onResume tests adapter before using it.
     */
    ArrayList<ProductBo> prolist;
    SearchedProductsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_grid_page);
        utils = new Utils(this);
        dbCon = new DBController(this);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws.
        search = getIntent().getExtras().getString("search");
        subcatid = getIntent().getExtras().getString("subcatid");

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
        menu_title.setText(getIntent().getExtras().getString("name"));

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrocerySearchedProduct.this, CartActivity.class);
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
                // This builds a new SearchTask each time, because an AsyncTask instance can be
                // executed only once.
                new SearchTask().execute();
            }
        });
        new SearchTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every return to this screen, so a change made on the cart page
        // shows here; the grid is redrawn only once an adapter exists.
        cartcount();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void cartcount() {
        // The "" + turns the value into a String, so setText(CharSequence) is called rather than
        // the int overload, which takes a resource id.
        cart_text.setText("" + dbCon.getOverAll());
    }

    /**
     * Posts the request of Products (the current department's products and their subcategories),
     * narrowed by search and subcat where they are not null; the reply, or null.
     */
    static String departmentProducts(Utils utils, String search, String subcat) {
        // Any failure while building or posting the body is printed and becomes a null reply,
        // which SearchTask handles as an error.
        try {
            JSONObject json = new JSONObject();
            json.put("fortune", "1");
            json.put("deptid", utils.DeptID());
            // JSONObject.put with a null value removes the key instead of storing null, so a
            // missing search or subcat drops out of the body.
            json.put("search", search);
            json.put("subcat", subcat);
            // The request is sent once with start 0 and limit 100, and no later request asks for a
            // further window.
            json.put("start", "0");
            json.put("limit", "100");
            Log.i("departmentProducts", Appconstants.GET_SUBCATEGORY_LIST + "    " + json.toString());
            return new Connection().sendHttpPostjson(Appconstants.GET_SUBCATEGORY_LIST, json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the department's product list, as Products does, narrowed by "search" or "subcat"
     * (an absent one is not sent).
     */
    private class SearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return departmentProducts(utils, search, subcatid);
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("SearchTask resp", "" + response);
            // The spinner is hidden before parsing, so it goes away on success and on failure
            // alike.
            proglay.setVisibility(View.GONE);
            try {
                // A null reply makes new JSONArray throw, and so does a malformed reply or a
                // missing key inside parseProducts; each of these ends in the error panel.
                // Products built here are typed "Product".
                prolist = NewArriveActivity.parseProducts(new JSONArray(response), "Product");
                adapter = new SearchedProductsAdapter(GrocerySearchedProduct.this, R.layout.list_item, prolist);
                grid.setAdapter(adapter);
                // An empty list is not an error: the grid stays empty and the no-data text
                // appears.
                nodata.setVisibility(prolist.size() == 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                // This shows the error panel, whose retry link starts the request again.
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
            }
        }
    }
}
