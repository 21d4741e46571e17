/*
 * Shows one product and lets the user change its cart quantity, like it, wish-list it, share it
 * and move on to related products. onCreate reads the product from the launching intent's extras,
 * fills the price, offer and cashback views, and starts two requests: SingleTask fetches the
 * specification rows and like count, and GetRelatedTask fetches the related list. The current
 * product lives in shared fields (proid, name, sellprice, proprice, imageUrl, subcatid,
 * department). The cart buttons read those fields, and redraw(pos) swaps them for an entry of the
 * related list before reloading through Redrawvalues. Every request runs in an AsyncTask and posts
 * its result to views on the UI thread.
 */
package com.syvevel.vasantham;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.vasantham.adapter.GalleryAdapter;
import com.syvevel.vasantham.adapter.HorizontalListAdapter;
import com.syvevel.vasantham.adapter.ListAdapters;
import com.syvevel.vasantham.adapter.RelatedProductAdapter;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Helper;
import com.syvevel.vasantham.common.HorizontalListView;
import com.syvevel.vasantham.common.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold the current product and the state of its views, and every AsyncTask below reads
 * or writes them from onPostExecute on the UI thread.
 */
public class SingleProductActivity extends AppCompatActivity {

    TextView produtname, offprice, offdate, plus, minus, qty, descrip;
    ImageView share, like, star;
    HorizontalListView hlistvw;
    HorizontalListAdapter hadap;
    /**
     * Holds only the current product's image URL at index 0; the share button and the gallery both
     * read it.
     */
    private List<String> gallerylist;
    private GalleryAdapter galImageAdapter;
    private Gallery gallery;
    ArrayList<String> sizelist;
    Utils utils;
    /**
     * proid is the current product id: the cart key for plus and minus, and the "pcode" or "pname"
     * sent to the server. proprice and cashback_amt are always two-decimal strings.
     */
    String proid, proprice, proamt, cashback_amt, name, proidd;
    /** The unit price the cart takes: the offer when there is one, else the price. */
    String sellprice;
    LinearLayout relatelay, offlay, cashback_lay;
    TextView continue_but, cashback, productprice, norelate;
    ListView listView;
    ListAdapters adapter;
    String colorcode, department, imageUrl;
    TextView tvvalue1, tvvalue2, tvvalue3, tvvalue4, tvvalue5;
    ArrayList<Specification> data;
    /**
     * lval is the like toggle (1 liked, 0 not), lcount is the like count shown in liketext, and
     * wval is the wish toggle flipped by WishTask.
     */
    int lval, lcount, wval, check;
    ImageView menuicon, bullet1, bullet2, bullet3, bullet4, bullet5;
    DBController dbCon;
    /**
     * qtyval is the cart quantity read when the screen opens. clickpos is the index of the related
     * entry last picked in redraw, which is passed on to each new RelatedProductAdapter.
     */
    int qtyy, clickpos, qtyval;
    /**
     * progbar is a non-cancelable loading dialog shown while a like or wish request runs.
     */
    Dialog open, progbar;
    TextView carttext, liketext, errortext1;
    TextView retry1;
    int tyval;
    String subcatid, scatid;
    String singlevalue1, singlevalue2, singlevalue3, singlevalue4, singlevalue5;
    String value1, value2, value3, value4, value5;
    RecyclerView prolistvw;
    /**
     * prolist is replaced on every successful GetRelatedTask, and redraw(pos) indexes into that
     * latest list.
     */
    ArrayList<ProductBo> prolist;
    ArrayList<ProductBo> prlist;
    Specification pojo;
    SharedPreferences shp;
    LinearLayout specifications_lay;
    /**
     * Both values come from the "UserInfo" preferences (empty when unset) and are sent with the
     * single-product and related-product requests.
     */
    String typeidjson, vendoridjson;
    /**
     * proglay1 and emplay1 are the progress and retry views for the product details (SingleTask);
     * prolay and emplay are the same pair for the related list (GetRelatedTask).
     */
    LinearLayout proglay1, emplay1, prolay, emplay, reload;
    private int selectedImagePosition = 0;
    /**
     * These hold the raw specification text from the server, with rows separated by '@'.
     */
    String specificationsingle, specificationrelated;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_product);

        dbCon = new DBController(this);
        data = new ArrayList<>();
        // The ids stored in these preferences are read once here, so a change made elsewhere while
        // this screen is open is not picked up.
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        typeidjson = shp.getString("typeidjson", "");
        vendoridjson = shp.getString("vendoridjson", "");
        Log.e("ShpDetails", typeidjson + "         " + vendoridjson);
        descrip = (TextView) findViewById(R.id.description);
        utils = new Utils(this);
        specifications_lay = (LinearLayout) findViewById(R.id.specifications_lay);
        listView = (ListView) findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(android.R.color.transparent));
        listView.setDividerHeight(0);
        cashback_lay = (LinearLayout) findViewById(R.id.cashback_lay);
        offlay = (LinearLayout) findViewById(R.id.offamt);
        gallery = (Gallery) findViewById(R.id.gallery);
        cashback = (TextView) findViewById(R.id.cashback);
        offdate = (TextView) findViewById(R.id.sofferdate);
        liketext = (TextView) findViewById(R.id.liketext);
        productprice = (TextView) findViewById(R.id.sprice);
        prolay = (LinearLayout) findViewById(R.id.proglay);
        emplay = (LinearLayout) findViewById(R.id.retrylay);
        reload = (LinearLayout) findViewById(R.id.reload);
        proglay1 = (LinearLayout) findViewById(R.id.progressBar);
        emplay1 = (LinearLayout) findViewById(R.id.emplay);
        retry1 = (TextView) findViewById(R.id.retry);
        errortext1 = (TextView) findViewById(R.id.errortext);
        prolistvw = (RecyclerView) findViewById(R.id.hprolist);
        relatelay = (LinearLayout) findViewById(R.id.relay);
        norelate = (TextView) findViewById(R.id.norelate);
        produtname = (TextView) findViewById(R.id.proname);
        continue_but = (TextView) findViewById(R.id.continue_but);
        offprice = (TextView) findViewById(R.id.soffer);
        share = (ImageView) findViewById(R.id.share);
        like = (ImageView) findViewById(R.id.like);
        hlistvw = (HorizontalListView) findViewById(R.id.horilist);
        star = (ImageView) findViewById(R.id.wish);
        plus = (TextView) findViewById(R.id.plus);
        minus = (TextView) findViewById(R.id.minus);
        qty = (TextView) findViewById(R.id.qty1);

        // The default title is replaced by the custom view menu_item1, which carries the cart
        // count, the title and the back area.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View mCustomView = getLayoutInflater().inflate(R.layout.menu_item1, null);

        getSupportActionBar().setCustomView(mCustomView);
        // The custom view's parent is the Toolbar, and clearing its padding and content insets
        // lets the custom view span the full width.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        carttext = (TextView) mCustomView.findViewById(R.id.carttext);
        TextView maintitle = (TextView) mCustomView.findViewById(R.id.maintitle);

        // This is the same maintitle view, so the title shows the "name" extra. getExtras() is
        // dereferenced here before the null check below, so the activity must be started with
        // extras.
        TextView logout = (TextView) mCustomView.findViewById(R.id.maintitle);
        logout.setText(getIntent().getExtras().getString("name"));

        LinearLayout menuclick = (LinearLayout) mCustomView.findViewById(R.id.menuclick);
        // Tapping the title area acts as the back button.
        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The related products scroll horizontally in a RecyclerView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SingleProductActivity.this, LinearLayoutManager.HORIZONTAL, false);
        prolistvw.setLayoutManager(mLayoutManager);

        // The loading dialog has no title, a transparent window and cannot be closed with back;
        // LikeTask and WishTask dismiss it in every branch of onPostExecute.
        progbar = new Dialog(this);
        progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progbar.setContentView(R.layout.load);
        progbar.setCancelable(false);


        // The continue button shows only while the local cart holds something; cartcount repeats
        // this test after every change.
        if (dbCon.getOverAll() > 0) {
            continue_but.setVisibility(View.VISIBLE);
        } else {
            continue_but.setVisibility(View.GONE);
        }

        continue_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the cart with "num" set to 0, the same as cartclick.
                Intent intent = new Intent(SingleProductActivity.this, CartActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 0);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        // The extras are kept in a field because the reload listener and GetRelatedTask read
        // "type", "offerdate" and "brandid" later.
        extra = getIntent().getExtras();
        if (extra != null) {
            // With extras present, the page size drops from the field default of 20 to 6; start
            // stays 0, so the first six related products are requested.
            limit = 6;
            imageUrl = extra.getString("image");
            // Reads the quantity this product already has in the local cart, so the counter starts
            // where the user left it.
            qtyval = dbCon.getCateCount(extra.getString("pid"));
            proid = extra.getString("pid");
            lval = extra.getInt("userlike");

            qty.setText(qtyval + "");

            // The price extra must be a numeric string. For example "1200" becomes "1200.00". A
            // null or non-numeric value throws, and nothing in onCreate catches it.
            proprice = String.format("%.2f", Double.parseDouble(extra.getString("price")));
            proamt = String.format("%.2f", Double.parseDouble(extra.getString("price")));
            cashback_amt = String.format("%.2f", Double.parseDouble(extra.getString("commission")));

            name = extra.getString("name");
            subcatid = extra.getString("subcatid");
            department = extra.getString("depat");
            proid = extra.getString("pid");


            productprice.setText("\u20B9 " + proprice);
            cashback.setText("\u20B9 " + cashback_amt);
            // The test is on the raw text, so only the exact string "0" hides the cashback row.
            if (extra.getString("commission").equalsIgnoreCase("0")) {
                cashback_lay.setVisibility(View.GONE);

            } else {
                cashback_lay.setVisibility(View.VISIBLE);
            }
            // A non-zero offer strikes through the list price and shows the offer, for example
            // "950" as "Rs.950.00".
            if (Double.parseDouble(extra.getString("offer")) != 0) {
                offlay.setVisibility(View.VISIBLE);
                productprice.setPaintFlags(productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                offprice.setText(String.format("Rs.%.2f", Double.parseDouble(extra.getString("offer"))));
            } else {
                offlay.setVisibility(View.GONE);
            }
            // For example, offer "950" gives sellprice "950.00", while offer "0" leaves sellprice
            // equal to proprice, such as "1200.00".
            sellprice = Double.parseDouble(extra.getString("offer")) != 0 ? String.format("%.2f", Double.parseDouble(extra.getString("offer"))) : proprice;
            // The details fetch and the related fetch below run independently, and each drives its
            // own progress and retry views.
            new SingleTask().execute(proid);
            // The "type" extra picks the related query: "Arrive" and "Offer" send the stored user
            // id from utils.loadId(), and "Product" sends the subcategory id. tyval records 1, 2
            // or 3. Any other type starts no related fetch.
            if (extra.getString("type").equalsIgnoreCase("Arrive")) {
                tyval = 1;
                new GetRelatedTask().execute(utils.loadId());
            } else if (extra.getString("type").equalsIgnoreCase("Product")) {
                tyval = 3;
                new GetRelatedTask().execute(subcatid);
            } else if (extra.getString("type").equalsIgnoreCase("Offer")) {
                tyval = 2;
                // Only the "Offer" type shows the offer date.
                offdate.setVisibility(View.VISIBLE);
                offdate.setText(extra.getString("offerdate"));
                new GetRelatedTask().execute(utils.loadId());
            }
            try {
                // The gallery gets a single-image list built from the "image" extra.
                gallerylist = new ArrayList<>();
                gallerylist.add(imageUrl);
                galImageAdapter = new GalleryAdapter(this, R.layout.gallery_item, gallerylist);


                gallery.setAdapter(galImageAdapter);


                // The dot indicator gets one position per gallery image (0 to size-1), so a
                // gallery position maps straight to a dot.
                ArrayList<Integer> imagePositions = new ArrayList<>();
                for (int ia = 0; ia < gallerylist.size(); ia++) {
                    imagePositions.add(ia);
                }
                // The indicator width grows with the image count. For one image, (1+4)*6 = 30 dp,
                // which is 90 px at 480 dpi.
                hlistvw.getLayoutParams().width = (int) convertDpToPixel((imagePositions.size() + 4) * 6);
                hlistvw.requestLayout();
                hadap = new HorizontalListAdapter(this, R.layout.color_list_item, imagePositions);
                hlistvw.setAdapter(hadap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Retries only the related fetch after a failure. It shows that fetch's progress view and
        // repeats the type branching from onCreate.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("reload", "");

                prolay.setVisibility(View.VISIBLE);
                emplay.setVisibility(View.GONE);

                if (extra.getString("type").equalsIgnoreCase("Arrive")) {
                    tyval = 1;
                    new GetRelatedTask().execute(utils.loadId());
                } else if (extra.getString("type").equalsIgnoreCase("Product")) {
                    tyval = 3;
                    new GetRelatedTask().execute(subcatid);
                } else if (extra.getString("type").equalsIgnoreCase("Offer")) {
                    tyval = 2;
                    offdate.setVisibility(View.VISIBLE);
                    offdate.setText(extra.getString("offerdate"));
                    new GetRelatedTask().execute(utils.loadId());
                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("valllllllasdas",dbCon.checkItem(proid)+"         "+dbCon.getCateCount(proid));
                // Plus raises the quantity of a product already in the cart, or puts the product
                // in the cart with quantity 1.
                if (dbCon.checkItem(proid)) {
                    // The new quantity is the stored count plus one, not the label, so the label
                    // cannot drift from the database.
                    dbCon.updateCart(dbCon.getCateCount(proid) + 1, proid);
                } else {
                    // The row is stored with sellprice, so the offer price is what enters the cart
                    // when there is one.
                    dbCon.insertCart(proid, "1", name, sellprice, 1, imageUrl, subcatid, department, "");
                }
                // The label and the cart badge are both re-read from the database after the write.
                qty.setText(dbCon.getCateCount(proid) + "");
                cartcount();
            }
        });

        // Retries only the details fetch (SingleTask), showing its progress view and hiding its
        // error view.
        retry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proglay1.setVisibility(View.VISIBLE);
                emplay1.setVisibility(View.GONE);
                new SingleTask().execute(proid);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Minus works from the label. Label "3" stores 2. Label "1" with a stored count of
                // 1 deletes the row and shows 0. Label "0" changes nothing. The label must hold an
                // integer, or parseInt throws.
                if (Integer.parseInt(qty.getText().toString().trim()) - 1 > 0) {
                    dbCon.updateCart(Integer.parseInt(qty.getText().toString().trim()) - 1, proid);
                    qty.setText(dbCon.getCateCount(proid) + "");
                } else if (dbCon.getCateCount(proid) == 1) {
                    dbCon.delCart(proid);
                    qty.setText("0");
                }
                cartcount();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (gallerylist != null && gallerylist.size() > 0) {
                    // The first gallery image is fetched by ShareTask, off the UI thread, before
                    // the chooser opens.
                    Log.i("gallerylist share img",""+gallerylist.get(0));
                    new ShareTask().execute(gallerylist.get(0));
                }

            }
        });

        // The dialog is shown first and LikeTask dismisses it, so the user cannot tap again while
        // the request runs.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progbar.show();
                new LikeTask().execute(utils.loadId(), proid);
            }
        });

        // Same pattern as like, but for the wish list through WishTask.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progbar.show();
                new WishTask().execute(utils.loadId(), proid);
            }
        });

        // Keeps the dot indicator in step with the gallery: the selected gallery position is the
        // dot highlighted by changebg.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                hadap.changebg(position);
                hadap.notifyDataSetChanged();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Opens the cart with "num" 0, the same as the continue button; its View parameter is the
     * clicked view and is not used.
     */
    public void cartclick(View v) {

        Intent intent = new Intent(SingleProductActivity.this, CartActivity.class);
        Bundle b = new Bundle();
        b.putInt("num", 0);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Refreshes the cart badge and the continue button from the local cart total, so it is called
     * after every quantity change.
     */
    public void cartcount() {
        carttext.setText(dbCon.getOverAll() + "");
        if (dbCon.getOverAll() > 0) {
            continue_but.setVisibility(View.VISIBLE);
        } else {
            continue_but.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels with the system display density: px = dp * densityDpi / 160, rounded.
     * For example, 30 dp at 320 dpi gives 60 px. The result is whole but returned as a float.
     */
    public static float convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        float px = dp * ((float) resources.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Switches the screen to the related product at pos. The image, price, offer, cashback, name,
     * title, department, quantity and id are replaced from the list entry. The specifications and
     * the like count are reloaded through Redrawvalues, which then reloads the related list.
     */
    public void redraw(int pos) {
        imageUrl = prolist.get(pos).getProimg();
        productprice.setText("\u20B9 " + prolist.get(pos).getProamt());
        // The quantity is read by the new product's id before proid is replaced below.
        qty.setText(dbCon.getCateCount(prolist.get(pos).getProid()) + "");

        if (prolist.get(pos).getProtype().equalsIgnoreCase("Arrive")) {
            tyval = 1;
            new GetRelatedTask().execute(Appconstants.NEW_ARRIVEL_LIST + utils.loadId());
        }
        // GetRelatedTask stores "0" for a missing price, commission or offer price, so these
        // parseDouble calls get a number for entries it built.
        proprice = String.format("%.2f", Double.parseDouble(prolist.get(pos).getProamt()));
        proid = prolist.get(pos).getProid();
        name = prolist.get(pos).getProname();
        department = prolist.get(pos).getDepartment();
        cashback_amt = String.format("%.2f", Double.parseDouble(prolist.get(pos).getProcommission()));
        cashback.setText("\u20B9 " + cashback_amt);
        // As in onCreate, only the exact text "0" hides the cashback row.
        cashback_lay.setVisibility(prolist.get(pos).getProcommission().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.maintitle)).setText(name);
        // An offer price of "0" means no offer. The strike-through flag is cleared with & ~
        // because the price view may still carry it from the previous product. For example, roff
        // 950 gives sellprice "950.00", and roff 0 gives sellprice = proprice.
        double roff = Double.parseDouble(prolist.get(pos).getOffprice());
        offlay.setVisibility(roff != 0 ? View.VISIBLE : View.GONE);
        offprice.setText(String.format("Rs.%.2f", roff));
        productprice.setPaintFlags(roff != 0 ? productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : productprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        sellprice = roff != 0 ? String.format("%.2f", roff) : proprice;

        // Redrawvalues reads the proid field, so it must start after proid is set above.
        new Redrawvalues().execute(proid);
        // The gallery gets a fresh single-image list for the new product, which also replaces what
        // the share button sends.
        gallerylist = new ArrayList<>();
        gallerylist.add(imageUrl);
        galImageAdapter = new GalleryAdapter(this, R.layout.gallery_item, gallerylist);


        gallery.setAdapter(galImageAdapter);
        // mark the selected product in the related list
        for (int i = 0; i < prolist.size(); i++) {
            // The match is by id, so every entry sharing the picked id is marked, and clickpos
            // ends on the last of them.
            if (prolist.get(i).getProid().equals(prolist.get(pos).getProid())) {
                prolist.get(i).setVisible(true);
                clickpos = i;
                Log.i("po", i + "");
            } else {
                prolist.get(i).setVisible(false);
            }
        }
        // A new adapter is set rather than notified, so the marked entry and clickpos take effect
        // at once.
        RelatedProductAdapter relatedProductAdapter = new RelatedProductAdapter(this, prolist, clickpos);
        prolistvw.setAdapter(relatedProductAdapter);
    }


    /**
     * Makes a blocking HTTP request, so it is called only from ShareTask's background thread. It
     * returns null on any exception, such as a malformed URL or a failed connection, and
     * decodeStream itself returns null when the bytes are not an image.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            Log.i("Get Image url", "" + src);
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.i("bitmap", "null");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the image at params[0], then opens the share chooser. If the fetch fails it returns
     * null, and the share goes out with text only.
     */
    private class ShareTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs on the background thread; the result, possibly null, is handed to onPostExecute
            // on the UI thread.
            return getBitmapFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The text carries the product name, the id after '#', and the list price proprice
                // rather than sellprice.
                share.putExtra(Intent.EXTRA_TEXT, "KSM" + name + "\n#" + proid + "\nPrice - Rs." + proprice + "\n\n https://play.google.com/store/apps/details?id=");
                if (bitmap != null) {
                    // The same cache file name is reused, so each share overwrites the
                    // previous image. The receiving app opens it through the app's
                    // FileProvider, by the read grant below.
                    File file = new File(getCacheDir(), "jewel.jpeg");
                    FileOutputStream fOut = new FileOutputStream(file);
                    // The bitmap is written as JPEG at quality 100 before the URI is attached.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SingleProductActivity.this, "com.syvevel.vasantham.provider", file));
                }
                // The type is set to image/jpeg whether or not an image stream was attached.
                share.setType("image/jpeg");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Any failure while writing the file or building the intent is only printed, and
                // no chooser opens.
                startActivity(Intent.createChooser(share, "Share"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shrinks v from its current measured height to 0 over 300 ms, then hides it. For example, 200
     * px becomes 100 px halfway. At the last frame it only sets GONE, and the height keeps its
     * last animated value.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Measures v's content height, starts it at 1 px and visible, then grows it linearly to that
     * height over 300 ms. For example, 300 px is 150 px halfway. The last frame sets WRAP_CONTENT,
     * so later content changes can still resize the view.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        Log.i("target height", "" + targetHeight);
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The logged value is the target height in dp; the duration stays fixed at 300 ms whatever
        // it is.
        Log.i("time", "" + (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Sends the product id as "pcode" and the stored user id as "user". On "Success" it toggles
     * the local like count between +1 and back. The count is not refetched.
     */
    private class LikeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("LikeTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the user id, not a URL; params[1] is the product id.
            Log.i("like URL: ", params[0]);

            Connection jParser = new Connection();
            try {
                JSONObject jj = new JSONObject();
                jj.put("pcode", params[1]);
                jj.put("user", params[0]);
                Log.i("LikeTask Input", Appconstants.LIKE_API + "    " + jj.toString());
                // The server is expected to answer with a JSON array whose first object has
                // "Status" and, on failure, "msg".
                return jParser.sendHttpPostjson(Appconstants.LIKE_API, jj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("LikeTask resp", "" + s);
            // The dialog is dismissed before any check, so it closes on success, failure and parse
            // errors alike.
            progbar.dismiss();
            if (s != null) {
                try {
                    JSONArray jsonarray = new JSONArray(s);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    if (jobj.getString("Status").equals("Success")) {
                        // lval is 1 while the user likes the product; it starts from the
                        // "userlike" extra (0 when not given), so a success adds or takes one.
                        if (lval == 0) {
                            lcount = lcount + 1;
                            liketext.setText("( " + lcount + " )");
                            lval = 1;
                        } else {
                            lval = 0;
                            lcount = lcount - 1;
                            liketext.setText("( " + lcount + " )");
                        }

                    } else {
                        Toast.makeText(SingleProductActivity.this, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply that is not the expected JSON is reported as a connection problem.
                    e.printStackTrace();
                    Toast.makeText(SingleProductActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SingleProductActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same request and reply handling as LikeTask, sent to WISH_API. On "Success" only wval flips
     * between 0 and 1; no view changes here.
     */
    private class WishTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("WishTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("WishTask URL: ", params[0]);

            Connection jParser = new Connection();
            try {
                JSONObject jj = new JSONObject();
                jj.put("pcode", params[1]);
                jj.put("user", params[0]);
                Log.i("WishTask Input", Appconstants.WISH_API + "    " + jj.toString());
                return jParser.sendHttpPostjson(Appconstants.WISH_API, jj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("WishTask resp", "" + s);
            progbar.dismiss();
            if (s != null) {
                try {
                    JSONArray jsonarray = new JSONArray(s);
                    JSONObject jobj = jsonarray.getJSONObject(0);

                    if (jobj.getString("Status").equals("Success")) {
                        if (wval == 0) {
                            wval = 1;
                        } else {
                            wval = 0;
                        }

                    } else {
                        Toast.makeText(SingleProductActivity.this, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SingleProductActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SingleProductActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the current product's details, sending the product id as "pname" with the vendor and
     * type ids. On success it reads the first Response object: its "specification" text is split
     * on '@' into list rows, and its "like" value becomes lcount. For example, "Gold@22K" gives
     * two rows.
     */
    private class SingleTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("SingleTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("SingleTask URL: ", params[0]);
            Connection jParser = new Connection();
            try {
                JSONObject jj = new JSONObject();
                jj.put("pname", params[0]);
                jj.put("vendor_id", vendoridjson);
                jj.put("type_id", typeidjson);
                Log.i("SingleTask Input", Appconstants.POVA_SINGLEPRODUCT + "    " + jj.toString());
                return jParser.sendHttpPostjson(Appconstants.POVA_SINGLEPRODUCT, jj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("SingleTask resp", "" + s);
            if (s != null) {
                try {

                    JSONArray jsonarray = new JSONArray(s);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    if (jobj.getString("Status").equals("Success")) {
                        JSONArray jres = jobj.getJSONArray("Response");
                        JSONObject pobj = jres.getJSONObject(0);
                        specificationsingle = pobj.getString("specification");
                        // An empty specification hides the whole specification section.
                        if (specificationsingle.equals("")) {
                            specifications_lay.setVisibility(View.GONE);
                        } else if (!specificationsingle.equals("")) {
                            String vals[] = specificationsingle.split("@");
                            Log.i("MyLog", vals.length + "");
                            // The rows are appended to data, the list also used by Redrawvalues,
                            // which clears it before adding its own rows.
                            for (int l = 0; l < vals.length; l++) {
                                pojo = new Specification();
                                pojo.setPecification(vals[l]);
                                data.add(pojo);
                            }
                            Log.i("MyLog", data.size() + "");
                            adapter = new ListAdapters(SingleProductActivity.this, R.layout.specificationitems, data);
                            listView.setAdapter(adapter);
                            // The list sits inside a scrolling page, so its height is fixed to fit
                            // all rows after the adapter is set.
                            Helper.getListViewSize(listView);
                        }
                        // A "like" value that is not an integer throws here, and the catch below
                        // shows the error view.
                        lcount = Integer.parseInt(pobj.getString("like"));
                        Log.i("lcount", lcount + "");
                        liketext.setText("( " + lcount + " )");
                        proglay1.setVisibility(View.GONE);
                        emplay1.setVisibility(View.GONE);
                    } else {
                        proglay1.setVisibility(View.GONE);
                        emplay1.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    proglay1.setVisibility(View.GONE);
                    emplay1.setVisibility(View.VISIBLE);
                    errortext1.setText("Please check your internet connection and try again");
                }
            } else {
                proglay1.setVisibility(View.GONE);
                emplay1.setVisibility(View.VISIBLE);
                errortext1.setText("Please check your internet connection and try again");
            }

        }
    }

    /**
     * Fetches related products, sending params[0] as "subid" with the start, limit, "brandid"
     * extra, vendor id and type id. On success it rebuilds prolist and the horizontal list; on a
     * missing or unreadable reply it shows the retry view.
     */
    private class GetRelatedTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetRelatedTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("GetRelatedTask URL: ", params[0]);
            Connection jParser = new Connection();
            try {

                JSONObject jj = new JSONObject();
                jj.put("subid", params[0]);
                jj.put("start", "" + start);
                jj.put("limit", "" + limit);
                jj.put("brand", getIntent().getExtras().getString("brandid"));
                jj.put("vendor_id", vendoridjson);
                jj.put("type_id", typeidjson);
                Log.i("GetRelatedTask Input", Appconstants.POVA_RELATEDTASK + "    " + jj.toString());
                return jParser.sendHttpPostjson(Appconstants.POVA_RELATEDTASK, jj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("GetRelatedTask resp", "" + s);
            if (s != null) {
                try {

                    JSONArray jsonarray = new JSONArray(s);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    if (jobj.getString("Status").equals("Success")) {
                        JSONArray jres = jobj.getJSONArray("Response");

                        {
                            ProductBo pb;
                            // A new list replaces the old one on each success, so redraw(pos)
                            // always indexes the latest response.
                            prolist = new ArrayList<ProductBo>();
                            relatelay.setVisibility(View.VISIBLE);
                            norelate.setVisibility(View.GONE);
                            for (int i = 0; i < jres.length(); i++) {
                                JSONObject jobj1 = jres.getJSONObject(i);
                                pb = new ProductBo();
                                pb.setProid(jobj1.getString("pid"));
                                pb.setProname(jobj1.getString("pname"));
                                pb.setProimg(Appconstants.POVA_IMAGEDOMAIN + jobj1.getString("image"));
                                // Each optional number is normalised: "null" or empty text becomes
                                // "0". For example, an offer price of "null" is stored as "0",
                                // which redraw then reads as no offer.
                                pb.setProamt(!jobj1.getString("price").toString().trim().equalsIgnoreCase("null") && !jobj1.getString("price").toString().trim().equalsIgnoreCase("") ? jobj1.getString("price") : "0");
                                pb.setProofamt(!jobj1.getString("offer").toString().trim().equalsIgnoreCase("null") && !jobj1.getString("offer").toString().trim().equalsIgnoreCase("") ? jobj1.getString("offer") : "0");
                                pb.setProtodyoff(!jobj1.getString("todayoffer").toString().trim().equalsIgnoreCase("null") && !jobj1.getString("todayoffer").toString().trim().equalsIgnoreCase("") ? jobj1.getString("todayoffer") : "0");
                                pb.setOut_of_stock(!jobj1.getString("outof_stock").toString().trim().equalsIgnoreCase("null") && !jobj1.getString("outof_stock").toString().trim().equalsIgnoreCase("") ? jobj1.getString("outof_stock") : "0");
                                pb.setProcommission(!jobj1.getString("commission").toString().trim().equalsIgnoreCase("null") && !jobj1.getString("commission").toString().trim().equalsIgnoreCase("") ? jobj1.getString("commission") : "0");
                                pb.setOffprice(!jobj1.getString("offprice").toString().trim().equalsIgnoreCase("null") && !jobj1.getString("offprice").toString().trim().equalsIgnoreCase("") ? jobj1.getString("offprice") : "0");
                                pb.setProdesc("");
                                // Every entry is typed "Offer", whatever the server sent.
                                pb.setProtype("Offer");
                                pb.setSubcatid(jobj1.getString("subcat"));
                                pb.setBrandid(jobj1.getString("bid"));
                                pb.setDepartment(jobj1.getString("department"));
                                prolist.add(pb);
                            }
                            Log.i("prosizeeeee", "" + prolist.size());
                            // The adapter is given clickpos, which is 0 until redraw picks an
                            // entry.
                            RelatedProductAdapter relatedProductAdapter = new RelatedProductAdapter(SingleProductActivity.this, prolist, clickpos);
                            prolistvw.setAdapter(relatedProductAdapter);

                        }
                    } else {
                        relatelay.setVisibility(View.GONE);
                        norelate.setVisibility(View.VISIBLE);
                    }
                    // An empty Success list hides the related section. After a non-Success reply,
                    // prolist is null if no earlier call filled it; the resulting exception lands
                    // in the catch below, which shows the retry view.
                    if (prolist.size() == 0) {
                        relatelay.setVisibility(View.GONE);
                        norelate.setVisibility(View.VISIBLE);
                    } else {
                        relatelay.setVisibility(View.VISIBLE);
                        norelate.setVisibility(View.GONE);
                    }
                    prolay.setVisibility(View.GONE);
                    emplay.setVisibility(View.GONE);
                    prolistvw.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    prolay.setVisibility(View.GONE);
                    emplay.setVisibility(View.VISIBLE);
                }
            } else {
                prolay.setVisibility(View.GONE);
                emplay.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * extra is set in onCreate. start stays 0 in all code shown, and limit's default of 20 becomes
     * 6 once extras are read.
     */
    Bundle extra;
    int start = 0, limit = 20;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Refreshes the cart badge when the user comes back, for example from the cart screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        carttext.setText(dbCon.getOverAll() + "");

    }

    /**
     * Reloads specifications and likes for the product picked in redraw, then starts
     * GetRelatedTask with subcatid. redraw does not change subcatid, so the related list stays
     * under the subcategory the screen opened with.
     */
    public class Redrawvalues extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.e("Redrawvalues", "Redrawvalues");
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameters are only logged; the request below reads the proid field instead.
            Log.e("Redrawvalues", String.valueOf(params));
            Connection jParser = new Connection();
            try {
                JSONObject jj = new JSONObject();
                jj.put("pname", proid);
                jj.put("vendor_id", vendoridjson);
                jj.put("type_id", typeidjson);
                Log.i("SingleTask Input", Appconstants.POVA_SINGLEPRODUCT + "    " + jj.toString());
                return jParser.sendHttpPostjson(Appconstants.POVA_SINGLEPRODUCT, jj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("Redrawvaluesresp", "" + s);
            // With no reply, nothing is updated and no related fetch starts.
            if (s == null) {
                return;
            }
            try {
                JSONArray jarray = new JSONArray(s);

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    if (jobj.getString("Status").equals("Success")) {
                        // Each Success object clears the old rows first, so the previous product's
                        // specifications are replaced, not appended to.
                        data.clear();
                        JSONArray jres = jobj.getJSONArray("Response");

                        for (int k = 0; k < jres.length(); k++) {
                            JSONObject jobj1 = jres.getJSONObject(k);
                            specificationrelated = jobj1.getString("specification");
                            lcount = Integer.parseInt(jobj1.getString("like"));
                            liketext.setText("( " + lcount + " )");
                            // The like toggle starts as not-liked for the newly shown product.
                            lval = 0;
                            if (specificationrelated.equals("")) {
                                specifications_lay.setVisibility(View.GONE);
                            } else if (!specificationrelated.equals("")) {
                                String vals[] = specificationrelated.split("@");
                                Log.i("MyLog", vals.length + "");
                                for (int l = 0; l < vals.length; l++) {
                                    pojo = new Specification();
                                    pojo.setPecification(vals[l]);
                                    data.add(pojo);
                                }
                                Log.i("MyLog", data.size() + "");
                                adapter = new ListAdapters(SingleProductActivity.this, R.layout.specificationitems, data);
                                listView.setAdapter(adapter);
                                Helper.getListViewSize(listView);
                            }
                        }
                    }
                }
                // The related fetch starts after any parsed reply, even one without "Success"; it
                // is skipped only when the JSON cannot be parsed.
                new GetRelatedTask().execute(subcatid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
