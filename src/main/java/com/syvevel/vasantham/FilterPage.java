/*
 * Fetches the department reply in a background task, keeps its Success entries as subcategories
 * and shows them in a grid; a tap opens GrocerySearchedProduct with the chosen subcategory's id
 * and name. The list field is rebuilt on each reply and read by the grid's click handler, so it
 * matches the adapter that is set. Loading, empty and error states are switched by hand around
 * each request.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.adapter.GrocerySubcatAdapter;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filters the current department's products by subcategory: lists the subcategories of the same
 * reply Products shows, and opens GrocerySearchedProduct with the one chosen.
 */
public class FilterPage extends AppCompatActivity {

    Utils utils;
    GridView grid;
    LinearLayout proglay, emplay;
    TextView nodata, retry, errortext, menu_title;
    ImageView menu_img;
    /**
     * Replaced with a new list on each reply, before the grid adapter is set from it.
     */
    ArrayList<ProductBo> subcatlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_grid_page);
        utils = new Utils(this);
        grid = (GridView) findViewById(R.id.grid);
        proglay = (LinearLayout) findViewById(R.id.progressBar);
        emplay = (LinearLayout) findViewById(R.id.emplay);
        nodata = (TextView) findViewById(R.id.nodata);
        retry = (TextView) findViewById(R.id.retry);
        errortext = (TextView) findViewById(R.id.errortext);
        menu_title = (TextView) findViewById(R.id.menu_title);
        menu_img = (ImageView) findViewById(R.id.menu_img);
        menu_title.setText("Filter by subcategory");
        // The shared product grid layout has a cart button that this screen hides.
        findViewById(R.id.cart_frame).setVisibility(View.GONE);

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error layout for the progress bar before starting a fresh task,
                // whose onPostExecute hides the progress bar again.
                emplay.setVisibility(View.GONE);
                proglay.setVisibility(View.VISIBLE);
                new GetSubCategoryTask().execute();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FilterPage.this, GrocerySearchedProduct.class);
                // ProductBo's category fields hold the subcategory id and name here, as filled in
                // onPostExecute.
                intent.putExtra("subcatid", subcatlist.get(position).getPcatid());
                intent.putExtra("name", subcatlist.get(position).getPcatname());
                startActivity(intent);
            }
        });
        new GetSubCategoryTask().execute();
    }

    /**
     * Same request as Products; each "Success" entry of the reply is one subcategory, named by
     * subcat_name with its id in subcat_id.
     */
    private class GetSubCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return GrocerySearchedProduct.departmentProducts(utils, null, null);
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("GetSubCategory resp", "" + response);
            proglay.setVisibility(View.GONE);
            subcatlist = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Entries whose Status is not Success are skipped rather than failing the
                    // whole list.
                    if (obj.getString("Status").equals("Success")) {
                        ProductBo bo = new ProductBo();
                        bo.setPcatid(obj.getString("subcat_id"));
                        bo.setPcatname(obj.getString("subcat_name"));
                        subcatlist.add(bo);
                    }
                }
                // The adapter is set even when the list is empty, so the grid shows nothing and
                // the no-data text appears instead.
                grid.setAdapter(new GrocerySubcatAdapter(FilterPage.this, R.layout.grocery_subcat_item, subcatlist));
                nodata.setVisibility(subcatlist.size() == 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
            }
        }
    }
}
