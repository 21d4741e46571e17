/*
 * Shows one product's details, taken from the launching intent's extras, and lets the user change
 * that product's quantity in a local cart held by DBController. onCreate fills the text views,
 * starts GetbanerTask to fetch the product's image list, and wires the plus, minus, view-cart,
 * thumbnail and video controls. GetbanerTask appends the fetched images to mRecyclerViewItems, the
 * list the Thumbadap thumbnail strip reads. Each quantity change writes to the database first,
 * then calls cartcount and settotal, which read the stored cart back to refresh the footer's item
 * count and total. The video dialogs load an autoplaying iframe into a WebView and call
 * emulateClick once the page has finished loading.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvevel.vasantham.adapter.Thumbadap;
import com.syvevel.vasantham.bo.Categories;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.AutoScrollViewPager;
import com.syvevel.vasantham.common.CirclePageIndicator;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.CustomTextview;
import com.syvevel.vasantham.common.DBController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity screen for a single product. Its state is loaded from intent extras in onCreate, and
 * its cart quantity is read from and written to the DBController database.
 */
public class Myproductdetails extends AppCompatActivity {

    TextView textView5, textView10, textView6, textView24;
    ImageView pager;
    /**
     * Product values copied from the intent extras in onCreate. The click handlers read them
     * later, so they must be set before any listener fires.
     */
    String productim = "", productim1 = "", productvideo = "",productpr = "", productnm = "",
            productid = "", productdesc = "";
    DBController dbCon;
    CirclePageIndicator indicate;
    MyPageAdapter pageAdapter;
    Thumbadap itemsAdapter;
    ArrayList<Fragment> fList;
    private AutoScrollViewPager mViewPager;
    String catid;
    private List<Categories> productItems;
    ScrollView scroll;
    /**
     * Shared by reference with the Thumbadap adapter. GetbanerTask appends to it and then notifies
     * the adapter, and the thumbnail click handler indexes into it by position.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    WebView videoView;
    RecyclerView catlists;
  TextView content_request_btn;
    TextView plus, minus, cart_text,err;
    TextView count;
    /**
     * Rebuilt from dbCon.getCartList() on each settotal or onResume call. It is only used there to
     * add up line totals.
     */
    ArrayList<ProductBo> cartlist;
    TextView totpr, title1;
    TextView title;
    LinearLayout footer;
    CustomTextview viewcart;
    /**
     * pcs is a unit label shown after the price. productoffpr is an offer price that the plus
     * handler prefers over productpr when it is above zero.
     */
    String pcs = "", productoffpr = "";
LinearLayout retry;
    /**
     * Binds views, reads the extras, shows any quantity already in the cart, and installs all
     * click listeners. The intent must carry extras, because every getExtras() call here is
     * dereferenced without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_myproductdetails);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView10 = (TextView) findViewById(R.id.textView10);
        textView6 = (TextView) findViewById(R.id.textView6);
        textView24 = (TextView) findViewById(R.id.textView24);
        pager = (ImageView) findViewById(R.id.pager);
        dbCon = new DBController(Myproductdetails.this);
        productim = getIntent().getExtras().getString("productim");
        productim1 = getIntent().getExtras().getString("productim1");
        productvideo = getIntent().getExtras().getString("productvideo");
        productpr = getIntent().getExtras().getString("productpr");
        productnm = getIntent().getExtras().getString("productnm");
        pcs = getIntent().getExtras().getString("pcs");
        productid = getIntent().getExtras().getString("productid");
        productdesc = getIntent().getExtras().getString("productdesc");
        productoffpr = getIntent().getExtras().getString("productoffpr");
        fList = new ArrayList<>();
        catid = getIntent().getExtras().getString("catid");
        scroll = (ScrollView) findViewById(R.id.scr);
        indicate = (CirclePageIndicator) findViewById(R.id.viewitem);
        footer = (LinearLayout) findViewById(R.id.footlin);
        viewcart = (CustomTextview) findViewById(R.id.view_cart);
        title1 = (TextView) findViewById(R.id.title1);
        totpr = (TextView) findViewById(R.id.titletot);
        title = (TextView) findViewById(R.id.title);
       err = (TextView) findViewById(R.id.nodata);
        // The name, price and description come straight from the extras. The price is shown with a
        // rupee sign, for example "150" becomes "₹150".
        textView5.setText(productnm);
        textView10.setText("₹" + productpr );
        textView6.setText(productdesc );
        // The literal text "null" is treated as no unit, as is an empty string. With pcs "kg" the
        // label reads "/ kg".
        if(!pcs.equals("null")) {
            if (!pcs.isEmpty()) {
                textView24.setText("/ " + pcs );
            }
        }
        plus = (TextView) findViewById(R.id.plus);
        minus = (TextView) findViewById(R.id.minus);
        count = (TextView) findViewById(R.id.qtys1);
        catlists = (RecyclerView) findViewById(R.id.thumblist);
        // The thumbnail strip scrolls horizontally. GetbanerTask fills its data later, through the
        // adapter set further down.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Myproductdetails.this, LinearLayoutManager.HORIZONTAL, false);
        catlists.setLayoutManager(layoutManager);   scroll.smoothScrollBy(catlists.computeHorizontalScrollOffset(), 0);

        // The image list is fetched only when a connection is reported. Otherwise the user sees a
        // toast and the thumbnail strip stays empty.
        if (CheckNetwork.isInternetAvailable(Myproductdetails.this)) {
            new GetbanerTask().execute();
        } else {
            Toast.makeText(Myproductdetails.this, "Turn on your connection", Toast.LENGTH_LONG).show();
        }

        // If the product is already in the cart, the stored quantity is shown and the footer is
        // refreshed, so reopening the screen keeps the earlier count.
        if (dbCon.checkItem(productid)) {

            Log.e("Checkitem", "value");
            String catas = "" + dbCon.getCateCount(productid);
            count.setText(catas);
            cartcount();
            settotal();


        }
        // Opens the cart screen with the int extra "num" set to 2.
        viewcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Myproductdetails.this, CartActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 2);
                myIntent.putExtras(b); //Put your id to your next Intent
                startActivity(myIntent);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String profid = productid;
                String pname = productnm;
                // The offer price wins when it parses to a number above zero; otherwise the
                // regular price is used.
                // For example, offer "120" with price "150" gives prs 120.0, and price becomes
                // "120.00". An offer of "0" falls back to 150.0.
                double prs =          (Double.parseDouble(productoffpr)>0) ?
                        Double.parseDouble((productoffpr).replace("₹",""))
                        :Double.parseDouble(productpr.replace("₹",""));
                String price = String.format("%.2f", prs);

                // An existing row has its stored count raised by one. A new row is inserted with
                // quantity "1" and the chosen unit price, formatted to two decimals.
                if (dbCon.checkItem(profid)) {
                    int sugCnt = dbCon.getCateCount(productid) + 1;

                    dbCon.updateCart(sugCnt, profid);

                } else {
                    dbCon.insertCart(profid, "" + "1", pname, "" + price, 1, productim, catid, "", "");
                }
                // The displayed count is re-read from the database, not incremented locally, so
                // the view matches what was stored.
                String catas = "" + dbCon.getCateCount(profid);
                count.setText(catas);
                cartcount();
                settotal();

            }

        });
        // Lowers the quantity by one. When the count would reach zero, the row is deleted.
        minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                String profid = productid;
                // The current quantity is parsed from the count view, so that text must be an
                // integer. For example, "3" stores 2. "1" falls to the else branch.
                if (Integer.parseInt(count.getText().toString().trim()) - 1 > 0) {

                    dbCon.updateCart(Integer.parseInt(count.getText().toString().trim()) - 1, profid);
                    String catas = "" + dbCon.getCateCount(profid);
                    count.setText(catas);

                } else {
                    // The row is deleted only when the stored count is exactly 1. Any other stored
                    // value in this branch leaves the database as it is.
                    if (dbCon.getCateCount(profid) == 1) {
                        dbCon.delCart(profid);
                        count.setText("0");
                    }

                }
                // The count is read again after either branch, so the view shows the database
                // value whichever path ran.
                String catas = "" + dbCon.getCateCount(profid);
                count.setText(catas);
                cartcount();
                settotal();
            }

        });
      // The video button is hidden when no video URL came with the extras.
      content_request_btn=(TextView)findViewById(R.id.content_request_btn);
        if (productvideo.isEmpty()) {
            content_request_btn.setVisibility(View.GONE);
        }
        // Thumbnail taps either swap the main image or open the video dialog, chosen per item as
        // described inside. Both paths use the same positions as mRecyclerViewItems.
        itemsAdapter =
                new Thumbadap(mRecyclerViewItems, getApplicationContext(), new Thumbadap.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int pos, int count) {
                        // Items with image equal to "video" open the player dialog. Any other
                        // item shows its image in the main image view. Anything thrown inside is
                        // swallowed by the empty catch.
                        Categories mItem = (Categories) mRecyclerViewItems.get(pos);
                        try {


                            if (!((Categories) mRecyclerViewItems.get(pos)).getImage().equals("video")) {
                                Glide.with(Myproductdetails.this).load(mItem.getImage()).placeholder(R.mipmap.baneerimagevasantham).into(pager);
                            }
                            if (((Categories) mRecyclerViewItems.get(pos)).getImage().equals("video")) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(Myproductdetails.this);
                                View view2 = getLayoutInflater().inflate(R.layout.videoview, null);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.setView(view2);
                              // Each dialog inflates its own WebView and stores it in the shared
                              // videoView field, so the field points to the most recently opened
                              // dialog's view.
                              videoView = (WebView) view2.findViewById(R.id.webView);
                                ImageView skip = (ImageView) view2.findViewById(R.id.skip);

                                final TextView countdownText = (TextView) view2.findViewById(R.id.countdownText);
                                countdownText.setText(productnm);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                videoView.setVisibility(View.VISIBLE);
                                  // The suffix adds player query parameters and then closes both
                                  // the src attribute and the iframe's opening tag. When it is
                                  // substituted into the template, the markup reads
                                  // src="URL?autoplay=1&modestbranding=1&controls=0&fs=0"
                                  // width="100%"></iframe>.
                                  String urlvd=productvideo+"?autoplay=1&modestbranding=1&controls=0&fs=0\"\n" +
                                      "        width=\"100%\">";
                                videoView.setWebViewClient(new WebViewClient()
                                {


                                    @Override
                                    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, java.lang.String url) {
                                        return false;
                                    }
                                });
                                // Once the page finishes loading, a synthetic tap is sent to the
                                // WebView through emulateClick.
                                videoView.setWebViewClient(new WebViewClient()
                                {

                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);
                                        emulateClick(view);
                                    }
                                });
                                // JavaScript is turned on so the embedded player inside the iframe
                                // can run.
                                videoView.getSettings().setJavaScriptEnabled(true);

                                // A minimal HTML page with an iframe whose src is left open at
                                // $VIDEO_URL$. The replace call below fills that placeholder, and
                                // urlvd supplies the rest of the tag.
                                String frameVideo = "<html>\n" +
                                        "<head>\n" +
                                        "</head>\n" +
                                        "<body>\n" +
                                        "<div>\n" +
                                        "<iframe id=\"div1\" allowfullscreen=\"\" frameborder=\"0\" height=\"180\"\n" +
                                        "        src=\"$VIDEO_URL$</iframe>\n" +
                                        "</div>\n" +
                                        "</body>\n" +
                                        "</html>";

// place your URL inside the html content:

                                String htmlVideo = frameVideo.replace("$VIDEO_URL$", urlvd);
                                // Lets media start without a user gesture, which the autoplay
                                // parameter in the URL depends on.
                                videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                                videoView.loadData(htmlVideo, "text/html", "utf-8");

                                alertDialog.show();
                            }
                        } catch (Exception ignored) {

                        }
                    }
                });

      // The adapter is attached before GetbanerTask returns. The list starts empty and grows when
      // the task appends items and calls notifyDataSetChanged.
      catlists.setAdapter(itemsAdapter);
        // Builds the same video dialog as the "video" thumbnail branch, using the product's video
        // URL from the extras.
        content_request_btn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Myproductdetails.this);
                View view2 = getLayoutInflater().inflate(R.layout.videoview, null);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setView(view2);
                videoView = (WebView) view2.findViewById(R.id.webView);

                ImageView skip = (ImageView) view2.findViewById(R.id.skip);

                final TextView countdownText = (TextView) view2.findViewById(R.id.countdownText);
                countdownText.setText(productnm);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                videoView.setVisibility(View.VISIBLE);
                // Same URL suffix as the thumbnail path. It closes the src attribute and the
                // iframe tag once it is placed into frameVideo.
                String urlvd=productvideo+"?autoplay=1&modestbranding=1&controls=0&fs=0\"\n" +
                        "        width=\"100%\">";
                videoView.setWebViewClient(new WebViewClient()
                {


                    @Override
                    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, java.lang.String url) {
                        return false;
                    }
                });
                // As in the thumbnail path, a synthetic tap is sent after the page finishes
                // loading.
                videoView.setWebViewClient(new WebViewClient()
                {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        emulateClick(view);
                    }
                });
                videoView.getSettings().setJavaScriptEnabled(true);

                String frameVideo = "<html>\n" +
                        "<head>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<div>\n" +
                        "<iframe id=\"div1\" allowfullscreen=\"\" frameborder=\"0\" height=\"180\"\n" +
                        "        src=\"$VIDEO_URL$</iframe>\n" +
                        "</div>\n" +
                        "</body>\n" +
                        "</html>";

// place your URL inside the html content:

                String htmlVideo = frameVideo.replace("$VIDEO_URL$", urlvd);
                videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                videoView.loadData(htmlVideo, "text/html", "utf-8");

                alertDialog.show();
            }
        });
    }
    /**
     * Builds a down event and an up event near the middle of the WebView and dispatches them on
     * the UI thread, so the loaded page receives a tap without the user touching it.
     */
    private void emulateClick(final WebView wv){
        final long SLEEP_SHORT=100;
        final long time= SystemClock.uptimeMillis();
        // The coordinates come from getLeft/getTop plus half the size, using integer division. For
        // example, left 0 and width 601 give x 300.0.
        final float x=wv.getLeft()+wv.getWidth()/2;
        final float y=wv.getTop()+wv.getHeight()/2;
        // Both events share the same down time and the same event time, 100 ms after it. The up
        // event is shifted 10 pixels on each axis.
        final MotionEvent downEvent=MotionEvent.obtain(time,time+SLEEP_SHORT,MotionEvent.ACTION_DOWN,x,y,0);
        final MotionEvent upEvent=MotionEvent.obtain(time,time+SLEEP_SHORT,MotionEvent.ACTION_UP,x+10,y+10,0);
        // Posting the dispatch queues it on the view's message queue, so it runs after the current
        // callback has returned.
        wv.post(new Runnable() {
            public void run() {
                if(wv!=null) {
                    wv.dispatchTouchEvent(downEvent);
                    wv.dispatchTouchEvent(upEvent);
                }
            }
        });
    }
    /**
     * Refreshes the footer whenever the screen comes back into view, since the cart may have
     * changed on another screen.
     */
    @Override
    protected void onResume() {

        super.onResume();
        cartcount();
        // cartlist starts as an empty list, so if getCartList throws, the size check below still
        // works on the empty list.
        cartlist = new ArrayList<ProductBo>();
        cartlist.clear();

        try {
            cartlist = dbCon.getCartList();

        } catch (Exception e) {
            Log.i("newLog val catch", "" + dbCon.getOverAll());
        }
        double cmprice = 0;
        // The total is each row's count times its parsed amount, summed. For example, 2 × 120.00
        // plus 1 × 50.00 gives 290.00. Every getProamt value must parse as a double. An empty cart
        // skips cartcounttot.
        if (cartlist.size() > 0) {

            for (int i = 0; i < cartlist.size(); i++) {
                double cprice = cartlist.get(i).getProcount();
                double pprice = (Double.parseDouble(cartlist.get(i).getProamt()));
                double totalprice = cprice * pprice;

                cmprice += totalprice;

            }
            cartcounttot(cmprice);
        }
    }

    /**
     * Writes the formatted total based on the database's getOverAll value. When it is nonzero, the
     * footer is shown and the total goes into totpr. When it is zero, the footer is hidden and the
     * total goes into title1.
     */
    public void cartcounttot(Double cmprice) {
        Log.i("newLog", "" + dbCon.getOverAll());
        String catas = "" + dbCon.getOverAll();
        // getOverAll is compared as text, so only a result that prints as "0" counts as an empty
        // cart.
        if (!catas.toString().equals("0")) {
            footer.setVisibility(View.VISIBLE);
            if (catas.equals("1")) {
                totpr.setText(String.format("Total: Rs.%.2f", cmprice));
            } else {
                totpr.setText(String.format("Total: Rs.%.2f", cmprice));
            }

        } else {
            Log.i("newLog val else", "" + dbCon.getOverAll());
            footer.setVisibility(View.GONE);
            title1.setText(String.format("Total: Rs.%.2f", cmprice));
        }
    }

    /**
     * Shows the footer with an item count when getOverAll is nonzero, using "Item" for 1 and
     * "Items" otherwise, for example "3 Items". When it is zero, the footer is hidden.
     */
    public void cartcount() {
        Log.i("newLog", "" + dbCon.getOverAll());
        String catas = "" + dbCon.getOverAll();
        if (!catas.toString().equals("0")) {
            Log.i("newLog val", "" + dbCon.getOverAll());
            footer.setVisibility(View.VISIBLE);
            if (catas.equals("1")) {
                title1.setText(dbCon.getOverAll() + " Item");
            } else {
                title1.setText(dbCon.getOverAll() + " Items");
            }

        } else {
            Log.i("newLog val else", "" + dbCon.getOverAll());
            footer.setVisibility(View.GONE);
            // With an empty cart, title1 is set to the bare count, which prints as "0".
            title1.setText("" + dbCon.getOverAll());
        }
    }
    /**
     * Recomputes the cart total from the database in the same way onResume does and passes it to
     * cartcounttot. Each quantity change calls it after cartcount.
     */
    public void settotal() {
        cartlist = new ArrayList<ProductBo>();
        cartlist.clear();

        try {
            cartlist = dbCon.getCartList();

        } catch (Exception e) {
            Log.i("newLog val catch", "" + dbCon.getOverAll());
        }
        double cmprice = 0;
        if (cartlist.size() > 0) {

            for (int i = 0; i < cartlist.size(); i++) {
                double cprice = cartlist.get(i).getProcount();
                double pprice = (Double.parseDouble(cartlist.get(i).getProamt()));
                double totalprice = cprice * pprice;

                cmprice += totalprice;

            }
            cartcounttot(cmprice);
        }
    }
    /**
     * Fetches the product's image list on a background thread and loads it into the main image and
     * thumbnail strip on the UI thread.
     */
    private class GetbanerTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null if the request or its conversion throws. onPostExecute then skips all
            // parsing.
            String response = null;

            Connection con = new Connection();

            try {

                // Request body with the product id under "pid" and the type "Product_Details",
                // posted as JSON to Appconstants.POVA_REGISTER.
                JSONObject postjson = new JSONObject();
                postjson.put("pid", productid);
                postjson.put("type", "Product_Details");

                Log.i("GetbanerTask Input", Appconstants.POVA_REGISTER + "  save inputtt      " + postjson.toString());

                JSONArray json = con.sendJsonHttpPost(Appconstants.POVA_REGISTER, postjson);

                // The JSONArray is passed to onPostExecute as a string and parsed again there.
                response = json.toString();
            } catch (Exception e) {

                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String cimg="";
            try {
                Log.i("GetbanerTask resp", "" + result);

            } catch (Exception e) {

                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }

            // A null result or the text "null" leaves the thumbnail list and main image unchanged.
            if (result != null && !(result.equalsIgnoreCase("null"))) {
                try {

                    JSONArray arrayArts = new JSONArray(result);
                    // The response must be an array whose first object holds an "image" array. A
                    // missing key throws, and the catch below logs it.
                    fList = new ArrayList<Fragment>();
                    productItems = new ArrayList<Categories>();
                    JSONArray artList = arrayArts.getJSONObject(0).getJSONArray("image");
                    for (int i = 0; i < artList.length(); i++) {
                        JSONObject artObj = artList.getJSONObject(i);
                        System.out.println("banner" + fList);
                        // Element i is read under the key "image" plus its index, so the third
                        // element must hold its URL under "image2". Each URL becomes a Categories
                        // item for the thumbnail list.
                        productItems.add(new Categories("", "", artObj.getString("image" + i), "", ""));
                        // The main image is the first element's "image0".
                        cimg=artList.getJSONObject(0).getString("image"+0);
                    }
                     // Loads the main image after the loop. A placeholder is shown while it loads,
                     // and cimg stays empty if the list has no elements.
                     Glide.with(Myproductdetails.this).load(cimg).placeholder(R.mipmap.baneerimagevasantham).into(pager);

                    // The items are appended, not replacing what is there, and the adapter is then
                    // notified so the strip redraws.
                    mRecyclerViewItems.addAll(productItems);

                   itemsAdapter.notifyDataSetChanged();



                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("BANNE CATCH", e.toString());
                }
            }
        }
    }

    /**
     * Pager adapter backed by a list of fragments. Page positions map directly to list indexes.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // The list is held by reference, so changes made to it later change the pages this
            // adapter reports.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment at the given index. A position outside the list throws
            // IndexOutOfBoundsException.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

    }
}
