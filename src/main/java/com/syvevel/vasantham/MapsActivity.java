/*
 * Shows the delivery stage of one order by asking a server for it every 20 seconds while the
 * screen is in the foreground. onCreate reads the customer, vendor, order and address ids from the
 * "UserInfo" preferences and finds the stage icons. onResume starts a Timer whose ticks move to
 * the UI thread and launch a MapsAsync, and onPause cancels that Timer. MapsAsync posts the ids as
 * JSON, parses the reply, places a marker when a map is present, and shows the one "done" icon
 * that matches order_status "0" to "3". Reaching "3" also opens the review screen, at most once
 * for the life of this activity object.
 */
package com.syvevel.vasantham;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity {

    private GoogleMap mMap;
    Utils utils;
    /**
     * Ids of the order being tracked, copied from preferences in onCreate; a missing key leaves
     * the empty string, which is then sent in the request unchanged.
     */
    String latitude, longitude, shpid, resporderid, respsalesid, respdeliveryaddrid, respvendorid;
    LocationManager locationManager;
    double lat, longi;
    LinearLayout menuclick;
    ImageView orderlive, orderdone, cookingdone, cookinglive, picklive, pickdone, deliverylive, deliverydone, approvedright, packedright, pickupright, deliveryright;



    SharedPreferences shp;
    SharedPreferences.Editor edit;
    /**
     * A new Timer is made on each resume, because a Timer stops for good once it is cancelled in
     * onPause and cannot be scheduled again.
     */
    private Timer autoUpdate;
    String resplat,resplng;
    /**
     * Starts false on each new activity object, so a recreated screen may open the review once
     * more.
     */
    boolean reviewed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        utils = new Utils(MapsActivity.this);
        // Every read below falls back to "", so the screen opens and polls even when nothing was
        // stored.
        shp=getSharedPreferences("UserInfo",MODE_PRIVATE);

        latitude = shp.getString("Lat", "");
        longitude = shp.getString("Longi", "");
        shpid = shp.getString("shpid", "");
        resporderid=shp.getString("resporderid","");
        respsalesid=shp.getString("respsalesid","");
        respdeliveryaddrid = shp.getString("respdeliveryaddrid","");
        respvendorid = shp.getString("respvendorid","");

        // Each stage has a "live" and a "done" icon; onPostExecute switches these eight between
        // visible and invisible.
        menuclick=(LinearLayout)findViewById(R.id.menuclick);
        orderlive=(ImageView)findViewById(R.id.orderlive);
        orderdone=(ImageView)findViewById(R.id.orderdone);
        cookinglive=(ImageView)findViewById(R.id.cookinglive);
        cookingdone=(ImageView)findViewById(R.id.cookingdone);
        picklive=(ImageView)findViewById(R.id.picklive);
        pickdone=(ImageView)findViewById(R.id.pickdone);
        deliverylive=(ImageView)findViewById(R.id.deliverylive);
        deliverydone=(ImageView)findViewById(R.id.deliverydone);

        // The header tap goes through onBackPressed, so it too ends on JewelHome.
        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside it: "Yes" opens the system location
     * settings and leaves this screen open, while "No" closes the dialog and finishes the
     * activity.
     */
    public void showsettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoUpdate = new Timer();
        // A delay of 0 runs the first poll at once, then again every 20000 ms (20 s). The task
        // runs on the Timer's own thread, so it hops to the UI thread, where the AsyncTask must be
        // started and where its result touches the views.
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {


                        updateHTML();
                    }
                });
            }
        }, 0, 20000);
    }

    @Override
    public void onPause() {
        // Cancelling stops further ticks only; a MapsAsync already in flight still completes and
        // updates the icons.
        autoUpdate.cancel();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, JewelHome is started, so leaving this screen always
        // lands there: the one below when there is one, which does not open the tracking again.
        super.onBackPressed();
        startActivity(new Intent(this, JewelHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    // Each tick of the timer asks for the order's stage.
    private void updateHTML() {
        // A fresh task is created on each tick because an AsyncTask object can be executed only
        // once.
        new MapsAsync().execute();
    }

    public class MapsAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            Log.e("MapsAsync", "Started");



        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception here, including the one raised if the call returns null and toString
            // is applied to it, leaves vmapresp null, so onPostExecute changes nothing and the
            // next tick tries again.
            Connection connection = new Connection();

            String vmapresp = null;

            try {
                JSONObject JO = new JSONObject();

                JO.put("customer_id", shpid);
                JO.put("vendor_id", respvendorid);
                JO.put("order_id", resporderid);
                JO.put("delivery_address_id", respdeliveryaddrid);

                Log.i("mapsinput", Appconstants.POVA_MAPS + "  save inputtt      " + JO.toString());

                vmapresp = connection.sendJsonHttpPost(Appconstants.POVA_MAPS, JO).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return vmapresp;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("mapsresp", "" + result);
            // The icons keep whatever stage they last showed.
            if (result == null) {
                return;
            }

            try {
                // The reply is an array of objects, each with a "Status"; only "Success" entries
                // are read, and each record in their "Response" is applied in order, so the last
                // record decides which icon stays visible.
                JSONArray jso = new JSONArray(result);
                for (int l = 0; l < jso.length(); l++) {
                    JSONObject jsol = jso.getJSONObject(l);
                    // A missing key makes getString throw JSONException, which ends the parse at
                    // the handler below; icons already set by earlier records stay as they are.
                    if (jsol.getString("Status").equals("Success")) {
                        JSONArray jro = jsol.getJSONArray("Response");
                        for (int i = 0; i < jro.length(); i++) {
                            JSONObject job = jro.getJSONObject(i);

                            String orderstatus = job.getString("order_status");
                            // These two values are not kept, but getString still throws when
                            // either key is absent, so a record without them is not applied.
                            job.getString("od_status");
                            job.getString("location");
                            resplat = job.getString("lat");
                            resplng = job.getString("lng");
                            // The position arrives as strings and is parsed into numbers before a
                            // LatLng can be built from it.
                            LatLng latlng = new LatLng(Double.parseDouble(resplat), Double.parseDouble(resplng));
                            Log.e("CurrentLocationmapsydn",String.valueOf(latlng));
                            // The map is drawn only where one has been given to mMap; this
                            // screen's layout holds none, so it shows the stages alone.
                            if (mMap != null) {
                                mMap.addMarker(new MarkerOptions().position(latlng).title("Marker in Sydney"));
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12f));
                            }

                            // Exactly one icon is left visible per stage: for example "2" shows
                            // only pickdone. INVISIBLE keeps each icon's space in the layout, so
                            // the row does not shift. Any other value leaves the icons unchanged.
                            if (orderstatus.equals("0")) {
                                orderlive.setVisibility(View.INVISIBLE);
                                orderdone.setVisibility(View.VISIBLE);
                                cookinglive.setVisibility(View.INVISIBLE);
                                cookingdone.setVisibility(View.INVISIBLE);
                                picklive.setVisibility(View.INVISIBLE);
                                pickdone.setVisibility(View.INVISIBLE);
                                deliverylive.setVisibility(View.INVISIBLE);
                                deliverydone.setVisibility(View.INVISIBLE);
                            } else if (orderstatus.equals("1")) {
                                orderlive.setVisibility(View.INVISIBLE);
                                orderdone.setVisibility(View.INVISIBLE);
                                cookinglive.setVisibility(View.INVISIBLE);
                                cookingdone.setVisibility(View.VISIBLE);
                                picklive.setVisibility(View.INVISIBLE);
                                pickdone.setVisibility(View.INVISIBLE);
                                deliverylive.setVisibility(View.INVISIBLE);
                                deliverydone.setVisibility(View.INVISIBLE);
                            } else if (orderstatus.equals("2")) {
                                orderlive.setVisibility(View.INVISIBLE);
                                orderdone.setVisibility(View.INVISIBLE);
                                cookinglive.setVisibility(View.INVISIBLE);
                                cookingdone.setVisibility(View.INVISIBLE);
                                picklive.setVisibility(View.INVISIBLE);
                                pickdone.setVisibility(View.VISIBLE);
                                deliverylive.setVisibility(View.INVISIBLE);
                                deliverydone.setVisibility(View.INVISIBLE);
                            } else if (orderstatus.equals("3")) {
                                orderlive.setVisibility(View.INVISIBLE);
                                orderdone.setVisibility(View.INVISIBLE);
                                cookinglive.setVisibility(View.INVISIBLE);
                                cookingdone.setVisibility(View.INVISIBLE);
                                picklive.setVisibility(View.INVISIBLE);
                                pickdone.setVisibility(View.INVISIBLE);
                                deliverylive.setVisibility(View.INVISIBLE);
                                deliverydone.setVisibility(View.VISIBLE);
                                // Reaching the delivered stage also opens the review screen, once:
                                // the polls that still report "3" open no other.
                                if (!reviewed) {
                                    reviewed = true;
                                    Intent reveiw=new Intent(MapsActivity.this,Review.class);
                                    startActivity(reveiw);
                                }

                            }

                        }
                    }


                }




            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
