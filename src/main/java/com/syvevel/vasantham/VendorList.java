/*
 * Shows one category's products, fetched from a server, in a folding-cell list that scrolls to a
 * chosen product, under a cart footer that shows the item count and total from the local database.
 * onCreate reads the intent extras, sets the title and starts productTask only when online. The
 * task posts a JSON request in the background. It then fills ten parallel lists index by index,
 * builds the adapter from them and wires item taps. onResume re-attaches that adapter and
 * recomputes the cart count and total each time the screen comes back, for example from the cart
 * screen.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.adapter.FoldingCellListAdapter;
import com.syvevel.vasantham.bo.MarksPojo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.CustomTextview;
import com.syvevel.vasantham.common.DBController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorList extends AppCompatActivity {
    ListView exam_list;
    DBController dbCon;
    LinearLayout footer;
    CustomTextview viewcart;
    ImageView back_arrow;
    Dialog progbar;
    TextView title1, totpr, err, title;
    ArrayList<ProductBo> cartlist;
    /**
     * Defaults are empty strings, so an absent nwarr selects the plain category title and an
     * absent pid matches no product.
     */
    String catid = "", nwarr = "", catnm = "", pid = "";
    /**
     * Index of the product whose id equals pid; the list scrolls to it after loading and it stays
     * 0 when nothing matches.
     */
    Integer pos = 0;
    LinearLayout retry;
    FoldingCellListAdapter adap;
    /**
     * Parallel lists: index i of every list describes the same product, and a tapped row position
     * is used directly as that index.
     */
    ArrayList<String> productNames = new ArrayList<String>();
    ArrayList<String> prices = new ArrayList<String>();
    ArrayList<String> productIds = new ArrayList<String>();
    ArrayList<String> offerPrices = new ArrayList<String>();
    ArrayList<String> discounts = new ArrayList<String>();
    ArrayList<String> images = new ArrayList<String>();
    ArrayList<String> units = new ArrayList<String>();
    ArrayList<String> videos = new ArrayList<String>();
    ArrayList<String> descriptions = new ArrayList<String>();
    ArrayList<String> categoryIds = new ArrayList<String>();
    ArrayList<MarksPojo> data;
    MarksPojo pojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_list);
        exam_list = (ListView) findViewById(R.id.listView);
        dbCon = new DBController(this);
        footer = (LinearLayout) findViewById(R.id.footlin);
        viewcart = (CustomTextview) findViewById(R.id.view_cart);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        title1 = (TextView) findViewById(R.id.title1);
        totpr = (TextView) findViewById(R.id.titletot);
        title = (TextView) findViewById(R.id.title);
        err = (TextView) findViewById(R.id.nodata);
        try {
            // A missing extras bundle throws here, and the empty catch leaves the layout's default
            // title.
            catid = getIntent().getExtras().getString("cid");
            catnm = getIntent().getExtras().getString("cnm");
            pid = getIntent().getExtras().getString("pid");
            nwarr = getIntent().getExtras().getString("newarr");
            // An empty nwarr shows the category name, "Newarrival" shows "New arrivals", and any
            // other value shows "Gift boxes".
            if (nwarr.isEmpty())
                title.setText(catnm);
            else if (nwarr.equals("Newarrival"))
                title.setText("New arrivals");
            else
                title.setText("Gift boxes"); //Gift box list
        } catch (Exception w) {
        }

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The product request is sent only when a connection exists; otherwise a toast appears and
        // the list stays empty with no retry.
        if (CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            new productTask().execute();
        } else {
            Toast.makeText(VendorList.this, "Turn on your connection", Toast.LENGTH_LONG).show();

        }

        viewcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(VendorList.this, CartActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 2);
                in.putExtras(b);
                startActivity(in);
            }
        });
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Before the first load finishes adap is still null, which leaves the list without an
            // adapter; after loading it restores the fetched rows.
            exam_list.setAdapter(adap);
        } catch (Exception d) {
        }
        cartcount();
        cartlist = new ArrayList<>();
        cartlist.clear();
        try {
            cartlist = dbCon.getCartList();
        } catch (Exception w) {
            Log.i("newLog val catch", "" + dbCon.getOverAll());
        }
        // The total is the sum of count × unit amount over the cart rows, e.g. 2 × 45.50 + 1 × 30
        // gives 121.00.
        double gt = 0;
        // With an empty cart the total text is not updated here; cartcount has already hidden the
        // footer.
        if (cartlist.size() > 0) {
            for (int m = 0; m < cartlist.size(); m++) {
                double count = cartlist.get(m).getProcount();
                double amt = Double.parseDouble(cartlist.get(m).getProamt());
                gt = gt + (count * amt);
            }
            cartcounttot(gt);

        }

    }

    /**
     * The overall count is compared as a string, so 0 hides the footer, 1 gives "1 Item" and 3
     * gives "3 Items".
     */
    public void cartcount() {
        Log.i("newLog", "" + dbCon.getOverAll());
        String overall = dbCon.getOverAll() + "";
        if (!overall.equals("0")) {
            Log.i("newLog val", "" + dbCon.getOverAll());
            footer.setVisibility(View.VISIBLE);
            if (overall.equals("1")) {
                title1.setText(dbCon.getOverAll() + " Item");
            } else {
                title1.setText(dbCon.getOverAll() + " Items");
            }

        } else {
            Log.i("newLog val else", "" + dbCon.getOverAll());
            footer.setVisibility(View.GONE);
            title1.setText(dbCon.getOverAll() + "");

        }
    }

    /**
     * Both non-zero branches write the same text. When the count is zero, the formatted total goes
     * into title1 while the footer is hidden.
     */
    public void cartcounttot(Double tot) {
        Log.i("newLog", "" + dbCon.getOverAll());
        String overall = dbCon.getOverAll() + "";
        if (!overall.equals("0")) {
            footer.setVisibility(View.VISIBLE);
            if (overall.equals("1")) {
                // The format appends the total with two decimals, e.g. 121.0 becomes "Total:
                // Rs.121.00".
                totpr.setText(String.format("%s%.2f", "Total: Rs.", tot));
            } else {
                totpr.setText(String.format("%s%.2f", "Total: Rs.", tot));
            }

        } else {
            Log.i("newLog val else", "" + dbCon.getOverAll());
            footer.setVisibility(View.GONE);
            title1.setText(String.format("%s%.2f", "Total: Rs.", tot));


        }
    }

    /**
     * Shows a blocking progress dialog, posts the request off the UI thread, and then parses and
     * displays the reply on the UI thread.
     */
    public class productTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progbar = new Dialog(VendorList.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it, so the
            // screen stays blocked until the request returns or fails.
            progbar.setCancelable(false);
            progbar.show();
            Log.e("productTask", "started");
        }

        @Override
        protected String doInBackground(String... args) {
            final Connection connection = new Connection();
            try {
                JSONObject json = new JSONObject();
                // The request body is {"type":"Product","cid":<catid>}, sent to the same endpoint
                // constant that the log labels as signup.
                json.put("type", "Product");
                json.put("cid", catid);
                Log.i("Signup Input", Appconstants.POVA_REGISTER + "    " + json.toString());
                // Returns the response body as text; any exception while building or sending the
                // request makes the task return null instead.
                return connection.sendHttpPostjson2(Appconstants.POVA_REGISTER, json, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // A null result makes this Android log call throw, so the toast is the only sign
                // of a failed request before parsing.
                Log.e("CategoryTaskresp", result);
            } catch (Exception f) {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
            // Clearing first means a repeated run replaces the rows instead of appending
            // duplicates.
            productNames.clear();
            prices.clear();
            productIds.clear();
            offerPrices.clear();
            discounts.clear();
            categoryIds.clear();
            images.clear();
            units.clear();
            videos.clear();
            descriptions.clear();

            // The dialog is dismissed before parsing so that it closes even when the reply cannot
            // be parsed.
            progbar.dismiss();
            try {
                // A null body or anything other than a JSON array throws and goes to the catch at
                // the end.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject c = jArray.getJSONObject(i);
                    String id = c.getString("id");
                    // Both ids are compared as integers, so a non-numeric pid or id throws and
                    // abandons the whole list. If several ids match, the last one wins.
                    if (Integer.parseInt(pid) == Integer.parseInt(id)) {
                        pos = i;
                    }
                    String productname = c.getString("pname");
                    String price = c.getString("price");
                    String offpr = c.getString("offer");
                    String discount = c.getString("discount");
                    String desc = c.getString("desc");
                    String productbundle = c.getString("unit");
                    // Only the "image0" field of the first object in the "image" array is used; a
                    // missing or empty array leaves the image as "".
                    String image = "";
                    JSONArray imagearray = new JSONArray();
                    try {
                        imagearray = c.getJSONArray("image");
                        image = imagearray.getJSONObject(0).getString("image0");

                    } catch (Exception t) {
                    }
                    images.add(image);
                    units.add(productbundle);
                    String video = c.getString("video");
                    videos.add(video);
                    productNames.add(productname);
                    prices.add(price);
                    productIds.add(id);
                    offerPrices.add(offpr);
                    discounts.add(discount);
                    // Every row carries the screen's category id, so the lists stay the same
                    // length.
                    categoryIds.add(catid);
                    descriptions.add(desc);


                }
                // The lists are passed with their shared size as the product count.
                data = MarksPojo.getTestingList(productNames, prices, productIds, productNames.size(), offerPrices, discounts, categoryIds, images, units, videos, descriptions);
                final FoldingCellListAdapter adapter = new FoldingCellListAdapter(VendorList.this, data);
                adap = adapter;
                exam_list.setAdapter(adapter);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.footer_layout, null, false);
                // The footer view is added after the adapter is set, so it appears as an extra
                // last row at position size.
                exam_list.addFooterView(view);
                // Scrolls to the product picked on the previous screen, or to the top when pos is
                // still 0.
                exam_list.smoothScrollToPosition(pos);
                adapter.notifyDataSetChanged();
                exam_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Only the "gift" mode opens the details screen; every tap, in any mode,
                        // also toggles the folding cell.
                        if (nwarr.equals("gift")) {
                            Intent p = new Intent(VendorList.this, Myproductdetails.class);
                            try {
                                // Tapping the footer row gives an index past the lists' end; the
                                // get throws and the empty catch skips navigation.
                                p.putExtra("productim", images.get(position));
                                p.putExtra("productim1", units.get(position));
                                p.putExtra("productvideo", videos.get(position));
                                p.putExtra("productpr", prices.get(position));
                                p.putExtra("productnm", productNames.get(position));
                                p.putExtra("productdesc", descriptions.get(position));
                                p.putExtra("productoffpr", offerPrices.get(position));
                                p.putExtra("pcs", units.get(position));
                                p.putExtra("catid", catid);
                                p.putExtra("productid", productIds.get(position));
                                startActivity(p);
                            } catch (Exception r) {
                            }
                        }
                        // Toggles the tapped cell open or closed through the adapter.
                        adapter.registerToggle(position);
                    }
                });

                // With an empty array such as "[]" this get throws, and since that body doesn't
                // contain "Failure" no message appears and the list stays empty.
                data.get(0).setRequestBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "CUSTOM HANDLER FOR FIRST BUTTON", Toast.LENGTH_SHORT).show();
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                // A body that is not a JSON array but contains "Failure", or no body at all, shows
                // the no-data message; other parse failures show nothing.
                if (result == null || result.contains("Failure")) {
                    err.setVisibility(View.VISIBLE);
                    err.setText("No items to display.");
                }
                Log.e("PRO CATCh", e.toString());
            }


        }
    }

}
