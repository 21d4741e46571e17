/*
 * Shows a grid of categories for one vendor and type, fetched from the server, and opens
 * SubCategory for the tapped entry. onCreate reads typeid and vendorid from the launching intent,
 * wires the views in init and the listeners in onclick, then starts a GetNewArrivelTask. That task
 * posts both ids in the background, and in onPostExecute it appends the parsed entries to
 * arrivelist and builds or refreshes the NewSubCatAdapter. The scroll listener, the retry button
 * and onPostExecute share start, scrollNeed and arrivelist. scrollNeed is cleared while a
 * scroll-triggered request runs and set again when any response arrives.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.adapter.NewSubCatAdapter;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.ExpandableHeightGridView;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSubCategory extends AppCompatActivity {

    Utils utils;

    TextView errortext;


    String  catid, catimg, catname, vendorid, typeid;

    TextView nopro, cart_text;
    SharedPreferences shp;
    String  fn_check, restrictvendorjson;
    DBController dbCon;
    /**
     * Scrolling to the end asks for more only while total exceeds start. start grows by 20 after
     * each parsed response, and limit is reset to 20 together with start.
     */
    int total, start = 0, limit = 20;
    LinearLayout proglay, emplay, loadlay;
    TextView retry;
    /**
     * scrollNeed is false while a scroll-triggered request is in flight, so repeated scroll events
     * cannot start duplicate tasks. scrollValue records whether the last grid item was visible at
     * the latest onScroll.
     */
    private boolean scrollNeed, scrollValue;
    FrameLayout bottomframes;
    /**
     * Bottom padding in pixels that makes room for the loading row. It is set in onCreate from
     * 50dp.
     */
    int px;
    String c_img;
    FrameLayout cart_frame;
    ImageView fortunecategories, filter_img, menu_img, search_img;
    ExpandableHeightGridView catview;
    ScrollView main;
    /**
     * Backs the adapter, and the item click listener indexes into it by position, so its order
     * must match what the grid shows.
     */
    ArrayList<ProductBo> arrivelist;
    /**
     * Null means the next successful response creates a new adapter over arrivelist instead of
     * notifying an existing one.
     */
    NewSubCatAdapter catadap;
    TextView menu_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sub_category);
        dbCon = new DBController(getApplicationContext());
        utils = new Utils(getApplicationContext());
        shp = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);

        // Read from the UserInfo preferences and only logged here. The empty default keeps the log
        // message non-null.
        restrictvendorjson = shp.getString("restrictvendorjson", "");
        Log.e("restrictvendorjson", restrictvendorjson);
        // getExtras() returns null when the intent carries no extras, so the launcher must supply
        // a bundle with typeid and vendorid or this line throws.
        typeid = getIntent().getExtras().getString("typeid");
        vendorid = getIntent().getExtras().getString("vendorid");



        init();
        arrivelist = new ArrayList<>();
        for (int i = 0; i < arrivelist.size(); i++) {
            ProductBo productBo = dbCon.getCartList().get(i);
            Log.e("restrictedvendor", productBo.getDepartment().toString());
        }
        // Initial paging state before the first request. Scroll loading is enabled and the offset
        // starts at zero.
        scrollNeed = true;
        start = 0;
        limit = 20;
        proglay.setVisibility(View.VISIBLE);
        // doInBackground only logs the first argument and never reads the second. The request body
        // comes from typeid and vendorid.
        new GetNewArrivelTask().execute(utils.loadId(), "0");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emplay.setVisibility(View.GONE);
                proglay.setVisibility(View.VISIBLE);
                // Clearing the adapter together with replacing arrivelist makes the next success
                // build a fresh adapter over the new list, rather than notifying an adapter that
                // still holds the old one.
                catadap = null;
                start = 0;
                limit = 20;
                arrivelist = new ArrayList<ProductBo>();
                new GetNewArrivelTask().execute(utils.loadId(), "0");

            }
        });

        // Converts 50dp to pixels for the current screen density. For example, a density of 2.0
        // gives 100 px.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        catview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {


                // A new page is requested only after the user stopped scrolling at the bottom, no
                // scroll request is pending, the list already has entries and total is still above
                // start.
                if (scrollValue && scrollNeed) {
                    if (arrivelist.size() > 0) {
                        if (total > start) {
                            scrollNeed = false;
                            // Pads the grid's bottom so the loading layout shown below it is not
                            // covered. onPostExecute sets the padding back to zero.
                            catview.setPadding(0, 0, 0, px);
                            loadlay.setVisibility(View.VISIBLE);
                            proglay.setVisibility(View.VISIBLE);
                            new GetNewArrivelTask().execute(utils.loadId(), "0");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // True only when the last item is on screen. For example, with 20 items, first
                // visible 14 and 6 visible, 14 + 6 equals 20, so scrollValue becomes true.
                if (totalItemCount == (firstVisibleItem + visibleItemCount)) {
                    scrollValue = true;
                } else {
                    scrollValue = false;
                }

            }
        });


        onclick();
    }

    private void init() {
        proglay = (LinearLayout) findViewById(R.id.progressBar);
        emplay = (LinearLayout) findViewById(R.id.emplay);
        retry = (TextView) findViewById(R.id.retry);
        errortext = (TextView) findViewById(R.id.errortext);
        nopro = (TextView) findViewById(R.id.nopro);

        loadlay = (LinearLayout) findViewById(R.id.play);
        catview = (ExpandableHeightGridView) findViewById(R.id.ngrid);
        // Together with the focus request and scrollTo on the ScrollView below, this keeps the
        // screen opened at its top instead of jumping to the grid.
        catview.setFocusable(false);
        cart_frame = (FrameLayout)findViewById(R.id.cart_frame);
        menu_img = (ImageView)findViewById(R.id.menu_img);
        search_img = (ImageView)findViewById(R.id.search_img);
        filter_img = (ImageView)findViewById(R.id.filter_img);
        // Search and filter start hidden, although onclick still attaches their listeners.
        search_img.setVisibility(View.GONE);
        filter_img.setVisibility(View.GONE);
        menu_title = (TextView)findViewById(R.id.menu_title);
        menu_title.setText("Category");
        cart_text = (TextView)findViewById(R.id.cart_text);
        bottomframes = (FrameLayout) findViewById(R.id.bottomframes);

        fortunecategories = (ImageView)findViewById(R.id.fortunecategories);



        main = (ScrollView) findViewById(R.id.main);
        main.requestFocus(ScrollView.FOCUS_UP);
        main.scrollTo(0, 0);

    }

    private void onclick() {
        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NewSubCategory.this, CartActivity.class);
                Bundle b = new Bundle();
                // CartActivity is always opened with num set to 0 from this screen.
                b.putInt("num", 0);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        filter_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NewSubCategory.this, FilterPage.class);
                startActivity(intent);
            }
        });
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NewSubCategory.this, SearchPage.class);
                startActivity(intent);
            }
        });
        catview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(NewSubCategory.this, SubCategory.class);
                // Stores the tapped category id in preferences and also passes it in the intent,
                // along with the vendorid and typeid this screen was opened with.
                utils.savePreferences("cat_id", arrivelist.get(i).getCatid());
                intent.putExtra("catid", arrivelist.get(i).getCatid());
                intent.putExtra("vendorid", vendorid);
                intent.putExtra("typeid", typeid);
                startActivity(intent);
            }
        });
        fortunecategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NewSubCategory.this, Products.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The empty-string prefix turns the count into text. A bare int would be taken by setText
        // as a string resource id.
        cart_text.setText("" + dbCon.getOverAll());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class GetNewArrivelTask extends AsyncTask<String, Void, String>  {

        @Override
        protected void onPreExecute() {
            Log.i("GetNewArrivelTask", "started");
        }

        @Override
        protected String doInBackground(String... URL) {
            // URL[0] is used only for this log line.
            Log.i("GetNewArrivelTask URL: ", URL[0]);
            String data = "";
            Connection httpClient = new Connection();
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("type_id", typeid);
                jsonObj.put("vendor_id", vendorid);
                Log.i("Categorylist Input", Appconstants.POVA_CATEGORYLIST + "    " + jsonObj.toString());
                // Posts a JSON body with type_id and vendor_id to the category list endpoint and
                // returns the raw response text.
                data = httpClient.sendHttpPostjson(Appconstants.POVA_CATEGORYLIST, jsonObj);


            } catch (Exception e) {
                e.printStackTrace();
                // A null result sends onPostExecute to its connection-error branch.
                return null;
            }
            return data;

        }



        @Override
        protected void onPostExecute(String response) {
            Log.i("Categorylistresp", "" + response);
            // Whatever the outcome, the spinners are hidden, the padding is removed and scrollNeed
            // is set again, so a failed request does not block later scroll loading.
            proglay.setVisibility(View.GONE);
            loadlay.setVisibility(View.GONE);
            catview.setPadding(0, 0, 0, 0);
            scrollNeed = true;

            if (response != null) {
                try {
                    JSONArray array = new JSONArray(response);
                    // Expects a JSON array whose first element holds Status and Response. Only
                    // that first element is read.
                    JSONObject object = array.getJSONObject(0);
                    if (object.getString("Status").equals("Success")) {
                        JSONArray jsonArry = object.getJSONArray("Response");
                        for (int i = 0; i < jsonArry.length(); i++) {
                            JSONObject jsonObj = jsonArry.getJSONObject(i);
                            ProductBo productBo = new ProductBo();
                            productBo.setCat_img(Appconstants.POVA_IMAGEDOMAIN + jsonObj.getString("image"));
                            Log.i("ImageLog", Appconstants.POVA_IMAGEDOMAIN + jsonObj.getString("image"));
                            // A literal "null" from the server becomes an empty string. For
                            // example, an id of "null" gives catid "", while "12" is kept as it
                            // is.
                            productBo.setCatid((jsonObj.getString("id").toString().trim().equalsIgnoreCase("null")) ? "" : jsonObj
                                    .getString("id"));
                            productBo.setCat_name((jsonObj.getString("category").toString().trim().equalsIgnoreCase("null")) ? "" : jsonObj
                                    .getString("category"));
                            arrivelist.add(productBo);
                        }
                        // New entries are appended to arrivelist, so the existing adapter only
                        // needs notifying. The adapter is created only on the first success after
                        // a reset.
                        if (catadap == null) {
                            catadap = new NewSubCatAdapter(NewSubCategory.this, R.layout.new_subcat_list_item, arrivelist);
                            catview.setAdapter(catadap);
                            catview.setExpanded(true);
                        } else {
                            catadap.notifyDataSetChanged();
                        }

                    } else if (object.getString("Status").equals("Failure")) {
                        String msg = object.getString("Response");
                        nopro.setVisibility(View.VISIBLE);
                        nopro.setText(msg);
                    } else {
                        // Any other status shows the label with whatever text it already has.
                        nopro.setVisibility(View.VISIBLE);
                    }
                    // The offset advances after every parsed response, including Failure and
                    // unknown statuses.
                    start = start + 20;
                    proglay.setVisibility(View.GONE);
                    emplay.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Malformed JSON or missing keys show the same connection message and retry
                    // panel as a null response.
                    e.printStackTrace();
                    proglay.setVisibility(View.GONE);
                    emplay.setVisibility(View.VISIBLE);
                    errortext.setText("Please check your internet connection and try again");
                }

            } else {
                proglay.setVisibility(View.GONE);
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");

            }
        }
    }
}
