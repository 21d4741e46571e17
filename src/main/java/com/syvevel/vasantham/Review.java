/*
 * Collects two star ratings and two optional text comments after an order, then posts them as one
 * JSON object to the review endpoint. Each of the twenty star ImageViews comes in a
 * selected/unselected pair stacked in the layout. Click listeners switch which image of each pair
 * is visible and record the chosen count as a string in vendorrating or deliveryrating. Customer
 * and order identifiers are read from the "UserInfo" SharedPreferences in onCreate, so those keys
 * must be written before this screen opens. Submitting checks connectivity and both ratings, then
 * ReviewAsync sends the request off the main thread; its onPostExecute restores the form, shows
 * the server message and, on success, opens JewelHome. Without a network, or when the request
 * yields nothing, the form is replaced by the retry layout.
 */
package com.syvevel.vasantham;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the click listeners and ReviewAsync: the two rating
 * strings, the two comment EditTexts and the identifiers read from preferences.
 */
public class Review extends AppCompatActivity {

    /**
     * For vendor star n, the selected and unselected images sit at the same spot, and whichever
     * one is visible decides whether star n shows as filled or empty.
     */
    ImageView vendorselected1, vendorselected2, vendorselected3, vendorselected4, vendorselected5;
    ImageView vendorunselected1, vendorunselected2, vendorunselected3, vendorunselected4, vendorunselected5;
    /**
     * Delivery stars use the same pairing as the vendor stars, with their own listeners and their
     * own rating string.
     */
    ImageView deliveryselected1, deliveryselected2, deliveryselected3, deliveryselected4, deliveryselected5;
    ImageView deliveryunselected1, deliveryunselected2, deliveryunselected3, deliveryunselected4, deliveryunselected5;

    EditText vendorreview,deliveryreview;
    Button submitfeedback;

    /**
     * An empty string means no star has been tapped yet, and the submit listener refuses to send
     * while either rating is empty. After a tap the value is "1" to "5", and it is sent as a
     * string, not a number.
     */
    String vendorrating="",deliveryrating="";
    /**
     * These are read once in onCreate, with "" as the default for absent keys. Of these, shpid and
     * typeidjson go into the request as customer_id and type.
     */
    String vendoridjson,shpid,shpname,shpmobile,shpemail,typeidjson;

    ScrollView scrollbody;
    LinearLayout progress_lay,retry_lay;
    TextView nodata,retry;
    /**
     * These are also read from preferences in onCreate; respvendorid is sent as vendor_id.
     */
    String itemid,resporderid,respsalesid,respdeliveryaddrid,respvendorid;
    SharedPreferences shp;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        scrollbody=(ScrollView)findViewById(R.id.scrollbody);

        vendorselected1=(ImageView)findViewById(R.id.vendorselected1);
        vendorselected2=(ImageView)findViewById(R.id.vendorselected2);
        vendorselected3=(ImageView)findViewById(R.id.vendorselected3);
        vendorselected4=(ImageView)findViewById(R.id.vendorselected4);
        vendorselected5=(ImageView)findViewById(R.id.vendorselected5);

        vendorunselected1=(ImageView)findViewById(R.id.vendorunselected1);
        vendorunselected2=(ImageView)findViewById(R.id.vendorunselected2);
        vendorunselected3=(ImageView)findViewById(R.id.vendorunselected3);
        vendorunselected4=(ImageView)findViewById(R.id.vendorunselected4);
        vendorunselected5=(ImageView)findViewById(R.id.vendorunselected5);

        deliveryselected1=(ImageView)findViewById(R.id.deliveryselected1);
        deliveryselected2=(ImageView)findViewById(R.id.deliveryselected2);
        deliveryselected3=(ImageView)findViewById(R.id.deliveryselected3);
        deliveryselected4=(ImageView)findViewById(R.id.deliveryselected4);
        deliveryselected5=(ImageView)findViewById(R.id.deliveryselected5);

        deliveryunselected1=(ImageView)findViewById(R.id.deliveryunselected1);
        deliveryunselected2=(ImageView)findViewById(R.id.deliveryunselected2);
        deliveryunselected3=(ImageView)findViewById(R.id.deliveryunselected3);
        deliveryunselected4=(ImageView)findViewById(R.id.deliveryunselected4);
        deliveryunselected5=(ImageView)findViewById(R.id.deliveryunselected5);

        vendorreview=(EditText)findViewById(R.id.vendorreview);
        deliveryreview=(EditText)findViewById(R.id.deliveryreview);
        submitfeedback=(Button)findViewById(R.id.submitfeedback);

        // The progress and retry layouts share the screen with scrollbody and the submit button.
        // The code moves between loading, form and retry states only by changing the visibility of
        // these views.
        progress_lay=(LinearLayout)findViewById(R.id.progress_lay);
        retry_lay=(LinearLayout)findViewById(R.id.retry_lay);

        nodata=(TextView)findViewById(R.id.nodata);
        retry=(TextView)findViewById(R.id.retry);


        // Every value is read here once, so preference changes made after the activity is created
        // are not seen until it is recreated. A missing key becomes "", and that empty string is
        // sent as is.
        shp = getSharedPreferences("UserInfo",MODE_PRIVATE);
        shpid = shp.getString("shpid", "");
        shpname = shp.getString("shpname","");
        shpmobile = shp.getString("shpmobile","");
        shpemail = shp.getString("shpemail","");

        typeidjson = shp.getString("typeidjson","");
        vendoridjson = shp.getString("vendoridjson","");

        itemid = shp.getString("itemid","");


        resporderid = shp.getString("resporderid","");
        respsalesid = shp.getString("respsalesid","");
        respdeliveryaddrid = shp.getString("respdeliveryaddrid","");
        respvendorid = shp.getString("respvendorid","");



        // Tapping empty vendor star n fills stars 1 through n by hiding their unselected images
        // and showing the selected ones; stars above n are left as they were. For example, tapping
        // empty star 3 with no rating set fills stars 1 to 3 and sets vendorrating to "3".
        vendorunselected1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorrating = "1";
            }
        });

        vendorunselected2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorrating = "2";
            }
        });
        vendorunselected3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.INVISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.VISIBLE);
                vendorrating = "3";
            }
        });
        vendorunselected4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.INVISIBLE);
                vendorunselected4.setVisibility(View.INVISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.VISIBLE);
                vendorselected4.setVisibility(View.VISIBLE);
                vendorrating = "4";
            }
        });
        vendorunselected5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.INVISIBLE);
                vendorunselected4.setVisibility(View.INVISIBLE);
                vendorunselected5.setVisibility(View.INVISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.VISIBLE);
                vendorselected4.setVisibility(View.VISIBLE);
                vendorselected5.setVisibility(View.VISIBLE);
                vendorrating = "5";
            }
        });
        // Tapping filled vendor star n sets the whole row explicitly: stars 1 through n are filled
        // and n+1 to 5 are emptied, which is how a rating is lowered. For example, with all five
        // filled, tapping filled star 2 leaves stars 1 and 2 filled, empties 3 to 5, and sets
        // vendorrating to "2".
        vendorselected1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.VISIBLE);
                vendorunselected3.setVisibility(View.VISIBLE);
                vendorunselected4.setVisibility(View.VISIBLE);
                vendorunselected5.setVisibility(View.VISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.INVISIBLE);
                vendorselected3.setVisibility(View.INVISIBLE);
                vendorselected4.setVisibility(View.INVISIBLE);
                vendorselected5.setVisibility(View.INVISIBLE);
                vendorrating = "1";
            }
        });
        vendorselected2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.VISIBLE);
                vendorunselected4.setVisibility(View.VISIBLE);
                vendorunselected5.setVisibility(View.VISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.INVISIBLE);
                vendorselected4.setVisibility(View.INVISIBLE);
                vendorselected5.setVisibility(View.INVISIBLE);
                vendorrating = "2";
            }
        });
        vendorselected3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.INVISIBLE);
                vendorunselected4.setVisibility(View.VISIBLE);
                vendorunselected5.setVisibility(View.VISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.VISIBLE);
                vendorselected4.setVisibility(View.INVISIBLE);
                vendorselected5.setVisibility(View.INVISIBLE);
                vendorrating = "3";
            }
        });
        vendorselected4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.INVISIBLE);
                vendorunselected4.setVisibility(View.INVISIBLE);
                vendorunselected5.setVisibility(View.VISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.VISIBLE);
                vendorselected4.setVisibility(View.VISIBLE);
                vendorselected5.setVisibility(View.INVISIBLE);
                vendorrating = "4";
            }
        });
        // Tapping filled star 5 refills the full row, the same end state as tapping empty star 5.
        vendorselected5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorunselected1.setVisibility(View.INVISIBLE);
                vendorunselected2.setVisibility(View.INVISIBLE);
                vendorunselected3.setVisibility(View.INVISIBLE);
                vendorunselected4.setVisibility(View.INVISIBLE);
                vendorunselected5.setVisibility(View.INVISIBLE);
                vendorselected1.setVisibility(View.VISIBLE);
                vendorselected2.setVisibility(View.VISIBLE);
                vendorselected3.setVisibility(View.VISIBLE);
                vendorselected4.setVisibility(View.VISIBLE);
                vendorselected5.setVisibility(View.VISIBLE);
                vendorrating = "5";
            }
        });

        //        Delivery actions
        deliveryunselected1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filling delivery stars mirrors the vendor row: tapping empty star n fills 1
                // through n, leaves higher stars alone, and sets deliveryrating to n.
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryrating = "1";
            }
        });

        deliveryunselected2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryrating = "2";
            }
        });
        deliveryunselected3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.INVISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.VISIBLE);
                deliveryrating = "3";
            }
        });
        deliveryunselected4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.INVISIBLE);
                deliveryunselected4.setVisibility(View.INVISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.VISIBLE);
                deliveryselected4.setVisibility(View.VISIBLE);
                deliveryrating = "4";
            }
        });
        deliveryunselected5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.INVISIBLE);
                deliveryunselected4.setVisibility(View.INVISIBLE);
                deliveryunselected5.setVisibility(View.INVISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.VISIBLE);
                deliveryselected4.setVisibility(View.VISIBLE);
                deliveryselected5.setVisibility(View.VISIBLE);
                deliveryrating = "5";

            }
        });
        // Tapping filled delivery star n resets the whole row so only stars 1 through n stay
        // filled. For example, tapping filled star 3 after a rating of 5 leaves stars 1 to 3
        // filled and sets deliveryrating to "3".
        deliveryselected1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.VISIBLE);
                deliveryunselected3.setVisibility(View.VISIBLE);
                deliveryunselected4.setVisibility(View.VISIBLE);
                deliveryunselected5.setVisibility(View.VISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.INVISIBLE);
                deliveryselected3.setVisibility(View.INVISIBLE);
                deliveryselected4.setVisibility(View.INVISIBLE);
                deliveryselected5.setVisibility(View.INVISIBLE);
                deliveryrating = "1";

            }
        });
        deliveryselected2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.VISIBLE);
                deliveryunselected4.setVisibility(View.VISIBLE);
                deliveryunselected5.setVisibility(View.VISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.INVISIBLE);
                deliveryselected4.setVisibility(View.INVISIBLE);
                deliveryselected5.setVisibility(View.INVISIBLE);
                deliveryrating = "2";

            }
        });
        deliveryselected3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.INVISIBLE);
                deliveryunselected4.setVisibility(View.VISIBLE);
                deliveryunselected5.setVisibility(View.VISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.VISIBLE);
                deliveryselected4.setVisibility(View.INVISIBLE);
                deliveryselected5.setVisibility(View.INVISIBLE);
                deliveryrating = "3";

            }
        });
        deliveryselected4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.INVISIBLE);
                deliveryunselected4.setVisibility(View.INVISIBLE);
                deliveryunselected5.setVisibility(View.VISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.VISIBLE);
                deliveryselected4.setVisibility(View.VISIBLE);
                deliveryselected5.setVisibility(View.INVISIBLE);
                deliveryrating = "4";

            }
        });
        deliveryselected5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryunselected1.setVisibility(View.INVISIBLE);
                deliveryunselected2.setVisibility(View.INVISIBLE);
                deliveryunselected3.setVisibility(View.INVISIBLE);
                deliveryunselected4.setVisibility(View.INVISIBLE);
                deliveryunselected5.setVisibility(View.INVISIBLE);
                deliveryselected1.setVisibility(View.VISIBLE);
                deliveryselected2.setVisibility(View.VISIBLE);
                deliveryselected3.setVisibility(View.VISIBLE);
                deliveryselected4.setVisibility(View.VISIBLE);
                deliveryselected5.setVisibility(View.VISIBLE);
                deliveryrating = "5";

            }
        });
        // Submitting needs CheckNetwork to report connectivity and both ratings to be set; the
        // text comments may be empty. A new ReviewAsync is created on each tap because an
        // AsyncTask instance can be executed only once.
        submitfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(Review.this)) {
                    // With a network but a missing rating, only a toast is shown and the form
                    // stays as it is.
                    if(!vendorrating.equals("")&&!deliveryrating.equals("")) {
                        new ReviewAsync().execute();
                    }else{
                        Toast.makeText(Review.this, "Rate your overall experience with Pova", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a network, the form and button are hidden and the retry layout is
                    // shown. Nothing is queued, so the review is sent only after the user retries
                    // and taps submit again.
                    scrollbody.setVisibility(View.GONE);
                    submitfeedback.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Retry only checks connectivity again and brings the form back if the network has
        // returned; it does not send the review itself. The entered ratings and text are kept,
        // because the views were only hidden, not cleared.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(Review.this)) {

                    scrollbody.setVisibility(View.VISIBLE);
                    submitfeedback.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);


                } else {
                    scrollbody.setVisibility(View.GONE);
                    submitfeedback.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs the review POST in three steps. onPreExecute, on the main thread, hides the form behind
     * the progress layout; doInBackground builds and sends the JSON; onPostExecute, back on the
     * main thread, handles the reply string. Any String arguments passed to execute are ignored.
     */
    public class ReviewAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Hiding the submit button while the request runs means no second tap can start
            // another ReviewAsync for the same review.
            progress_lay.setVisibility(View.VISIBLE);
            scrollbody.setVisibility(View.GONE);
            submitfeedback.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // This stays null when building or sending the request throws, and onPostExecute
            // treats null as a failed request.
            String respreview=null;


            Connection con = new Connection();
            try {

                JSONObject reviewjson = new JSONObject();

                // Ratings are sent as the "1" to "5" strings set by the star listeners; the submit
                // check ensures neither is empty by the time this runs.
                reviewjson.put("vendor_review", vendorrating);
                reviewjson.put("delivery_boyreview", deliveryrating);
                // Comments are trimmed, so input made only of whitespace is sent as an empty
                // string.
                reviewjson.put("vendor_comment", vendorreview.getText().toString().trim());
                reviewjson.put("delivery_comment", deliveryreview.getText().toString().trim());
                reviewjson.put("vendor_id", respvendorid);
                // deliveryboy_id and review_date are fixed values that do not depend on anything
                // entered on this screen.
                reviewjson.put("deliveryboy_id", "0");
                reviewjson.put("review_date", "");
                reviewjson.put("customer_id", shpid);
                reviewjson.put("type", typeidjson);
                Log.i("reviewinput", Appconstants.POVA_REVIEW+"  save inputtt      "+reviewjson.toString());
                // The reply object's toString becomes the result. Any exception is caught below
                // and leaves respreview null, including the NullPointerException thrown if
                // sendJsonHttpPost returns null.
                respreview=con.sendJsonHttpPost(Appconstants.POVA_REVIEW, reviewjson).toString();

            }catch (Exception e){
                e.printStackTrace();
            }

            return respreview;
        }

        /**
         * The form and submit button are shown again and the spinner hidden before any parsing.
         * This way an unparsable reply still leaves the user able to retry; a failed request
         * shows the retry layout, as a submit without a network does.
         */
        @Override
        protected void onPostExecute(String s) {
            // String.valueOf turns a null result into the text "null", so the failed-request case
            // still produces a log line.
            Log.e("reviewresp", String.valueOf(s));

            scrollbody.setVisibility(View.VISIBLE);
            submitfeedback.setVisibility(View.VISIBLE);


            progress_lay.setVisibility(View.GONE);

            // request failed, nothing to parse
            if (s == null) {
                // This undoes the visibility set just above. A failed request therefore ends with
                // only the retry layout visible, the same state as submitting without a network.
                scrollbody.setVisibility(View.GONE);
                submitfeedback.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);
                return;
            }

            try {
                String respmsg;
                // The reply is expected to be a JSON array of objects, each with "Status" and
                // "Response". A body that is not an array throws JSONException, and the form
                // simply stays visible with no message.
                JSONArray jsonarr = new JSONArray(s);

                // Elements are handled in order, so each one with a recognised Status shows its
                // own toast, and each Success entry starts JewelHome.
                for (int i = 0; i < jsonarr.length(); i++) {
                    JSONObject jobj = jsonarr.getJSONObject(i);


                    // getString throws if "Status" is missing, which ends the loop at that
                    // element. Any Status other than Success or Failure is skipped without a
                    // message.
                    if (jobj.getString("Status").equals("Success")) {
                        respmsg = jobj.getString("Response");

                        Toast.makeText(Review.this, respmsg, Toast.LENGTH_SHORT).show();
                        // Unlike onBackPressed, this path does not call finish after starting
                        // JewelHome.
                        Intent brws = new Intent(Review.this, JewelHome.class);
                        startActivity(brws);

                    } else if (jobj.getString("Status").equals("Failure")) {
                        respmsg = jobj.getString("Response");

                        // On Failure only the server message is shown. The form is already visible
                        // with the entered ratings, so the user can change them and submit again.
                        Toast.makeText(Review.this, respmsg, Toast.LENGTH_SHORT).show();

                    }


                }

            }catch(JSONException e){
                // Parse errors are only printed; by this point the form has already been restored,
                // so the user can still resubmit.
                e.printStackTrace();
            }


        }
    }

    /**
     * Back does not call the superclass handler; it starts JewelHome, then finish closes this
     * review screen.
     */
    @Override
    public void onBackPressed() {
        Intent brws= new Intent(Review.this,JewelHome.class);
        startActivity(brws);
        finish();

    }
}
