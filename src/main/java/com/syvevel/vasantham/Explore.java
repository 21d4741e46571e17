/*
 * Search screen that posts the typed text to the explore endpoint and lists the matching vendors,
 * categories and products. Each ExploreAsync run hides the list behind a progress layout, posts
 * {"search": text}, then parses the reply into Explorebo items and refills mRecyclerViewItems,
 * which ExploreAdapter reads. The first load, the retry button, the cancel button and every text
 * change each start a run; a null reply swaps the list for the retry layout. Tapping an item
 * stores its ids in the UserInfo preferences and opens NewSubCategory or SubCategory depending on
 * its type.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Explore extends AppCompatActivity {
    /**
     * UserInfo preferences; item taps write typeidjson and vendoridjson here before starting the
     * next activity.
     */
    SharedPreferences shp;
    SharedPreferences.Editor edit;
    String typeidjson,vendoridjson;
    LinearLayout progress_lay,retry_lay;
    RecyclerView recyclerlist;
    ExploreAdapter itemsAdapter;
    /**
     * Backing list handed to ExploreAdapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same object.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Staging list for one reply; onPostExecute replaces it with a new list before parsing.
     */
    private List<Explorebo> productItems = new ArrayList<>();
    ImageView back_arrow,cancel;
    EditText search_text;
    TextView title,nodata,retry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        shp=getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Read once at startup with empty strings as defaults; the locals of the same names in
        // onPostExecute shadow these fields and leave them unchanged.
        typeidjson=shp.getString("typeidjson", "");
        vendoridjson=shp.getString("vendoridjson", "");
        progress_lay=(LinearLayout) findViewById(R.id.progress_lay);
        retry_lay=(LinearLayout) findViewById(R.id.retry_lay);
        recyclerlist=(RecyclerView)findViewById(R.id.recyclerlist);
        recyclerlist.setLayoutManager(new LinearLayoutManager(Explore.this));
        recyclerlist.setItemAnimator(new DefaultItemAnimator());
        back_arrow=(ImageView)findViewById(R.id.back_arrow);
        cancel=(ImageView)findViewById(R.id.cancel);
        search_text=(EditText)findViewById(R.id.search_text);
        title=(TextView)findViewById(R.id.title);
        title.setText("Explore");
        nodata=(TextView)findViewById(R.id.nodata);
        retry=(TextView)findViewById(R.id.retry);
        // The first request uses an empty search string.
        if (CheckNetwork.isInternetAvailable(Explore.this)) {

            new Explore.ExploreAsync().execute("");
        } else {
            recyclerlist.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the list again before starting the request; onPreExecute then hides
                // it behind the progress layout until the reply arrives.
                if (CheckNetwork.isInternetAvailable(Explore.this)) {
                    recyclerlist.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);

                    new Explore.ExploreAsync().execute("");
                } else {
                    recyclerlist.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Items are cast to Explorebo; the type field picks the target screen and which ids are
        // passed, and any other type does nothing.
        itemsAdapter = new ExploreAdapter(mRecyclerViewItems, getApplicationContext(), new ExploreAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position, int type) {
                Explorebo product = (Explorebo) mRecyclerViewItems.get(position) ;
                if (product.getType().equals("vendor")){
                    Intent i=new Intent(Explore.this,NewSubCategory.class);
                    i.putExtra("typeid", product.getType_id());
                    i.putExtra("vendorid", product.getVendor_id());
                    edit=shp.edit();
                    edit.putString("typeidjson", product.getType_id());
                    edit.putString("vendoridjson", product.getVendor_id());
                    // commit writes synchronously, so both ids are stored before the activity is
                    // started.
                    edit.commit();
                    startActivity(i);
                }else if (product.getType().equals("category")){
                    Intent i=new Intent(Explore.this,NewSubCategory.class);
                    i.putExtra("typeid", product.getType_id());
                    edit=shp.edit();
                    edit.putString("typeidjson", product.getType_id());
                    edit.commit();
                    startActivity(i);
                }else if (product.getType().equals("product")){
                    Intent i=new Intent(Explore.this,SubCategory.class);
                    i.putExtra("typeid", product.getType_id());
                    // Only products also pass catid, taken from the item's cid.
                    i.putExtra("catid", product.getCid());
                    i.putExtra("vendorid", product.getVendor_id());
                    edit=shp.edit();
                    edit.putString("typeidjson", product.getType_id());
                    edit.putString("vendoridjson", product.getVendor_id());
                    edit.commit();
                    startActivity(i);
                }

            }
        });
        recyclerlist.setAdapter(itemsAdapter);

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                // Every edit, including the one caused by cancel's setText, starts a request with
                // the full current text and without a network check. execute runs AsyncTasks one
                // after another on a single background thread, so replies are applied in the order
                // the edits were made.
                new Explore.ExploreAsync().execute(editable.toString());





            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which already queues a request with
                // an empty search; the branch below clears the list and queues another.
                search_text.setText("");
                if (CheckNetwork.isInternetAvailable(Explore.this)) {
                    productItems.clear();
                    mRecyclerViewItems.clear();
                    itemsAdapter.notifyDataSetChanged();

                    new Explore.ExploreAsync().execute("");
                } else {
                    recyclerlist.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });


        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });



    }

    public class ExploreAsync extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            // The list stays hidden until onPostExecute shows it or replaces it with the retry
            // layout.
            recyclerlist.setVisibility(View.GONE);
            progress_lay.setVisibility(View.VISIBLE);

        }


        @Override
        protected String doInBackground(String... params) {

            Connection conn = new Connection();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // params[0] is the search text; an empty string requests the unfiltered list.
                jsonObject.put("search", params[0]);


                Log.e("explorelistinput" , Appconstants.POVA_EXPLORE+"    "+jsonObject.toString());

                response = conn.sendHttpPostjson(Appconstants.POVA_EXPLORE, jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // On any exception response stays null, and onPostExecute shows the retry.
            return response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("explorelistresp", "" + s);
            // The list is shown before parsing; a null reply or a Failure status hides it again
            // below.
            recyclerlist.setVisibility(View.VISIBLE);
            progress_lay.setVisibility(View.GONE);
            productItems = new ArrayList<>();
            if (s == null) {
                recyclerlist.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }

            try {
                JSONArray jsonArray1 = new JSONArray(s);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    // Status is capitalised in this reply. On Success the old rows are removed
                    // first, so a new result set never appends to the previous one.
                    if(jsonObject.getString("Status").equals("Success")) {
                        productItems.clear();
                        mRecyclerViewItems.clear();
                        itemsAdapter.notifyDataSetChanged();
                        nodata.setVisibility(View.GONE);

                        JSONArray jsonArray = jsonObject.getJSONArray("Response");


                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String vendornamejson=jsonObject1.getString("vendor_name");
                            String vendoridjson=jsonObject1.getString("vendor_id");
                            String typeidjson=jsonObject1.getString("type_id");
                            String typejson=jsonObject1.getString("type");
                            String cidjson=jsonObject1.getString("cid");
                            String productidjson=jsonObject1.getString("product_id");


                            // If any getString above threw JSONException, the final addAll is
                            // skipped, so after a Success the list stays cleared and empty.
                            productItems.add(new Explorebo(vendornamejson,vendoridjson,typeidjson,typejson,cidjson,productidjson));
                        }



                    }else if(jsonObject.getString("Status").equals("Failure")){
                        // On Failure mRecyclerViewItems is not cleared; the old rows stay in the
                        // adapter while the list is hidden behind the No Data Found text.
                        recyclerlist.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("No Data Found");


                    }
                }

                // After a Failure productItems is empty, so this adds nothing.
                mRecyclerViewItems.addAll(productItems);
                itemsAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
