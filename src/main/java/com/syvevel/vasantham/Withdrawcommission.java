/*
 * Shows the user's wallet balance and takes a withdrawal request for an amount. On start, Withdraw
 * posts the username and writes the returned purchase_wallet value into the commission text view.
 * The request button opens a dialog whose send button starts Checkvalues, which posts the
 * username, the displayed balance and the entered amount. A successful reply opens OtpRequest with
 * the returned wid and both values, so the balance must be loaded before sending, since its text
 * is read back from the view.
 */
package com.syvevel.vasantham;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.common.Appconstants;
import com.syvevel.vasantham.common.Connection;
import com.syvevel.vasantham.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Withdrawcommission extends AppCompatActivity {
    LinearLayout commissionview, progress_lay, retry_lay, menu;
    TextView commission, retry, close, nodata, menutitle;
    EditText amount;
    Button amountrequest, send;
    LinearLayout popupview;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawcommission);
        utils=new Utils(getApplicationContext());
        commissionview = (LinearLayout) findViewById(R.id.commissionview);
        progress_lay = (LinearLayout) findViewById(R.id.progress_lay);
        retry_lay = (LinearLayout) findViewById(R.id.retry_lay);
        menu = (LinearLayout) findViewById(R.id.menu);
        commission = (TextView) findViewById(R.id.commission);
        nodata = (TextView) findViewById(R.id.nodata);
        retry = (TextView) findViewById(R.id.retry);
        menutitle = (TextView) findViewById(R.id.menutitle);
        menutitle.setText("Withdraw Request");

        amountrequest = (Button) findViewById(R.id.amountrequest);


        // The progress view is shown here, not in Withdraw.onPreExecute, and retry repeats the
        // same step.
        if (CheckNetwork.isInternetAvailable(Withdrawcommission.this)) {

            progress_lay.setVisibility(View.VISIBLE);
            new Withdraw().execute();
        } else {
            commissionview.setVisibility(View.GONE);
            retry_lay.setVisibility(View.VISIBLE);

        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CheckNetwork.isInternetAvailable(Withdrawcommission.this)) {

                    commissionview.setVisibility(View.VISIBLE);
                    retry_lay.setVisibility(View.GONE);
                    progress_lay.setVisibility(View.VISIBLE);
                    new Withdraw().execute();
                } else {
                    commissionview.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);

                }
            }
        });
        // The menu view acts as a back button and goes through the overridden onBackPressed.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        amountrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            showDialog();
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and keeps its amount field in a field of the activity, so
     * Checkvalues can read the amount after the dialog is dismissed.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(Withdrawcommission.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through the close or send buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.requestamount);
        popupview = (LinearLayout) dialog.findViewById(R.id.popupview);
        close = (TextView) dialog.findViewById(R.id.close);
        amount = (EditText) dialog.findViewById(R.id.amount);
        send = (Button) dialog.findViewById(R.id.send);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the amount before dismissing, so a later read sees an empty value.
                amount.setText("");
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Only an empty string or the exact text "0" is rejected; inputs such as "00" or "0.5"
            // pass through to the request unchanged.
            if (!amount.getText().toString().equals("") && !amount.getText().toString().equals("0")) {

                dialog.dismiss();
                if (CheckNetwork.isInternetAvailable(Withdrawcommission.this)) {
                    new Checkvalues().execute();
                } else {
                    Toast.makeText(Withdrawcommission.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
            else {amount.setError("Enter Valid amount");}
            }
        });

        // The dialog is made full width and only as tall as its content, with a transparent
        // background so the layout's own shape shows through.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Fetches the balance for the stored username from the commission endpoint; any exception
     * yields null, which the parsing in onPostExecute then has to handle.
     */
    public class Withdraw extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.e("Withdrawcommission", "Started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection c = new Connection();
            try {
                JSONObject object = new JSONObject();
                object.put("username", utils.loaduname());

                Log.i("utilsinput", Appconstants.MY_COMMISSION + "   " + object.toString());
                return c.sendHttpPostjson2(Appconstants.MY_COMMISSION, object, "");

            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
                return null;
            }

        }

        /**
         * The network is checked again after the call; a lost connection, or any exception while
         * parsing, hides the balance view and shows retry.
         */
        @Override
        protected void onPostExecute(String s) {

            Log.e("Commissionwallet", "" + s);

            progress_lay.setVisibility(View.GONE);
            if (CheckNetwork.isInternetAvailable(Withdrawcommission.this)) {
                try {
                    JSONArray jsonarray = new JSONArray(s);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        if (jsonobject.getString("Status").equals("Success")) {
                            JSONArray jarray = jsonobject.getJSONArray("Response");
                            // Each entry in "Response" overwrites the balance text, so with
                            // several entries the last purchase_wallet value is shown.
                            for (int j = 0; j < jarray.length(); j++) {
                                jsonobject = jarray.getJSONObject(j);
                                String purchase_wallet = jsonobject.getString("purchase_wallet");
                                commission.setText(purchase_wallet);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commissionview.setVisibility(View.GONE);
                    retry_lay.setVisibility(View.VISIBLE);
                }
            } else {
                commissionview.setVisibility(View.GONE);
                retry_lay.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Starts JewelHome instead of calling the default back behavior, so this activity is not
     * finished by a back press.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Withdrawcommission.this, JewelHome.class);
        startActivity(intent);
    }

    /**
     * Sends the withdrawal request with a blocking, non-cancelable progress dialog shown for the
     * length of the call.
     */
    public class Checkvalues extends AsyncTask<String, String, String> {
        Dialog progbar;

        @Override
        protected void onPreExecute() {
            progbar = new Dialog(Withdrawcommission.this);
            progbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progbar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progbar.setContentView(R.layout.load);
            progbar.setCancelable(false);
            progbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = null;
            Connection c = new Connection();
            try {
                JSONObject object = new JSONObject();
                object.put("username", utils.loaduname());
                // The balance is read from the text view Withdraw filled in, and the amount from
                // the dialog's field, both as plain strings.
                object.put("fund_commission", commission.getText().toString());
                object.put("fund_pay", amount.getText().toString());
                Log.i("withdrawcommission", Appconstants.USERFUNDPAY + "   " + object.toString());
                json = c.sendHttpPostjson2(Appconstants.USERFUNDPAY, object, "");
            } catch (Exception e) {
                Log.i("rexspppppppppppppp", "" + e.getMessage());
            }
            return json;
        }

        /**
         * The progress dialog is dismissed before the network check, so it closes whatever the
         * outcome.
         */
        @Override
        protected void onPostExecute(String jsonStr) {
            Log.e("withdrawcommissionresp", "" + jsonStr);

            progbar.dismiss();
            if (CheckNetwork.isInternetAvailable(Withdrawcommission.this)) {
                try {
                    JSONArray jsonarray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        if (jsonobject.getString("Status").equals("Success")) {
                            String wid = jsonobject.getString("wid");
                            String Response = jsonobject.getString("Response");

                            // The trimmed balance and amount go to OtpRequest with the server's
                            // wid.
                            Intent sendamount = new Intent(Withdrawcommission.this, OtpRequest.class);
                            sendamount.putExtra("wid", wid);
                            sendamount.putExtra("commission", commission.getText().toString().trim());
                            sendamount.putExtra("amount", amount.getText().toString().trim());
                            startActivity(sendamount);
                        } else if (jsonobject.getString("Status").equals("Failure")) {
                            // Failure replies carry their text under "msg", not "Response".
                            String msg = jsonobject.getString("msg");
                            Toast.makeText(Withdrawcommission.this, msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Withdrawcommission.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Withdrawcommission.this, "No Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
