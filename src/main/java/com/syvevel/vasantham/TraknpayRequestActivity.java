/*
 * Runs an online payment for an order inside a WebView. onCreate builds the payment form from
 * intent extras, keeps a sorted key=value& string of its non-empty fields, and starts HashTask.
 * HashTask gets the hash from the shop's server, appends it and posts the form into the WebView.
 * The return page calls back through the "Android" JavaScript interface, which records the
 * transaction through SaveTask; SaveTask's reply chooses between clearing the cart with the thanks
 * popup and the fail popup. order_id and transactionId are shared across these steps, and postData
 * must be complete before HashTask appends the hash.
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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.DBController;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraknpayRequestActivity extends AppCompatActivity {
    private static final String TAG = "TNPRequestDebugTag";
    /**
     * Set in getPaymentResponse and read later by SaveTask for the thanks popup.
     */
    public String transactionId;
    public String order_id;
    /**
     * Form body posted to the gateway: the sorted non-empty fields, then the hash.
     */
    String postData;
    WebView webView;
    DBController dbCon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traknpay_request);
        dbCon=new DBController(getApplicationContext());
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.menu_item2, null);
        getSupportActionBar().setCustomView(view);
        Toolbar parent =(Toolbar) view.getParent();
        parent.setPadding(0,0,0,0);
        parent.setContentInsetsAbsolute(0,0);

        TextView mainTitle=(TextView)view.findViewById(R.id.maintitle);

        ((TextView)view.findViewById(R.id.maintitle)).setText("Online Transaction");

        LinearLayout menu=(LinearLayout)view.findViewById(R.id.menuclick);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // Each extra read here must be present. A missing value reaches the map as null, and the
        // equals check in the loop below then throws NullPointerException. fname and lname are
        // joined by concatenation instead, so a missing name shows up as the text "null".
        order_id=getIntent().getExtras().getString("orderid");
        String amount=getIntent().getExtras().getString("amount");
        String name=getIntent().getExtras().getString("fname")+" "+getIntent().getExtras().getString("lname");
        String email=getIntent().getExtras().getString("email");
        String mobile=getIntent().getExtras().getString("mobile");
        String add1=getIntent().getExtras().getString("address");
        String add2=getIntent().getExtras().getString("address1");
        String pin=getIntent().getExtras().getString("pin");
        Map<String, String> post = new HashMap<>();
        // eg: POST Map which will be sent to Traknpay api
        post.put("api_key", "YOUR_API_KEY");
        post.put("return_url", "https://biz.traknpay.in/tnp/return_page_android.php");
        post.put("mode", "LIVE");
        post.put("order_id",order_id);
        post.put("amount", amount);
        post.put("currency", "INR");
        post.put("description", "Payment from App SDK");
        post.put("name", name);
        post.put("email", email);
        post.put("phone", mobile);
        post.put("address_line_1", add1);
        post.put("address_line_2", add2);
        post.put("city", "Chennai");
        post.put("state", "Tamilnadu");
        post.put("zip_code", pin);
        post.put("country", "IND");
        post.put("udf1", "");
        post.put("udf2", "");
        post.put("udf3", "");
        post.put("udf4", "");
        post.put("udf5", "");



        /**
         * The hash is the crucial part, it combines the post values, sorted by key, and the salt
         * key, which the shop's server keeps: HashTask asks it for the hash of these values
         */
        postData = "";
        // The TreeSet sorts the keys alphabetically, and empty values, such as the five udf
        // fields, are left out. Each pair ends in "&", as in
        // "address_line_1=a&address_line_2=b&amount=100&", so the hash can be appended directly as
        // "hash=".
        for (String key : new TreeSet<String>(post.keySet())) {
            if (!post.get(key).equals("")) {
                postData += key + "=" + post.get(key) + "&";
            }
        }

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the gateway pages and for the return page to reach the bound
        // interface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // A plain WebViewClient keeps page navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        // The hash request gets the whole map as JSON, empty fields included.
        new HashTask().execute(new JSONObject(post).toString());

        // Bind java script interface to fetch the response from 'return page'
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "Android");
    }

    /**
     * Shows a non-cancelable failure dialog whose button closes it and opens CartActivity with
     * "num" set to 1.
     */
    public void showfailpopup()
    {
        final Dialog open=new Dialog(TraknpayRequestActivity.this);
        open.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.failed_popup, null);
        TextView yes = (TextView) alertLayout.findViewById(R.id.yes);
        open.setContentView(alertLayout);
        open.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        open.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(open.getWindow().getAttributes());
        open.setCancelable(false);

        open.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        open.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.dismiss();
                Intent i=new Intent(TraknpayRequestActivity.this,CartActivity.class);
                i.putExtra("num", 1);
                startActivity(i);
            }
        });
    }

    /**
     * Shows a non-cancelable success dialog with the order and transaction IDs; its button opens
     * JewelHome.
     */
    public void showthankspopup(String orderid,String transid)
    {
        final Dialog open=new Dialog(TraknpayRequestActivity.this);
        open.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.success_popup1, null);
        TextView yes = (TextView) alertLayout.findViewById(R.id.yes);
        TextView ortxt = (TextView) alertLayout.findViewById(R.id.ortxt);
        TextView trtxt = (TextView) alertLayout.findViewById(R.id.trtxt);

        ortxt.setVisibility(View.VISIBLE);
        trtxt.setVisibility(View.VISIBLE);

        ortxt.setText("Order ID: "+orderid);
        trtxt.setText("Transaction ID: "+transid);

        open.setContentView(alertLayout);
        open.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        open.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(open.getWindow().getAttributes());
        open.setCancelable(false);

        open.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        open.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.dismiss();
                Intent i=new Intent(TraknpayRequestActivity.this,JewelHome.class);
                startActivity(i);
            }
        });
    }
    // Serve as an javascript listener class to fetch the response from the 'return page'
    public class MyJavaScriptInterface {

        Context mContext;

        // Instantiate the interface and set the context
        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        // This method should be called in 'return page' with the necessary payment response attributes
        @JavascriptInterface
        public void getPaymentResponse(String jsonPaymentResponse) {
            try {
                // Response attributes
                JSONObject responseJson = new JSONObject(jsonPaymentResponse);
                Log.d(TAG, "ResponseJson: " + responseJson.toString());
                transactionId=responseJson.getString("transaction_id");
                final String responseCode = responseJson.getString("response_code");
                final String responseMessage = responseJson.getString("response_message");
                Log.i("payment resp",jsonPaymentResponse+"    "+responseCode);
                // Response code "0" records the transaction with status 1, and any other code with
                // status 0. order_id must be an integer string: otherwise Integer.parseInt throws,
                // the exception is only printed, and nothing is saved or shown. A missing response
                // key ends the same way.
                if (responseCode.equals("0"))
                {
                    // The transaction id goes straight onto SAVE_TRANSACTION, followed by the
                    // order id and status as query parameters, as in "&orderid=42&status=1".
                    new SaveTask().execute(Appconstants.SAVE_TRANSACTION+transactionId+"&orderid="+Integer.parseInt(order_id)+"&status="+1);
                }
                else
                {
                    new SaveTask().execute(Appconstants.SAVE_TRANSACTION+transactionId+"&orderid="+Integer.parseInt(order_id)+"&status="+0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Gets the form's hash from the shop's server and posts the form with it to Traknpay; without
    // a hash the payment can't start, and the fail popup shows
    private class HashTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                return new Connection().sendHttpPostjson2(Appconstants.PAYMENT_HASH, new JSONObject(params[0]), "");
            } catch (Exception e) {
                Log.i("hash error", e.getMessage() + "");
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("hash resp", result + "");
            try {
                // Any parse failure ends in the catch and the fail popup.
                JSONObject myjs = new JSONArray(result).getJSONObject(0);
                if (myjs.getString("Status").equals("Success")) {
                    String hash = myjs.getString("Response");
                    // postData already ends in "&", so this completes the form body.
                    postData += "hash=" + hash;

                    Log.d(TAG, "Hash: " + hash);
                    Log.d(TAG, "PostData: " + postData);
                    // postUrl sends postData as a POST body, encoded with the platform's default
                    // charset.
                    webView.postUrl("https://biz.traknpay.in/v1/paymentrequest", postData.getBytes());
                } else {
                    showfailpopup();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showfailpopup();
            }
        }
    }

    /**
     * Records the payment result with a request to the URL built in getPaymentResponse, then
     * reacts to the shop server's answer.
     */
    private class SaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.i("GetCategoryTask", "started");
        }

        @Override
        protected String doInBackground(String... urls) {
            Log.i("cat URL: ", urls[0]);
            Connection con = new Connection();
            String response;
            try {

                response = con.connStringResponse(urls[0]);

                return response;
            } catch (Exception e) {
                Log.i("respppppppppppppp", e.getMessage() + "");
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("cat resp", result + "");
            if (result != null) {
                try {
                    JSONArray myjsround = new JSONArray(result);
                    JSONObject myjs = myjsround.getJSONObject(0);
                    // Only msg 1 clears the local cart and shows the thanks popup; the popup
                    // follows this reply alone, not the gateway's response code.
                    if (myjs.getInt("msg") == 1) {
                        dbCon.dropCart();
                        showthankspopup(order_id,transactionId);
                    } else {
                        showfailpopup();
                    }

                }  catch (Exception e) {
                    e.printStackTrace();
                    showfailpopup();
                }
            } else {
                // A null result means the save request failed.
                showfailpopup();
            }
        }
    }

}
