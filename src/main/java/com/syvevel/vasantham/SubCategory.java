/*
 * Loads the subcategories of one category from the server in a background task and builds one
 * pager tab per successful entry. It keeps three parallel lists (titles, products, vendorids) that
 * the pager adapter indexes by tab position. The footer and top-bar badge read the local cart
 * database: cartcount sets the count and footer visibility, and cartcounttot sets the total.
 * onResume runs both each time the screen returns. A failed request or an unparsable reply shows
 * the retry panel, whose button hides it and runs the task again; a reply with no successful entry
 * shows the nodata text.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Products of one category, a tab per subcategory. Each tab is an ImageListFragment given that
 * subcategory's products (as JSON text) and the id of the store selling them; the footer shows the
 * cart's item count and total and opens the cart.
 */
public class SubCategory extends AppCompatActivity {

    /**
     * Shown while the subcategories load; ImageListFragment dismisses it too.
     */
    Dialog dialog;
    /**
     * Local cart database, read for the count and total shown on this screen.
     */
    DBController dbCon;
    String catid, typeid, vendorid;
    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout footer, emplay;
    TextView title1, totpr, viewcart, cart_text, nodata, retry, errortext, menu_title;
    FrameLayout cart_frame;
    ImageView menu_img;
    /**
     * Filled together in onPostExecute, one entry per successful subcategory, so index i in each
     * list belongs to the same tab. The pager adapter relies on the three lists having equal
     * sizes.
     */
    ArrayList<String> titles, products, vendorids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        dbCon = new DBController(this);
        // Explore puts typeid and catid, NewSubCategory also vendorid.
        catid = getIntent().getExtras().getString("catid");
        typeid = getIntent().getExtras().getString("typeid");
        vendorid = getIntent().getExtras().getString("vendorid");

        // Built once and reused by every task run. It is not cancelable, so it stays up until
        // onPostExecute dismisses it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        dialog.setCancelable(false);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        footer = (LinearLayout) findViewById(R.id.footlin);
        title1 = (TextView) findViewById(R.id.title1);
        totpr = (TextView) findViewById(R.id.titletot);
        viewcart = (TextView) findViewById(R.id.view_cart);
        emplay = (LinearLayout) findViewById(R.id.emplay);
        errortext = (TextView) findViewById(R.id.errortext);
        retry = (TextView) findViewById(R.id.retry);
        nodata = (TextView) findViewById(R.id.nodata);
        cart_frame = (FrameLayout) findViewById(R.id.cart_frame);
        cart_text = (TextView) findViewById(R.id.cart_text);
        menu_img = (ImageView) findViewById(R.id.menu_img);
        menu_title = (TextView) findViewById(R.id.menu_title);
        menu_title.setText("Products");

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One listener is shared by the badge frame and the View cart text. It passes num as 0 to
        // CartActivity.
        View.OnClickListener opencart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategory.this, CartActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 0);
                intent.putExtras(b);
                startActivity(intent);
            }
        };
        cart_frame.setOnClickListener(opencart);
        viewcart.setOnClickListener(opencart);
        // Hides the error panel before reloading. A new task object is needed because an AsyncTask
        // instance can be executed only once.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emplay.setVisibility(View.GONE);
                new GetSubCategoryTask().execute();
            }
        });

        new GetSubCategoryTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed on another screen: recount and total it again.
        cartcount();
        // Starts empty, so if reading the cart throws, the total stays 0 and the size check below
        // skips it.
        ArrayList<ProductBo> cartlist = new ArrayList<>();
        try {
            cartlist = dbCon.getCartList();
        } catch (Exception e) {
        }
        double total = 0;
        for (int i = 0; i < cartlist.size(); i++) {
            // Each row adds quantity times unit price. Example: 2 at 45.50 and 1 at 10 give
            // 101.00. Each getProamt value must parse as a number, or parseDouble throws here.
            total = total + cartlist.get(i).getProcount() * Double.parseDouble(cartlist.get(i).getProamt());
        }
        // With an empty cart, cartcount has already hidden the footer, so the total is left as it
        // was.
        if (cartlist.size() > 0) {
            cartcounttot(total);
        }
    }

    /**
     * Shows the number of items in the cart on the top bar and in the footer; the footer is hidden
     * while the cart is empty.
     */
    public void cartcount() {
        // getOverAll gives the count shown. Zero hides the footer entirely.
        int count = dbCon.getOverAll();
        cart_text.setText("" + count);
        if (count != 0) {
            footer.setVisibility(View.VISIBLE);
            // Singular label only for exactly one: 1 Item, but 2 Items.
            title1.setText(count + (count == 1 ? " Item" : " Items"));
        } else {
            footer.setVisibility(View.GONE);
        }
    }

    public void cartcounttot(double tot) {
        // Two decimals: a total of 101.5 shows as Total: Rs.101.50.
        totpr.setText(String.format("Total: Rs.%.2f", tot));
    }

    /**
     * Posts the category, type and store ids. The reply is an array with one entry per
     * subcategory: Status, subcat_name, vendor_id and Response (its products, or null).
     */
    private class GetSubCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the dialog covers the screen for the
            // whole load.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                json.put("cat_id", catid);
                json.put("type_id", typeid);
                json.put("vendor_id", vendorid);
                Log.i("GetSubCategory Input", Appconstants.GET_SUBCATEGORY_LIST + "    " + json.toString());
                // Runs off the UI thread. Any exception, including one from building the JSON,
                // becomes a null result that onPostExecute treats as a connection error.
                return new Connection().sendHttpPostjson(Appconstants.GET_SUBCATEGORY_LIST, json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("GetSubCategory resp", "" + result);
            // Dismissed first so the dialog closes whatever the outcome.
            dialog.dismiss();
            if (result == null) {
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
                return;
            }
            // Fresh lists on every run, so a retry does not add to entries from an earlier reply.
            titles = new ArrayList<>();
            products = new ArrayList<>();
            vendorids = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Entries whose Status is not Success add no tab. Their Response becomes the
                    // nodata message; if several entries fail, the last one wins.
                    if (obj.getString("Status").equals("Success")) {
                        titles.add(obj.getString("subcat_name"));
                        // The products are kept as text and not parsed here.
                        products.add(obj.getString("Response"));
                        vendorids.add(obj.getString("vendor_id"));
                    } else {
                        nodata.setText(obj.getString("Response"));
                    }
                }
                // The adapter is set only when at least one tab exists. setupWithViewPager then
                // makes one tab per page, titled by getPageTitle.
                if (titles.size() > 0) {
                    viewPager.setAdapter(new SubCatPagerAdapter(getSupportFragmentManager()));
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
            }
        }
    }

    /**
     * FragmentStatePagerAdapter creates pages on demand through getItem and may destroy off-screen
     * ones. getItem must therefore build a fresh fragment from the lists each time.
     */
    private class SubCatPagerAdapter extends FragmentStatePagerAdapter {

        SubCatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ImageListFragment fragment = new ImageListFragment();
            Bundle args = new Bundle();
            // The tab's products and its own vendor_id come from the same index, so each fragment
            // gets the store of its subcategory.
            args.putString("products", products.get(position));
            args.putString("sub_vendorid", vendorids.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows titles; the other two lists have the same size.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
