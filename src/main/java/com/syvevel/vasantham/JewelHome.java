/*
 * Builds the store's landing screen. onCreate reads the saved user, marker and order values from
 * the "UserInfo" preferences, binds the drawer, header and bottom bar, and queues background
 * requests for categories, featured products, the marquee text, the banner slider and the app
 * version, plus order tracking when an order id is stored. Each task fetches JSON on a worker
 * thread. The list tasks' onPostExecute methods append to lists shared with adapters, then switch
 * the progress, error and section views. Location fixes are saved back to the preferences and
 * reverse-geocoded into the address field, which is checked against fixed area strings. onResume
 * refreshes the cart count, the maintenance check, the push receiver and a repeating timer, which
 * onPause tears down.
 */
package com.syvevel.vasantham;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvevel.vasantham.adapter.CategAdapter;
import com.syvevel.vasantham.adapter.CategoryAdapters;
import com.syvevel.vasantham.adapter.Giftadapters;
import com.syvevel.vasantham.bo.Categories;
import com.syvevel.vasantham.bo.CategoryBo;
import com.syvevel.vasantham.bo.ProductBo;
import com.syvevel.vasantham.bo.UserBo;
import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.AutoScrollViewPager;
import com.syvevel.vasantham.common.CircleImageView;
import com.syvevel.vasantham.common.CirclePageIndicator;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.CustomTextview;
import com.syvevel.vasantham.common.DBController;
import com.syvevel.vasantham.common.Helper;
import com.syvevel.vasantham.common.Utils;
import com.syvevel.vasantham.common.ViewPagerWrapper;
import com.syvevel.vasantham.pushnotification.NotificationUtils;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener itself, so both requestLocationUpdates calls (network in
 * getLocation, GPS at the end of onCreate) deliver fixes to onLocationChanged, and onDestroy can
 * remove every registration with one removeUpdates(this).
 */
public class JewelHome extends JewelMainView implements LocationListener {
    LinearLayout location_lay;
    RecyclerView catlists;
    CategoryAdapters itemsAdapter;
    CategoryAdapters arrivalsAdapter;
    Giftadapters giftAdapter;
    DBController dbcon;
    ArrayList<CategoryBo> catlist;
    ArrayList<ProductBo> productlist;
    /**
     * Cart rows read from the local database once in onCreate; onResume reuses this same snapshot
     * rather than reading the cart again.
     */
    ArrayList<ProductBo> prlist;
    ArrayList<ProductBo> offerlist;
    ArrayList<CategoryBo> newarrivelist;
    ArrayList<UserBo> subuserlist;
    FrameLayout cart_frame;
    ImageView menu_img, search_img, filter_img, account_img, arrow;
    TextView menu_title, vwall, retry, errortext, more, more1, cart_text, cart_text_selected, giftmore , marque, offtext;
    LinearLayout locationselected_lay, search_lay,
            account_lay, cart_lay, accountselected_lay, searchselected_lay, cartselected_lay;
    FrameLayout cart_frame_selected;
    Utils utils;
    /**
     * restrictvendorjson is read from preferences at start, and the cart loops write the
     * department of the last cart item back under that key; the resp* ids belong to an earlier
     * order and are what MapsAsync sends.
     */
    String shpid, shpemail, shpmobile, shpname, link, restrictvendor, restrictvendorjson, latitude, longitude,
            markerlocation, markertitle, markeraddress, location, resporderid, respsalesid, respdeliveryaddrid, respvendorid;
    String version, msg;
    /**
     * The "UserInfo" preferences: onCreate reads the user, marker, order and last location values
     * from it, and onLocationChanged writes "Lat" and "Longi" back for the next start.
     */
    SharedPreferences shp;
    SharedPreferences.Editor edit;
    String save_us;
    private List<Categories> productItems;
    private List<Categories> arrivalItems;
    private List<Categories> giftItems;
    LinearLayout drawer_layout, slidelay, menulay, menu;
    DrawerLayout drawerLayout, drawerLay;
    private AutoScrollViewPager mViewPager;
    /**
     * Backing lists handed to the three adapters in onCreate. The tasks append to these same list
     * objects and then notify the adapter, and the click handlers read the tapped item from them
     * by position.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mArrivalItems = new ArrayList<>();
    private List<Object> mGiftItems = new ArrayList<>();
    int start = 0, limit = 20;
    String downloadFileName = "";
    CirclePageIndicator indicate;
    MyPageAdapter pageAdapter;
    ArrayList<Fragment> fList;
    FrameLayout more_lay, shopping_child_lay, commissionchildlay;
    LinearLayout offers_lay, genealogychildlay;

    private static final String TAG = "JewelHome";
    LinearLayout proglay, emplay, arrivelay, giftlay, catlay, offlay;
    RecyclerView arrlistvw, giftlstvw, offlistvw;
    /**
     * Delay in milliseconds before showsettingsAlert shows its dialog, so 5000 is five seconds.
     */
    private static int SPLASH_TIME_OUT = 5000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    LocationManager locationmanager;
    LocationRequest locationrequest;
    /**
     * Latest fix from onLocationChanged, also stored as strings in both preference stores.
     */
    double lat, longi;
    int versionNumber;
    /**
     * Kept in a field so the two button listeners inside the update dialog can dismiss it.
     */
    Dialog update;

    ListView catview;
    CustomTextview cat;
    View catv1;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scroll;
    EditText currentlocation;

    /**
     * Reads stored state, binds views and click handlers, then queues the network requests; none
     * of their onPostExecute calls can run until this method returns, because they post to the
     * same main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewel_home);
        // The push receiver onResume registers: a completed registration logs the new id.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only "registrationComplete" is acted on; "pushNotification" broadcasts, which
                // onResume also routes to this receiver, arrive here and are ignored.
                if (intent.getAction().equals("registrationComplete")) {
                    displayFirebaseRegId();
                }
            }
        };
        // Requests network fixes before shp, utils and the views are set, which works because
        // location callbacks are delivered on this main thread's looper, so onLocationChanged
        // cannot run until onCreate has finished.
        getLocation();
        shp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Values saved by earlier fixes and earlier screens; an empty string means the key was
        // never written.
        latitude = shp.getString("Lat", "");
        longitude = shp.getString("Longi", "");
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname", "");
        shpmobile = shp.getString("shpmobile", "");
        shpemail = shp.getString("shpemail", "");
        markerlocation = shp.getString("markerlocation", "");
        markertitle = shp.getString("markertitle", "");
        markeraddress = shp.getString("markeraddress", "");
        restrictvendorjson = shp.getString("restrictvendorjson", "");

        resporderid = shp.getString("resporderid", "");
        respsalesid = shp.getString("respsalesid", "");
        respdeliveryaddrid = shp.getString("respdeliveryaddrid", "");
        respvendorid = shp.getString("respvendorid", "");
        // An order placed from the preview is tracked from here.
        if (!resporderid.equals("") && CheckNetwork.isInternetAvailable(JewelHome.this)) {
            new MapsAsync().execute();
        }
        Log.e("Markervalues", markerlocation + ",          " + markertitle + ",         " + markeraddress);

        currentlocation = (EditText) findViewById(R.id.currentlocation);
        // Only the exact value "marked" fills the field at start, in the form "title --> address",
        // the same separator AddAddresses uses for saved addresses.
        if (markerlocation.equals("marked")) {
            currentlocation.setText(markertitle + " --> " + markeraddress);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer_layout = (LinearLayout) findViewById(R.id.drawer_layout);
        setClick(drawerLayout, drawer_layout, JewelHome.this);
        catlists = (RecyclerView) findViewById(R.id.catlists);
        // Logging demo of split: "Apple(18)" split on "(" gives "Apple" and "18)", and removing
        // ")" logs "Apple  18". The backslashes are needed because split takes a regular
        // expression, where a bare "(" opens a group.
        String val = "Apple(18)";
        String[] splitvalue = val.split("\\(");
        Log.i("SplitString", splitvalue[0] + "  " + splitvalue[1].replace(")", ""));
        utils = new Utils(JewelHome.this);
        setprogrssdialog();
        cart_frame = (FrameLayout) findViewById(R.id.cart_frame);
        menu_img = (ImageView) findViewById(R.id.menu_img);
        search_img = (ImageView) findViewById(R.id.search_img);
        filter_img = (ImageView) findViewById(R.id.filter_img);
        menu_title = (TextView) findViewById(R.id.menu_title);
        vwall = (TextView) findViewById(R.id.vwall);
        cart_text = (TextView) findViewById(R.id.cart_text);
        dbcon = new DBController(getApplicationContext());

        indicate = (CirclePageIndicator) findViewById(R.id.viewitem);
        mViewPager = (AutoScrollViewPager) findViewById(R.id.pager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        account_img = (ImageView) findViewById(R.id.account_img);
        marque = (TextView) findViewById(R.id.marqe);
        // prlist is set to an empty list before the read, so if getCartList throws, the size
        // checks below see zero items instead of a null list.
        try {
            prlist = new ArrayList<ProductBo>();
            prlist = dbCon.getCartList();
        } catch (Exception e) {

        }
        // Each pass overwrites the same key and commits at once, so after the loop
        // "restrictvendorjson" holds the department of the last cart row; with departments A then
        // B the stored value is B. An empty cart leaves the value read at start untouched.
        if(prlist.size() >0) {
            for (int i = 0; i < prlist.size(); i++) {
                restrictvendor = prlist.get(i).getDepartment();
                Log.e("restrictvendor", restrictvendor);
                edit = shp.edit();
                edit.putString("restrictvendorjson", restrictvendor);
                edit.commit();
            }
        }
        search_lay = (LinearLayout) findViewById(R.id.search_lay);

        cart_lay = (LinearLayout) findViewById(R.id.cart_lay);
        account_lay = (LinearLayout) findViewById(R.id.account_lay);
        cartselected_lay = (LinearLayout) findViewById(R.id.cartselected_lay);
        accountselected_lay = (LinearLayout) findViewById(R.id.accountselected_lay);
        cart_frame_selected = (FrameLayout) findViewById(R.id.cart_frame_selected);
        cart_text_selected = (TextView) findViewById(R.id.cart_text_selected);

        CircleImageView userImage = (CircleImageView) findViewById(R.id.userimage);
        TextView usernameView = (TextView) findViewById(R.id.username);
        TextView nameView = (TextView) findViewById(R.id.name);
        TextView mobileView = (TextView) findViewById(R.id.mobile);
        offers_lay = (LinearLayout) findViewById(R.id.offers_lay);

        // drawer header: user name and mobile
        usernameView.setText(utils.loadfname() + " " + utils.loadlname());
        nameView.setText("Brightmart");
        mobileView.setText(utils.loadmobile());
        // The drawer panel takes 80% of the screen width: on a 1080 px wide screen, 1080 * 0.8 =
        // 864 px.
        ViewGroup.LayoutParams layoutParams = drawer_layout.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        layoutParams.width = (int) (width * 0.8f);
        drawer_layout.setLayoutParams(layoutParams);

        subuserlist = new ArrayList<UserBo>();

        // Both the version check and the repeated cart loop below need the network check to pass;
        // the loop writes the same last department as the one above.
        if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
            new PerformVersionTask().execute();
        }
        if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
            if(prlist.size() >0) {
                for (int i = 0; i < prlist.size(); i++) {
                    restrictvendor = prlist.get(i).getDepartment();
                    Log.e("restrictvendor", restrictvendor);
                    edit = shp.edit();
                    edit.putString("restrictvendorjson", restrictvendor);
                    edit.commit();
                }
            }
        }

        proglay = (LinearLayout) findViewById(R.id.progressBar);
        emplay = (LinearLayout) findViewById(R.id.emplay);
        retry = (TextView) findViewById(R.id.retry);
        errortext = (TextView) findViewById(R.id.errortext);
        arrlistvw = (RecyclerView) findViewById(R.id.newlist);
        giftlstvw = (RecyclerView) findViewById(R.id.giftlistlist);
        offlistvw = (RecyclerView) findViewById(R.id.offlist);
        more = (TextView) findViewById(R.id.more);
        giftmore = (TextView) findViewById(R.id.giftmore);
        arrow = (ImageView) findViewById(R.id.arrow);
        more1 = (TextView) findViewById(R.id.more1);
        arrivelay = (LinearLayout) findViewById(R.id.arrivelay);
        giftlay = (LinearLayout) findViewById(R.id.giftlay);
        catlay = (LinearLayout) findViewById(R.id.catlay);
        offlay = (LinearLayout) findViewById(R.id.offerlay);
        offtext = (TextView) findViewById(R.id.offdate);
        // A TextView marquee scrolls only while the view is selected, so this lets the welcome
        // text move once Marquetext fills it.
        marque.setSelected(true);
        scroll = (ScrollView) findViewById(R.id.scrolvw);
        catview = (ListView) findViewById(R.id.catlist);
        catv1 = findViewById(R.id.view);
        cat = (CustomTextview) findViewById(R.id.cat);
        // The three strips use horizontal LinearLayoutManagers so categories, new arrivals and
        // gifts scroll sideways inside the vertical ScrollView.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(JewelHome.this, LinearLayoutManager.HORIZONTAL, false);
        arrlistvw.setLayoutManager(horizontalLayoutManager);
        scroll.smoothScrollBy(arrlistvw.computeHorizontalScrollOffset(), 0);

        LinearLayoutManager horizontalLayoutManagergift
                = new LinearLayoutManager(JewelHome.this, LinearLayoutManager.HORIZONTAL, false);
        giftlstvw.setLayoutManager(horizontalLayoutManagergift);
        scroll.smoothScrollBy(giftlstvw.computeHorizontalScrollOffset(), 0);


        LinearLayoutManager horizontalLayoutManager1
                = new LinearLayoutManager(JewelHome.this, LinearLayoutManager.HORIZONTAL, false);
        catlists.setLayoutManager(horizontalLayoutManager1);
        scroll.smoothScrollBy(catlists.computeHorizontalScrollOffset(), 0);

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });


        // The three "see all" links open the same Fireworkscateg screen and differ only in the
        // "cat" extra: "category", "product" or "gift".
        vwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JewelHome.this, Fireworkscateg.class);
                i.putExtra("cat", "category");
                startActivity(i);

            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JewelHome.this, Fireworkscateg.class);
                i.putExtra("cat", "product");
                startActivity(i);

            }
        });
        giftmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JewelHome.this, Fireworkscateg.class);
                i.putExtra("cat", "gift");
                startActivity(i);

            }
        });
        // The cart screen is opened with "num" = 1 in its extras bundle.
        cart_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JewelHome.this, CartActivity.class);
                Bundle b = new Bundle();
                b.putInt("num", 1);
                i.putExtras(b);
                startActivity(i);

            }
        });
        account_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JewelHome.this, MainActivity.class);
                startActivity(i);

            }
        });
        // One listener is shared by the search bar and the search icon, so both open Explore.
        View.OnClickListener explore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JewelHome.this, Explore.class));
            }
        };
        search_lay.setOnClickListener(explore);
        search_img.setOnClickListener(explore);
        offers_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JewelHome.this, Offers.class));
            }
        });

        // Retry does not rerun failed requests: it finishes this instance and starts a fresh
        // JewelHome, so every list, adapter and task starts again from empty.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emplay.setVisibility(View.GONE);
                proglay.setVisibility(View.VISIBLE);
                finish();
                startActivity(new Intent(JewelHome.this, JewelHome.class));
            }
        });
        // category api
        new CategoryTask().execute();
        // AsyncTask.execute uses the serial executor, so with CategoryTask above these requests
        // run one after another on a worker thread in the order queued, behind PerformVersionTask
        // and MapsAsync when those were started; each onPostExecute runs on the main thread.
        new GetCategoryTask().execute();
        new GetNewArrivelTask().execute(utils.loadId());
        new Marquetext().execute();
        // banner
        proglay.setVisibility(View.VISIBLE);
        // Several onPostExecute methods set the progress layout to GONE, so the first task to
        // finish hides it. Only the banner request is gated on net(); the requests above go out
        // regardless and report failure through their own error paths.
        if (net()) {
            new GetbanerTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        // The adapters are built after the tasks were queued. That order works because no
        // onPostExecute can run on the main thread before onCreate returns, so itemsAdapter and
        // arrivalsAdapter exist when CategoryTask and GetNewArrivelTask notify them.
        itemsAdapter = new CategoryAdapters(mRecyclerViewItems, getApplicationContext(), new CategoryAdapters.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int pos, int getTag) {
                // Top categories send their type id and name with a fixed "pid" of "1" and an
                // empty "newarr"; new arrivals and gifts send their product id with "Newarrival"
                // or "gift" instead.
                Categories item = (Categories) mRecyclerViewItems.get(pos);
                Intent in = new Intent(JewelHome.this, VendorList.class);
                in.putExtra("cid", item.getType_id());
                in.putExtra("cnm", item.getName());
                in.putExtra("pid", "1");
                in.putExtra("newarr", "");
                startActivity(in);

            }
        });
        catlists.setAdapter(itemsAdapter);
        // New arrivals open VendorList for the product, as Fireworkscateg's new-arrivals list does.
        arrivalsAdapter = new CategoryAdapters(mArrivalItems, getApplicationContext(), new CategoryAdapters.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int pos, int getTag) {
                Categories item = (Categories) mArrivalItems.get(pos);
                Intent in = new Intent(JewelHome.this, VendorList.class);
                in.putExtra("cid", item.getType_id());
                in.putExtra("cnm", item.getName());
                in.putExtra("pid", item.getpro_id());
                in.putExtra("newarr", "Newarrival");
                startActivity(in);
            }
        });
        arrlistvw.setAdapter(arrivalsAdapter);
        catv1.setVisibility(View.VISIBLE);
        cat.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.i("Scroll", scroll.getScrollX() + "       yy    " + scroll.getScrollY());
                // Pull to refresh acts only when the ScrollView is at its top-left origin, and
                // from any other position the spinner is stopped at once. A refresh restarts the
                // activity the same way retry does.
                if (scroll.getScrollX() == 0 && scroll.getScrollY() == 0) {
                    swipeRefreshLayout.setRefreshing(true);
                    finish();
                    startActivity(new Intent(JewelHome.this, JewelHome.class));

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

        currentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JewelHome.this, LocateAddresses.class));
            }
        });


        locationmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With neither fine nor coarse location granted onCreate ends here without the GPS
        // registration; either permission alone lets it continue. The 0 ms and 0 m minimums make
        // every GPS fix reach onLocationChanged.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,  this);

    }


    /**
     * Registers this activity for network-provider fixes at most every 5000 ms and only after a
     * move of 5 m. It returns quietly when neither location permission is granted, and the catch
     * covers a SecurityException if permission is lost between the check and the call.
     */
    void getLocation() {
        try {
            locationmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationmanager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored customer, vendor, order and delivery address ids. It opens MapsActivity for
     * every response entry whose order_status is "0" to "3". onCreate starts it for a placed order.
     */
    public class MapsAsync extends AsyncTask<String, String, String> {
        Connection con = new Connection();


        @Override
        protected void onPreExecute() {
            Log.e("MapsAsync", "Started");
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {

                JSONObject registration = new JSONObject();

                // The stored customer id goes with the vendor, order and delivery address ids read
                // in onCreate; a key that was never saved is sent as an empty string.
                registration.put("customer_id", shpid);
                registration.put("vendor_id", respvendorid);
                registration.put("order_id", resporderid);
                registration.put("delivery_address_id", respdeliveryaddrid);
                Log.i("mapsinput", Appconstants.POVA_MAPS + "  save inputtt      " + registration.toString());
                // If sendJsonHttpPost fails, response stays null and onPostExecute does nothing.
                response = con.sendJsonHttpPost(Appconstants.POVA_MAPS, registration).toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


        @Override
        protected void onPostExecute(final String result) {
            if (result == null) {
                return;
            }
            Log.e("mapsresp", result);
            try {
                String Status = "";
                // The reply must be a JSON array. Entries whose "Status" is not "Success" are
                // skipped, and a missing key or a non-array reply ends parsing in the
                // JSONException catch.
                JSONArray replyArray = new JSONArray(result);

                for (int i = 0; i < replyArray.length(); i++) {
                    JSONObject jsonObject = replyArray.getJSONObject(i);
                    Status = jsonObject.getString("Status");
                    if (Status.equals("Success")) {

                        JSONArray orderArray = jsonObject.getJSONArray("Response");

                        for (int j = 0; j < orderArray.length(); j++) {
                            JSONObject orderObject = orderArray.getJSONObject(j);

                            String order_status = orderObject.getString("order_status");
                            // Other status values start nothing, and a reply with two orders in
                            // these states starts the map screen twice.
                            if (order_status.equals("0")) {
                                startActivity(new Intent(JewelHome.this, MapsActivity.class));
                            } else if (order_status.equals("1")) {
                                startActivity(new Intent(JewelHome.this, MapsActivity.class));
                            } else if (order_status.equals("2")) {
                                startActivity(new Intent(JewelHome.this, MapsActivity.class));
                            } else if (order_status.equals("3")) {
                                startActivity(new Intent(JewelHome.this, MapsActivity.class));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the saved mobile and customer id to POVA_LISTADDRESSES and puts a saved address into
     * the location field. The reply is parsed as a JSON array of entries with "Status" and an
     * address array under the key "Resonse".
     */
    public class AddAddresses extends AsyncTask<String, String, String> {

        Connection con = new Connection();


        @Override
        protected void onPreExecute() {
            Log.e("Addaddresses", "started");

        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {
                JSONObject registration = new JSONObject();

                registration.put("mobile", shpmobile);
                registration.put("customer_id", shpid);
                Log.i("BrightmartListinput", Appconstants.POVA_LISTADDRESSES + "    " + registration.toString());
                response = con.sendHttpPostjson2(Appconstants.POVA_LISTADDRESSES, registration, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * The log call sits in its own try so that a failure while logging does not skip the
         * parsing below.
         */
        protected void onPostExecute(String result) {
            try {

                Log.e("BrightmartListresp", result);

                Log.e("Addaddresses", "closed");

            } catch (Exception e) {

            }

            productItems = new ArrayList<>();

            try {

                JSONArray replyArray = new JSONArray(result);

                for (int i = 0; i < replyArray.length(); i++) {
                    JSONObject replyObject = replyArray.getJSONObject(i);

                    String Status = replyObject.getString("Status");

                    if (Status.equals("Success")) {


                        JSONArray addressArray = replyObject.getJSONArray("Resonse");
                        // Each entry overwrites location and save_us, so after the loop the fields
                        // hold the last address in the array. The other values are only read, but
                        // getString still throws on a missing key and stops the whole parse.
                        for (int j = 0; j < addressArray.length(); j++) {
                            JSONObject addressObject = addressArray.getJSONObject(j);

                            String delivery_address_id = addressObject.getString("delivery_address_id");
                            location = addressObject.getString("location");
                            save_us = addressObject.getString("save_us");
                            String flat_no = addressObject.getString("flat_no");
                            String landmark = addressObject.getString("landmark");
                            String area = addressObject.getString("area");

                        }
                        // The saved address fills the field only while it is blank, so a marker or
                        // geocoded address already shown is kept. When the field is filled but the
                        // last entry has empty save_us and location, a toast appears and the
                        // system location settings open.
                        if (currentlocation.getText().toString().equals("")) {
                            currentlocation.setText(save_us + " --> " + location);
                        } else {
                            if (save_us.equals("") && location.equals("")) {
                                Toast.makeText(JewelHome.this, "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Settings
                                        .ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }


                    } else if (Status.equals("Failure")) {

                        String resp = replyObject.getString("Resonse");


                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Requests the category list by posting type "Category" to POVA_REGISTER and fills the
     * horizontal category strip; on a parsed reply it also starts the gift request.
     */
    public class CategoryTask extends AsyncTask<String, String, String> {

        Connection con = new Connection();

        protected void onPreExecute() {
            Log.e("Categorytask", "started");

        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;

            try {
                Log.i("CategoryTask Input", Appconstants.POVA_REGISTER + "    ");
                JSONObject registration = new JSONObject();

                registration.put("type", "Category");
                Log.i("Signup Input", Appconstants.POVA_REGISTER + "    " + registration.toString());
                response = con.sendHttpPostjson2(Appconstants.POVA_REGISTER, registration, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String result) {
            try {

                Log.e("CategoryTaskresp", result);

            } catch (Exception e) {
            }

            productItems = new ArrayList<>();
            // The progress layout is hidden and the category section shown before parsing, so the
            // section stays visible even when the strip inside it is hidden below.
            proglay.setVisibility(View.GONE);
            catlay.setVisibility(View.VISIBLE);

            try {
                if (result != null) {
                    // Expects a JSON array of objects with "id", "name" and "image". One missing
                    // key throws, and the catch hides the strip with nothing added, because
                    // mRecyclerViewItems is filled only after the loop completes.
                    JSONArray jsonArray = new JSONArray(result);


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        String image = jsonObject.getString("image");


                        productItems.add(new Categories(id, name, image, "", ""));
                    }

                    // The gift request is started only after categories parse. If the category
                    // call fails, the gift strip never loads, and giftAdapter is only assigned
                    // on this path.
                    new GetgiftlTask().execute(utils.loadId());

                    // giftAdapter is assigned right after the task starts, before its
                    // onPostExecute can run on the main thread. So the notifyDataSetChanged in
                    // GetgiftlTask finds it set.
                    giftAdapter = new Giftadapters(mGiftItems, getApplicationContext(), new Giftadapters.OnItemClickListener() {
                        @Override
                        public void OnItemClick(View v, int pos, int getTag) {
                            Categories item = (Categories) mGiftItems.get(pos);
                            Intent in = new Intent(JewelHome.this, VendorList.class);
                            in.putExtra("cid", item.getType_id());
                            in.putExtra("cnm", item.getName());
                            in.putExtra("pid", item.getpro_id());
                            in.putExtra("newarr", "gift");
                            startActivity(in);
                        }
                    });
                    giftlstvw.setAdapter(giftAdapter);

                    emplay.setVisibility(View.GONE);
                    catlists.setVisibility(View.VISIBLE);
                    // Appends rather than replaces; each refresh creates a new activity whose list
                    // starts empty, so items are not doubled.
                    mRecyclerViewItems.addAll(productItems);
                    itemsAdapter.notifyDataSetChanged();
                } else {
                    catlists.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("VALE cat err", e.toString());
                catlists.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Asks POVA_REGISTER for the "Maintenance" state every time onResume runs. The reply must be a
     * single JSON object with "Status" and "Response"; only a "Response" of "Maintenance Enable"
     * shows a dialog, and any other reply is ignored.
     */
    public class StatusTask extends AsyncTask<String, String, String> {

        Connection con = new Connection();

        protected void onPreExecute() {
            Log.e("Categorytask", "started");

        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;

            try {
                Log.i("CategoryTask Input", Appconstants.POVA_REGISTER + "    ");
                JSONObject registration = new JSONObject();

                registration.put("type", "Maintenance");
                Log.i("Signup Input", Appconstants.POVA_REGISTER + "    " + registration.toString());
                response = con.sendHttpPostjson2(Appconstants.POVA_REGISTER, registration, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String result) {
            try {

                Log.e("CategoryTaskresp", result);

            } catch (Exception e) {
            }


            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Status = jsonObject.getString("Status");
                    if (Status.equals("Success")) {
                        String Response = jsonObject.getString("Response");
                        if (Response.equals("Maintenance Enable")) {
                            // The dialog cannot be dismissed by back or outside taps. Its OK calls
                            // onBackPressed, which here sends the user to the launcher without
                            // finishing the screen, so the check runs again on the next resume.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(JewelHome.this);
                            // Setting Dialog Title
                            alertDialog.setTitle("Information");
                            // Setting Dialog Message
                            alertDialog.setMessage("Sales is closed.");
                            alertDialog.create();
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            });
                            alertDialog.show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("VALE cat err", e.toString());
                    catlists.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts a GPS prompt SPLASH_TIME_OUT (5000 ms) later through a Handler on the calling thread's
     * looper. Yes opens the system location settings; No cancels the dialog and finishes this
     * activity; the dialog cannot be cancelled any other way.
     */
    public void showsettingsAlert() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(JewelHome.this);
                builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(Settings
                                        .ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Reverse-geocodes a fix to at most one Address, joins its lines, and decides what the
     * location field shows and whether the out-of-location panel appears. The area test passes
     * when the tested text contains "Madurai", "madurai" or "625"; any other text, or none, shows
     * emplay with "Out of location". The joined text is returned, or "" on failure.
     */
    private String getCompleteAddressString(final double LATITUDE, final double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(JewelHome.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // A non-null but empty list makes get(0) throw, which the outer catch logs as
                // "Cannot get Address!", and the method returns "".
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // getMaxAddressLineIndex is the last valid index, hence <=. An index of 0 yields
                // one line plus "\n", and -1 yields "", which then fails the area test.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {

                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");

                }
                strAdd = strReturnedAddress.toString();

                Log.e("location address", strReturnedAddress.toString());

                Log.e("strReturnedAddress", strReturnedAddress.toString());
                // The geocoded text is used only while the field is blank and no marker value is
                // stored; otherwise the stored marker values are checked first.
                if (currentlocation.getText().toString().trim().equals("") && markerlocation.equals("")) {
                    currentlocation.setText(strAdd);
                    if (!strAdd.isEmpty()) {
                        if (strAdd.contains("Madurai") || strAdd.contains("madurai") ||  strAdd.contains("625")) {

                        } else {
                            emplay.setVisibility(View.VISIBLE);
                            errortext.setText("Out of location");
                            Log.e("location address hh", "No Address returned!");
                        }
                    } else {
                        emplay.setVisibility(View.VISIBLE);
                        errortext.setText("Out of location");
                        Log.e("location address hh", "No Address returned!");
                    }

                } else {
                    // With both marker title and address set, the field shows "title --> address"
                    // and the area test runs on the marker address rather than on the geocoded
                    // text.
                    if (!markertitle.equals("") && !markeraddress.equals("")) {
                        if (markerlocation.equals("marked") && !markertitle.equals("") || !markeraddress.equals("")) {
                            currentlocation.setText(markertitle + " --> " + markeraddress);
                            if ((!strAdd.isEmpty() && markeraddress.contains("Madurai")) || markeraddress.contains("madurai") ||  markeraddress.contains("625")) {

                            } else {
                                emplay.setVisibility(View.VISIBLE);
                                errortext.setText("Out of location");
                                Log.e("location address hh", "No Address returned!");
                            }

                        } else {
                            currentlocation.setText(strAdd);
                            if (!strAdd.isEmpty()) {
                                if (strAdd.contains("Madurai") || strAdd.contains("madurai") || strAdd.contains("625")) {

                                } else {
                                    emplay.setVisibility(View.VISIBLE);
                                    errortext.setText("Out of location");
                                    Log.e("location address hh", "No Address returned!");
                                }
                            } else {
                                emplay.setVisibility(View.VISIBLE);
                                errortext.setText("Out of location");
                                Log.e("location address hh", "No Address returned!");
                            }
                        }
                    } else {
                        // Without a full marker, the geocoded text replaces whatever the field
                        // showed and is tested the same way as in the first branch.
                        currentlocation.setText(strAdd);
                        if (!strAdd.isEmpty()) {
                            if (strAdd.contains("Madurai") || strAdd.contains("madurai") || strAdd.contains("625")) {

                            } else {
                                emplay.setVisibility(View.VISIBLE);
                                errortext.setText("Out of location");
                                Log.e("location address hh", "No Address returned!");
                            }
                        } else {
                            emplay.setVisibility(View.VISIBLE);
                            errortext.setText("Out of location");
                            Log.e("location address hh", "No Address returned!");
                        }

                    }


                }


            } else {
                Log.e("location address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("location address", "Cannot get Address!");
        }

        return strAdd;
    }

    /**
     * Checks the mobile and Wi-Fi networks. getNetworkInfo returns null for a type the device
     * lacks, which counts as not connected.
     */
    public boolean net() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(JewelHome.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loads the banner slider by posting type "Slider" to POVA_REGISTER; each array object
     * supplies one "image" value that becomes a MyFragment page.
     */
    private class GetbanerTask extends AsyncTask<String, String, String> {

        Connection con = new Connection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {
                JSONObject registration = new JSONObject();

                registration.put("type", "Slider");
                Log.i("GetbanerTask Input", Appconstants.POVA_REGISTER + "  save inputtt      " + registration.toString());
                response = con.sendJsonHttpPost(Appconstants.POVA_REGISTER, registration).toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.i("GetbanerTask resp", "" + result);
            // The literal text "null", in any letter case, is treated the same as no reply.
            if (result != null && !result.equalsIgnoreCase("null")) {

                try {

                    JSONArray jsonArray = new JSONArray(result);
                    System.out.print("lnth" + jsonArray.length());

                    fList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        fList.add(MyFragment.newInstance(jsonObject.getString("image")));
                        System.out.println("banner" + fList);

                    }
                    pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fList);
                    mViewPager.setAdapter(pageAdapter);
                    // Pages advance on their own every 7000 ms once the adapter holds the banner
                    // fragments.
                    mViewPager.startAutoScroll(7000);
                    indicate.setViewPager(new ViewPagerWrapper(JewelHome.this, mViewPager));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("BANNE CATCH", e.toString());
                    // fList may already hold pages added before the failure; the fallback page
                    // with an empty image is appended to them. If the third object lacks "image",
                    // the pager ends with two real pages and one fallback.
                    if (fList == null) {
                        fList = new ArrayList<>();
                    }
                    fList.add(MyFragment.newInstance(""));
                    pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fList);
                    mViewPager.setAdapter(pageAdapter);
                    mViewPager.startAutoScroll(7000);
                    indicate.setViewPager(new ViewPagerWrapper(JewelHome.this, mViewPager));
                    swipeRefreshLayout.setRefreshing(false);
                    proglay.setVisibility(View.GONE);
                    if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
                        errortext.setText("No data available");
                    } else {
                        errortext.setText("Please check your internet connection and try again");
                    }
                }
            } else {
                try {
                    // On a null reply the pager gets the single bundled banner.
                    fList = new ArrayList<>();
                    fList.add(MyFragment.newInstance(""));
                    pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fList);
                    mViewPager.setAdapter(pageAdapter);
                } catch (Exception e) {

                }

                mViewPager.startAutoScroll(7000);
                indicate.setViewPager(new ViewPagerWrapper(JewelHome.this, mViewPager));
                swipeRefreshLayout.setRefreshing(false);
                proglay.setVisibility(View.GONE);
                if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
                    errortext.setText("No data available");
                } else {
                    errortext.setText("Please check your internet connection and try again");
                }
            }
        }

    }

    /**
     * Serves the banner fragments from the list passed in, keeping that same list object; the page
     * count is its size, so one banner gives a one-page slider.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }


    private void updateHTML() {


    }

    /**
     * Fetches the welcome text for the scrolling marquee. onCreate starts it with the other home
     * requests.
     */
    public class Marquetext extends AsyncTask<String, String, String> {

        Connection con = new Connection();


        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {


                Log.i("brightmartmarqueinput", Appconstants.POVA_MARQUE + "    ");

                // connStringResponse1 takes only the address; no request body is built, unlike the
                // POVA_REGISTER calls.
                response = con.connStringResponse1(Appconstants.POVA_MARQUE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


        protected void onPostExecute(String result) {

            Log.e("brightmartmarqueresp", "" + result);

            try {
                // Each array element sets the text in turn, so the last "welcome_msg" is the one
                // shown. A null or malformed reply is caught and the text stays as the layout set
                // it.
                JSONArray replyArray = new JSONArray(result);

                for (int i = 0; i < replyArray.length(); i++) {
                    JSONObject jsonObject = replyArray.getJSONObject(i);

                    String welcome_msg = jsonObject.getString("welcome_msg");
                    Log.e("welcome_msg", welcome_msg);

                    marque.setText(welcome_msg);
                }


            } catch (Exception e)

            {    e.printStackTrace();

            }

        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Loads "Featured" products into the new arrivals strip. It needs a non-null first parameter
     * because params[0] is logged. onCreate starts it with utils.loadId().
     */
    private class GetNewArrivelTask extends AsyncTask<String, String, String> {

        Connection conn = new Connection();


        @Override
        protected void onPreExecute() {

            Log.i("GetNewArrivelTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("GetNewArrivelTask URL: ", params[0]);

            String response = null;
            try {

                JSONObject registration = new JSONObject();

                registration.put("type", "Featured");

                Log.i("GetNewArrivelTask Input", Appconstants.POVA_REGISTER + "    " + registration.toString());

                response = conn.sendHttpPostjson(Appconstants.POVA_REGISTER, registration);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            // The progress layout is hidden first, whatever the reply turns out to be.
            proglay.setVisibility(View.GONE);
            arrivalItems = new ArrayList<Categories>();
            Log.i("GetNewArrivelTask resp", "" + result);
            if (result != null && !result.equalsIgnoreCase("null")) {

                try {

                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        Log.i("GetNewArrivelTaskfggf", "" + result);

                        // Each product needs "cid", "id" and "pname". The image is the "image0"
                        // field of the first object in its "image" array, left as "" when that
                        // array is missing or empty.
                        String cat_id = jObject.getString("cid");
                        String pro_id = jObject.getString("id");
                        String p_name = jObject.getString("pname");
                        String image = "";
                        try {
                            JSONArray jsonArray = jObject.getJSONArray("image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            image = jsonObject.getString("image0");
                        } catch (Exception e) {

                        }
                        // Stored with the category id first and the product id fourth; the price
                        // slot stays empty, unlike gift items.
                        arrivalItems.add(new Categories(cat_id, p_name, image, pro_id, ""));


                    }

                    // The "more" link appears only for more than eight items: nine items show it,
                    // eight hide it.
                    if (arrivalItems.size() > 8) {
                        more.setVisibility(View.VISIBLE);
                    } else {
                        more.setVisibility(View.GONE);
                    }
                    // The list view is shown even when empty, but its section layout becomes
                    // visible only when at least one item parsed.
                    arrlistvw.setVisibility(View.VISIBLE);
                    if (arrivalItems.size() > 0) {
                        arrivelay.setVisibility(View.VISIBLE);
                    }
                    Log.i("GetNewArrivelTaskfggf22", "" + result);
                    mArrivalItems.addAll(arrivalItems);
                    arrivalsAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // On a parse failure the strip and its link are hidden; the error panel itself
                    // is made visible only when the network check fails, otherwise just its text
                    // changes.
                    Log.e("ERROR CATCh", e.toString());
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    proglay.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                    arrlistvw.setVisibility(View.GONE);
                    if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
                        errortext.setText("No data available");
                    } else {
                        emplay.setVisibility(View.VISIBLE);
                        errortext.setText("Please check your internet connection and try again");
                    }
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                proglay.setVisibility(View.GONE);
                arrlistvw.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
                    errortext.setText("No data available");
                } else {
                    emplay.setVisibility(View.VISIBLE);
                    errortext.setText("Please check your internet connection and try again");
                }
            }
        }
    }

    /**
     * Loads gift boxes by posting type "Gift Box" to POVA_REGISTER. CategoryTask starts it with
     * utils.loadId(), and at least one parameter is required because params[0] is read.
     */
    private class GetgiftlTask extends AsyncTask<String, String, String> {

        Connection conn = new Connection();


        @Override
        protected void onPreExecute() {

            Log.i("GetNewArrivelTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("GetNewArrivelTask URL: ", params[0]);

            String response = null;
            try {

                JSONObject registration = new JSONObject();

                registration.put("type", "Gift Box");

                Log.i("GetNewArrivelTask Input", Appconstants.POVA_REGISTER + "    " + registration.toString());

                response = conn.sendHttpPostjson(Appconstants.POVA_REGISTER, registration);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            proglay.setVisibility(View.GONE);
            giftItems = new ArrayList<Categories>();
            Log.i("GetNewGift resp", "" + result);
            if (result != null && !result.equalsIgnoreCase("null")) {

                try {

                    JSONArray jArray = new JSONArray(result);
                    // The gift section becomes visible as soon as the reply parses as an array,
                    // even an empty one.
                    giftlay.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);

                        // Gift objects use "category_id" instead of "cid" and add "price", which
                        // is stored as the fifth Categories value.
                        String cat_id = jObject.getString("category_id");
                        String pro_id = jObject.getString("id");
                        String p_name = jObject.getString("pname");
                        String p_po = jObject.getString("price");
                        String image = "";
                        try {
                            JSONArray jsonArray = jObject.getJSONArray("image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            image = jsonObject.getString("image0");
                            Log.e("image", image);
                        } catch (Exception e) {
                            image = "";
                        }
                        giftItems.add(new Categories(cat_id, p_name, image, pro_id, p_po));


                    }

                    // The gift "more" link needs more than two items: three show it, two hide it.
                    if (giftItems.size() > 2) {
                        giftmore.setVisibility(View.VISIBLE);
                    } else {
                        giftmore.setVisibility(View.GONE);
                    }

                    giftlstvw.setVisibility(View.VISIBLE);
                    mGiftItems.addAll(giftItems);
                    giftAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.e("ERROR CATCh", e.toString());
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    proglay.setVisibility(View.GONE);
                    giftlstvw.setVisibility(View.GONE);
                    giftmore.setVisibility(View.GONE);
                    if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
                        errortext.setText("No data available");
                    } else {
                        emplay.setVisibility(View.VISIBLE);
                        errortext.setText("Please check your internet connection and try again");
                    }
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                proglay.setVisibility(View.GONE);
                giftlstvw.setVisibility(View.GONE);
                giftmore.setVisibility(View.GONE);
                if (CheckNetwork.isInternetAvailable(JewelHome.this)) {
                    errortext.setText("No data available");
                } else {
                    emplay.setVisibility(View.VISIBLE);
                    errortext.setText("Please check your internet connection and try again");
                }
            }
        }


    }

    /**
     * Loads the category list with nested products from GET_HOME_CATEGLIST and stores it in the
     * local category table. onCreate starts it after CategoryTask.
     */
    private class GetCategoryTask extends AsyncTask<String, Void, String> {


        Connection conn = new Connection();


        @Override
        protected void onPreExecute() {

            Log.i("GetCategoryTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("GetCategoryTask Input: ", "GetCategoryTask Started");
            String response = null;
            try {

                Log.i("GetCategoryTask Input", Appconstants.GET_HOME_CATEGLIST + "    ");

                response = conn.connStringResponse1(Appconstants.GET_HOME_CATEGLIST);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject finalObj;
            Log.i("GetCategoryTask resp", "" + result);
            proglay.setVisibility(View.GONE);
            if (result != null && !result.equalsIgnoreCase("null")) {

                try {

                    JSONArray finalResult = new JSONArray(result);

                    // Only the first array element is read; its "Status" decides between filling
                    // the list and hiding it.
                    finalObj = finalResult.getJSONObject(0);

                    String Status = finalObj.getString("Status");

                    if (Status.equals("Success")) {

                        JSONArray catarray = finalObj.getJSONArray("Response");

                        catlist = new ArrayList<CategoryBo>();
                        catview.setVisibility(View.VISIBLE);
                        // The local category table is cleared before the loop, so a failure
                        // partway leaves it holding only the categories inserted up to that point.
                        dbcon.dropcategory();
                        for (int k = 0; k < catarray.length(); k++) {

                            JSONObject catobj = catarray.getJSONObject(k);

                            CategoryBo catbo = new CategoryBo();
                            catbo.setCatid(catobj.getString("id"));
                            catbo.setCatname(catobj.getString("category"));
                            catbo.setDept_id(catobj.getString("deptid"));
                            // The list item's image takes DOFIRST_IMAGE_DOMAIN as prefix, while
                            // the row written to the database takes DOFIRST_DOMAIN.
                            catbo.setCatimg(Appconstants.DOFIRST_IMAGE_DOMAIN + catobj.getString("image"));
                            Log.i("GetCategoryTaskImage", Appconstants.DOFIRST_IMAGE_DOMAIN + catobj.getString("image"));
                            dbcon.insertL1category(catobj.getString("id"), catobj.getString("category"), Appconstants.DOFIRST_DOMAIN + catobj.getString("image"));
                            // Products may be absent, JSON null or an empty string. getString also
                            // turns a nested array into its text, so new JSONArray accepts both a
                            // nested array and a string holding one.
                            if (!catobj.isNull("product")) {
                                if (!catobj.getString("product").equalsIgnoreCase("")) {
                                    JSONArray jarray = new JSONArray(catobj.getString("product"));

                                    productlist = new ArrayList<ProductBo>();

                                    for (int j = 0; j < jarray.length(); j++) {

                                        JSONObject objprolist = jarray.getJSONObject(j);

                                        ProductBo probo = new ProductBo();
                                        probo.setProid(objprolist.getString("pid"));
                                        probo.setProname(objprolist.getString("pname"));
                                        probo.setProimg(Appconstants.DOFIRST_IMAGE_DOMAIN + objprolist.getString("image"));
                                        Log.i("GetCategoryTaskImage " + j, Appconstants.DOFIRST_IMAGE_DOMAIN + objprolist.getString("image"));
                                        probo.setProamt(objprolist.getString("price"));
                                        probo.setProofamt(objprolist.getString("offer"));
                                        probo.setProtodyoff(objprolist.getString("todayoffer"));
                                        probo.setProlike(objprolist.getString("like"));
                                        // wishcount and userlike are read with getInt, which
                                        // accepts numbers and numeric strings; anything else
                                        // throws and sends the screen to the error panel.
                                        probo.setWish(objprolist.getInt("wishcount"));
                                        probo.setUserlike(objprolist.getInt("userlike"));
                                        probo.setProtype("Product");
                                        probo.setPcatimg(Appconstants.DOFIRST_IMAGE_DOMAIN + catobj.getString("image"));
                                        productlist.add(probo);

                                    }

                                    // Only categories that came with products get prolist set
                                    // here.
                                    catbo.prolist = productlist;

                                }
                            }


                            catlist.add(catbo);
                        }
                        CategAdapter adapt = new CategAdapter(JewelHome.this, R.layout.categ_item, catlist);
                        catview.setAdapter(adapt);
                        Helper.getListViewSize(catview);
                    } else {

                        catview.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    proglay.setVisibility(View.GONE);
                    emplay.setVisibility(View.VISIBLE);
                    errortext.setText("Please check your internet connection and try again");
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                proglay.setVisibility(View.GONE);
                emplay.setVisibility(View.VISIBLE);
                errortext.setText("Please check your internet connection and try again");
            }

        }
    }

    /**
     * Posts type "Version" to POVA_REGISTER and decides whether to offer an update. doInBackground
     * returns "true" only when the reply's status is "Success" and its version differs from 9; the
     * "url" value is kept in link for the dialog.
     */
    private class PerformVersionTask extends AsyncTask<Void, String, String> {
        int Number;
        private AlertDialog dia;
        String resp = "false", versionname = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i("PerformVersionTask", "center");
            Connection conn = new Connection();
            try {
                JSONObject jsonBody = new JSONObject();

                jsonBody.put("type", "Version");
                Log.i("Signup Input", Appconstants.POVA_REGISTER + "    " + jsonBody.toString());
                resp = conn.sendHttpPostjson2(Appconstants.POVA_REGISTER, jsonBody, "");
                JSONArray jsonArray = new JSONArray(resp);
                Log.e("log response", resp);
                if (resp != null) {
                    JSONObject statusObject = jsonArray.getJSONObject(0);
                    // When "Status" is not "Success", resp still holds the raw reply text, which
                    // is not "true", so no dialog appears.
                    if (statusObject.getString("Status").equals("Success")) {
                        JSONArray jarray = statusObject.getJSONArray("Response");
                        JSONObject jsonObject = jarray.getJSONObject(0);
                        Number = Integer.parseInt(jsonObject.getString("version"));
                        link = jsonObject.getString("url");

                        PackageManager manager = JewelHome.this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(JewelHome.this.getPackageName(), 0);
                        Log.e("Number", String.valueOf(Number));
                        // The installed versionCode and versionName are only logged; the decision
                        // compares the server number with the literal 9, so a server value of 10
                        // gives "true" and 9 gives "false".
                        versionNumber = info.versionCode;
                        versionname = info.versionName;
                        if (9 == Number) {
                            resp = "false";
                        } else {
                            resp = "true";
                        }


                    }
                    Log.i("VersionDetails", versionNumber + "  " + versionname + "  " + resp);
                }
            } catch (Exception e) {
                // Any failure, such as a non-numeric "version" or a reply that is not an array,
                // resets resp to "false", so errors never show the dialog.
                e.printStackTrace();
                Log.e("Perf catch", e.toString());
                resp = "false";


            }
            return resp;
        }

        @Override
        protected void onPostExecute(final String result) {
            // The custom dialog has no title bar and a transparent window, so only the
            // app_update_dialog layout shows. Update opens link with ACTION_VIEW; Cancel or back
            // just closes it.
            if (result.equalsIgnoreCase("true")) {
                try {
                    update = new Dialog(JewelHome.this);
                    update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    update.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    View view = getLayoutInflater().inflate(
                            R.layout.app_update_dialog, null);
                    TextView yes = (TextView) view.findViewById(R.id.update);
                    TextView no = (TextView) view.findViewById(R.id.cancel);
                    update.setContentView(view);
                    update.setCancelable(true);
                    update.show();
                    TextView content = (TextView) view.findViewById(R.id.content);
                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            update.dismiss();

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(i);
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            update.dismiss();
                        }
                    });

                } catch (Exception e) {
                }

            }
        }

    }

    /**
     * Stores the fix in lat and longi, in utils as "homelat" and "homelongi", and in "UserInfo" as
     * "Lat" and "Longi" for the next onCreate, then refreshes the address field through
     * getCompleteAddressString. Both provider registrations call it, so it runs once per fix from
     * either one.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onLocationChanged(Location location) {

        locationrequest = new LocationRequest();
        locationrequest = locationrequest.create();
        locationrequest.setPriority(locationrequest.PRIORITY_HIGH_ACCURACY);
        locationrequest.setInterval(1000);
        Log.e("CurrentLocattendance", "Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());

        lat = location.getLatitude();
        longi = location.getLongitude();


        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> list;
        try {

            list = geocoder.getFromLocation(lat, longi, 1);

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        utils.savePreferences("homelat", String.valueOf(lat));
        utils.savePreferences("homelongi", String.valueOf(longi));
        edit = shp.edit();
        edit.putString("Lat", String.valueOf(lat));
        edit.putString("Longi", String.valueOf(longi));
        edit.commit();

        getCompleteAddressString(lat, longi);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStatusChanged(String s, int i, Bundle bundle) {
        locationrequest = new LocationRequest();
        locationrequest = locationrequest.create();
        locationrequest.setPriority(locationrequest.PRIORITY_HIGH_ACCURACY);
        locationrequest.setInterval(1000);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onProviderEnabled(String s) {
        locationrequest = new LocationRequest();
        locationrequest = locationrequest.create();
        locationrequest.setPriority(locationrequest.PRIORITY_HIGH_ACCURACY);
        locationrequest.setInterval(1000);
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Only logs the stored Firebase registration id, or notes that none was received yet. The push
     * receiver calls it when a registration completes.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Log.e(TAG, "Firebase reg id: " + regId);
        else
            Log.e(TAG, "Firebase reg id: Firebase Reg Id is not received yet!");
    }

    /**
     * Runs on every return to the screen, so the cart count, maintenance check and receiver
     * registration are refreshed after CartActivity or any other screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        cart_text.setText("" + dbcon.getOverAll());
        new StatusTask().execute();
        // The same receiver is registered under two filters; the single unregisterReceiver in
        // onPause removes it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
        // prlist is the snapshot from onCreate, so cart changes made on other screens do not
        // change the department written here until the activity is recreated.
        if(prlist.size() >0) {
            for (int i = 0; i < prlist.size(); i++) {
                restrictvendor = prlist.get(i).getDepartment();
                Log.e("restrictvendor", restrictvendor);
                edit = shp.edit();
                edit.putString("restrictvendorjson", restrictvendor);
                edit.commit();
            }
        }
        // A new Timer is needed on every resume because onPause cancels the previous one and a
        // cancelled Timer cannot schedule again. The task starts at once and repeats every 100000
        // ms (100 s), moving to the UI thread with runOnUiThread because TimerTask runs on the
        // Timer's own thread.
        autoUpdate = new Timer();
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateHTML();
                    }
                });
            }
        }, 0,100000 );
    }
    /**
     * Created in onResume and cancelled in onPause; the lifecycle runs onResume before every
     * onPause, so the field is set when cancel is called.
     */
    private Timer autoUpdate;

    @Override
    protected void onDestroy() {
        // A finished screen (retry, pull to refresh) takes no more location fixes.
        locationmanager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        autoUpdate.cancel();
        super.onPause();
    }
    /**
     * Back does not finish this activity: it starts the launcher in a new task, so the app goes to
     * the background with this screen kept. StatusTask's OK button uses the same path.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(Intent.ACTION_MAIN);

        a.addCategory(Intent.CATEGORY_HOME);

        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(a);
    }
}
